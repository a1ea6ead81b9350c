/*
 * Holds up to four optional keyframe tracks read from a stream and combines them into one 4x4 pose
 * matrix. Translation is applied first, then rotation from the quaternion track or, failing that,
 * from m_pr, then scale.
 */
package com.example.render;

import android.opengl.Matrix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class lumkfbA {
    lumkfbA1Q m_pQ ;
    lumkfbA1 m_pt ;
    lumkfbA1 m_ps ;
    lumkfbA1 m_pr  ;
    /**
     * Evaluates the translation, m_pr and scale tracks and drops the values, so only each track's
     * cached state changes.
     */
    void GetPoseMatrixT( int segment , int time){
        if (m_pt != null )
        m_pt.GetPoseMatrix(segment , time) ;
        if (m_pr != null ) m_pr.GetPoseMatrix(segment , time) ;
        if (m_ps != null ) m_ps.GetPoseMatrix(segment , time) ;
    }
    public float[] GetPoseMatrix( int segment , int totalTime){
        float[] poseMatrix = new float[16];
        Matrix.setIdentityM(poseMatrix , 0);

        if (m_pt != null ){
            LuMatrix.translation(poseMatrix, m_pt.GetPoseMatrix(segment , totalTime));
        }
        //当同时有旋转和平移的时候是先平移再旋转
        if (m_pQ != null ){
            // m_pQ takes precedence over m_pr, which is used only when m_pQ is null. Each product
            // is written into a fresh array that then replaces poseMatrix.
            float mm[]= new float[16];
            float[] rotMat =  LuMatrix.newQuatRotate(m_pQ.GetPoseMatrix(segment , totalTime)) ;
            LuMatrix.MatrixC(mm , poseMatrix, rotMat);
            poseMatrix = mm;
        }else if (m_pr != null ){
            LuMatrix.XyzglRotatefFd(poseMatrix, m_pr.GetPoseMatrix(segment , totalTime));
        }
        if (m_ps != null ){
            float mm[]= new float[16];
            float[] scaleMat =  LuMatrix.newScale(m_ps.GetPoseMatrix(segment , totalTime)) ;
            LuMatrix.MatrixC(mm , poseMatrix, scaleMat);
            poseMatrix = mm;
        }
        return poseMatrix;
    }

    /**
     * Flag bytes, each 1 when its track follows, come in the order quaternion, m_pr, scale,
     * translation, not the order GetPoseMatrix applies them.
     */
    public void Dqwj(InputStream in) throws IOException {
        byte[] buf = new byte[1];
        new DataInputStream(in).readFully(buf);
        if (buf[0] == 1) {
            m_pQ = new lumkfbA1Q();
            m_pQ.Dqwj( in);
        }
        new DataInputStream(in).readFully(buf);
        if (buf[0] == 1) {
            m_pr = new lumkfbA1() ;
            m_pr.Dqwj( in);
        }
        new DataInputStream(in).readFully(buf);
        if (buf[0] == 1) {
            m_ps = new lumkfbA1();
            m_ps.Dqwj( in);
        }
        new DataInputStream(in).readFully(buf);
        if (buf[0] == 1) {
            m_pt = new lumkfbA1();
            m_pt.Dqwj( in);
        }
    }
}
