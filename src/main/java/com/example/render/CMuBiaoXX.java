/*
 * Keeps a screen-space matrix and a text label in step with one target. SzZjsmz7 projects a point
 * above the target into window coordinates and turns that into a matrix combined with the
 * renderer's projection. It regenerates the label text only when the target, its m_zxl or its m_Jb
 * differs from the cached copies.
 */
package com.example.render;

import android.opengl.GLU;
import android.opengl.Matrix;

public class CMuBiaoXX {
    OpenGLRenderer m_render=null;
    float[] tm_M=new float[16];
    float[] m_WlXtB7M=new float[16];
    CWzsj m_CWzsj=null;
    int m_xs=0;
    int m_zxlSzZjsmz7=0;
    int m_JbSzZjsmz7=0;
    JzSj m_JzSjJ=null;
    
    public CMuBiaoXX(OpenGLRenderer render) { 		
    	m_render=render;
    	Matrix.setIdentityM(tm_M, 0);
    	m_CWzsj=new CWzsj(0.0f,0.05f,0.03f,1.0f,1.0f,1.0f);
    }
       
	/**
	 * Does nothing unless target is non-null and m_xs is 2.
	 */
	public void SzZjsmz7(JzSj target)
	{
		if(target!=null&&target.m_xs==2)
		{			
			int[] mviewport=new int[] {0,0,m_render.m_pmw,m_render.m_pmh};	
			float[] xy=new float[3];	
			
			// project the point above the target to screen space
			LuMatrix.HcZyPYSPM(tm_M, 0,0);
			// Targets whose m_lx1 is 5 are projected from 45 units above their position, all
			// others from 35.
			if(target.m_lx1==5)
			{
				GLU.gluProject(target.m_sjyx, target.m_sjyy+45, target.m_sjyz,  m_render.m_mMVPMatrix, 0, tm_M, 0, mviewport, 0,xy, 0);
			}
			else
			{
				GLU.gluProject(target.m_sjyx, target.m_sjyy+35, target.m_sjyz,  m_render.m_mMVPMatrix, 0, tm_M, 0, mviewport, 0,xy, 0);	
			}					
			// Window coordinates are mapped to the -1..1 range: x 540 on a 1080-wide viewport
			// becomes 0.
			LuMatrix.HcZyPYSPM(tm_M, xy[0]/mviewport[2]*2-1,xy[1]/mviewport[3]*2-1);			
			Matrix.setIdentityM(m_WlXtB7M, 0);
			Matrix.multiplyMM(m_WlXtB7M, 0, m_render.mProjMatrix,0,tm_M, 0);		
			// rebuild the label text only when target, level or value changed
			if(m_JzSjJ!=target||m_zxlSzZjsmz7!=target.m_zxl||m_JbSzZjsmz7!=target.m_Jb)
			{
				m_JzSjJ=target;
				m_zxlSzZjsmz7=m_JzSjJ.m_zxl;
				m_JbSzZjsmz7=m_JzSjJ.m_Jb;
				String text="";
				// m_fanta 0 selects a prefix chosen by m_lx1; any other value gives just level and
				// value.
				if(target.m_fanta==0)
				{
					if(target.m_lx1==3)
					{
						text="大头虾"+String.valueOf(m_JzSjJ.m_Jb)+"级 "+String.valueOf(m_JzSjJ.m_zxl);			
					}
					else
					{
						text="大首领"+String.valueOf(m_JzSjJ.m_Jb)+"级 "+String.valueOf(m_JzSjJ.m_zxl);			
					}
				}
				else
				{
					text=String.valueOf(m_JzSjJ.m_Jb)+"级 "+String.valueOf(m_JzSjJ.m_zxl);			
				}								
				m_CWzsj.FSzcs2(text, m_render.m_pmw/2);
			}
			
		}
	}
}
