/*
 * Collects static helpers for an OpenGL ES 2.0 renderer. They decode little- and big-endian
 * numbers from byte arrays and streams, and copy arrays into direct buffers that feed glBufferData
 * and glTexImage2D. They also create, fill and delete GL buffers, textures, framebuffers and
 * renderbuffers. Buffer ids below 1, and other GL ids below 0, mean "not created yet", and the
 * delete helpers return -1 so a field can be reset in one assignment. The GL methods need a
 * current GL context on the calling thread; the rest resize a 16-bit sample grid, shade a vertex
 * grid, render text to bitmaps or textures and load TGA files.
 */
package com.example.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;
import static java.lang.Math.sqrt;

class Tygj {
	
	/**
	 * Reads exactly three little-endian floats (12 bytes) and advances the stream by 12;
	 * DataInputStream adds no buffering, so no further bytes are consumed.
	 */
	public static float[] FrVec3DF(InputStream ins) throws IOException {
		byte[] scratchb = new byte[12];
		// All 12 bytes are read even if the stream delivers them in pieces; a truncated stream
		// throws EOFException.
		new DataInputStream(ins).readFully(scratchb);
		
		float[] scratchf = {getFloat1(scratchb, 0),
				getFloat1(scratchb, 4),
				getFloat1(scratchb, 8),
				};
		
		return scratchf;
	}
	
	/**
	 * Reads cnt little-endian floats, 4 * cnt bytes; a cnt of 0 returns an empty array without
	 * reading.
	 */
	public static float[] FRfs(InputStream ins, int cnt) throws IOException {
		byte[] scratchb = new byte[cnt*4];
		new DataInputStream(ins).readFully(scratchb);
		
		float[] scratchf = new float[cnt];
		for (int i=0; i<cnt; i++)
			scratchf[i] = getFloat1(scratchb, i*4);
		
		return scratchf;
	}
	
	/**
	 * Trailing bytes beyond a multiple of 4 are ignored, e.g. 10 bytes give 2 floats.
	 */
	public static float[] getFloat1S(byte[] b) {
		float[] f = new float[b.length/4];
		for (int i=0;i<f.length;i++)
			f[i] = getFloat1(b, i*4);
		return f;
	}
	
	public static int[] B4ToIntS(byte[] b) {
		int[] f = new int[b.length/4];
		for (int i=0;i<f.length;i++)
			f[i] = B4ToInt(b, i*4);
		return f;
	}
	
	/**
	 * Pairs bytes into unsigned little-endian values in 0..65535; an odd trailing byte is ignored.
	 */
	public static int[] B2ToIntS(byte[] b) {
		int[] f = new int[b.length/2];
		for (int i=0;i<f.length;i++)
			f[i] = B2ToInt(b[i*2+0], b[i*2+1]);
		return f;
	}
	
	public static int B4ToInt(byte[] b) {
		// Each byte is masked to unsigned before shifting so sign bits don't spread; e.g. {0x01,
		// 0x02, 0, 0} gives 0x0201 = 513, and a set top bit in b[3] makes the result negative.
		return (b[3] < 0 ? b[3] & 0xFF : b[3]) << 24 |
		(b[2] < 0 ? b[2] & 0xFF : b[2]) << 16 |
		(b[1] < 0 ? b[1] & 0xFF : b[1]) << 8 |
		(b[0] < 0 ? b[0] & 0xFF : b[0]) << 0;
	}

	public static int B4ToInt(byte[] b, int offset) {
		return B4ToInt(new byte[] {
				b[0 + offset], b[1 + offset], b[2 + offset], b[3 + offset]});
	}

	/**
	 * Rewinds after put so readers start at byte 0; the native order only matters if the buffer is
	 * later viewed as wider values.
	 */
	public static ByteBuffer ByteToBuffer1(byte[] b) {
		ByteBuffer bb = ByteBuffer.allocateDirect(b.length);
		bb.order(ByteOrder.nativeOrder());
		bb.put(b);
		bb.position(0);
		return bb;
	}
	
