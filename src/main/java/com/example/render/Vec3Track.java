/*
 * Reads up to three FloatChannels in x, y, z order, each preceded by a one-byte flag, and GetpXYZ
 * picks one by axis code 1, 2 or 3.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class Vec3Track{//xyz
    FloatChannel xChannel;
    FloatChannel yChannel;
    FloatChannel zChannel;
    public FloatChannel GetpXYZ (byte v){
        switch (v){
            case 1:
                return xChannel;//x
            case 2:
                return yChannel;//y
            case 3:
                return zChannel;//z
        }
        // Other codes give null, as does an axis whose flag was not 1.
        return null;
    }

    public void Dqwj (InputStream in) throws IOException {
        byte[]samples = new byte[1];
        new DataInputStream(in).readFully(samples); //x
        // Any flag but 1 consumes nothing more, so the next byte read is the following axis flag.
        if(samples[0]==1){
            xChannel = new FloatChannel();
            xChannel.Dqwj(in);
        }
        new DataInputStream(in).readFully(samples); //y
        if(samples[0]==1){
            yChannel = new FloatChannel();
            yChannel.Dqwj(in);
        }
        new DataInputStream(in).readFully(samples); //z
        if(samples[0]==1){
            zChannel = new FloatChannel();
            zChannel.Dqwj(in);
        }

    }
}
