/*
 * Draws a blended, textured horizontal square whose size and height come from a Triangle, using
 * the R.raw.vshui/fshui program and the R.drawable.shui texture. The constructor compiles the
 * program, builds the vertex and index buffers, and uploads the texture, so it must run with a GL
 * context current. Each draw advances m_budong, passes it to u_ClXzX, and afterwards switches
 * blending, depth testing and the texture binding off again.
 */
package com.example.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ShuiMian {
	private FloatBuffer vertexBuffer;
	private ByteBuffer indexBuffer;
	
	int mProgram;
	int maPositionHandle; //顶点位置属性引用  
    int uniformTexture;//纹理位置引用  
	int uniformXzX=0;//位移
	public int m_WlXtBh=-1;
	
	public int m_DdSjSl;
	int muMVPMatrixHandle; //总变换矩阵引用
	/**
	 * Per-draw offset sent to the shader; it cycles through 0..1.
	 */
	float m_budong=0;
	public ShuiMian(Triangle triangle) 
    {
		initShader(triangle.m_mainActivity);
		CjSj(triangle);
		m_WlXtBh=Zrwl(R.drawable.shui,m_WlXtBh,triangle.m_mainActivity);//水
	}
	/**
	 * A negative textureId generates a new texture; otherwise that texture is bound and
	 * re-uploaded.
	 */
	public int Zrwl(int resId,int textureId,MainActivity mainActivity)
	{
		InputStream is = mainActivity.getResources().openRawResource(resId);
		Bitmap bitmapTmp = BitmapFactory.decodeStream(is);
		// The stream is closed right after decoding because only the bitmap is needed afterwards.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		int[] texturesTemp=new int[1];
		if(textureId<0) {
			GLES20.glGenTextures ( 1, texturesTemp, 0 );
			textureId=texturesTemp[0];
		}
		// 绑定生成的纹理
		GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, textureId);
		// 设置环绕参数
		GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_REPEAT);
		// REPEAT on both axes makes texture coordinates outside 0..1 tile.
		GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_REPEAT);
		//加载纹理
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapTmp, 0);
		// The pixels are already uploaded, so the bitmap is recycled before the mipmaps are built.
		bitmapTmp.recycle();
		//自动生成MIP贴图
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		return textureId;
	}
	
	public void initShader(MainActivity mainActivity)
    {
		mProgram= ShaderUtil.initShader(mainActivity,R.raw.vshui,R.raw.fshui);
		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		uniformTexture=GLES20.glGetUniformLocation(mProgram, "u_samplerTexture");
		muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");
		uniformXzX=GLES20.glGetUniformLocation(mProgram, "u_ClXzX");
		//激活着色器脚本
		GLES20.glUseProgram(mProgram);
		// 将纹理单元设置为 0 作为纹理采样器u_samplerTexture的输入
		GLES20.glUniform1i ( uniformTexture, 0 );
	}
	
	public void draw
	(
		float[] mooMatrix //坐标变换矩阵
	)
	{
		
		GLES20.glUseProgram(mProgram);
		//设置混合属性
		GLES20.glBlendFunc ( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable( GLES20.GL_DEPTH_TEST);
		//激活纹理单元 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 绑定纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh);
		//将坐标变换矩阵传入渲染管线
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mooMatrix, 0);
		// 将顶点位置数据送入渲染管线
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false,12, vertexBuffer);
		//启用顶点的位置数据
		GLES20.glEnableVertexAttribArray(maPositionHandle);

		// 设置着色器参数， 传入位移
		m_budong+=0.002;
		// At 0.002 per draw, the value passes 1 after about 500 draws and restarts at 0.
		if(m_budong>1)m_budong=0.0f;
		GLES20.glUniform1f(uniformXzX, m_budong);

		//按索引绘制三角形带
		GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, m_DdSjSl, GLES20.GL_UNSIGNED_BYTE, indexBuffer);

		//禁用顶点数组、混合
		GLES20.glDisableVertexAttribArray(maPositionHandle);

		// Blending and depth testing are switched off again, so later draws must enable them
		// themselves.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_BLEND);

	}	
	
	public void CjSj(Triangle triangle )
	{
		//设置顶点数据
   			float ChiCun=(triangle.m_DmKG*triangle.m_dmXzsf) * 0.5f;
			// With half-size C = m_DmKG·m_dmXzsf/2, the 3×3 grid spans -C..C in x and z at height
			// 10/heightScale; for example, heightScale 2 puts it at y 5.
			float y = 10.0f/triangle.heightScale;
		float[] verticesData=new float[]{
				-ChiCun,y,-ChiCun,
				0.0f,y,-ChiCun,
				ChiCun,y,-ChiCun,

				-ChiCun,y,0.0f,
				0.0f,y,0.0f,
				ChiCun,y,0.0f,

				-ChiCun, y, ChiCun,
				0.0f,y,ChiCun,
				ChiCun,y,ChiCun,
				};
		// One strip covers both rows of cells. 0,3,1,4,2,5 covers the first row, the repeated 5
		// forms the degenerate triangles (2,5,5) and (5,5,8), and 5,8,4,7,3,6 covers the second
		// row backwards, giving 8 real triangles out of 10.
		byte[] indexData = {
				0,3,1,4,2,5,
				5,8,4, 7,3,6 };
		// The draw count is taken from the array, so it matches the 12 indices.
		m_DdSjSl=indexData.length;
		indexBuffer= Tygj.ByteToBuffer(indexData);
		vertexBuffer=Tygj.FloatToBuffer(verticesData);
    }
}
