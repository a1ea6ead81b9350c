/*
 * Reads one keyframe channel: a two-byte count, then count four-byte float values followed by
 * count four-byte integer times.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class FloatChannel{
    float[] values;
    int[] times;
    public void Dqwj(InputStream in) throws IOException {
        int k=0;
        byte[] samples = new byte[4];
        new DataInputStream(in).readFully(samples, 0, 2);
        int count = Tygj.B2ToInt(samples[0], samples[1]);
        // A count of zero or less leaves both arrays null; count 5 consumes 2+20+20 = 42 bytes.
        if(count>0){
            values = new float[count];
            times = new int[count];
            for(k=0;k< count;k++){
                new DataInputStream(in).readFully(samples);
                values[k] = Tygj.getFloat1(samples,0);
            }
            // All values come before all times rather than being interleaved.
            for(k=0;k< times.length;k++){
                new DataInputStream(in).readFully(samples);
                times[k] = Tygj.B4ToInt(samples);
            }
        }
    }
}