	/**
	 * GL reads from direct native-order memory; position(0) is needed because put leaves the
	 * position at the end, and GL must start at the first float.
	 */
	public static FloatBuffer FloatToBuffer(float[] f) {
		ByteBuffer dlb = ByteBuffer.allocateDirect(f.length*4);
		dlb.order(ByteOrder.nativeOrder());
    	FloatBuffer dlb1 = dlb.asFloatBuffer();
    	dlb1.put(f);
		dlb1.position(0);
		return dlb1;
	}
	
	public static ShortBuffer ShortToBuffer(short[] s) {
		ByteBuffer dlb = ByteBuffer.allocateDirect(s.length*2);
		dlb.order(ByteOrder.nativeOrder());
		ShortBuffer sb = dlb.asShortBuffer();
		sb.put(s);
		sb.position(0);
		return sb;
	}
	
	public static IntBuffer IntToBuffer(int[] i) {
		ByteBuffer bb = ByteBuffer.allocateDirect(i.length * 4);
		bb.order(ByteOrder.nativeOrder());
		IntBuffer ib = bb.asIntBuffer();
		ib.put(i);
		ib.position(0);
		return ib;
	}
	
	/**
	 * Unlike ByteToBuffer1, the order stays big-endian, which makes no difference for single
	 * bytes.
	 */
	public static ByteBuffer ByteToBuffer(byte[] b) {
		ByteBuffer bb = ByteBuffer.allocateDirect(b.length);
		bb.put(b);
		bb.position(0);
		return bb;
	}
	
	// little-endian float
	public static float getFloat1(byte[] b, int offset) {
		// The running value is masked to 16, then 24 bits, wiping the sign extension of a negative
		// byte; e.g. bytes 00 00 80 3F give bits 0x3F800000, which is 1.0f.
		return Float.intBitsToFloat(((b[0+offset] & 0xff | b[1+offset] << 8) & 0xffff | b[2+offset] << 16) & 0xffffff | b[3+offset] << 24);
	}
	
	public static ByteBuffer bytesToByteBuffer(byte[] bytes) {
		// Wraps without copying, so array and buffer share their contents.
		return ByteBuffer.wrap(bytes);
	}

	/**
	 * Copies bytes 0 up to original's limit into a heap buffer flipped to hold exactly those
	 * bytes; original is left at position 0 whatever its position was before.
	 */
	public static ByteBuffer clone1(final ByteBuffer original) {
		final ByteBuffer clone = ByteBuffer.allocate(original.capacity());
		original.rewind();
		clone.put(original);
		original.rewind();
		clone.flip();
		return clone;
	}

	public static byte[] ByteBufferTobytes(ByteBuffer bb) {
		// The result ignores bb's current position and always starts at byte 0.
		ByteBuffer clone = clone1(bb);
        byte[] b = new byte[clone.remaining()];
        clone.get(b, 0, b.length);
        return b;
	}
	
	// big-endian int
	public static int getInt(byte[] buffer, int offset) {
		// Each shifted byte is masked to its own lane so a negative byte can't overwrite the
		// higher bytes; e.g. 3F 80 00 00 gives 0x3F800000.
		return (buffer[offset+0]<<24)&0xff000000|
	               (buffer[offset+1]<<16)&0x00ff0000|
	               (buffer[offset+2]<< 8)&0x0000ff00|
	               (buffer[offset+3]<< 0)&0x000000ff;
	}
	

	public static byte[] getByteArray(float f) {
		// Uses ByteBuffer's default big-endian order, so getFloat(getByteArray(f), 0) returns f,
		// while getFloat1 would read the bytes reversed.
		return ByteBuffer.allocate(4).putInt(Float.floatToIntBits(f)).array();
	}
	
	public static float getFloat(byte[] buffer, int offset) {
		return Float.intBitsToFloat(getInt(buffer, offset));
	}
	
