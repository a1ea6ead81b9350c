/*
 * Reads one node record from a binary stream in a fixed order: two optional sub-records, each
 * after a flag byte that is 1 when present, a list of 2-byte values, one more 2-byte value and
 * three float vectors. The two matrices start as identity.
 */
package com.example.render;

import android.opengl.Matrix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class luNode {
    lumkfbAFbx m_lumkfbAFbx = null;
    lumkfbA m_lumkfbA;
    float[] pivot = new float[3] ;   //pivot.0.0,0.0,0.0
    float[] pivotR = new float[3] ;  //rotation_pivot.0.0,0.0,0.0
    float[] pivotS = {1.0f ,1.0f , 1.0f} ;    //scaling_pivot.0.0,0.0,0.0
    float[] transPivot = new float[3];
    int[] m_pzbhlb;
    int pzbhP = -1;
    boolean m_dqjzF = false ;
    float[] m_dqjz ;
    float[] m_dqjzN ;
    public luNode(){
        m_dqjz = new float[16];
        m_dqjzN = new float[16];
        pzbhP = -1 ;
        Matrix.setIdentityM(m_dqjz , 0 );
        Matrix.setIdentityM(m_dqjzN , 0 );
    }
    public void Dqwj(InputStream in) throws IOException {
        byte[] buf = new byte[1];
        // DataInputStream adds no buffering, so wrapping the same stream anew for each read leaves
        // the remaining bytes for the next reader.
        new DataInputStream(in).readFully(buf);
        if (buf[0] == 1) {
            m_lumkfbAFbx = new lumkfbAFbx();
            m_lumkfbAFbx.Dqwj(in);
        }
        new DataInputStream(in).readFully(buf);
        if (buf[0] == 1) {
            m_lumkfbA = new lumkfbA();
            m_lumkfbA.Dqwj(in);
        }

        byte[] buf1 = new byte[2];
        new DataInputStream(in).readFully(buf1);
        // A count n, then 2n bytes for B2ToIntS; when n is 0, m_pzbhlb stays null.
        int data_len = Tygj.B2ToInt(buf1[0], buf1[1]);
        if (data_len > 0) {
            byte[] buf2 = new byte[data_len * 2];
            new DataInputStream(in).readFully(buf2);
            m_pzbhlb = Tygj.B2ToIntS(buf2);
        }
        new DataInputStream(in).readFully(buf1, 0, 2);
        pzbhP = Tygj.B2ToInt(buf1[0], buf1[1]);
        // Values above 10000 are stored as -1, the constructor's default.
        if (pzbhP > 10000 ) pzbhP = -1 ;
        pivot = Tygj.FrVec3DF(in);
        pivotR = Tygj.FrVec3DF(in);
        pivotS = Tygj.FrVec3DF(in);
    }
}
