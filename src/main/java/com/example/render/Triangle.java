/*
 * Builds a square terrain mesh from a heightmap resource, uploads it to GL buffers with five
 * textures, draws it as one indexed triangle strip and answers height queries at world x/z
 * positions. The constructor first runs initVertexData, which fills vertexData, the position,
 * per-vertex and index buffers and the texture IDs, then initShader, which links the program and
 * points the sampler array at units 0 to 4. Both issue GL calls, so they need a current GL
 * context. drawSelf reuses those handles each frame, while SetHc, SetHcZj and SetH read the CPU
 * copy kept in vertexData.
 */
package com.example.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

//地形网格的绘制类
public class Triangle
{
	//着色器程序句柄
	int mProgram;
	
	/**
	 * CPU copy of the vertex grid, row-major with m_DmSzws floats per vertex, kept after upload so
	 * SetH can interpolate heights.
	 */
	float[] vertexData = null;
	int positionBuffer;
	int indexBuffer;
	int heightBuffer;
	
	//纹理数量、纹理ID、地形网格边长、索引数量、中心高度、每顶点分量数与高度图边长
	public int m_wlws = 5;
	/**
	 * -1 marks a slot with no texture yet, which makes Zrwl generate a new ID for it.
	 */
	public int[] m_WlXtBh = {-1,-1,-1,-1,-1};
	/**
	 * Grid side in vertices; the heightmap is resized to this, and at 128 the largest vertex
	 * index, 128*128-1 = 16383, fits the short index buffer.
	 */
	public int m_DmKG = 128;
	/**
	 * Set by CjDmSjSyShort to the index count that drawSelf passes to glDrawElements.
	 */
	public int m_DmKGZ = 0;
	public float m_DmZxgd = 0f;
	/**
	 * CjDmGd writes only the first three of these floats per vertex, so the fourth stays 0.
	 */
	public int m_DmSzws = 4;
	/**
	 * Side of the source heightmap, read from the resource bytes in DqTgaHdtSj.
	 */
	public int m_hdtKg = 0;
	
	//总变换矩阵引用
	int muMVPMatrixHandle;
	int positionHandle, textureHandle, uintTextureHandle;
	
	MainActivity m_mainActivity;
	
	/**
	 * World spacing between neighbouring vertices on x and z; SetHc and SetHcZj divide by it to
	 * get back to grid coordinates.
	 */
	float m_dmXzsf = 70.0f;
	/**
	 * Divisor applied to raw heights, both for the mesh and for m_DmZxgd.
	 */
	float heightScale = 1.0f;
	
