/*
 * Manages a growing pool of effect particles launched when a monster attacks, and draws some of
 * them as textured quads. The constructor builds the shader, loads textures and uploads one vertex
 * buffer holding three quads. FTj picks a sound and a particle mode from the monster's m_Gjxg and
 * hands off to FTj1, which reuses idle particles before allocating new ones. RenderDFxM_12 draws
 * each particle in state 4 or 5 with its own matrix. Construction and drawing issue GL calls, so
 * both need a current GL context.
 */
package com.example.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;

class CXg1
{
	int anCol;
	int anmProgram;
	int anmaPositionHandle;
	int anuniformTexture;
	int u_aZ;
	int wzmuMVPM0;
	int wzmuMVPM1;
	int wzmuMVPM2;

	ArrayList<CXswz1> m_CXswz;

	int m_wl1;
	int m_wl2;
	int m_wl3;
	int m_wl4;
	int m_wl5;

	int m_zb1; // vertex buffer

	OpenGLRenderer render;

	CXg2 m_CXg2;

	public CXg1(MainActivity activity)
	{
		this.m_CXswz = new ArrayList<CXswz1>();
		this.m_wl1 = -1;
		this.m_wl2 = -1;
		this.m_wl3 = -1;
		this.m_wl4 = -1;
		this.m_wl5 = -1;
		this.m_zb1 = -1;
		this.render = activity.render;
		this.initShaderAn(activity);
		this.m_CXg2 = new CXg2(activity);
		this.m_wl1 = activity.render.m_CWlk.HqMxTex(4563, true, 1);
		this.m_wl2 = activity.render.m_CWlk.HqMxTex(4550, true, 1);
		this.m_wl3 = activity.render.m_CWlk.HqMxTex(4577, true, 1);
		this.m_wl4 = activity.render.m_CWlk.HqMxTex(4546, true, 1);
		// m_wl5 shares m_wl4's texture instead of loading another one.
		this.m_wl5 = this.m_wl4;
		// Holds twelve vertices of four floats each: three quads spanning X 0 to -1 and Y ±0.5
		// that differ only in S range (whole, left half, right half). RenderDFxM_12 draws only the
		// first quad.
		this.m_zb1 = Tygj.FglBufferData(
			this.m_zb1,
			new float[] {
				// X, Y, S, T 
				// Whole texture
				0.0F, -0.5F,  0.0F, 0.0F,
				0.0F,  0.5F,  0.0F, 1.0F,
				-1.0F, 0.5F,  1.0F, 1.0F,
				-1.0F, -0.5F, 1.0F, 0.0F,

				// Left half of the texture
				0.0F, -0.5F,  0.0F, 0.0F,
				0.0F,  0.5F,  0.0F, 1.0F,
				-1.0F, 0.5F,  0.5F, 1.0F,
				-1.0F, -0.5F, 0.5F, 0.0F,

				// Right half of the texture
				0.0F, -0.5F,  0.5F, 0.0F,
				0.0F,  0.5F,  0.5F, 1.0F,
				-1.0F, 0.5F,  1.0F, 1.0F,
				-1.0F, -0.5F, 1.0F, 0.0F
			}
		);
	}

	void FTj1(
			JzSj monster,
			byte mode,
			int count
		)
	{
		int j = 0;
		// Try to use existing available particles
		for (CXswz1 particle : this.m_CXswz)
		{
			// A particle counts as idle when m_xs is 0, and j is passed along as the particle's
			// index within this launch.
			if (particle.m_xs == 0 && j < count)
			{
				// Configure and launch particle
				particle.JswyQd(
					monster,
					j,
					mode
				);
				j++;
			}
		}

		// Allocate additional particles if needed
		while (j < count)
		{
			// The pool never shrinks here. For example, count 3 with one idle particle reuses it
			// as index 0 and adds two new particles as indexes 1 and 2.
			CXswz1 tmpParticle = new CXswz1();
			this.m_CXswz.add(
				tmpParticle
			);
			tmpParticle.JswyQd(
				monster,
				j,
				mode
			);
			j++;
		}
	}

	void FTj(
			JzSj monster
		)
		{
			// Values not listed launch nothing and play no sound, and every listed case launches
			// exactly one particle. Case 2 passes null where the other cases pass m_Gjmb.
			switch (monster.m_Gjxg)
			{
			case 8:
				render.m_YinXiao.Tjbf(
					15,
					monster,
					monster.m_Gjmb
				);
				FTj1(
					monster,
					(byte) 2,
					1
				);
				break;

			case 7:
				render.m_YinXiao.Tjbf(
					17,
					monster,
					monster.m_Gjmb
				);
				FTj1(
					monster,
					(byte) 1,
					1
				);
				break;

			case 4:
			case 5:
			case 6:
				render.m_YinXiao.Tjbf(
					16,
					monster,
					monster.m_Gjmb
				);
				FTj1(
					monster,
					(byte) 5,
					1
				);
				break;

			case 3:
				render.m_YinXiao.Tjbf(
					1,
					monster,
					monster.m_Gjmb
				);
				FTj1(
					monster,
					(byte) 4,
					1
				);
				break;

			case 2:
				render.m_YinXiao.Tjbf(
					18,
					monster,
					null
				);
				FTj1(
					monster,
					(byte) 3,
					1
				);
				break;
			}
		}

