/*
 * Draws a screen-filling textured quad as a moving background, using the R.raw.vtiankong/ftiankong
 * program and the R.drawable.tk texture. Construction compiles the program, builds the 4-vertex
 * buffer and uploads the texture, which needs a current GL context. draw turns depth testing off,
 * passes rotx/360 and an offset derived from roty as uniforms, draws with a fixed orthographic
 * matrix, then turns depth testing back on.
 */
package com.example.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

public class Tiankong {
	/**
	 * Static, so every instance shares it; each construction rewrites it in CjSj.
	 */
	public static float[] mProjMatrix=new float[16];//4x4矩阵 投影用
	
	private FloatBuffer vertexBuffer;
	
	int mProgram;
	int maPositionHandle; //顶点位置属性引用  
	int muMVPMatrixHandle; //总变换矩阵引用
    int uniformTexture;//纹理位置引用  
	int uniformXzX=0;//旋转
	int uniformXzY=0;//平移
	/**
	 * Floats per vertex; this also fixes the stride at 16 bytes.
	 */
	public int m_DdSjWs=4;
	public int m_WlXtBh=-1;
	float m_vRoty=0.0f,m_vRotx=0.0f;
	public Tiankong(MainActivity mainActivity) {
		initShader(mainActivity);
		CjSj();
		m_WlXtBh=Zrwl(R.drawable.tk,m_WlXtBh,1,mainActivity);//天空
	}
	public int Zrwl(int resId, int textureId, int tt,MainActivity mainActivity)
	{
		InputStream is = mainActivity.getResources().openRawResource(resId);
		Bitmap bitmapTmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		int[] texturesTemp=new int[1];
		if(textureId<0) {
			GLES20.glGenTextures ( 1, texturesTemp, 0 );
			textureId=texturesTemp[0];
		}
		// 绑定生成的纹理
		GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, textureId);
		// 设置环绕与过滤参数
		GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT );
		// T mirrors at each repeat while S simply repeats.
		GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
		// Linear filters without mipmaps make the texture complete with only level 0 uploaded, so
		// no glGenerateMipmap is needed here.
		GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR );
		GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
		//加载纹理
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapTmp, 0);
		bitmapTmp.recycle();
		return textureId;
	}
	public void initShader(MainActivity mainActivity)
    {
		mProgram= ShaderUtil.initShader(mainActivity,R.raw.vtiankong,R.raw.ftiankong);
		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		uniformTexture=GLES20.glGetUniformLocation(mProgram, "u_samplerTexture");
		muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");
		uniformXzX=GLES20.glGetUniformLocation(mProgram, "u_ClXzX");
		uniformXzY=GLES20.glGetUniformLocation(mProgram, "u_ClXzY");
		//激活着色器脚本
		GLES20.glUseProgram(mProgram);
		// 将纹理单元设置为 0 作为纹理采样器u_samplerTexture的输入
		GLES20.glUniform1i ( uniformTexture, 0 );
	}
	public void draw(float rotx,float roty) {		
		GLES20.glUseProgram(mProgram);
		//设置背景属性
		GLES20.glCullFace ( GLES20.GL_FRONT);
		// With depth testing off, the quad neither tests nor writes depth, so anything drawn after
		// it appears in front.
		GLES20.glDisable( GLES20.GL_DEPTH_TEST);
		//此处对纹理坐标y方向进行平移，模拟移动的天空。
		int speed=(int)roty%135;float mPointya=speed/135.0f;
		// 设置着色器参数， 传入旋转x，平移y
		GLES20.glUniform1f(uniformXzX, rotx/360.0f);
		// roty is truncated to int before the modulo: 300.7 gives 300 % 135 = 30 and 30/135 ≈
		// 0.222, while -10 gives about -0.074. For rotx, 90 sends 0.25.
		GLES20.glUniform1f(uniformXzY, mPointya);
		//将坐标变换矩阵传入渲染管线
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mProjMatrix, 0);
		// 将顶点位置数据送入渲染管线
		GLES20.glVertexAttribPointer(maPositionHandle, m_DdSjWs, GLES20.GL_FLOAT, false,m_DdSjWs*4, vertexBuffer);
		//启用顶点的位置数据
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 绑定纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh);
		//绘制三角形带
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
		//禁用顶点数组、背景
		GLES20.glDisableVertexAttribArray(maPositionHandle);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		// Depth testing is restored for the scene drawn after the background.
		GLES20.glEnable( GLES20.GL_DEPTH_TEST);
	}
	public void CjSj()
    {
		// aPosition receives all four floats per vertex: x and y at the corners of -1..1, then
		// values between 0 and 0.5 and between 0.49 and 0.89.
		float[] verticesData ={
				-1f, 1f,0,0.49f,
				-1f,-1f,0,0.89f,
				1f,1f,0.5f,0.49f,
				1f,-1f,0.5f,0.89f,
				};
		//初始化顶点缓冲。
		vertexBuffer=Tygj.FloatToBuffer(verticesData);
		// With these bounds, x and y pass through unchanged and z is negated, so the corners at ±1
		// land on the screen edges.
		Matrix.orthoM(mProjMatrix, 0, -1, 1, -1, 1, -1, 1);
    }
}
