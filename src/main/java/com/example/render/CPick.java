/*
 * Colour-based picking for targets whose m_xs is 2, across both entries of render.m_HuaMxW.m_CZy.
 * Each target is drawn as a 40-by-40 quad 20 units above its position, coloured with its running
 * index. RenderDFxM_12 records that index in m_PickYs. It then reads the pixel at (m_sbx, m_sby)
 * and stores the matching target in render.m_PickJzSj. RenderDFxM_121 draws the same quads with
 * depth testing off and records nothing. RenderDFxM_12TT redraws only the picked target in full
 * red and green.
 */
package com.example.render;

import android.opengl.GLES20;

import java.nio.IntBuffer;

class CPick
{
    int anmProgram;
    int anmaPositionHandle;
    int wzmuMVPM0; 
    int wzmuMVPM1; 
    int wzmuMVPM2; 
    int anCol; 
    
    int m_zb1=-1;
    
    int m_sby;
    int m_sbx;
    
    OpenGLRenderer render=null;
    
    public CPick(MainActivity mainActivity) {
    	render=mainActivity.render;
    	initShaderAn(mainActivity);
    	
        float[] vi=new float[]{
        		-20.0f, 20.0f,
        		-20.0f, -20.0f,
                 20.0f, -20.0f,
                 20.0f,  20.0f
        		};   
        // The returned buffer id holds four 2D corners at ±20 and is bound as the vertex source in
        // every draw method.
        m_zb1=Tygj.FglBufferData(m_zb1, vi);
	}
    
    public void initShaderAn(MainActivity mainActivity)
    {     	    	
    	anmProgram = ShaderUtil.initShader(mainActivity, R.raw.shv1, R.raw.shf1);
        anmaPositionHandle = GLES20.glGetAttribLocation(anmProgram, "aPosition");        
        wzmuMVPM0 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix0");      
        wzmuMVPM1 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix1");   
        wzmuMVPM2 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix2");   
        anCol = GLES20.glGetUniformLocation(anmProgram, "u_Col");  
    } 
    
    
    void RenderDFxM_121()
	{
		GLES20.glDepthMask(true);
		// Blending is off so each quad writes its index colour exactly, which the read-back
		// depends on.
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glUseProgram(anmProgram); 
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	    
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		
	    GLES20.glEnableVertexAttribArray(anmaPositionHandle);  
	    GLES20.glUniformMatrix4fv(wzmuMVPM0, 1, false, render.m_mMVPMatrix, 0);
	    GLES20.glUniformMatrix4fv(wzmuMVPM1, 1, false, render.m_mVMatrixGgp, 0);
	    
	    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_zb1);
	    GLES20.glVertexAttribPointer(anmaPositionHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
	    
	    float[] dm=new float[16];
	    LuMatrix.unit1(dm);
	    int pi=1;
	    for(int k=0;k<2;k++)
		{
    		for(JzSj xb:render.m_HuaMxW.m_CZy[k].m_yeguai)
			{
    			if(xb.m_xs==2)
    			{
    				dm[12]=xb.m_sjyx;
    				dm[13]=xb.m_sjyy+20;
    				dm[14]=xb.m_sjyz;
    				// The index is split across two channels: pi 300 gives red 44/255 and green
    				// 1/255, so up to 65535 targets stay distinct.
    				GLES20.glUniform2f(anCol, (pi%256)/255.0f, (pi/256)/255.0f);
    				GLES20.glUniformMatrix4fv(wzmuMVPM2, 1, false, dm, 0);	
    				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN,0,4);
    				pi++;
    			}
			}
		}		
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	    GLES20.glDisableVertexAttribArray(anmaPositionHandle);  	    
	}
    
    void RenderDFxM_12()
	{
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glUseProgram(anmProgram); 
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	    
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		
		
	    GLES20.glEnableVertexAttribArray(anmaPositionHandle);  
	    GLES20.glUniformMatrix4fv(wzmuMVPM0, 1, false, render.m_mMVPMatrix, 0);
	    GLES20.glUniformMatrix4fv(wzmuMVPM1, 1, false, render.m_mVMatrixGgp, 0);
	    
	    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_zb1);
	    GLES20.glVertexAttribPointer(anmaPositionHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
	    
	    float[] dm=new float[16];
	    LuMatrix.unit1(dm);
	    // draw each visible target with its index encoded in the colour
	    int pi=1;
	    for(int k=0;k<2;k++)
		{
    		for(JzSj xb:render.m_HuaMxW.m_CZy[k].m_yeguai)
			{
    			if(xb.m_xs==2)
    			{
    				dm[12]=xb.m_sjyx;
    				dm[13]=xb.m_sjyy+20;
    				dm[14]=xb.m_sjyz;
    				GLES20.glUniform2f(anCol, (pi%256)/255.0f, (pi/256)/255.0f);
    				GLES20.glUniformMatrix4fv(wzmuMVPM2, 1, false, dm, 0);	
    				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN,0,4);
    				xb.m_PickYs=pi;
    				pi++;
    			}
			}
		}
		{
			// read back the pixel under the touch point and map it to a target
			int[] pix=new int[1];
			IntBuffer pik=IntBuffer.wrap(pix);
			pik.position(0);
			render.m_PickJzSj=null;
			// glReadPixels takes window coordinates with the origin at the bottom-left and reads
			// from the currently bound framebuffer.
			GLES20.glReadPixels(m_sbx,m_sby, 1, 1, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pik);	
			// On a little-endian device the bytes land as red in the low byte and green in the
			// next; masking drops alpha, so 44 + 1×256 rebuilds 300.
			pix[0] &= 0x00ffffff;			
			
			for(int k=0;k<2;k++)
			{
				for(JzSj xb:render.m_HuaMxW.m_CZy[k].m_yeguai)
				{
					if(xb.m_xs==2&&xb.m_PickYs==pix[0])
					{	
						render.m_PickJzSj=xb;						
						// break leaves only the inner loop, but indices are unique within a call,
						// so at most one target matches.
						break;
					}
				}
			}			
		}		
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	    GLES20.glDisableVertexAttribArray(anmaPositionHandle);  	    
	}

    void RenderDFxM_12TT()
	{
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glUseProgram(anmProgram); 
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	    
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		
		
	    GLES20.glEnableVertexAttribArray(anmaPositionHandle);  
	    GLES20.glUniformMatrix4fv(wzmuMVPM0, 1, false, render.m_mMVPMatrix, 0);
	    GLES20.glUniformMatrix4fv(wzmuMVPM1, 1, false, render.m_mVMatrixGgp, 0);
	    
	    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_zb1);
	    GLES20.glVertexAttribPointer(anmaPositionHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
	    
	    float[] dm=new float[16];
	    LuMatrix.unit1(dm);
	    	    
		JzSj xb=render.m_PickJzSj;
		// Nothing is drawn when no target was picked or it is no longer shown.
		if(xb!=null&&xb.m_xs==2)
		{
			dm[12]=xb.m_sjyx;
			dm[13]=xb.m_sjyy+20;
			dm[14]=xb.m_sjyz;
			GLES20.glUniform2f(anCol, 1.0f, 1.0f);
			GLES20.glUniformMatrix4fv(wzmuMVPM2, 1, false, dm, 0);		
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN,0,4);
		}
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	    GLES20.glDisableVertexAttribArray(anmaPositionHandle);  	    
	}
}