	public void initShaderAn(MainActivity activity)
	{
		this.anmProgram = ShaderUtil.initShader(
		activity,
		R.raw.shvxg1,
		R.raw.shfxg1
		);
		this.anmaPositionHandle = GLES20.glGetAttribLocation(
				this.anmProgram,
				"aPosition");
		this.anuniformTexture = GLES20.glGetUniformLocation(
				this.anmProgram,
				"u_samplerTexture");
		this.wzmuMVPM0 = GLES20.glGetUniformLocation(
			this.anmProgram,
			"uMVPMatrix0"
		);
		this.wzmuMVPM1 = GLES20.glGetUniformLocation(
			this.anmProgram,
			"uMVPMatrix1"
		);
		this.wzmuMVPM2 = GLES20.glGetUniformLocation(
			this.anmProgram,
			"uMVPMatrix2"
		);
		this.u_aZ = GLES20.glGetUniformLocation(
				this.anmProgram,
				"u_aZ");
		this.anCol = GLES20.glGetUniformLocation(
				this.anmProgram,
				"u_Col");
		// glUniform1i applies to the program in use, so the program is bound first and the sampler
		// is set to texture unit 0 once here. This matches glActiveTexture(GL_TEXTURE0) in
		// RenderDFxM_12.
		GLES20.glUseProgram(
				this.anmProgram);
		GLES20.glUniform1i(
				this.anuniformTexture, 0);
	}

	void RenderDFxM_12()
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glUseProgram(this.anmProgram);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glEnableVertexAttribArray(this.anmaPositionHandle);
		GLES20.glBindBuffer(
				GLES20.GL_ARRAY_BUFFER,
				this.m_zb1);
		// Each vertex's X, Y, S and T are fed as one 4-component aPosition, tightly packed (stride
		// 0) from offset 0 of m_zb1.
		GLES20.glVertexAttribPointer(
			this.anmaPositionHandle,
			4,
			GLES20.GL_FLOAT,
			false,
			0,
			0
		);
		GLES20.glUniformMatrix4fv(
			this.wzmuMVPM0,
			1, false, 
			this.render.m_mMVPMatrix,
			0
		);
		// uMVPMatrix1 gets an identity matrix on every call, while uMVPMatrix0 carries the
		// renderer's MVP and uMVPMatrix2 carries each particle's matrix.
		float[] mMVPMatrix = new float[16];
		Matrix.setIdentityM(
			mMVPMatrix,
			0
		);
		GLES20.glUniformMatrix4fv(
			this.wzmuMVPM1,
			1,
			false,
			mMVPMatrix,
			0
		);
		GLES20.glUniform1f(this.u_aZ, 0.0F);
		GLES20.glUniform1f(this.anCol, 1.0F);
		// Depth testing stays on but depth writes are off, so nearer geometry hides the blended
		// quads without the quads hiding each other.
		GLES20.glDepthMask(false);
		GLES20.glBindTexture(
			GLES20.GL_TEXTURE_2D,
			this.m_wl4
		);
		for (CXswz1 pos1: this.m_CXswz)
		{
			// Jswy runs before m_M is read, so the uploaded matrix is the one Jswy leaves. Each
			// quad is drawn twice, first with u_aZ 1 and then with 0, and mode 6 is
			// GL_TRIANGLE_FAN over the first four vertices.
			if (pos1.m_xs == 4)
			{
				pos1.Jswy(this.render);
				GLES20.glUniformMatrix4fv(
					this.wzmuMVPM2,
					1,
					false,
					pos1.m_M,
					0
				);
				GLES20.glUniform1f(this.u_aZ, 1.0F);
				GLES20.glDrawArrays(
					6,
					0,
					4
				);
				GLES20.glUniform1f(this.u_aZ, 0.0F);
				GLES20.glDrawArrays(
					6,
					0,
					4
				);
			}
		}

		for (CXswz1 pos1: this.m_CXswz)
		{
			// This separate pass means state-5 particles are drawn after, and over, all state-4
			// particles.
			if (pos1.m_xs == 5)
			{
				pos1.Jswy(this.render);
				GLES20.glUniformMatrix4fv(
					this.wzmuMVPM2,
					1,
					false,
					pos1.m_M,
					0
				);
				GLES20.glUniform1f(this.u_aZ, 1.0F);
				GLES20.glDrawArrays(
					6,
					0,
					4
				);
				GLES20.glUniform1f(this.u_aZ, 0.0F);
				GLES20.glDrawArrays(
					6,
					0,
					4
				);
			}
		}

		// Depth writes must be restored here, because otherwise later depth clears and opaque
		// draws would leave the depth buffer unchanged.
		GLES20.glDepthMask(true);
		GLES20.glBindBuffer(
			GLES20.GL_ARRAY_BUFFER, 
			0
		);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glDisableVertexAttribArray(this.anmaPositionHandle);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
	}
}
