/*
 * Builds a 64-float vertex buffer from eight Tygj.CjSj1 calls at 8-float strides, then lets
 * callers overwrite floats in it in pairs.
 */
package com.example.render;

import java.nio.FloatBuffer;

public class CXietiao1 {
	FloatBuffer vertexBuffer;
	public CXietiao1(){
		// Eight blocks of 8 floats at offsets 0 to 56 fill all 64 slots exactly.
		float[] data = new float[64];
		Tygj.CjSj1(data, 0, -1, +0.8f, 0.5f, 0.06f);
		Tygj.CjSj1(data, 8, -1, +0.8f, 0.5f, 0.06f);
		Tygj.CjSj1(data, 16, -1, +1.0f, 0.5f, 0.03f);
		Tygj.CjSj1(data, 24, -1, +1.0f, 0.5f, 0.03f);
		Tygj.CjSj1(data, 32, -0.05f, 0.0f, 0.1f, 0.015f);
		Tygj.CjSj1(data, 40, -0.05f, 0.0f, 0.1f, 0.015f);
		Tygj.CjSj1(data, 48, -0.05f, 0.0f, 0.1f, 0.015f);
		Tygj.CjSj1(data, 56, -0.05f, 0.0f, 0.1f, 0.015f);
		vertexBuffer = Tygj.FloatToBuffer(data);
	}
	// Writes the value at the given offset and two floats further on.
	public void Fm_DdSjput(int offset, float data) {
		vertexBuffer.put(offset, data);
		vertexBuffer.put(offset + 2, data);
	}
}
