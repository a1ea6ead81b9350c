package com.example.render;

import java.nio.FloatBuffer;

/**
 * Either a region of the atlas (m_x, m_w) or a text with its own texture, filled by FCj.
 */
class CWzku1
{
	FloatBuffer m_WzZb; // quad vertices: X, Y, S, T per corner
	float[] tWlXtBh4zbsj; // text metrics filled by Tygj.initFontBitmap

	int m_wl; // texture id
	int m_sycs; // use count
	String m_s; // text held by this slot
	int m_x; // horizontal offset in the atlas
	int m_w; // width in the atlas

	public CWzku1(
		int x,
		int width
	)
	{
		this.m_WzZb = null;
		this.tWlXtBh4zbsj = new float[4];
		this.m_wl = -1;
		this.m_sycs = 0;
		this.m_s = "";
		this.m_x = x;
		this.m_w = width;
	}


	public CWzku1(
			String text
		)
		{
			this.m_WzZb = null;
			this.tWlXtBh4zbsj = new float[4];
			this.m_wl = -1;
			this.m_sycs = 0;
			this.m_s = "";
			this.m_x = 0;
			this.m_w = 0;
					
			this.FCj(text);
		}

	/**
	 * Renders text into this slot's own texture and counts one use. S and T run from 0 to
	 * metrics[2] and metrics[3].
	 */
	public CWzku1 FCj(
		String text
	)
	{
		float scale;

		this.m_s = text;

		this.m_wl = Tygj.initFontBitmap(
			this.m_wl,
			text,
			null,
			this.tWlXtBh4zbsj
		);

		this.m_sycs++;

		scale = (this.tWlXtBh4zbsj[0] / this.tWlXtBh4zbsj[1]) * 0.05F / 2.0F;

		m_WzZb = Tygj.FloatToBuffer(
			new float[] {
				// X, Y, S, T
				-scale, -0.03F, 0.0F, this.tWlXtBh4zbsj[3],
				-scale,  0.03F, 0.0F, 0.0F,
				 scale,  0.03F, this.tWlXtBh4zbsj[2], 0.0F, 
				 scale, -0.03F, this.tWlXtBh4zbsj[2], this.tWlXtBh4zbsj[3]
			}
		);

		return this;
	}

	/**
	 * Aspect ratio times 5: 100x20 px gives 25.
	 */
	public float FHqxsf()
	{
		return (this.tWlXtBh4zbsj[0] / this.tWlXtBh4zbsj[1]) * 5.0F;
	}

	/**
	 * At 0 uses the slot is free again and can be reused or merged.
	 */
	public void FGh()
	{
		this.m_sycs--;
	}
	
	
}
