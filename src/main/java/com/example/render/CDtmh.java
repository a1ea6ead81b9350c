/*
 * Draws the first model in m_HuaMxW.m_Bs into HuaCao's tree texture through CJt, using a private
 * framebuffer whose depth renderbuffer is twice as wide as it is tall. It then restores the screen
 * framebuffer and viewport, and hands that model and texture to treeLayer.initLayer. FGetTb, Sdzg1
 * and draw have empty bodies, so all of the work happens in FdtmhCsh.
 */
package com.example.render;

import android.opengl.GLES20;

/**
 * 离屏绘制：用自己的帧缓冲和深度渲染缓冲，把场景模型（m_Bs 的第一个）用 CJt 从两侧画进
 * HuaCao 的 256x256 贴图，再交给远景树层（HuaCao.treeLayer.initLayer）。
 */
class CDtmh {
    MainActivity m_mainActivity;
    CJt m_CJt;
    /**
     * Both ids start at -1 and are passed back into the Tygj generate calls, so each call gets the
     * id left by the previous one.
     */
    int m_FBO = -1;
    int m_RB = -1;
    /**
     * This is the height. The width is twice this value, so 256 gives 512x256 for both the depth
     * storage and the viewport.
     */
    int m_twidth = 256;

    public CDtmh(MainActivity mainActivity) {
        m_mainActivity = mainActivity;
        m_CJt = new CJt(mainActivity);
    }

    // 屏幕尺寸变化后：重新画远景贴图并初始化树层
    public void FdtmhCsh() {
        OpenGLRenderer render = m_mainActivity.render;
        m_FBO = Tygj.FglGenFramebuffers(m_FBO);
        m_RB = Tygj.FglGenRenderbuffers(m_RB);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_FBO);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, m_RB);
        // CJt 的前两遍画进宽度加倍的临时贴图，深度缓冲与之同尺寸
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, m_twidth * 2, m_twidth);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, m_RB);
        GLES20.glViewport(0, 0, m_twidth * 2, m_twidth);

        render.m_HuaCao.FSmjt();
        m_CJt.FGetTp1(render.m_HuaCao.treeTexId, render.m_HuaMxW.m_Bs, 0, m_twidth);

        // Without this reset, later frames would keep drawing offscreen at 512x256 instead of to
        // the screen at m_pmw by m_pmh.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, render.m_pmw, render.m_pmh);
        // This call runs only after FGetTp1, so treeTexId already holds the finished image.
        render.m_HuaCao.treeLayer.initLayer(render.m_HuaMxW.m_Bs.get(0), render.m_HuaCao.treeTexId);
    }

    // 每帧清屏前调用；远景贴图只在尺寸变化时重画，这里没有别的工作
    public void FGetTb() {
    }

    public void Sdzg1() {
    }

    // 飘字之后、界面之前调用；没有要叠加的离屏画面
    public void draw() {
    }
}
