/*
 * Renders one model entry through a three-pass offscreen process into a caller-supplied texture,
 * using a shader program whose attribute and uniform locations are looked up once in initShader.
 * FGetTp1 draws the entry twice into a double-width scratch texture with u_Ms 0, and again into a
 * second scratch texture with u_Ms 1. It then draws a full-target quad with u_Ms 2 that samples
 * both scratch textures. A framebuffer must already be bound when FGetTp1 runs, because each pass
 * only attaches a texture to it.
 */
package com.example.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;

class CJt
{
	int mProgram;
    int maPositionHandle; 
    int m_aCoor;
    int uMVPMatrix0;
    int uMVPMatrix1;
    int u_c3;
    int u_T1;
    int u_T2;
    int u_Ms;
    
    public CJt(MainActivity mainActivity) {
    	initShader(mainActivity);
    }
    
    public void initShader(MainActivity mainActivity)
    {     	
    	mProgram = ShaderUtil.initShader(mainActivity, R.raw.sh3v, R.raw.sh3f);

        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        m_aCoor = GLES20.glGetAttribLocation(mProgram, "aCoord");
        
        u_T1 = GLES20.glGetUniformLocation(mProgram, "u_T1");
        u_T2 = GLES20.glGetUniformLocation(mProgram, "u_T2");
        
        uMVPMatrix0 = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix0");
        uMVPMatrix1 = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix1");
        
        u_c3 = GLES20.glGetUniformLocation(mProgram, "u_c3");  
        u_Ms = GLES20.glGetUniformLocation(mProgram, "u_Ms");
		
        // Sampler u_T1 reads texture unit 0 and u_T2 reads unit 1; the combine pass in FGetTp1
        // binds the first and second scratch textures to those units in that order.
        GLES20.glUseProgram(mProgram);     
        GLES20.glUniform1i(u_T1 , 0);  
        GLES20.glUniform1i(u_T2 , 1);  
    } 
	
	public void FGetTp1(int texture,ArrayList<ZiMoXingW> YeGuaiZy,int id,int twidth)
	{
		// With an empty list nothing is drawn and no GL state is touched.
		if(YeGuaiZy.size()>0)
		{
	        GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT,GLES20.GL_NICEST);
	        GLES20.glUseProgram(mProgram); 
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	        GLES20.glEnableVertexAttribArray(maPositionHandle);
	        GLES20.glEnableVertexAttribArray(m_aCoor); 
	        
	        {
	        	float[] mm=new float[16];
	        	Matrix.setIdentityM(mm, 0);
	        	// uMVPMatrix0 holds an orthographic projection covering -1..1 in x and y and
	        	// -10..10 in depth, and stays set for all three passes.
	        	Matrix.orthoM(mm, 0, -1, 1, -1, 1, -10, 10);
	        	GLES20.glUniformMatrix4fv(uMVPMatrix0, 1, false, mm, 0);
	        }
	        // The same id indexes both YeGuaiZy and the chosen model's m_jzsj list.
	        ZiMoXingW mw= YeGuaiZy.get(id);
	        JzSj xbt= mw.m_jzsj.get(id);
	        xbt.FSzDz(0, 0);
	        xbt.m_xs=2;
	        // The entry's matrix reference is kept and replaced by a fresh array, so the passes
	        // write into scratch space; the original is put back after the combine.
	        float[] savedMatrix=mw.m_jzsj.get(id).m_M;
	        xbt.m_M=new float[16];
	        mw.FGyh(0, xbt);
	        // first pass into a double-width offscreen texture
	        GLES20.glUniform1f(u_Ms, 0);
	        // As the comment says, the texture is double width: twidth 256 gives 512 by 256.
	        int temp_tex1=Tygj.GetTp(-1, twidth+twidth, twidth);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D, temp_tex1,0);
	        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT |GLES20.GL_DEPTH_BUFFER_BIT );
	        {
	        	// The two draws differ only in the second argument (90 versus 0) and the x offset
	        	// (-0.5 versus 0.5); the second pass repeats them unchanged under u_Ms 1.
	        	LuMatrix.HcZyPYS3(xbt.m_M, 90, mw.m_FGyh, mw.m_FGyh/2, -0.5f, -1, 0.0f);
	    		mw.draw( maPositionHandle, m_aCoor,uMVPMatrix1, u_c3);
	    		LuMatrix.HcZyPYS3(xbt.m_M, 0, mw.m_FGyh, mw.m_FGyh/2, 0.5f, -1, 0.0f);
		        mw.draw( maPositionHandle, m_aCoor,uMVPMatrix1, u_c3);
	        }
	        // second pass with the other shader mode
	        GLES20.glUniform1f(u_Ms, 1);
	        int temp_tex2=Tygj.GetTp(-1, twidth+twidth, twidth);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D, temp_tex2,0);	        
	        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT |GLES20.GL_DEPTH_BUFFER_BIT );
	        {
	        	LuMatrix.HcZyPYS3(xbt.m_M, 90, mw.m_FGyh, mw.m_FGyh/2, -0.5f, -1, 0.0f);
	    		mw.draw( maPositionHandle, m_aCoor,uMVPMatrix1, u_c3);
	    		LuMatrix.HcZyPYS3(xbt.m_M, 0, mw.m_FGyh, mw.m_FGyh/2, 0.5f, -1, 0.0f);
		        mw.draw( maPositionHandle, m_aCoor,uMVPMatrix1, u_c3);	 	        
	        }
	        										
	
	        // combine both passes into the target texture
	        GLES20.glViewport(0, 0, twidth, twidth);
	        
	        GLES20.glUniform1f(u_Ms, 2);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D, texture,0);
	        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT |GLES20.GL_DEPTH_BUFFER_BIT );	        	        
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, temp_tex1);	        
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, temp_tex2); 
	        
	        // With no array buffers bound, the FloatBuffer pointers set below are read from client
	        // memory rather than taken as buffer offsets.
	        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	        
	        xbt.m_xs=0;
	        
	        
	        // Corners -1..1 paired with texture coordinates 0..1 and drawn as a fan cover the
	        // whole twidth by twidth target under the identity uMVPMatrix1.
	        FloatBuffer mFVertexBuffer=Tygj.FloatToBuffer(new float[]{ 
	    	        -1.0f, -1.0f,0,
	    	        -1.0f,  1.0f, 0,  
	    	         1.0f,  1.0f, 0,
	    	         1.0f, -1.0f, 0,
	    	         }); 
	    	FloatBuffer mFCoordBuffer=Tygj.FloatToBuffer(new float[]{ 
	    	        0f,0f,
	    	        0f,1f,  
	    	        1f,1f,
	    	        1f,0f,
	    	        }); 	
	    	{
	        	float[] mm=new float[16];
	        	Matrix.setIdentityM(mm, 0);
	        	GLES20.glUniformMatrix4fv(uMVPMatrix1, 1, false, mm, 0);
	        }	
	    	GLES20.glVertexAttribPointer(m_aCoor, 2, GLES20.GL_FLOAT, false, 2*4, mFCoordBuffer);
			GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mFVertexBuffer);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN,0,4);
			
			// Both scratch textures are deleted at the end, so every call allocates two new ones.
			Tygj.FglDeleteTextures(temp_tex1);
			Tygj.FglDeleteTextures(temp_tex2);
			xbt.m_M=savedMatrix;
			
			
	        GLES20.glDisableVertexAttribArray(maPositionHandle);   
	        GLES20.glDisableVertexAttribArray(m_aCoor); 
	        // Unit 1 is still active from the combine setup, so this clears that unit's binding
	        // before switching back to unit 0.
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
	}	 
}
