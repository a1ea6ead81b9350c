/*
 * Evaluates a track of four-float keys, as lumkfbA uses for quaternion rotation. It follows the
 * same segment, looping and search-hint rules as the three-float track. There is one extra case: a
 * track whose first key is at time 0 and whose last key is later loops over its own length.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class lumkfbA1Q  extends lumkfbAB{
    float[][] keyValues;
    float[] m_vt = {0,0,0,0};
    /**
     * Unlike the three-float track, m_v starts null, so GetPoseMatrix returns null when no keys
     * were read.
     */
    float[] m_v = null ;
    public void Dqwj(InputStream in ) throws IOException {
        // A 4-byte count, then 16 bytes per key for four floats at offsets 0, 4, 8 and 12; 3 keys
        // take 48 bytes.
        byte[] data = new byte[4];
        new DataInputStream(in).readFully(data);
        int count = Tygj.B4ToInt(data) ;
        if (count > 0) {
            this.keyValues = new float[count][] ;
            data = new byte[this.keyValues.length * 4*4];
            new DataInputStream(in).readFully(data);
            for (int i = 0; i <  this.keyValues.length; ++i){
                this.keyValues[i] = new float[4] ;
                keyValues[i][0] = Tygj.getFloat1(data, i * 16 + 0);
                keyValues[i][1] = Tygj.getFloat1(data, i * 16 + 4);
                keyValues[i][2] = Tygj.getFloat1(data, i * 16 + 8);
                keyValues[i][3] = Tygj.getFloat1(data, i * 16 +12);
            }
            Dqwj1( in , keyValues.length) ;
        }
    }
    /**
     * The result aliases m_vt or a keyValues row, so it must be used before the next call and left
     * unmodified.
     */
    public float[] GetPoseMatrix( int segment , int totalTime){
        m_vt[0] = 0 ;
        m_vt[1] = 0;
        m_vt[2] = 0;
        m_vt[3] = 0;
        if (keyValues == null ) return m_v ;
        if (this.keyValues.length > 1) {
            m_v = m_vt ;
            int startIter, endIter;
            if (globalsseq > 0) { //初始位置
                startIter = 0;
                endIter = keyValues.length - 1;
                totalTime = totalTime % this.globalsseq;
            } else  {
                // Checked before segments; a track from 0 with its last key at 1000 turns time
                // 2300 into 300.
                if (this.frameTimes[0] == 0 &&   this.frameTimes[this.keyValues.length - 1] > 0){
                    startIter = 0;
                    endIter = keyValues.length - 1;
                    totalTime = totalTime % this.frameTimes[endIter];
                }else if (segment < segmentCount) {
                    startIter = segmentStart[segment] ;
                    endIter = segmentEnd[segment] ;
                    if (endIter >= keyValues.length)
                        endIter = keyValues.length - 1;
                } else {
                    startIter = 0;
                    endIter = keyValues.length - 1;
                    // Wall-clock milliseconds, sign removed, wrapped by globalsseq, or the last
                    // key when globalsseq is 0.
                    totalTime = (int) System.currentTimeMillis() ;
                    if (totalTime < 0) {
                        totalTime = -totalTime;
                    }if (globalsseq == 0)
                        return (m_v = keyValues[endIter]);
                    totalTime = totalTime % this.globalsseq;
                }
            }
            if (startIter == endIter) return (m_v = keyValues[endIter]);
            if (totalTime <= this.frameTimes[startIter]) m_v = keyValues[startIter];
            else if (totalTime >= this.frameTimes[endIter])
                m_v = keyValues[endIter];
            else {
                int searchFrom = 0;
                // The search resumes at the frame found last time unless the time has moved back
                // before it, in which case it starts from frame 0.
                if ( totalTime >= this.frameTimes[this.pTimeI]) searchFrom = this.pTimeI; //从上次找到的帧开始查找
                for (int frame = searchFrom; frame < endIter; ++frame) {
                    if ((frameTimes[frame] <= totalTime) &&
                            (totalTime < frameTimes[frame + 1])) {
                        if (interpType == 0){   //此时是阶梯切换
                            m_v = keyValues[frame];
                        }
                        else {
                            // Each of the four components is interpolated on its own; keys at 0
                            // and 400 with time 100 give a ratio of 0.25.
                            float segment_ratio = totalTime - this.frameTimes[frame];
                            segment_ratio = segment_ratio / (this.frameTimes[frame + 1] - this.frameTimes[frame]);
                            m_vt[0] = keyValues[frame][0] + (keyValues[frame + 1][0] - keyValues[frame][0]) * segment_ratio;
                            m_vt[1] = keyValues[frame][1] + (keyValues[frame + 1][1] - keyValues[frame][1]) * segment_ratio;
                            m_vt[2] = keyValues[frame][2] + (keyValues[frame + 1][2] - keyValues[frame][2]) * segment_ratio;
                            m_vt[3] = keyValues[frame][3] + (keyValues[frame + 1][3] - keyValues[frame][3]) * segment_ratio;
                            m_v = m_vt;
                            this.pTimeI = frame;
                        }
                        break;
                    }
                }
            }
        }else m_v = this.keyValues[0];
        return m_v;
    }
}
