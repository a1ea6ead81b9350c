/*
 * Runs a smoke burst and a spark effect, then hands off to a CXg1 effect group, all with one
 * shader program and its cached uniform handles. FScSj arms the smoke by placing 50 slots around a
 * center. draw moves each slot through a falling phase, a rising-and-growing phase and a respawn
 * phase until spawnCountdown runs out. FScSj1 queues short-lived sparks that RenderDFxM_13
 * animates, and draw ends with CXg2.RenderDFxM_12 and effectGroup.RenderDFxM_12.
 */
package com.example.render;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Random;

public class CXiaoGuo {
    OpenGLRenderer render = null;
	
    CXg1 effectGroup;
    
	int textureId = -1;
	int vertexBuffer;
	
	int anmProgram;
	int anmaPositionHandle;
	int anuniformTexture;
    int mvpMatrixUniform0;
    int mvpMatrixUniform1;
    int mvpMatrixUniform2;
    int rotationUniform;
    int anCol;
    
    float[] modelMatrix = new float[16];
    float[] matrix = new float[16];
    
    /**
     * Starting at -2000 makes draw skip the smoke block until FScSj sets it; draw writes -1000
     * once no slot drew, which fails the > -1000 test again.
     */
    int spawnCountdown = -2000;
    float riseHeight = 0;
    float spawnRadius = 1;
    float m_posZx[] = new float[3];
    /**
     * Per slot: x, a phase value, z and a rotation in degrees; a phase value above 0 is the
     * falling height, one in (-1, 0] means growth, and -1 means idle.
     */
    float[][] m_pos = new float[50][4];
	
	int  vertexBuffer1;
	int  sparkTextureId = -1;
    ArrayList<float[]> sparks = new ArrayList<float[]>();
	int sparkSeed = 0;
    
    public CXiaoGuo(MainActivity act) {
    	render = act.render;
        textureId = act.render.m_CWlk.HqMxTex(4557, true, 1);
        effectGroup = new CXg1(act);
    	initShaderAn(act);
    	
    	riseHeight = 20f;
		// Two four-vertex fans, where the fourth float is v: vertices 0-3 are a 20x20 quad rising
		// from y 0 over u 0..0.25, and vertices 4-7 are a centered 40x40 quad over u 0.25..0.5.
		float[] data6 = {   -10,  -0 ,  0,0,
							-10,  20  ,  0,1,
							10 ,  20  ,  0.25f,1,
							10 ,  -0  ,  0.25f,0,

							-20,  -20 ,  0.25f,0,
							-20,  20  ,  0.25f,1,
							20 ,  20  ,  0.5f,1,
							20 ,  -20  ,  0.5f,0
				};
        vertexBuffer = Tygj.FglBufferData(vertexBuffer, data6);
	    FPzBZ(render);
    }
	
	public void FScSj(float posX, float posY, float posZ, int r) {
        spawnCountdown = 100-m_pos.length;
		m_posZx[0] = posX;
		m_posZx[1] = posY;
		m_posZx[2] = posZ;
		spawnRadius = r;
		Random random = new Random(render.m_STimeMillis);
		for (int i=0; i<m_pos.length; i++) {
			// nextInt()%360 keeps its sign, so angles span -359..359 degrees scaled by
			// LuMatrix.m_Fd, and offset lies strictly between -r and r; an r of 0 makes the float
			// remainder NaN.
			float angle = random.nextInt()%360*LuMatrix.m_Fd;
			float offset = random.nextInt()%spawnRadius;
			m_pos [i][0] = m_posZx[0] + (float) Math.cos(angle)*offset;
			// Start heights run from 70.1 to 189.9, always above 0, so every slot begins falling;
			// the countdown set above (100-50=50) allows 50 later respawns.
			m_pos [i][1] = 0.1f*(random.nextInt()%600)+130;
			m_pos [i][2] = m_posZx[2] + (float) Math.sin(angle)*offset;
			m_pos [i][3] = random.nextInt()%360;
		}
	}

    public void initShaderAn(MainActivity act) {
        anmProgram = ShaderUtil.initShader(act, R.raw.shvxg, R.raw.shfxg);
        anmaPositionHandle = GLES20.glGetAttribLocation(anmProgram, "aPosition");
        anuniformTexture = GLES20.glGetUniformLocation(anmProgram, "u_samplerTexture"); 

        mvpMatrixUniform0 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix0");
        mvpMatrixUniform1 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix1");
        mvpMatrixUniform2 = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix2");
        rotationUniform = GLES20.glGetUniformLocation(anmProgram, "u_aZ");
        anCol = GLES20.glGetUniformLocation(anmProgram, "u_Col");
        
        GLES20.glUseProgram(anmProgram);
        GLES20.glUniform1i(anuniformTexture, 0);  
    }

