/*
 * Draws blended stacks of ten layered quads for the items of a CXg1 group. The constructor
 * compiles the shader, caches its handles and uploads two vertex buffers. RenderDFxM_12 then walks
 * the group's m_CXswz list once per m_xs kind (1, then 3, then 2), binding the matching m_wl
 * texture and drawing each item whose countdown has expired. All GL state the draw needs is turned
 * on and off again inside RenderDFxM_12, and the constructor needs a current GL context.
 */
package com.example.render;

import android.opengl.GLES20;

class CXg2 {
    OpenGLRenderer render = null;
	
	int textureId1 = -1;
	int textureId2 = -1;
	int textureId3 = -1;
	int textureId4 = -1;
	int textureId5 = -1;
	int vertexBuffer1 = -1;
	int vertexBuffer2 = -1;
	
	int anmProgram;
	int anmaPositionHandle;
	int anuniformTexture;
    int mvpMatrixUniform0;
    int mvpMatrixUniform1;
    int mvpMatrixUniform2;
    int rotationUniform;
    int anCol;
    
    public CXg2(MainActivity act) {
    	render = act.render;
    	initShaderAn(act);
        textureId1 = act.render.m_CWlk.HqMxTex(4563, true, 1);
        textureId2 = act.render.m_CWlk.HqMxTex(4550, true, 1);
        textureId3 = act.render.m_CWlk.HqMxTex(4577, true, 1);
        textureId4 = act.render.m_CWlk.HqMxTex(4546, true, 1);
        textureId5 = textureId4;
        
		// One 40x40 quad as two triangles, four floats per vertex; only x, y and u are copied
		// below, and the fourth float is replaced by the layer value.
		float[] data6 = {   -20,  -20 ,  0,0,
				    		-20,  20  ,  0,1,
				    		20 ,  20  ,  1,1,
				    		20 ,  20  ,  1,1,
				    		20 ,  -20  ,  1,0,
				    		-20,  -20 ,  0,0
							};
		
		// ten copies of the quad, the fourth component of each vertex holds the layer (9-i)
		float[] fff = new float[24*10];
		// Copy i occupies floats i*24 to i*24+23, e.g. copy 3 fills 72..95 with layer value 6, and
		// ten copies give the 60 vertices RenderDFxM_12 draws per item.
		for (int i=0;i<10;i++) {
			int bOffset = i*24;
			for (int j=0; j<6; j++) {
				fff[bOffset+j*4+0] = data6[j*4+0];
				fff[bOffset+j*4+1] = data6[j*4+1];
				fff[bOffset+j*4+2] = data6[j*4+2];
				fff[bOffset+j*4+3] = (9-i);
			}
		}
        vertexBuffer1 = Tygj.FglBufferData(vertexBuffer1, fff);
        
		// first layer uses the left half of the texture, the others the right half
		float[] c11 = new float[24*10];
		float[] c12 = {   -20,  -20 ,  0,0,
							-20,  20  ,  0,1,
							20 ,  20  ,  0.5f,1,
							20 ,  20  ,  0.5f,1,
							20 ,  -20  ,  0.5f,0,
							-20,  -20 ,  0,0
							};
		for (int i=0;i<1;i++) {
			int bOffset = i*24;
			for (int j=0; j<6; j++) {
				c11[bOffset+j*4+0] = c12[j*4+0];
				c11[bOffset+j*4+1] = c12[j*4+1];
				c11[bOffset+j*4+2] = c12[j*4+2];
				c11[bOffset+j*4+3] = (9-i);
			}
		}
		float[] c22 = {   -20,  -20 ,  0.5f,0,
							-20,  20  ,  0.5f,1,
							20 ,  20  ,  1f,1,
							20 ,  20  ,  1f,1,
							20 ,  -20  ,  1f,0,
							-20,  -20 ,  0.5f,0
				};
		// Copies 1..9 sample u 0.5..1 with layer values 8 down to 0; copy 0, filled above, is the
		// only one that samples u 0..0.5, with layer 9.
		for (int i=1;i<10;i++) {
			int bOffset = i*24;
			for (int j=0; j<6; j++) {
				c11[bOffset+j*4+0] = c22[j*4+0];
				c11[bOffset+j*4+1] = c22[j*4+1];
				c11[bOffset+j*4+2] = c22[j*4+2];
				c11[bOffset+j*4+3] = (9-i);
			}
		}
        vertexBuffer2 = Tygj.FglBufferData(vertexBuffer2, c11);
    }
    public void initShaderAn(MainActivity act) {
        anmProgram = ShaderUtil.initShader(act, R.raw.shvxg2, R.raw.shfxg2);
        anmaPositionHandle = GLES20.glGetAttribLocation(anmProgram, "aPosition");
        anuniformTexture = GLES20.glGetUniformLocation(anmProgram, "u_samplerTexture"); 

        mvpMatrixUniform0 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix0");
        mvpMatrixUniform1 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix1");
        mvpMatrixUniform2 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix2");
        rotationUniform = GLES20.glGetUniformLocation(anmProgram, "u_aZ");
        anCol = GLES20.glGetUniformLocation(anmProgram, "u_Col");
        
        // glUniform1i targets the program in use, so glUseProgram must come first; the sampler
        // stays on unit 0, which RenderDFxM_12 activates before binding.
        GLES20.glUseProgram(anmProgram);
        GLES20.glUniform1i(anuniformTexture, 0);  
    }
    void RenderDFxM_12(CXg1 xg) {
        GLES20.glEnable(GLES20.GL_BLEND);
    	GLES20.glUseProgram(anmProgram);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
       	GLES20.glActiveTexture(GLES20.GL_TEXTURE0); 
        GLES20.glEnableVertexAttribArray(anmaPositionHandle);  

		// With depth writes off, the blended quads are still tested against the depth buffer but
		// leave it unchanged, so later layers are not rejected by earlier ones.
		GLES20.glDepthMask(false);
		GLES20.glUniformMatrix4fv(mvpMatrixUniform0, 1, false, render.m_mMVPMatrix, 0);
       	GLES20.glUniformMatrix4fv(mvpMatrixUniform1, 1, false, render.m_mVMatrixGgp, 0);    
        GLES20.glUniform1f(rotationUniform, 0);
        GLES20.glUniform1f(anCol, 1f);
        
    	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer1);
        GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);  
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, xg.m_wl1);
        // Each visit decrements m_sjjsq1, and the item draws only when the value before
        // decrementing is negative: a counter of 2 is seen as 2, 1 and 0 without drawing, and the
        // item draws from the fourth frame on.
        for (CXswz1 xswz : xg.m_CXswz) {
        	if (xswz.m_xs==1) {
	        	if (xswz.m_sjjsq1--<0) {
	               	// Jswy is called before m_tmd and m_M are read into u_Col and uMVPMatrix2.
	               	xswz.Jswy(render);
		        	GLES20.glUniform1f(anCol, xswz.m_tmd);
	               	GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, xswz.m_M, 0);
	               	GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 60); 
	        	}
        	} 
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, xg.m_wl3);
        for (CXswz1 xswz : xg.m_CXswz) {
        	if (xswz.m_xs==3) {
	        	if (xswz.m_sjjsq1--<0) {
	               	xswz.Jswy(render);
		        	GLES20.glUniform1f(anCol, xswz.m_tmd);
	               	GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, xswz.m_M, 0);
	               	GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 60); 
	        	}
        	} 
        } 
      	// Kind 2 switches to vertexBuffer2, so its layer-9 copy shows the left half of m_wl2 and
      	// the other nine layers show the right half.
      	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer2);
        GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, xg.m_wl2);
        for (CXswz1 xswz : xg.m_CXswz) {
        	if (xswz.m_xs==2) {
	        	if (xswz.m_sjjsq1--<0) {
	               	xswz.Jswy(render);
		        	GLES20.glUniform1f(anCol, xswz.m_tmd);
	               	GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, xswz.m_M, 0);
	               	GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 60); 
	        	}
        	} 
        }
        // Undo this method's state changes: depth writes go back on, buffer and texture are
        // unbound, and blend, the attribute array and depth test are disabled.
        GLES20.glDepthMask(true);
      	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
      	GLES20.glDisableVertexAttribArray(anmaPositionHandle);
   		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }
}
