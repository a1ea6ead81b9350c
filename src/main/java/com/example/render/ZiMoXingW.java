/*
 * Manages m_sl meshes of one model and draws them with OpenGL ES 2.0 for each JzSj in m_jzsj whose
 * m_xs is positive. CjSl sizes the per-mesh arrays. Vertex data comes from m_CWm: it is used as
 * stored, or posed by JsJzDrawJs when a mesh has m_lumkfbB, then uploaded through
 * Tygj.FglBufferData into ids cached in m_Dd. draw updates instances and builds any missing
 * buffers first, then sets texture, index, UV and blend state once per mesh and draws once per
 * instance.
 */
package com.example.render;

import java.util.ArrayList;

import static android.opengl.GLES20.*;

class ZiMoXingW {
    CMxSj2       m_CMxSj2 ;
    boolean      m_ydh = true ;
    int          m_sl = 0 ;
    int[]        m_wlwjm  = null ;
    int[]        m_wl = null ;
    int[]        m_DdSl = null ;
    /**
     * Buffer ids indexed by mesh, then by an instance's m_CurrAnim and m_CurrAnimT. 0 means not
     * built yet, and a positive id is drawn. -1, set by FZrDzsk when JsJzDg fails, is neither
     * drawn nor rebuilt by draw. CjSl allocates only the outer dimension.
     */
    int[][][]    m_Dd = null ;
    int[]        m_wlzb = null ;       //纹理坐标起始地址
    int[]        m_DdI  = null ;   //索引起始地址
    ArrayList<JzSj> m_jzsj = new ArrayList<JzSj>() ;
    float m_FGyh = 1.0f;
    CWm m_CWm ;
    public ZiMoXingW() {}
    /**
     * Reuses the first instance with m_xs equal to 0 and the requested type; otherwise builds one
     * with that type and the model scale, which is not put into m_jzsj here.
     */
    public JzSj HqNm_jzsj1(byte type ){
        for (JzSj m : m_jzsj){
            if (m.m_xs == 0  && m.m_lx1 == type) return  m ;
        }
        JzSj monster = new JzSj(this , null , null );
        monster.m_lx1 = type ;
        monster.m_sf = m_CMxSj2.m_scale ;
        return monster;
    }
    /**
     * Replaces every per-mesh array with a zero-filled one, so ids stored earlier are lost.
     */
    void CjSl(int count){
        m_sl = count ;
        m_wlwjm  = new int[m_sl ];
        m_wl = new int[m_sl ];
        m_DdSl = new int[m_sl ];
        m_Dd = new int[m_sl ][][];
        m_wlzb = new int[m_sl];
        m_DdI  = new int[m_sl ];
    }
    //记录顶点坐标绝对值的最大值
    public void GetSjxdrawModel(float[] vertices ){
        // Only ever raises m_FGyh, so from its initial 1.0, vertices inside [-1, 1] leave it
        // unchanged.
        for (int x = 0 ; x < vertices.length; x++ ){
            float v_ = StrictMath.abs(vertices[x]);
            if (m_FGyh <v_ ) m_FGyh = v_ ;
        }
    }
    /**
     * Each output array must hold at least m_sl entries. Meshes with m_lumkfbB are posed through
     * JsJzDg(item, 0, 0) and also widen m_FGyh; other meshes hand over their stored array itself.
     */
    public void FHqHqV(float[][] p , float[][] uv  , int[][] index , int[] indexCount ){
        for (int j = 0; j < m_sl; ++j) {
            lumkfbCWk item =  m_CWm.m_lumkfbCWk.get(j);
            if (item.m_lumkfbC.m_lumkfbB != null) {
                if (m_CWm.JsJzDg(item, 0,0)){
                    float[] vertices = new float[item.m_lumkfbC.pVertexArrayO.length];
                    m_CWm.JsJzDrawJs(vertices, item.m_lumkfbC);
                    GetSjxdrawModel(vertices );
                    p[j] = vertices ;
                }
            }else p[j] = item.m_lumkfbC.pVertexArrayO;
            uv[j] =item.m_lumkfbC.m_pUV;
            index[j] = item.m_lumkfbC.plumkfbI.pv;
            indexCount[j] = item.m_lumkfbC.plumkfbI.vertexCount;
        }
    }
    /**
     * m_FGyh restarts at -1 so the first vertex sets it, grows to the largest absolute coordinate,
     * then becomes 2 divided by that; a largest coordinate of 4 gives 0.5.
     */
    public void FGyh(int index , JzSj monster){
        m_FGyh  = -1.0f;
        for (int j = 0; j < this.m_sl; ++j) {
            lumkfbCWk item =  this.m_CWm.m_lumkfbCWk.get(j);
            if (item.m_lumkfbC.m_lumkfbB != null) {
                if (m_CWm.JsJzDg(item, monster.m_CurrAnim, monster.m_CurrAnimT)){
                    float[] vertices = new float[item.m_lumkfbC.pVertexArrayO.length];
                    m_CWm.JsJzDrawJs(vertices, item.m_lumkfbC);
                    GetSjxdrawModel(vertices );
                    // Uploads only when the entry holds 0 or -1; an existing buffer is kept as is.
                    if (this.m_Dd[index][monster.m_CurrAnim][monster.m_CurrAnimT] < 1)
                        this.m_Dd[index][monster.m_CurrAnim][monster.m_CurrAnimT] =
                                Tygj.FglBufferData(this.m_Dd[index][monster.m_CurrAnim][monster.m_CurrAnimT],
                                vertices);
                }
            }else {
                this.GetSjxdrawModel(item.m_lumkfbC.pVertexArrayO);
                if (this.m_Dd[index][monster.m_CurrAnim][monster.m_CurrAnimT] < 1)
                    this.m_Dd[index][monster.m_CurrAnim][monster.m_CurrAnimT] =
                        Tygj.FglBufferData(this.m_Dd[index][monster.m_CurrAnim][monster.m_CurrAnimT],
                                item.m_lumkfbC.pVertexArrayO);
            }
        }
        this.m_FGyh = 2.0f/this.m_FGyh;
    }
    /**
     * When JsJzDg returns false the entry becomes -1, so draw skips this mesh and pose from then
     * on.
     */
    public void FZrDzsk(int jMesh ,JzSj monster){
            lumkfbCWk item =  this.m_CWm.m_lumkfbCWk.get(jMesh);
            if (item.m_lumkfbC.m_lumkfbB != null) {
                if (m_CWm.JsJzDg(item, monster.m_CurrAnim, monster.m_CurrAnimT)){
                    float[] vertices = new float[item.m_lumkfbC.pVertexArrayO.length];
                    m_CWm.JsJzDrawJs(vertices, item.m_lumkfbC); ;
                    this.m_Dd[jMesh][monster.m_CurrAnim][monster.m_CurrAnimT] =
                            Tygj.FglBufferData(this.m_Dd[jMesh][monster.m_CurrAnim][monster.m_CurrAnimT],
                            vertices);
                }else 
                    this.m_Dd[jMesh][monster.m_CurrAnim][monster.m_CurrAnimT] = -1; 
           }else {
                this.m_Dd[jMesh][monster.m_CurrAnim][monster.m_CurrAnimT] =
                Tygj.FglBufferData(this.m_Dd[jMesh][monster.m_CurrAnim][monster.m_CurrAnimT],
                        item.m_lumkfbC.pVertexArrayO);
            }
    }
    public void draw1(){
        for (JzSj monster :m_jzsj) if (monster.m_xs > 0) monster.Jswy();
    }
    public void draw( int aPP , int aTT , int uMM,  int ualpha1){
        for (JzSj monster :m_jzsj) if (monster.m_xs > 0){
            monster.FJsDz();
            if (monster.m_xs > 0) {
                for (int j = 0; j < this.m_sl; ++j) {
                    if (this.m_Dd[j][monster.m_CurrAnim][monster.m_CurrAnimT] == 0)
                        this.FZrDzsk(j, monster);
                }
            }
        }
        // Starting at -1 forces the first mesh to set blend state; later meshes touch it only when
        // their mode differs from the previous mesh's.
        int nowBlend = -1 ;
        for (int j = 0; j < this.m_sl; ++j) {
            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, this.m_DdI[j]);
            //纹理
            glBindTexture(GL_TEXTURE_2D, this.m_wl[j]);
            glBindBuffer(GL_ARRAY_BUFFER,  this.m_wlzb[j]);
            // glVertexAttribPointer records the buffer bound at this moment, so aTT keeps reading
            // the UV buffer after vertex buffers are bound below; two floats per vertex give the
            // 8-byte stride.
            glVertexAttribPointer(aTT, 2, GL_FLOAT, false, 2 * 4, 0);

        lumkfbCWk item =  this.m_CWm.m_lumkfbCWk.get(j);
        if (nowBlend != item.m_pCMxxx.blendmode) {
            nowBlend = item.m_pCMxxx.blendmode;
            // Modes 0 and 1 draw opaque and differ only in ualpha1. Mode 2 is ordinary alpha
            // blending. Modes 3 and 4 add the source colour times itself to the target. Any other
            // mode gives twice source times destination.
            switch (item.m_pCMxxx.blendmode) {
                case 0:
                    glDisable(GL_BLEND);
                    glUniform1f(ualpha1, 0.0f);
                    break;
                case 1:
                    glDisable(GL_BLEND);
                    glUniform1f(ualpha1, 0.3f);
                    break;
                case 2:
                    glUniform1f(ualpha1, 0.0f);
                    glEnable(GL_BLEND);
                    glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case 3:
                    glUniform1f(ualpha1, 0.0f);
                    glEnable(GL_BLEND);
                    glBlendFunc(GL_SRC_COLOR, GL_ONE);
                    break;
                case 4:
                    glUniform1f(ualpha1, 0.0f);
                    glEnable(GL_BLEND);
                    glBlendFunc(GL_SRC_COLOR, GL_ONE);
                    break;
                default:
                    glUniform1f(ualpha1, 0.0f);
                    glEnable(GL_BLEND);
                    glBlendFunc(GL_DST_COLOR, GL_SRC_COLOR);
            }
        }
            // Each instance sets its own matrix and position buffer, then draws m_DdSl[j] 32-bit
            // indices from the index buffer bound above.
            for (JzSj monster :m_jzsj) if (monster.m_xs > 0) {
                if (this.m_Dd[j][monster.m_CurrAnim][monster.m_CurrAnimT] > 0) {
                    glUniformMatrix4fv(uMM, 1, false, monster.m_M, 0);
                    glBindBuffer(GL_ARRAY_BUFFER, this.m_Dd[j][monster.m_CurrAnim][monster.m_CurrAnimT]);
                    glVertexAttribPointer(aPP, 3, GL_FLOAT, false, 3 * 4, 0);
                    glDrawElements(GL_TRIANGLES, this.m_DdSl[j] , GL_UNSIGNED_INT, 0);
                }
            }
        }
    }
}
