/*
 * Evaluates a track of three-float keys at a given time, either holding a key or interpolating
 * linearly between two. The inherited lumkfbAB state picks the keys in play and how time wraps.
 * That state covers frame times, segments, globalsseq, interpType and the search hint pTimeI. Dqwj
 * reads the keys, then passes the stream and key count to the inherited Dqwj1.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class lumkfbA1 extends lumkfbAB {
    float[][] keyValues;
    float[] m_vt = {0,0,0};
    /**
     * m_v aliases m_vt or a row of keyValues, so callers must use a result before the next call
     * and must not modify it.
     */
    float[] m_v = m_vt;

    float[] GetPoseMatrix(int segment, int totalTime) {
        m_vt[2] =0.0f;
        m_vt[1] =0.0f;
        m_vt[0] =0.0f;
        // With no keys this returns m_vt, just zeroed.
        if (keyValues == null) return m_v;
        if (this.keyValues.length > 1) {
            m_v = m_vt;
            int startIter, endIter;
            if (globalsseq > 0) {
                startIter = 0;
                endIter = keyValues.length - 1;
                // A positive globalsseq loops the whole track; time 2300 with globalsseq 1000
                // becomes 300.
                totalTime = totalTime % this.globalsseq;
            } else {
                // In-range segments play keys segmentStart to segmentEnd, with the end clamped to the last
                // key.
                if ( segment < segmentCount) {
                    startIter = segmentStart[segment] ;
                    endIter = segmentEnd[segment] ;
                    if (endIter >= keyValues.length)
                        endIter = keyValues.length - 1;
                } else {
                    startIter = 0;
                    endIter = keyValues.length - 1;
                    // Outside the known segments, time comes from wall-clock milliseconds
                    // truncated to int and made non-negative for the modulo. When globalsseq is 0
                    // the last key is returned instead.
                    totalTime = (int) System.currentTimeMillis() ;
                    if (totalTime < 0) {
                        totalTime = -totalTime;
                    }
                    if (globalsseq == 0)
                        return (m_v = keyValues[endIter]);
                    totalTime = totalTime % this.globalsseq;
                }
            }
            if (startIter == endIter) return (m_v = keyValues[endIter]);
            // Times at or before the first key of the range, or at or after the last, clamp to
            // that key.
            if (totalTime <= this.frameTimes[startIter]) m_v = keyValues[startIter];
            else if (totalTime >= this.frameTimes[endIter])
                m_v = keyValues[endIter];
            else {
                int searchFrom = 0;
                if (totalTime >= this.frameTimes[this.pTimeI])
                    searchFrom = this.pTimeI; //从上次找到的帧开始查找
                for (int frame = searchFrom; frame < endIter; ++frame) {
                    if ((frameTimes[frame] <= totalTime) &&
                            (totalTime < frameTimes[frame + 1])) {
                        if (interpType == 0) {   //此时是阶梯切换
                            m_v = keyValues[frame];
                        } else {
                            // For keys at times 100 and 300 and a time of 150 the ratio is 0.25, a
                            // quarter of the way to the next key.
                            float segment_ratio = totalTime - this.frameTimes[frame];
                            segment_ratio = segment_ratio / (this.frameTimes[frame + 1] - this.frameTimes[frame]);
                            m_vt[0] = keyValues[frame][0] + (keyValues[frame + 1][0] - keyValues[frame][0]) * segment_ratio;
                            m_vt[1] = keyValues[frame][1] + (keyValues[frame + 1][1] - keyValues[frame][1]) * segment_ratio;
                            m_vt[2] = keyValues[frame][2] + (keyValues[frame + 1][2] - keyValues[frame][2]) * segment_ratio;
                            m_v = m_vt;
                            this.pTimeI = frame;
                        }
                        break;
                    }
                }
            }
        } else m_v = this.keyValues[0];
        return m_v;
    }


    public void Dqwj(InputStream in) throws IOException {
        byte[] data = new byte[4];
        // A 4-byte key count, then 12 bytes per key; 2 keys take 24 bytes. A count of 0 or less
        // leaves keyValues null and reads nothing more.
        new DataInputStream(in).readFully(data);
        int count = Tygj.B4ToInt(data);
        if (count > 0) {
            this.keyValues = new float[count][3];
            data = new byte[this.keyValues.length * 4 * 3];
            new DataInputStream(in).readFully(data);
            for (int i = 0; i < this.keyValues.length; ++i) {
                this.keyValues[i] = new float[3];
                keyValues[i][0] = Tygj.getFloat1(data, i * 12 + 0);
                keyValues[i][1] = Tygj.getFloat1(data, i * 12 + 4);
                keyValues[i][2] = Tygj.getFloat1(data, i * 12 + 8);
            }
            Dqwj1(in, keyValues.length);
        }
    }

}