	// bilinear resize with 11-bit fixed point weights; clears the source border first
	public static short[] BMP24_resize(short[] src, int ow, int oh, int width, int height)
	{ 
		// Target pixels whose source cell lacks a right or lower neighbour are never written and
		// stay 0.
		short[] trg = new short[width * height];
		int a, c, sx, sy, index, offset;
		double gx, gy;
		int a2, b2, c2, d2;
		// Weights are in units of 1/2048; the four weight products always sum to 2048 * 2048 =
		// 2^22, which the final shift divides out.
		final int bit16 = 1 << 11; 

		// Writes zeros into src, so the caller's array is changed.
		for (int x = 0; x < ow; x++) {
			offset = x * oh;
			src[offset + 0] = 0;
			src[offset + (oh - 1)] = 0;
			src[oh * 0 + x] = 0;
			src[(oh - 1) * ow + x] = 0;
		}

		for (int y = 0; y < height; y++) {

			// Maps the target pixel centre into source coordinates; e.g. oh 4 scaled to height 8
			// puts y 0 at -0.25 and y 3 at 1.25.
			gy = ((y + 0.5) * (double) oh) / height - 0.5;

			index = y * width;

			for (int x = 0; x < width; x++) {

				gx = ((x + 0.5) * (double) ow) / width - 0.5;

				// The int cast truncates toward zero, so gy -0.25 gives sy 0 and d2 -512.
				sy = (int) gy;
				d2 = (int) ((gy - sy) * bit16);

				sx = (int) gx;
				b2 = (int) ((gx - sx) * bit16);

				if (sx < (ow - 1) && sy < (oh - 1)) {
					c2 = bit16 - d2;
					a2 = bit16 - b2;

					a = src[sx + (sy * ow)] * c2 * a2
							+ src[(sx + 1) + (sy * ow)] * c2 * b2;

					c = src[sx + ((sy + 1) * ow)] * d2 * a2
							+ src[(sx + 1) + ((sy + 1) * ow)] * d2 * b2;

					// Addition binds tighter than the shift, so the whole sum is shifted; the cast
					// keeps the low 16 bits.
					trg[index + x] = (short) (a + c >> 22);
				}
			}

		}

		return trg;
	}

	// writes a shading factor into component 3 of each vertex and returns the normal lengths
	public static float[] JsDmfx(float[] vb, int width, int height, int tamVert)
	{
		int i, j;
		// nc has length about 1.64, so the dot product with a unit normal can reach about 1.64 and
		// the shade can fall to about 0.10.
		float[] nc = {0.0f, 1.3f, 1.0f};
		float	len;
		float[] res = new float[width * height];
		float[] tmpa = new float[3];
		float[] tmpb = new float[3];
		float[] prodv = new float[3];
		float norma;
		// After the decrement width and height count cells; the last vertex row and column get no
		// shade and keep res 0, and width + 1 is the row stride.
		height--;
		width--;
		for(i = 0; i < height; i++)
		{
			for(j = 0; j < width; j++)
			{
				// coord is the current vertex, coordSup the one a row further, dir the next in its
				// row; each vertex spans tamVert floats with x, y, z in slots 0 to 2 and the shade
				// in slot 3, so tamVert must be at least 4.
				int coord = i * (width + 1) + j;
				int coordSup = coord + (width + 1);


				int dir = i * (width + 1) + (j + 1);

				tmpa[0] = vb[coord * tamVert + 0] - vb[coordSup * tamVert + 0];
				tmpa[1] = vb[coord * tamVert + 1] - vb[coordSup * tamVert + 1];
				tmpa[2] = vb[coord * tamVert + 2] - vb[coordSup * tamVert + 2];

				tmpb[0] = vb[coordSup * tamVert + 0] - vb[dir * tamVert + 0];
				tmpb[1] = vb[coordSup * tamVert + 1] - vb[dir * tamVert + 1];
				tmpb[2] = vb[coordSup * tamVert + 2] - vb[dir * tamVert + 2];

				prodv[0] = (tmpa[1] * tmpb[2]) - (tmpa[2] * tmpb[1]);
				prodv[1] = (tmpa[2] * tmpb[0]) - (tmpa[0] * tmpb[2]);
				prodv[2] = (tmpa[0] * tmpb[1]) - (tmpa[1] * tmpb[0]);


				len = (float)sqrt(prodv[0] * prodv[0] + prodv[1] * prodv[1] + prodv[2] * prodv[2]);
				// Collinear or coincident vertices give a zero cross product; dividing by 1 keeps
				// it zero, so norma is 0 and the shade is 1.
				if (len == 0.0f)
				{
					len = 1.0f;
				}
				prodv[0] = prodv[0] / len;
				prodv[1] = prodv[1] / len;
				prodv[2] = prodv[2] / len;

				norma = nc[0] * prodv[0] + nc[1] * prodv[1] + nc[2] * prodv[2];

				// Example: unit normal (0,1,0) gives norma 1.3, sqrt 1.140, shade 1 - 0.798 =
				// 0.202; normals facing away from nc get 1.
				if (norma > 0)
				{
					vb[coord * tamVert + 3] = 1.0f - (float)sqrt(norma) * 0.7f;
				}
				else
				{
					vb[coord * tamVert + 3] = 1.0f;
				}

				// This is the length of the already normalized vector: about 1 for a shaded cell,
				// 0 for a degenerate one.
				res[coord] = (float)sqrt(prodv[0] * prodv[0] + prodv[1] * prodv[1] + prodv[2] * prodv[2]);

			}

		}
		return res;
	}

