package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class SkinCluster {
    // Word : 2
    int nodeIndex;
    // Float : 16 * 4
    float[] initPositions;
    // Word : 4
    int indexCount;
    // Word : 4 * IndexCount数
    int[] vertexIndices;
    // Float : 4 * IndexCount数
    float[] plWeight;
    /**
     * Layout: two-byte node index, 64 bytes holding 16 floats, a four-byte count, then count
     * vertex indices followed by count plWeight.
     */
    void read(InputStream in) throws IOException{
        //读取当前权重簇索引
        byte[] samples = new byte[2];
        new DataInputStream(in).readFully(samples);
        nodeIndex = Tygj.B2ToInt(samples[0], samples[1]);
        samples = new byte[ 64];
        new DataInputStream(in).readFully(samples);
        initPositions = Tygj.getFloat1S(samples);

        // The count goes into the first four bytes of the 64-byte buffer. Zero or less leaves
        // indexCount 0 and both arrays null.
        new DataInputStream(in).readFully(samples,0,4);
        int count = Tygj.B4ToInt(samples);
        if(count>0){
            indexCount = count;
            samples = new byte[indexCount*4];
            new DataInputStream(in).readFully(samples);
            vertexIndices = Tygj.B4ToIntS(samples);
            new DataInputStream(in).readFully(samples);
            plWeight=Tygj.getFloat1S(samples);

        }

    }
}
