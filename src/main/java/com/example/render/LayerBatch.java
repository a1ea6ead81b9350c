/*
 * Draws one textured triangle batch with OpenGL ES 2.0 from its vertex and uv buffers.
 */
package com.example.render;

import android.opengl.GLES20;

class LayerBatch {
	int vertexBuffer;       // вершины этого типа
	int uvBuffer;           // uv-координаты
	/**
	 * Vertex count given to glDrawArrays.
	 */
	public int m_DdSjSl2;
	int textureId = -1;        // текстура для этого типа

	void draw(int mPositionHandle, int mTexCoordinateHandle) {
		// Draws nothing while textureId is still its default -1, or zero.
		if (textureId <= 0) return;

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		// Stride 3 * 4 = 12 bytes per packed vertex.
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, uvBuffer);
		GLES20.glVertexAttribPointer(mTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl2);
	}
}