	/**
	 * A non-negative sample fills green and blue with red 0, e.g. 0x1234 gives 0xFF001234; a
	 * negative one is sign-extended, so red becomes 0xFF. data needs at least w * h entries.
	 */
	public Bitmap CjHdt(short[] data, int w, int h) {
		int[] converted = new int[w*h];
		for (int i=0; i<converted.length; i++)
			converted[i] = data[i]|0xff000000;
		return Bitmap.createBitmap(converted, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Only the low 16 bits, the green and blue bytes, survive the cast, the reverse of CjHdt's
	 * packing.
	 */
	public short[] DqHdtSj(Bitmap bitmap) {
		int[] converted = new int[bitmap.getWidth()*bitmap.getHeight()];
		bitmap.getPixels(converted, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight() );
		short[] data = new short[bitmap.getWidth()*bitmap.getHeight()];
		for (int i=0; i<converted.length; i++)
			data[i] = (short)(converted[i]|0xff000000);
		return data;
	}
	
	/**
	 * Returns the squared distance over m_sjyx and m_sjyz, with no square root.
	 */
	public static float lengthxz(JzSj a, JzSj b) {
		return (b.m_sjyx - a.m_sjyx) * (b.m_sjyx - a.m_sjyx) + (b.m_sjyz - a.m_sjyz) * (b.m_sjyz - a.m_sjyz);
	}
	
	public static float lengthxz(float xa, float za, float xb, float zb) {
		float dx = xb-xa;
		float dz = zb-za;
		return (dx*dx + dz*dz);
	}
	
	public static float lengthxz(float xScale, float xa, float za, float xb, float zb) {
		float dx = xb-xa;
		float dz = zb-za;
		// xScale weights only the x difference.
		return (dx*dx *xScale + dz*dz);
	}

    /**
     * The squared sum must stay below 2^31.
     */
    public static int lengthxz(int xa, int za, int xb, int zb) {
        int dx = xb - xa;
        int dz = zb - za;
        return (dx * dx + dz * dz);
    }
	
	/**
	 * Example: xScale 4 from (0,0) to (1,0) gives sqrt(4) = 2, so x is stretched by the square
	 * root of xScale.
	 */
	public static float lengthxzq(float xScale, float xa, float za, float xb, float zb) {
		return (float) sqrt(lengthxz(xScale, xa, za, xb, zb));
	}

	/**
	 * Example: (0,0) to (3,4) gives squared 25, distance 5.
	 */
	public static float lengthxzq(float xa, float za, float xb, float zb) {
		return (float) sqrt(lengthxz(xa, za, xb, zb));
	}

	/**
	 * GL never hands out 0 as a buffer name, so a zero result gets one retry; if that is 0 too, 0
	 * is returned.
	 */
	public static int FglGenBuffers(int bufId) {
        if (bufId < 1) {
            int[] tmp = {0};
            glGenBuffers(1, tmp, 0);
            if (tmp[0] < 1)
                glGenBuffers(1, tmp, 0);
            bufId = tmp[0];
        }
		return bufId;
	}

	/**
	 * Creates the buffer on first use, else replaces its storage; size is vertices.length * 4
	 * bytes, and unbinding afterwards leaves later attribute pointers reading client memory.
	 */
	public static int FglBufferData(int bufId, float[] vertices) {
		int ret;
		if (bufId < 1)
			ret = bufId = FglGenBuffers(bufId);
		else
			ret = bufId;
		glBindBuffer(GL_ARRAY_BUFFER, bufId);
		glBufferData(GL_ARRAY_BUFFER, vertices.length * 4, Tygj.FloatToBuffer(vertices), GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		return ret;
	}

	/**
	 * Drawing 4-byte indices needs GL_UNSIGNED_INT, which OpenGL ES 2.0 offers only through the
	 * OES_element_index_uint extension.
	 */
	public static int FglBufferDataE(int bufId, int[] indices) {
		int ret;
		if (bufId < 1)
			ret = bufId = FglGenBuffers(bufId);
		else
			ret = bufId;
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, bufId);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER,
				indices.length * 4, Tygj.IntToBuffer(indices), GL_STATIC_DRAW);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
		return ret;
	}

	/**
	 * Two bytes per index, matching GL_UNSIGNED_SHORT, which OpenGL ES 2.0 supports without
	 * extensions.
	 */
	public static int FglBufferDataE(int bufId, short[] indices) {
		int ret;
		if (bufId < 1)
			ret = bufId = FglGenBuffers(bufId);
		else
			ret = bufId;
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, bufId);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER,
				indices.length * 2,
				Tygj.ShortToBuffer(indices),
				GL_STATIC_DRAW);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
		return ret;
	}

	/**
	 * dataSize is a byte count and may be less than vertices.length * 4 to upload only a prefix;
	 * it must not exceed the buffer's size.
	 */
	public static int FglBufferData(int bufId, float[] vertices, int dataSize) {
		int ret;
		if (bufId < 1)
			ret = bufId = FglGenBuffers(bufId);
		else
			ret = bufId;
		glBindBuffer(GL_ARRAY_BUFFER, bufId);
		glBufferData(GL_ARRAY_BUFFER, dataSize, Tygj.FloatToBuffer(vertices), GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		return ret;
	}
	
	public static int FglBufferData(int bufId, byte[] bytes, int dataSize) {
		int ret;
		if (bufId < 1)
			ret = bufId = FglGenBuffers(bufId);
		else
			ret = bufId;
		glBindBuffer(GL_ARRAY_BUFFER, bufId);
		glBufferData(GL_ARRAY_BUFFER, dataSize, Tygj.ByteToBuffer(bytes), GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		return ret;
	}

	/**
	 * Only negative ids count as unset here, so 0 is returned unchanged.
	 */
	public static int FglGenTextures(int textureID) {
		if (textureID < 0) {
			int[] textureUnits = { 0 };
			GLES20.glGenTextures(1, textureUnits, 0);
			textureID = textureUnits[0];
		}
		return textureID;
	}

	/**
	 * Returning -1 lets callers write id = FglDeleteTextures(id) and pass the field to
	 * FglGenTextures later for a new name.
	 */
	public static int FglDeleteTextures(int textureID) {
		if (textureID > -1) {
			int[] defTextures = { textureID };
			GLES20.glDeleteTextures(1, defTextures, 0);
		}
		return -1;
	}

	/**
	 * An id of 0 reaches glDeleteBuffers, which ignores it.
	 */
	public static int FglDeleteBuffers(int bufferID) {
		if (bufferID > -1)
			GLES20.glDeleteBuffers(1, new int[] { bufferID }, 0);
		return -1;
	}

	/**
	 * Negative means not created yet, as for textures; FglGenRenderbuffers follows the same rule.
	 */
	public static int FglGenFramebuffers(int FBO) {
		if (FBO < 0) {
			int[] fbo = { 0 };
			GLES20.glGenFramebuffers(1, fbo, 0);
			FBO = fbo[0];
		}
		return FBO;
	}

	public static int FglGenRenderbuffers(int renderbuffer) {
		if (renderbuffer < 0) {
			int[] rb = { 0 };
			GLES20.glGenRenderbuffers(1, rb, 0);
			renderbuffer = rb[0];
		}
		return renderbuffer;
	}

	/**
	 * Allocates width x height RGBA storage with no pixels, e.g. for a render target; clamped
	 * wrapping and no mipmaps keep non-power-of-two sizes usable in OpenGL ES 2.0. The texture is
	 * left bound.
	 */
	public static int GetTp(int textureID, int width, int height) {
		textureID = FglGenTextures(textureID);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
				height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

		return textureID;
	}

	/**
	 * Mipmaps are built from level 0, so its image must already be uploaded; the binding is
	 * cleared on exit.
	 */
	public static void FSewl(int texId) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

	}


	public static int FHqRectGetTp() {
		// Each vertex is x, y, u, v, a 16-byte stride; the quad spans 90% of clip space, corners
		// bottom-left, top-left, top-right, bottom-right.
		float[] vertices = {
				-0.9f, -0.9f, 0.0f, 0.0f,
				-0.9f, 0.9f, 0.0f, 1.0f,
				0.9f, 0.9f, 1.0f, 1.0f,
				0.9f, -0.9f, 1.0f, 0.0f,
		};
		// Passing -1 always creates a new buffer, which the caller must delete.
		return Tygj.FglBufferData(-1, vertices);
	}

	public static int FHqRectGetTp1(float x, float y, float w, float h) {
		// The first corner is top-left (x, y+h); u and v run from 0 at (x, y) to 1 at (x+w, y+h).
		float[] vertices = {
				x, y+h, 0.0f, 1.0f,
				x, y, 0.0f,0.0f,
				x+w, y, 1.0f, 0.0f,
				x+w, y+h, 1.0f, 1.0f};
		return Tygj.FglBufferData(-1, vertices);
	}

	/**
	 * Draws white bold text on black and uploads it; an id below 0 makes a new texture, otherwise
	 * the given one is overwritten. The texture is left bound.
	 */
	public static int initFontBitmap(int id, String text, float[] uvs, float[] wh) {
		Bitmap bitmap;
		Paint paint = new Paint();
		Typeface font = Typeface.create("serif", Typeface.BOLD);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setTextSize(28.0f);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int w = bounds.width();
		int h = bounds.height()+2;
		int textW = (int)paint.measureText(text);
		int imgW = textW+3;
		// Adding 3 and clearing the low two bits rounds up to a multiple of 4: 61 becomes 64, 60
		// stays 60.
		imgW &= ~3;
		int imgH = h+3;
		imgH &= ~3;
		
		// uvs is a prefix sum of u coordinates: the caller sets uvs[0], and the array needs
		// text.length() + 1 entries, entry i+1 marking where glyph i ends.
		if (uvs != null) {
			float[] widths = new float[text.length()];
			paint.getTextWidths(text, widths);
			for (int i=0; i<widths.length; i++) {
				uvs[i+1] = uvs[i] + widths[i]/(float)imgW; 
			}
		}
		// wh gets the text size in pixels and its share of the padded bitmap, e.g. textW 61 in
		// imgW 64 gives 0.953.
		if (wh != null) {
			wh[0] = textW;
			wh[1] = h;
			wh[2] = textW / (float) imgW;
			wh[3] = h / (float) imgH;
		}

		bitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		
        byte[] buf = text.getBytes();
        int count = 0;
        for (byte b : buf) {
                if (b < 0) {
                        break;
                }
                count++;
        }
		canvas.drawText(text, 0, h - 2, paint);
		int tid = FglGenTextures(id);
		glBindTexture(GL_TEXTURE_2D, tid);
		// GLUtils takes format and size from the bitmap, so the padded imgW x imgH image is
		// uploaded.
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0); 
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		return tid;
	}

	public static int initFontBitmap(int id, String[] text, float[] uvs, float[] wh) {
		Bitmap bitmap;
		Paint paint = new Paint();
		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setTextSize(28.0f);
		Rect bounds = new Rect();
		int widest = -1, wSize = 0;
		String workingW = null;
		// Needs at least one string; the widest by bounds sets the width, and ties keep the
		// earlier string because the comparison is strict.
		for (int i=0; i<text.length; i++) {
			paint.getTextBounds(text[i], 0, text[i].length(), bounds);
			if (bounds.width() > widest) {
				workingW = text[i];
				wSize = workingW.length();
				widest = bounds.width();
			}
		}
		paint.getTextBounds(workingW, 0, wSize, bounds);
		int w = bounds.width();
		int h = bounds.height();
		// Every line uses the widest string's bounds height; e.g. h 20 and 3 strings give 62,
		// padded to 64.
		int textH = h*text.length+2;
		int textW = (int)paint.measureText(workingW);
		int imgW = textW+3;
		imgW &= ~3;
		int imgH = textH+3;
		imgH &= ~3;

		// Glyph offsets come only from the widest string.
		if (uvs != null) {
			float[] widths = new float[workingW.length()];
			paint.getTextWidths(workingW, widths);
			for (int i=0; i<widths.length; i++) {
				uvs[i+1] = uvs[i] + widths[i]/(float)imgW;
			}
		}
		if (wh != null) {
			wh[0] = textW;
			wh[1] = textH;
			wh[2] = textW / (float) imgW;
			wh[3] = textH / (float) imgH;
		}

		bitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);

		for (int i=0; i<text.length; i++) {
			// Line i has its baseline at (i+1) * h - 2.
			canvas.drawText(text[i], 0, (i+1)*h - 2, paint);
		}

		int tid = FglGenTextures(id);
		glBindTexture(GL_TEXTURE_2D, tid);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		return tid;
	}

	/**
	 * Renders like the single-string texture version but makes no GL calls and returns the bitmap,
	 * with a fixed height of 32 rows.
	 */
	public static Bitmap initFontBitmap(String text, float[] uvs, float[] wh) {
		Bitmap bitmap;
		Paint paint = new Paint();
		Typeface font = Typeface.create("serif", Typeface.BOLD);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setTextSize(28.0f);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int w = bounds.width();
		int h = bounds.height()+2;
		int textW = (int)paint.measureText(text);
		int imgW = textW+3;
		imgW &= ~3;
		int imgH = 32;
		
		if (uvs != null) {
			float[] widths = new float[text.length()];
			paint.getTextWidths(text, widths);
			for (int i=0; i<widths.length; i++) {
				uvs[i+1] = uvs[i] + widths[i]/(float)imgW; 
			}
		}
		if (wh != null) {
			wh[0] = textW;
			wh[1] = h;
			wh[2] = textW / (float) imgW;
			// Text taller than 32 rows gives wh[3] above 1 and is cut off at the bitmap edge.
			wh[3] = h / (float) imgH;
		}

		bitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		
        byte[] buf = text.getBytes();
        int count = 0;
        for (byte b : buf) {
                if (b < 0) {
                        break;
                }
                count++;
        }
		canvas.drawText(text, 0, h - 2, paint);
		return bitmap;
	}
	
	
	/**
	 * Writes 8 floats, x and y per corner with y the top edge: top-left, bottom-left,
	 * bottom-right, top-right; vertices needs offset + 8 entries.
	 */
	public static void CjSj1(float[] vertices, int offset, float x, float y, float w, float h) {

		vertices[offset++] = x;
		vertices[offset++] = y;

		vertices[offset++] = x;
		vertices[offset++] = y-h;

		vertices[offset++] = x+w;
		vertices[offset++] = y-h;
		
		vertices[offset++] = x+w;
		vertices[offset++] = y;
	}
	
	/**
	 * Writes 16 floats, x, y, u, v per corner, bottom-left, top-left, top-right, bottom-right,
	 * with v 0 on the top edge.
	 */
	public static void CjSj2(float[] vertices, int offset, float x, float y, float w, float h) {
		vertices[offset++] = x;
		vertices[offset++] = y-h;

		vertices[offset++] = 0;
		vertices[offset++] = 1;

		vertices[offset++] = x;
		vertices[offset++] = y;

		vertices[offset++] = 0;
		vertices[offset++] = 0;

		vertices[offset++] = x+w;
		vertices[offset++] = y;

		vertices[offset++] = 1;
		vertices[offset++] = 0;

		vertices[offset++] = x+w;
		vertices[offset++] = y-h;

		vertices[offset++] = 1;
		vertices[offset++] = 1;

	}
	
	/**
	 * Same corners as CjSj2, but v is 1 on the top edge.
	 */
	public static void CjSj3(float[] vertices, int offset, float x, float y, float w, float h) {
		vertices[offset++] = x;
		vertices[offset++] = y-h;

		vertices[offset++] = 0;
		vertices[offset++] = 0;

		vertices[offset++] = x;
		vertices[offset++] = y;

		vertices[offset++] = 0;
		vertices[offset++] = 1;

		vertices[offset++] = x+w;
		vertices[offset++] = y;

		vertices[offset++] = 1;
		vertices[offset++] = 1;

		vertices[offset++] = x+w;
		vertices[offset++] = y-h;

		vertices[offset++] = 1;
		vertices[offset++] = 0;
	}

    // from: 0 = raw resource, 1 = assets "tp/<id>.tga", 2 = assets "<id>.tga"
    public static int DqTga(boolean swapRGB, int from, int resId,
			int texId, MainActivity activity) {
		InputStream ins = null;
		byte[] buf, buf2 = null;
		int width = 0, height = 0, size;
		try {
			// Any other from value leaves ins null; the header read throws, the catch absorbs it,
			// and a 0 x 0 texture is made.
			switch (from) {
			case 0:
				ins = activity.getResources().openRawResource(resId);
				break;
			case 1:
				ins = activity.getResources().getAssets()
						.open("tp/" + resId + ".tga");
				break;
			case 2:
				ins = activity.getResources().getAssets()
						.open(resId + ".tga");
				break;
			}
			// The 18-byte TGA header holds width at bytes 12-13, height at 14-15 and bits per
			// pixel at 16; pixel data is read right after it.
			buf = new byte[18];
			new DataInputStream(ins).readFully(buf);
			width = B2ToInt(buf[12], buf[13]);
			height = B2ToInt(buf[14], buf[15]);
			// Example: 256 x 128 at 32 bits gives 256 * 128 * 4 = 131072 bytes.
			size = width * height * (buf[16] / 8);
			buf2 = new byte[size];
			new DataInputStream(ins).readFully(buf2);
			if (swapRGB) {
				// Stepping by 4 swaps bytes 0 and 2 of each 32-bit pixel, turning BGRA into RGBA.
				for (int i = 0; i < buf2.length; i += 4) {
					byte tmp2 = buf2[i];
					buf2[i] = buf2[i + 2];
					buf2[i + 2] = tmp2;
				}
			}
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ins != null) try { ins.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		// A failed read uploads no pixels, so the texture stays empty instead of crashing.
		ByteBuffer buffer = buf2 == null ? null : Tygj.ByteToBuffer(buf2);
		texId = Tygj.FglGenTextures(texId);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);

		// The upload is always RGBA bytes, so the file must hold 32 bits per pixel; GL_REPEAT and
		// glGenerateMipmap need power-of-two sizes in OpenGL ES 2.0.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
				height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);


		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER,
				GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_LINEAR_MIPMAP_NEAREST);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return texId;
	}

    public static int B2ToInt(byte a, byte b) {
        // a is the low byte, b the high byte, both unsigned; e.g. (0x00, 0x02) gives 512.
        return (a < 0 ? a & 0xFF : a) << 0 | (b < 0 ? b & 0xFF : b) << 8;
    };
}