	public Triangle(MainActivity mainActivity)
	{
		this.m_mainActivity=mainActivity;//保存外部类引用
		//初始化顶点坐标与着色数据
		initVertexData();
		//初始化着色器
		initShader(mainActivity);
	}
	// Load the texture
	public int Zrwl(int resId, int textureId, int mipmapMode)
	{
		// A negative textureId makes this create a new texture; otherwise the given ID is rebound
		// and its image replaced. Mode 1 uploads level 0 and builds mipmaps without setting
		// filters; any other mode sets linear min and mag filters and uploads level 0 only. The
		// bitmap is recycled right after upload.
		InputStream is = m_mainActivity.getResources().openRawResource(resId);
		Bitmap mBitmap = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		if(textureId < 0) {
	        int[] textures = new int[1];
	  	   	GLES20.glGenTextures(1, textures, 0);
	        textureId = textures[0];
		}
		
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId); 
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT); 
		if(mipmapMode == 1) {
		    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
		    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		else {
		    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); 
		    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0); 
		}
		mBitmap.recycle();
		return textureId;				
	}		

    /**
     * Reads the whole raw resource, takes the square side from bytes 12 and 13 through
     * Tygj.B2ToInt into m_hdtKg, and returns side*side heights, one byte each, starting at byte
     * 18.
     */
    public short[] DqTgaHdtSj(int srtmid) 
    {
        byte[] bwData = null; 
		try 
		{
		    InputStream inputStream = m_mainActivity.getResources().openRawResource(srtmid);   
		    int byteCount = inputStream.available();    
		    bwData = new byte[byteCount];     
		    new DataInputStream(inputStream).readFully(bwData);  
		    m_hdtKg = Tygj.B2ToInt(bwData[12], bwData[13]);
		    inputStream.close();
	    } 
	    catch (Exception e) 
	    {
		    e.printStackTrace();    
		}
		short[] height = new short[m_hdtKg * m_hdtKg];
		for(int i =0; i < m_hdtKg * m_hdtKg; i++) 
		{
			// Java bytes are signed, so negative values are masked back to 0..255; byte -56
			// becomes 200.
			if(bwData[18 + i] < 0) {
		        height[i] = (short)(bwData[18 + i] & 0xff);				
			}
			else {
		        height[i] = (short)bwData[18 + i];
			}
		}
		return height;
	}
        
    /**
     * Resizes the heightmap to m_DmKG square and places vertices on an x/z grid centred on the
     * origin, row along x and column along z. With 128 and spacing 70, row 0 gives x = (0-64)*70 =
     * -4480 and row 127 gives 63*70 = 4410.
     */
    public void CjDmGd()
    {
		int heightmapResize = m_DmKG;
		
		short[] height = DqTgaHdtSj(R.raw.srtm_128); 
        height = Tygj.BMP24_resize(height, m_hdtKg, m_hdtKg, heightmapResize, heightmapResize);
        
        int vOffset = 0;
        int compsPerVertex = m_DmSzws;

        int half = heightmapResize / 2, halfh = heightmapResize / 2;
        vertexData = new float[heightmapResize * heightmapResize * compsPerVertex];
        for (int row = 0; row < heightmapResize; row++) 
        {
			for (int col = 0; col < heightmapResize; col++)
			{
                vOffset = row * heightmapResize * compsPerVertex + col * compsPerVertex;
                vertexData[vOffset + 0] = (row - halfh) * m_dmXzsf;
                vertexData[vOffset + 1] = height[row * heightmapResize + col] / heightScale;
                vertexData[vOffset + 2] = (col - half) * m_dmXzsf;
            }
        }

        // Height of the centre vertex, row 64 and column 64 on a 128 grid.
        m_DmZxgd = height[(heightmapResize / 2) * heightmapResize + heightmapResize / 2] / heightScale;
        // heightBuffer holds one float per vertex computed by Tygj.JsDmfx from the positions;
        // drawSelf feeds it to the aXl attribute.
        heightBuffer = Tygj.FglBufferData(heightBuffer, Tygj.JsDmfx(vertexData, heightmapResize, heightmapResize, m_DmSzws));
        
        positionBuffer = Tygj.FglBufferData(positionBuffer, vertexData);
    } 
    
    /**
     * Builds a serpentine strip: each row pair emits 2*N indices alternating upper and lower
     * vertex, and every second row runs right to left so it starts at the column where the
     * previous row ended. For N = 128 that is 127*256 = 32512 indices.
     */
    public void CjDmSjSyShort()
    {
		int heightmapResize = m_DmKG;
                
        short[] tmpIndices = new short[(heightmapResize - 1) * heightmapResize * 2];
        int iOffset = 0;
        boolean goLeft = true;
        for (int row = 0; row < heightmapResize - 1; row++) 
        {
        	if(goLeft)
        	{                    	
                for (int col = 0; col < heightmapResize; col++) 
                {
                    iOffset = row * heightmapResize * 2 + col * 2;
                    tmpIndices[iOffset + 0] = (short) (heightmapResize * row + col);
                    tmpIndices[iOffset + 1] = (short) (heightmapResize * (row + 1) + col);
                }
            } 
        	else 
			{
				for (int col = 0; col < heightmapResize; col++) 
				{
					iOffset = row * heightmapResize * 2 + col * 2;
					// Reversed column, so col 0 here addresses grid column N-1.
					tmpIndices[iOffset + 0] = (short) (heightmapResize * row + (heightmapResize - 1) - col);
					tmpIndices[iOffset + 1] = (short) (heightmapResize * (row + 1) + (heightmapResize - 1) - col);
				}
			}
        	goLeft = !goLeft;    
        }
        m_DmKGZ = tmpIndices.length;
	
		indexBuffer = Tygj.FglBufferDataE(indexBuffer, tmpIndices);
    }
    
    public void CjDmSj() 
    {
		CjDmGd();
		CjDmSjSyShort();
    }
        
	public void initVertexData()
	{
		CjDmSj();
		//加载纹理图片获得纹理ID
		m_WlXtBh[0] = Zrwl(R.drawable.tptp0, m_WlXtBh[0], 0);
		m_WlXtBh[1] = Zrwl(R.drawable.tptp1, m_WlXtBh[1], 1);
		m_WlXtBh[2] = Zrwl(R.drawable.tptp2, m_WlXtBh[2], 1);
		m_WlXtBh[3] = Zrwl(R.drawable.tptp4, m_WlXtBh[3], 1);
		m_WlXtBh[4] = Zrwl(R.drawable.shitou, m_WlXtBh[4], 1);
	}
	
	//初始化着色器
	public void initShader(MainActivity mainActivity)
	{
		//加载着色器程序
		mProgram = ShaderUtil.initShader(mainActivity, R.raw.vtriangle, R.raw.ftriangle);
		//获取程序中顶点位置属性引用
		positionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		//获取程序中aXl属性引用
		textureHandle = GLES20.glGetAttribLocation(mProgram, "aXl");
		//获取程序中纹理采样器数组引用
		uintTextureHandle = GLES20.glGetUniformLocation(mProgram, "u_samplerTexture"); 
		//获取程序中总变换矩阵引用
		muMVPMatrixHandle=GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
 
		// Unit i receives the texture that drawSelf binds to GL_TEXTURE0 + i, so the order of
		// m_WlXtBh decides which sampler sees which image; glUniform1iv writes to the program in
		// use, hence glUseProgram first.
		int[] samplerUniforms = { 0, 1, 2, 3, 4 };
		GLES20.glUseProgram(mProgram);
		GLES20.glUniform1iv(uintTextureHandle, 5, samplerUniforms, 0);
	}	
			
	//自定义渲染管线方法
	public void drawSelf(float[] mMVPMatrix)
	{        		
		//使用着色器程序
        GLES20.glUseProgram(mProgram); 
        
        // 将要传递给顶点着色器中的矩阵送入管线
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, getFianlMatrix(mMVPMatrix), 0);

		//将顶点位置数据送入渲染管线
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, positionBuffer);
		// Size and stride both follow m_DmSzws, so the attribute advances one whole vertex record
		// per vertex.
		GLES20.glVertexAttribPointer(positionHandle, m_DmSzws, GLES20.GL_FLOAT, false, m_DmSzws * 4, 0); 
		
        // 将每个顶点的aXl数据送入渲染管线 
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, heightBuffer);
		// One tightly packed float per vertex, stride 4 bytes.
		GLES20.glVertexAttribPointer(textureHandle, 1, GLES20.GL_FLOAT, false, 4, 0); 

		//启用顶点属性数组
		GLES20.glEnableVertexAttribArray(positionHandle);        
		GLES20.glEnableVertexAttribArray(textureHandle);
	
		// 依次绑定各纹理单元
        for(int i = 0; i < m_wlws; ++i) {
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh[i]);
	    }
                
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer); 
        // Uses the count and index buffer from CjDmSjSyShort; the element buffer stays bound
        // afterwards, only the array buffer is reset.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, m_DmKGZ, GLES20.GL_UNSIGNED_SHORT, 0);
               
        GLES20.glDisableVertexAttribArray(positionHandle); 
		GLES20.glDisableVertexAttribArray(textureHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
		

	/**
	 * Static, so shared by every instance; it is reset to identity on each call.
	 */
	static float[] mMMatrix = new float[16];

	//总变换矩阵
	public float[] mVMatrix = new float[16];//摄像机位置朝向参数矩阵
	public float[] mMVPMatrix = new float[16]; //最后起作用的总变换矩阵

	/**
	 * With an identity model matrix the product equals the passed matrix; it is written into the
	 * instance field mMVPMatrix, which is returned rather than a new array.
	 */
	public float[] getFianlMatrix(float[] mProjMatrix)
	{
		Matrix.setIdentityM(mMMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix,0,mProjMatrix,0,mMMatrix,0);
		return mMVPMatrix;
	}
	
	/**
	 * Maps world px, pz to fractional grid coordinates, e.g. px = 140 gives 140/70 + 64 = 66.
	 * Points outside 0..N-2 return minY; the pz-derived value goes in as SetH's first argument.
	 */
	float SetHc(float px, float minY, float pz)
	{
		float x  = px / m_dmXzsf + m_DmKG / 2;
		float y  = pz / m_dmXzsf + m_DmKG / 2;
		
		// The N-2 upper bound keeps l+1 and n+1 inside the grid when SetH reads neighbouring
		// vertices.
		if(   x < 0 || x > m_DmKG - 2
		   || y < 0 || y > m_DmKG - 2)
			return minY;
		
		return SetH(y, x);
	}
	
	/**
	 * Same mapping and bounds as SetHc, but returns -1 outside the grid.
	 */
	float SetHcZj(float px, float pz)
	{
		float x  = px / m_dmXzsf + m_DmKG / 2;
		float y  = pz / m_dmXzsf + m_DmKG / 2;
		
		if(   x < 0 || x > m_DmKG - 2
		   || y < 0 || y > m_DmKG - 2)
			return -1;
		
		return SetH(y, x);
	}
	
	/**
	 * u indexes grid rows (the vertex x axis) and v columns (the vertex z axis); the result is the
	 * height of the plane through one triangle of the cell at that point.
	 */
	float SetH(float u, float v)
	{
		int l = (int)u;
		int n = (int)v;
		int half = m_DmKG / 2;
		
		// 三角形的两个固定顶点：(l, n+1) 与 (l+1, n)
		int v1Offset = (l * m_DmKG + n + 1) * m_DmSzws;
		int v2Offset = ((l + 1) * m_DmKG + n) * m_DmSzws;
		int vOffset = 0;
		
		// 按所在的半个网格选取第三个顶点
		if(1 - (u - l) > v - n) {
			vOffset = (l * m_DmKG + n) * m_DmSzws;
		} 
		else {
			vOffset = ((l + 1) * m_DmKG + n + 1) * m_DmSzws;
		}
				
		float v0v1x = vertexData[v1Offset + 0] - vertexData[vOffset + 0];
		float v0v1y = vertexData[v1Offset + 1] - vertexData[vOffset + 1];
		float v0v1z = vertexData[v1Offset + 2] - vertexData[vOffset + 2];
		float v0v2x = vertexData[v2Offset + 0] - vertexData[vOffset + 0];
		float v0v2y = vertexData[v2Offset + 1] - vertexData[vOffset + 1];
		float v0v2z = vertexData[v2Offset + 2] - vertexData[vOffset + 2];
		
		// Negated y component of the normal v0v1 × v0v2.
		float tmpAy = v0v1x * v0v2z - v0v1z * v0v2x;
		
		// C is the query point at height 0, taken relative to v0.
		float tmpCx = (u - half) * m_dmXzsf - vertexData[vOffset + 0];
		float tmpCy =                          - vertexData[vOffset + 1];
		float tmpCz = (v - half) * m_dmXzsf - vertexData[vOffset + 2];

		// Negating C and tmpAy together leaves the final ratio unchanged.
		if (tmpAy < 0)
		{
			tmpCx = -tmpCx;
			tmpCy = -tmpCy;
			tmpCz = -tmpCz;
			tmpAy = -tmpAy;
		}

		// This triple product equals C dotted with the normal, and dividing by tmpAy gives the
		// height on the plane; if all three vertices have height H, only the y term survives and
		// the result is H.
		float tmpB = v0v2x * (tmpCy * v0v1z - tmpCz * v0v1y)
				   + v0v2y * (tmpCz * v0v1x - tmpCx * v0v1z)
				   + v0v2z * (tmpCx * v0v1y - tmpCy * v0v1x);
		
		return tmpB / tmpAy;
	}
}