	public void draw(float [] mvpMatrix) {
		if (spawnCountdown>-1000) {
	      GLES20.glEnable(GLES20.GL_BLEND);
	      GLES20.glUseProgram(anmProgram);
	   		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	       GLES20.glEnableVertexAttribArray(anmaPositionHandle);
		   GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		   
	    	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
	        GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);
	       GLES20.glUniformMatrix4fv(mvpMatrixUniform0, 1, false, render.m_mMVPMatrix, 0);
	       GLES20.glUniformMatrix4fv(mvpMatrixUniform1, 1, false, render.m_mVMatrixGgp, 0);
	       GLES20.glUniform1f(anCol, 1f);
	       
	       boolean noneDrawn = true;
		   for(int i=0; i<m_pos.length; i++){
			   // Falling: the slot drops 10 per frame, clamped at 0 (130 takes 13 frames), and is
			   // drawn unrotated with the first fan, lifted by the center's y.
			   if (m_pos[i][1]>0) {								//以中心长出爆发的烟幕	
				   m_pos[i][1] -= 10;
				   if (m_pos[i][1]<0) {
					   m_pos[i][1] = 0;
				   }
				   LuMatrix.SetT1(modelMatrix, m_pos [i][0], m_pos [i][1] + m_posZx[1], m_pos [i][2]);
			       GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, modelMatrix, 0);
			       GLES20.glUniform1f(rotationUniform, 0);
			       GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
			       noneDrawn = false;
			   } else  if (m_pos[i][1] > -1f) {	//在中间上升（缩放）爆发的烟幕			   
				   m_pos[i][1] -= 0.25f;
				   if (m_pos[i][1]<-1) {
					   m_pos[i][1] = -1;
				   }
				   float srate = 1 - m_pos[i][1];
				   LuMatrix.HcZyPYS1(modelMatrix, m_pos [i][0], srate*riseHeight + m_posZx[1], m_pos [i][2], srate*1.2f, srate);
				   GLES20.glUniform1f(rotationUniform, m_pos[i][3]*LuMatrix.m_Fd);
				   GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, modelMatrix, 0);
				   GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 4, 4);
				   noneDrawn = false;
			   } else {							//循环爆发烟幕
				   // Idle slots respawn only while spawnCountdown is positive, each using one; the
				   // i*7643 seed term separates slots respawning in the same millisecond, and the
				   // new height of 80.1..119.9 restarts falling without a draw this frame.
				   if (spawnCountdown>0) {
					   spawnCountdown--;
			    	   Random random = new Random(render.m_STimeMillis+i*7643);
			    	   float angle = random.nextInt()%360*LuMatrix.m_Fd;
			    	   float offset = random.nextInt()%spawnRadius;
				   	   m_pos[i][0] = m_posZx[0] + (float) Math.cos(angle)*offset;
				   	   m_pos[i][1] = 100+0.1f*(random.nextInt()%200);
				   	   m_pos[i][2] = m_posZx[2] + (float) Math.sin(angle)*offset;
					   m_pos[i][3] = random.nextInt()%360;
				   }
			   }
		   }
		   // noneDrawn stays true only when no slot drew this frame.
		   if (noneDrawn) {
			   spawnCountdown = -1000;
		   }
		}
	        
		// Sparks run every frame, even when the smoke block is skipped, because RenderDFxM_13
		// binds its own program, buffer, texture and matrices.
		RenderDFxM_13();										//爆炸花火动画
	        
	    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	    GLES20.glDisable(GLES20.GL_BLEND);
	    GLES20.glDisableVertexAttribArray(anmaPositionHandle);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		RenderDFxM_12();

		effectGroup.RenderDFxM_12();
	}
    public void FPzBZ(OpenGLRenderer renderer) {
		// Three four-vertex fans: the whole texture, its left half and its right half;
		// RenderDFxM_13 draws only the first, and RenderDFxM_121 picks one with m_bh*4.
		float[] data6 = {   -20,  -20 ,  0,0,
							-20,  20  ,  0,1,
							20 ,  20  ,  1,1,
							20 ,  -20  ,  1,0,

							-20,  -20 ,  0,0,
							-20,  20  ,  0,1,
							20 ,  20  ,  0.5f,1,
							20 ,  -20  ,  0.5f,0,

							-20,  -20 ,  0.5f,0,
							-20,  20  ,  0.5f,1,
							20 ,  20  ,  1,1,
							20 ,  -20  ,  1,0
	            };
        vertexBuffer1 = Tygj.FglBufferData(vertexBuffer1, data6);
        sparkTextureId = renderer.m_CWlk.HqMxTex(4560, true, 1);
    }
    public void FScSj1(JzSj unit, float chScale) {
    	// reuse a finished spark slot if there is one
    	float[] spark = null;
    	// An entry is free once its life value [4] is below 0; entries are never removed, so the
    	// list grows to the most sparks alive at once.
    	for (float[] tg: sparks) {
    		if (tg[4]<0){
    			spark = tg;
    			break;
    		}
    	}
    	if (spark==null) {
    		spark = new float[6];
    		sparks.add(spark);
    	}
		spark[0] = unit.m_sjyx;
		spark[1] = unit.m_sjyy;
		spark[2] = unit.m_sjyz;
		sparkSeed += 92178327;
		spark[3] = (sparkSeed * render.m_STimeMillis)%360;
		// A life of 1.02 loses 0.1 per frame in RenderDFxM_13, so a spark draws for 11 frames
		// (0.92 down to about -0.08, the last clamped to 0) and is then free again.
		spark[4] = 1.02f;
		if (unit.m_lx1==5){
			spark[5] = 3*chScale;
		}else{
			spark[5] = 2*chScale;
		} 	
    }
    void RenderDFxM_13() {	// 画烟花
    	GLES20.glEnable(GLES20.GL_BLEND);
    	GLES20.glUseProgram(anmProgram);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
       	GLES20.glActiveTexture(GLES20.GL_TEXTURE0); 
        GLES20.glEnableVertexAttribArray(anmaPositionHandle);  
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sparkTextureId);  
        
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer1);  
    	GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);  
       	GLES20.glUniformMatrix4fv(mvpMatrixUniform0, 1, false, render.m_mMVPMatrix, 0);
       	GLES20.glUniformMatrix4fv(mvpMatrixUniform1, 1, false, render.m_mVMatrixGgp, 0); 
    	for (float[] tg: sparks) {
				if (tg[4]>0) {
					// For size 2: the first frame has powerP 0.08, srate 0.16, scale about 0.0046
					// and lift about 0.66; the lift peaks near 1.74 at powerP 0.6 and ends at 1.1
					// with scale about 0.057.
					float powerS = tg[4]-0.1f;
					tg[4] = powerS;
					if (powerS<0)
						powerS=0;
					float powerP = (1-powerS);
					float srate = (tg[5])*powerP;
					float drate = powerP*(tg[5]/35f);
					LuMatrix.HcZyPYS1(modelMatrix, tg[0], tg[1] + srate*(powerS+0.2f)*2+0.3f, tg[2], drate, drate);
			    	GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, modelMatrix, 0);
			    	GLES20.glUniform1f(rotationUniform, tg[3]*LuMatrix.m_Fd);
			    	GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);   
				}

    	}
    }
    void RenderDFxM_12() {
    	effectGroup.m_CXg2.RenderDFxM_12(effectGroup);
    }
    /**
     * Uses the same countdown-gated walk as CXg2.RenderDFxM_12, but draws single fans from
     * vertexBuffer1: kind 1 always uses the full-texture fan, while kinds 2 and 3 use fan m_bh. It
     * leaves blend, depth test and the attribute array enabled.
     */
    void RenderDFxM_121() {
    	GLES20.glEnable(GLES20.GL_BLEND);
	    GLES20.glUseProgram(anmProgram);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
       	GLES20.glActiveTexture(GLES20.GL_TEXTURE0); 
        GLES20.glEnableVertexAttribArray(anmaPositionHandle);  
        
    	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer1);
        GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);
       	GLES20.glUniformMatrix4fv(mvpMatrixUniform0, 1, false, render.m_mMVPMatrix, 0);
       	GLES20.glUniformMatrix4fv(mvpMatrixUniform1, 1, false, render.m_mVMatrixGgp, 0);
       	GLES20.glUniform1f(rotationUniform, 0);
       	GLES20.glUniform1f(anCol, 1f);
       	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, effectGroup.m_wl1);  
        for (CXswz1 xswz : effectGroup.m_CXswz) {
        	if (xswz.m_xs==1) {
	        	if (xswz.m_sjjsq1--<0) {
	               	xswz.Jswy(render);
		        	GLES20.glUniform1f(anCol, xswz.m_tmd);
	               	GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, xswz.m_M, 0);
	               	GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);   
	        	}
        	} 
        }
       	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, effectGroup.m_wl2);  
        for (CXswz1 xswz : effectGroup.m_CXswz) {
        	if (xswz.m_xs==2) {
	        	if (xswz.m_sjjsq1--<0) {
	               	xswz.Jswy(render);
		        	GLES20.glUniform1f(anCol, xswz.m_tmd);
	               	GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, xswz.m_M, 0);
	               	GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, xswz.m_bh*4, 4);  
	        	}
        	} 
        }
       	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, effectGroup.m_wl3);  
        for (CXswz1 xswz : effectGroup.m_CXswz) {
        	if (xswz.m_xs==3) {
	        	if (xswz.m_sjjsq1--<0) {
	               	xswz.Jswy(render);
		        	GLES20.glUniform1f(anCol, xswz.m_tmd);
	               	GLES20.glUniformMatrix4fv(mvpMatrixUniform2, 1, false, xswz.m_M, 0);
	               	GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, xswz.m_bh*4, 4);  
	        	}
        	} 
        }
    }
}
