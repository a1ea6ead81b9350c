/*
 * Parses a face index block: a four-byte count, count four-byte position indices, then optional uv
 * and normal index tables, each behind a one-byte flag.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class FaceIndices {
    int m_tex;
    int vertexCount;  // 顶点数（面索引数）
    int m_WjWjm;  // 模型文件编号（CMxk 按它缓存）
    int faceCount;
    int weightCount;
    // Word : 4 * n
    int[] pv; // 面索引表
    // Word : 4 * n
    int[] uvIndices; // 面的uv信息
    // Word :4 * n
    int[] normalIndices; // 面索引法线信息

    void read(InputStream in) throws IOException{
        byte[] samples = new byte[4];
        new DataInputStream(in).readFully(samples); //面索引数
        int count = Tygj.B4ToInt(samples);
        // A count of zero or less reads nothing more, so the tables stay null.
        if(count>0){
            vertexCount = count;
            samples = new byte[vertexCount*4];
            new DataInputStream(in).readFully(samples);
            pv = Tygj.B4ToIntS(samples);

            // Only the value 1 means a table follows, and it reuses the count*4 buffer; for
            // example, count 3 reads 12 bytes.
            new DataInputStream(in).readFully(samples,0,1); //是否有uv索引
            if(samples[0]==1){
                new DataInputStream(in).readFully(samples);
                uvIndices = Tygj.B4ToIntS(samples);
            }

            new DataInputStream(in).readFully(samples,0,1); //是否有法线索引
            if(samples[0]==1) {
                new DataInputStream(in).readFully(samples);
                normalIndices = Tygj.B4ToIntS(samples);
            }
        }

    }

}
