/*
 * Shows short numeric text popups (life, ammo, gold) over game units with an OpenGL ES 2.0 shader.
 * FTj builds the label and gets its textured quad from findGlyph, which caches rendered strings
 * across CWzku pages. It then inserts a recycled or new CXswz1 entry into texts, grouped by glyph
 * and texture. Each frame, draw walks texts, advances every visible entry through Jswy1 and draws
 * one quad per entry.
 */
package com.example.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Random;

public class CXswz{

	ArrayList<CWzku> glyphPages = new ArrayList<CWzku>();
	/**
	 * Entries whose m_xs is 0 are inactive and get reused by FTj instead of being allocated again.
	 */
	ArrayList<CXswz1> texts = new ArrayList<CXswz1>();
	
	/**
	 * A fixed seed makes the random sequence passed to each entry the same on every run.
	 */
	Random random = new Random(92178327);
	
	/**
	 * Filled by Tygj.initFontBitmap and read by FHq2 when a new string is placed in a page.
	 */
	float[] metrics = new float[4];
	
	float[] modelMatrix = new float[16];
	{
        Matrix.setIdentityM(modelMatrix, 0);
	}
	
	OpenGLRenderer renderer;
	public CXswz(OpenGLRenderer render) {
		this.renderer = render;
		initShaderwz(render.m_mainActivity);
	}

	// Reuses a cached text entry, else renders the text and places it in an
	// existing page, retrying after FHq2_2, and finally in a new page.
	CWzku1 findGlyph(String str) {
		for (CWzku glyphpage : glyphPages){
			CWzku1 glyph = glyphpage.FHq1(str);
			if (glyph != null){
				return glyph;
			}
		}
		Bitmap bitmap = Tygj.initFontBitmap(str, null, metrics);
		for (CWzku glyphpage : glyphPages){
			CWzku1 glyph = glyphpage.FHq2(metrics, bitmap, str);
			if (glyph != null){
				return glyph;
			}
		}
		for (CWzku glyphpage : glyphPages){
			glyphpage.FHq2_2();
		}
		for (CWzku glyphpage : glyphPages){
			CWzku1 glyph = glyphpage.FHq2(metrics, bitmap, str);
			if (glyph != null){
				return glyph;
			}
		}
		glyphPages.add(new CWzku(renderer));
		return glyphPages.get(glyphPages.size() - 1).FHq2(metrics, bitmap, str);
	}
	
	int program;
    int positionHandle;
    int mvpMatrixHandle0;
    int mvpMatrixHandle1;
    int mvpMatrixHandle2;
	int colorHandle;
    int textureHandle;
	
	public void initShaderwz(MainActivity mainActivity){
        program = ShaderUtil.initShader(mainActivity, R.raw.shvdwz1, R.raw.shfdwz1);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureHandle = GLES20.glGetUniformLocation(program, "u_samplerTexture");
        mvpMatrixHandle0 = GLES20.glGetUniformLocation(program, "uMVPMatrix0");
        mvpMatrixHandle1 = GLES20.glGetUniformLocation(program, "uMVPMatrix1");
        mvpMatrixHandle2 = GLES20.glGetUniformLocation(program, "uMVPMatrix2");
		colorHandle = GLES20.glGetUniformLocation(program, "u_Col");
		// The sampler is fixed to texture unit 0, which matches the glActiveTexture(GL_TEXTURE0)
		// call in draw.
		GLES20.glUseProgram(program);
        GLES20.glUniform1i(textureHandle, 0);  
	}
	
	void FTj(JzSj unit, int value, int type){
		// Type values outside 0 to 3 keep this default text.
		String text = "出错";
		switch (type){
		case 0:
			text = "+" + String.valueOf(value) + "生命";
			break;
		case 1:
			text = "+" + String.valueOf(value) + "弹药";
			break;
		case 2:
			text = "-" + String.valueOf(value) + "生命";
			break;
		case 3:
			text = "+" + String.valueOf(value) + "金币";
			break;
		}

		CXswz1 entry = null;

		// The first inactive entry is taken out of the list, so it can be reinserted at its
		// grouped position below.
		for (int i = 0; i < texts.size(); i++){
			if (texts.get(i).m_xs == 0){
				entry = texts.remove(i);
				break;
			}
		}

		if (entry == null){
			entry = new CXswz1();
		}
		
		entry.JswyQd(unit, random, findGlyph(text), type);

		// Keep entries sharing a glyph or texture next to each other so draw() rebinds less.
		for (int i = 0; i < texts.size(); i++){
			// Insert before the first entry with the same glyph. For example, with [A(g1), B(g2)],
			// a new g2 entry lands at index 1, just before B.
			if (texts.get(i).m_CWzku1 == entry.m_CWzku1){
				texts.add(i, entry);
				return;
			}
		}
		
		// If no entry shares the glyph, insert before the first visible entry on the same texture
		// page. Otherwise the entry is appended.
		for (int i = 0; i < texts.size(); i++){
			CXswz1 tmp = texts.get(i);
			if (tmp.m_xs > 0 && tmp.m_CWzku1.m_wl == entry.m_CWzku1.m_wl){
				texts.add(i, entry);
				return;
			}
		}
		
		texts.add(entry);
	}
	
    public void draw(){
		GLES20.glCullFace(GLES20.GL_FRONT);     
		GLES20.glEnable(GLES20.GL_TEXTURE_2D); 
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The projection and view matrices are shared by all entries, so they are uploaded once
        // per frame.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle0, 1, false, renderer.m_mMVPMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle1, 1, false, renderer.m_mVMatrixGgp, 0);
        int texture = -1;
        CWzku1 listener = null;
        for (CXswz1 traj : texts){
        	if (traj.m_xs > 0){
				traj.Jswy1(renderer);
				// Jswy1 has just updated this entry's m_M, so the per-entry matrix is uploaded
				// after it.
				GLES20.glUniformMatrix4fv(mvpMatrixHandle2, 1, false, traj.m_M, 0);
        		// Colour and vertex pointer are only re-sent when the glyph changes, so
        		// consecutive entries with the same glyph draw with the first one's m_ys.
        		if (listener != traj.m_CWzku1){
        			GLES20.glUniform3fv(colorHandle, 1, traj.m_ys, 0);
					GLES20.glVertexAttribPointer(positionHandle, 4, GLES20.GL_FLOAT, false, 0, traj.m_CWzku1.m_WzZb);
	        		if (texture != traj.m_CWzku1.m_wl){
	        			texture = traj.m_CWzku1.m_wl;
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, traj.m_CWzku1.m_wl);
    		    	}
        			listener = traj.m_CWzku1;
        		}
				// The glyph's buffer holds one quad of four vertices with 4 floats each.
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
			}
		}

		// Reset the colour uniform to white before releasing the program, so later users of it
		// start from a neutral tint.
		GLES20.glUniform3f(colorHandle, 1, 1, 1);
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glUseProgram(0);
		GLES20.glDisable(GLES20.GL_TEXTURE_2D);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

}
