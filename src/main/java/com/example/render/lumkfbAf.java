package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class lumkfbAf extends lumkfbAB {
    float[] keyValues;
    float blendedValue = 0;
    float currentValue = blendedValue;
    /**
     * Returns the value at time for a segment. No keys gives 0 and one key gives that key. A
     * positive globalsseq wraps time into its period over all keys.
     */
    float GetPoseMatrix(int segment, int time) {
     currentValue = 0;
        if(keyValues!=null&&keyValues.length>1){
            int end,start;
            if(globalsseq>0){ //全局序列
                start = 0;
                end = keyValues.length-1;
                time = (time % globalsseq);//将时间映射到全局序列周期内
            }else if (segment < this.segmentCount) {
                start = this.segmentStart[segment];
                end = this.segmentEnd[segment];
                if (end >= keyValues.length)
                    end = keyValues.length - 1;

            } else {
                // Segment out of range: with globalsseq 0, the last key is held.
                end = keyValues.length-1;
                int time2 = (int) System.currentTimeMillis();
                // The int cast of the clock can be negative; flipping the sign keeps the modulo
                // result non-negative.
                if (time2 < 0) time2 = -time2;
                if(globalsseq==0){
                    return currentValue = keyValues[end];
                }
                time = (time2 % globalsseq);//将系统时间映射到全局序列周期内
                start = 0;
            }
            if(start == end) {
                return currentValue = keyValues[end];
            }
            // Times before the first key or after the last key clamp to that key.
            if(time<=frameTimes[start]){
                currentValue = keyValues[start];
            }else if(time>=frameTimes[end]){
                currentValue=keyValues[end];
            }else {
                int q = 0;
                // pTimeI remembers the last blended key, so increasing times resume the scan
                // there. An earlier time restarts from 0.
                if(time>=frameTimes[pTimeI])
                    q=pTimeI;
                for (; q < end; q++) {
                    if (frameTimes[q] <= time&&time< frameTimes[q+1]) {
                        // Interpolation type 0 holds the earlier key until the next one.
                        if(interpType==0){//Instantaneous change of state
                            currentValue = keyValues[q];
                            break;
                        }
                        // Linear blend: keys at times 0 and 100 with values 2 and 4 give 2.5 at
                        // time 25.
                        float q2 = (float) (time - frameTimes[q])
                                / (float) (frameTimes[q + 1] - frameTimes[q]);

                        blendedValue = keyValues[q] + (keyValues[q + 1] - keyValues[q]) * q2;
                        pTimeI = q;
                        currentValue = blendedValue;
                        break;
                    }
                }
            }
        }else if(keyValues!=null){
            currentValue = keyValues[0];
        }
        return currentValue;
    }
    public void Dqwj (InputStream in) throws IOException {
        byte[]samples = new byte[4];
        new DataInputStream(in).readFully(samples);
        int count = Tygj.B4ToInt(samples);
        // Key values come first, then the curve data with the same count, so frameTimes lines up
        // one to one with keyValues. A count of zero or less reads nothing more.
        if(count>0){
            samples = new byte[count*4];
            new DataInputStream(in).readFully(samples);
            keyValues = Tygj.getFloat1S(samples);
            Dqwj1(in,keyValues.length);
        }
    }
}
