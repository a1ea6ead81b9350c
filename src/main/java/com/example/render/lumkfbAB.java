/*
 * Holds the timing part of an animation track. Dqwj1 reads, in order, key times, per-segment start
 * and end key indices, an interpolation type and a global-sequence period from a stream. JsDhfd
 * then replaces the segment ranges with key indices found by searching frameTimes for each
 * sequence's start and end times. pTimeI is a scan hint left for subclasses.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class lumkfbAB {
    // Byte : 2
    int segmentCount;
    // Byte : 2 * segmentCount
    int[] segmentStart;
    // Byte : 2 * segmentCount
    int[] segmentEnd;
    // Byte : 4 * count
    int[] frameTimes;
    // Byte : 4
    int interpType;
    // Byte : 4
    int globalsseq;
    int pTimeI;
    public void Dqwj1(InputStream in, int count) throws IOException{
//读取关键帧时间
        int length = count*4;
        byte[] temp = new byte[length];
        new DataInputStream(in).readFully(temp);
        frameTimes = Tygj.B4ToIntS(temp);
        byte[] samples = new byte[2];//读取分段个数
        new DataInputStream(in).readFully(samples);
        segmentCount = Tygj.B2ToInt(samples[0], samples[1]);
        // With zero segments, segmentStart and segmentEnd keep their earlier values and reading
        // moves straight on to the interpolation type.
        if(segmentCount>0){
            temp = new byte[2*segmentCount];
            new DataInputStream(in).readFully(temp);
            segmentStart = Tygj.B2ToIntS(temp);
            // temp is refilled for segmentEnd because both blocks are 2*segmentCount bytes.
            new DataInputStream(in).readFully(temp);
            segmentEnd = Tygj.B2ToIntS(temp);
        }
        samples = new byte[4];//读取插值类型
        new DataInputStream(in).readFully(samples);
        interpType = Tygj.B4ToInt(samples);
        new DataInputStream(in).readFully(samples);//读取全局序列
        globalsseq = Tygj.B4ToInt(samples);
    }
    public void JsDhfd(CWm sequenceHolder) {
        if(frameTimes==null)return;
        // sync segment indices from sequence ranges
        segmentCount = sequenceHolder.m_pDhxx.length;
        segmentStart = new int[segmentCount];
        segmentEnd = new int[segmentCount];
        int key = 0;
        for (int i = 0; i < segmentCount; i++) {
            // A global sequence spans every key, so each segment covers 0 to the last index; for
            // example, 5 keys give 0..4.
            if(globalsseq>0){
                segmentStart[i]=0;
                segmentEnd[i]=frameTimes.length-1;
                continue;
            }
            int[] start = segmentStart;
            int t = sequenceHolder.m_pDhxx[i].m_Qsz;
            // Pass 0 fills segmentStart from m_Qsz and pass 1 fills segmentEnd from m_Tzz. key
            // carries over as a search hint and is reset when t lies before it.
            for (int j = 0; j < 2; j++) {
                if (t <= frameTimes[0]) {
                    start[i] = 0;
                    key = 0;
                } else if (t >= frameTimes[frameTimes.length - 1])// at or past the last key
                {
                    start[i] = frameTimes.length - 1;
                    key = 0;
                } else if (t == frameTimes[key]) {
                    start[i] = key;
                } else {
                    if (t < frameTimes[key]) {
                        key = 0;
                    }
                    for (; key < frameTimes.length - 1; key++) {
                        if (t >= frameTimes[key] && t < frameTimes[key + 1]) {
                            if (t == frameTimes[key]) {
                                start[i] = key;
                                break;
                            }

                            // Between two keys, a start time rounds down to key and an end time
                            // rounds up to key+1, so the segment covers the whole span. Example:
                            // frameTimes {0,100,200}, m_Qsz 50 and m_Tzz 150 give start 0 and end
                            // 2.
                            if (start != segmentStart) {
                                start[i] = key + 1;
                            } else {
                                start[i] = key;
                            }
                            break;
                        }
                    }

                }

                start = segmentEnd;
                t = sequenceHolder.m_pDhxx[i].m_Tzz;
            }
        }
    }
}
