/*
 * Loads one .lhm mesh asset named by its numeric id. It reads optional face indices, vertex
 * positions, UVs, skin clusters and normals, in that fixed order, from one stream. Each block
 * comes after its count, and a zero count leaves the matching field null. An IOException is
 * printed and stops loading, and the fields read before it stay set.
 */
package com.example.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 .lhm 资源格式
 Byte : 4
 面索引标记 (>0 则读取面索引数据)
 Byte : 4
 顶点数, 随后 Float : 3 * 顶点数
 Byte : 4
 UV数, 随后 Float : 2 * UV数
 Word : 2
 骨骼权重簇数量, 随后 SkinCluster * N
 Byte : 4
 法线数, 随后 Float : 3 * 法线数
 */
class lumkfbC {
    int count3;

    // Float : 3 * Size
    float[] pVertexArrayO;
    // Float : 3 * Size
    float[] normals;
    // Float : 2 * Size
    float[] m_pUV;
    short flags;
    int cycleCount;
    SkinCluster[] m_lumkfbB;

    FaceIndices plumkfbI;

    void Dqwj(int assetId, MainActivity activity) {
        try {
            InputStream in = activity.getResources().getAssets().open(assetId+".lhm");
            byte[] samples = new byte[4];
            new DataInputStream(in).readFully(samples);
            int count = Tygj.B4ToInt(samples);
            if(count>0){
                plumkfbI = new FaceIndices();
                plumkfbI.read(in);
            }
            new DataInputStream(in).readFully(samples); //顶点数
            int vertexCount = Tygj.B4ToInt(samples);
            // samples may grow here for the vertex block, so the later count reads pass offset 0
            // and length 4 and reuse whatever buffer is current.
            if(vertexCount>0){
                samples = new byte[4*vertexCount * 3];
                new DataInputStream(in).readFully(samples);
                pVertexArrayO = Tygj.getFloat1S(samples);
            }

            new DataInputStream(in).readFully(samples,0,4); //UV数
            int UVCount = Tygj.B4ToInt(samples);
            if(UVCount>0 ){
                samples = new byte[4*UVCount * 2];
                new DataInputStream(in).readFully(samples);
                m_pUV = Tygj.getFloat1S(samples);
            }

            // The cluster count is two bytes, so only the first two bytes of samples are filled
            // and B2ToInt reads just those.
            new DataInputStream(in).readFully(samples,0,2); //权重簇数量
            int skinClusterCount = Tygj.B2ToInt(samples[0], samples[1]);
            if(skinClusterCount>0){
                m_lumkfbB = new SkinCluster[skinClusterCount];
                // Each SkinCluster reads its own record from the shared stream, so the clusters
                // must be read in file order.
                for( int cluster = 0; cluster < m_lumkfbB.length; cluster++ )
                {
                    m_lumkfbB[cluster] = new SkinCluster();
                    m_lumkfbB[cluster].read(in);
                }
            }

            new DataInputStream(in).readFully(samples,0,4); //法线数
            int normalCount = Tygj.B4ToInt(samples);
            if(normalCount>0 ){
                samples = new byte[4*normalCount * 3];
                new DataInputStream(in).readFully(samples);
                normals = Tygj.getFloat1S(samples);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
