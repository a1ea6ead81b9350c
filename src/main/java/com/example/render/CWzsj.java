/*
 * Holds one text label drawn as a textured quad, with four X, Y, S, T vertices in a float buffer
 * ordered bottom-left, top-left, top-right, bottom-right. FSzcs1 renders the text into the label's
 * own texture and sets the width, bottom edge and texture extents. The FSzcs variants then place
 * the quad's X values: left-aligned at m_x, at a given x, centred on zero, or centred on m_x. FSzX
 * and FSzY move the quad afterwards.
 */
package com.example.render;

import java.nio.FloatBuffer;

public class CWzsj
{
	int m_Wzwl; // text texture id
	FloatBuffer m_WzZb; // quad vertices: X, Y, S, T per corner
	float m_WlPy; // x where the text ends
	float m_x;
	float m_y;
	float m_h;
	float m_w;
	float[] m_ys; // RGB color
	byte m_xs;
	long m_T;
	String m_Wz; // 文字的内容，多行时以换行连接

	public CWzsj(
			float x,
			float y,
			float height,
			float r,
			float g,
			float b
		)
		{
			this.m_Wzwl = -1;
			this.m_WzZb = null;
			this.m_WlPy = 0.0F;
			this.m_x = 0.0F;
			this.m_y = 0.0F;
			this.m_h = 0.0F;
			this.m_w = 0.0F;
			this.m_ys = new float[] {
				1.0F,
				1.0F,
				1.0F
			};
			this.m_xs = 2;
			this.m_T = 0L;

			this.m_y = y;
			this.m_h = height;
			this.m_x = x;

			// These corners are placeholders until an FSzcs call sets the width and texture
			// extents; all S and T values stay zero until then.
			this.m_WzZb = Tygj.FloatToBuffer(
				new float[] {
					// X, Y, S, T
					x, 0.0F, 0.0F, 0.0F,
					x,    y, 0.0F, 0.0F,
					0.0F, y, 0.0F, 0.0F,
					0.0F, 0.0F, 0.0F, 0.0F
				}
			);

			this.Fm_ys(r, g, b);
		}

	public void Fm_ys(
			float r,
			float g,
			float b
		)
		{
			m_ys[0] = r;
			m_ys[1] = g;
			m_ys[2] = b;
		}

	public void FSzcs1(
			String string,
			int fontSize
		)
		{
			float[] metrics = new float[4];
			this.m_Wz = string;

			this.m_Wzwl = Tygj.initFontBitmap(
				this.m_Wzwl,
				string,
				null,
				metrics
			);

			// Divide the bitmap width by the given factor
			metrics[0] /= fontSize;
			// m_w is the bitmap width divided by fontSize in float arithmetic, so 200 pixels with
			// fontSize 100 give 2.0. A fontSize of 0 gives Infinity rather than an exception.
			this.m_w = metrics[0];

			// X, Y, S, T
			this.m_WzZb.put(1, this.m_y - this.m_h);
			// The buffer index is 4 × vertex + field. These writes set the bottom T, the right S
			// and the bottom Y, but not the right X values at 8 and 12, which the callers set.
			this.m_WzZb.put(3, metrics[3]);
			this.m_WzZb.put(10, metrics[2]);
			this.m_WzZb.put(13, this.m_y - this.m_h);
			this.m_WzZb.put(14, metrics[2]);
			this.m_WzZb.put(15, metrics[3]);
			// m_WlPy uses m_x as it stands before the caller realigns the quad.
			this.m_WlPy = this.m_x + metrics[0];
		}

	public void FSzcs1(
			String[] lines,
			int maxChars
		)
		{
			float[] tmp = new float[4];
			this.m_Wz = String.join("\n", lines);

			this.m_Wzwl = Tygj.initFontBitmap(
				this.m_Wzwl,
				lines,
				null,
				tmp
			);
			
			// Divide the bitmap width by the given factor
			tmp[0] /= maxChars;
			this.m_w = tmp[0];

			// X, Y, S, T
			this.m_WzZb.put(1, this.m_y - this.m_h);
			this.m_WzZb.put(3, tmp[3]);
			this.m_WzZb.put(10, tmp[2]);
			this.m_WzZb.put(13, this.m_y - this.m_h);
			this.m_WzZb.put(14, tmp[2]);
			this.m_WzZb.put(15, tmp[3]);
			this.m_WlPy = this.m_x + tmp[0];
		}

	public void FSzcs(
			String text,
			int maxChars
		)
		{
			this.FSzcs1(
				text,
				maxChars
			);
			m_WzZb.put(8, this.m_x + this.m_w);
			m_WzZb.put(12, this.m_x + this.m_w);
		}

	public void FSzcs(
			String[] lines,
			int fontSize
		)
		{
			this.FSzcs1(
				lines,
				fontSize
			);
			
			// X, Y, S, T
			m_WzZb.put(8, this.m_x + this.m_w);
			m_WzZb.put(12, this.m_x + this.m_w);
		}

	public void FSzcs(
			String text,
			int spacing,
			float x
		)
		{
			// m_x is set first so that m_WlPy in FSzcs1 is measured from the new x.
			this.m_x = x;
			this.FSzcs1(
				text,
				spacing
			);
			this.FSzX(x);
		}
	
	public void FSzcs2(
			String text,
			int fontSize
		)
		{
			this.FSzcs1(
				text,
				fontSize
			);
			this.FSzX(0.0F - (this.m_w / 2.0F));
		}

	public void FSzcs3(
			String text,
			int fontSize
		)
		{
			this.FSzcs1(
				text,
				fontSize
			);
			// For example, with m_x 1 and width 2 the quad moves to span 0 to 2, and m_x is then
			// restored to 1, so m_x holds the centre rather than the left edge.
			this.FSzX(this.m_x - (this.m_w / 2.0F));
			this.m_x += this.m_w / 2.0F;
		}

	void FSzX(float x)
	{
		this.m_x = x;

		// X, Y, S, T
		this.m_WzZb.put(0, x);
		this.m_WzZb.put(4, x);
		this.m_WzZb.put(8, this.m_w + x);
		this.m_WzZb.put(12, x + this.m_w);
	}

	void FSzY(float y)
	{
		this.m_y = y;
	
		// X, Y, S, T
		this.m_WzZb.put(1, this.m_y - this.m_h);
		this.m_WzZb.put(5, this.m_y);
		this.m_WzZb.put(9, this.m_y);
		this.m_WzZb.put(13, this.m_y - this.m_h);
	}
}
