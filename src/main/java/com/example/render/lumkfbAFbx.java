/*
 * Groups up to three optional Vec3Track channels and reads them as rotation, scale, then
 * translation, each behind a one-byte flag where only 1 creates the track. GetTRS maps 1, 2, 3 to
 * translation, rotation, scale, and returns null for other indices or absent tracks; GetTRSXYZ
 * passes that null on.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class lumkfbAFbx {
    Vec3Track translation; //xyz
    Vec3Track rotation; //xyz
    Vec3Track scale; //xyz
    public Vec3Track GetTRS (byte PRSIndex){
        switch (PRSIndex){
            case 1:
                return translation;
            case 2:
                return rotation;
            case 3:
                return scale;
        }
        return null;
    }
    public FloatChannel GetTRSXYZ (byte PRSIndex,byte XYZIndex){
        Vec3Track temp = GetTRS(PRSIndex);
        if(temp!=null){
            return temp.GetpXYZ(XYZIndex);
        }
        return null;
    }

    public void Dqwj (InputStream in) throws IOException {
        byte[]samples = new byte[1];
        new DataInputStream(in).readFully(samples); //是否存在旋转轨道
        if(samples[0]==1){
            rotation = new Vec3Track();
            rotation.Dqwj(in);
        }
        new DataInputStream(in).readFully(samples); //是否存在缩放轨道
        if(samples[0]==1){
            scale = new Vec3Track();
            scale.Dqwj(in);
        }
        new DataInputStream(in).readFully(samples);//是否存在平移轨道
        if(samples[0]==1){
            translation = new Vec3Track();
            translation.Dqwj(in);
        }

    }
}
