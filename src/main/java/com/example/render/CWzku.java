/*
 * Packs rendered text strips side by side into one shared 4096×32 atlas texture, handing out
 * horizontal slots by best fit. The constructor creates the texture and a single free slot
 * spanning its full width. FHq_0 and FHq2 each claim a slot, split any leftover width into a new
 * free slot placed right after it, set the slot's S range and quad, and upload the bitmap at the
 * slot's x offset. CWzku1.FGh releases a slot by decrementing its use count, and FHq2_2 later
 * joins neighbouring free slots so that wide text can fit again. Every GL call here needs a
 * current GL context on the calling thread.
 */
package com.example.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;

class CWzku
{
	/**
	 * The list stays ordered by x with no gaps: splits insert the remainder right after its slot,
	 * and merges join only list neighbours, so list neighbours are also atlas neighbours.
	 */
	ArrayList<CWzku1> m_CWzku1; // slots of the atlas, each a horizontal strip
	int m_wl; // atlas texture id
	int m_xm; // atlas width
	OpenGLRenderer m_openGLRenderer;

	public CWzku(
		OpenGLRenderer renderer
	)
	{
		this.m_CWzku1 = new ArrayList<CWzku1>();
		this.m_wl = -1;
		this.m_xm = 4096;
		this.m_openGLRenderer = renderer;
		this.Ckyywl_w();
	}

	public CWzku1 FHq_0(
			String string
		)
		{
			float scale;
			float[] metrics;

			int bestWidth;
			CWzku1 bestSlot;
			int leftWidth;
			Bitmap bitmap;

			// If glyph is already in atlas, reuse it
			for (CWzku1 slot : m_CWzku1)
			{
				// A match revives the slot even when its use count has dropped to zero, because
				// released slots keep their text until they are claimed again or merged. The
				// identity check covers a null string.
				if (slot.m_s == string || (slot.m_s != null && slot.m_s.equals(string)))
				{
					slot.m_sycs++;
					return slot;
				}
			}

			// Render the text into a bitmap and get its metrics
			metrics = new float[4];
			bitmap = Tygj.initFontBitmap(
					string,
					null,
					metrics
				);

			// Best fit: an unused slot qualifies when its width is at least the text width (m_w >
			// width - 1), and the narrowest one wins, with the first found winning ties. For
			// example, free slots of 300 and 150 offered a 120-wide text give the 150 one.
			bestWidth = m_xm + 1;
			leftWidth = (int) metrics[0] - 1;
			bestSlot = null;

			// Find the narrowest unused slot that is wide enough
			for (CWzku1 slot : m_CWzku1)
			{
				if (slot.m_sycs == 0 && slot.m_w > leftWidth && slot.m_w < bestWidth)
				{
					bestWidth = slot.m_w;
					bestSlot = slot;
				}
			}			
			
			if (bestSlot != null)
			{
				bestSlot.m_sycs++;
				bestSlot.m_s = string;
				// For example, a free slot at x 0 with width 4096 that takes 100-wide text shrinks
				// to width 100, followed by a new free slot at x 100 with width 3996.
				if (bestSlot.m_w != (leftWidth + 1))
				{
					// Split
					m_CWzku1.add(m_CWzku1.indexOf(bestSlot) + 1, new CWzku1(bestSlot.m_x + (leftWidth + 1), bestSlot.m_w - (leftWidth + 1)));
					bestSlot.m_w = leftWidth + 1;

				}
			}
			else
			{
				// When no slot fits, nothing is uploaded and the caller gets null. Running FHq2_2
				// may free enough contiguous width for a later attempt.
				return null;
			}

			// Update metrics
			bestSlot.tWlXtBh4zbsj = metrics;
			// The metrics array is kept by reference, and entries 2 and 3 are then overwritten
			// with the slot's left and right S coordinates. The quad half-width is
			// metrics[0]/metrics[1] times 0.025, so a ratio of 4 gives 0.1, against a fixed
			// half-height of 0.03.
			scale = (bestSlot.tWlXtBh4zbsj[0] / bestSlot.tWlXtBh4zbsj[1]) * 0.05F / 2.0F;
			bestSlot.tWlXtBh4zbsj[2] = (float) bestSlot.m_x / (float) m_xm;
			bestSlot.tWlXtBh4zbsj[3] = (float) (bestSlot.m_x + bestSlot.m_w) / (float) m_xm;
			
			// Update vertex buffer
			bestSlot.m_WzZb = Tygj.FloatToBuffer(new float[] {
				// X, Y, S, T
				-scale, -0.03F, bestSlot.tWlXtBh4zbsj[2], 1.0F,
				-scale,  0.03F, bestSlot.tWlXtBh4zbsj[2], 0.0F,
				 scale,  0.03F, bestSlot.tWlXtBh4zbsj[3], 0.0F, 
				 scale, -0.03F, bestSlot.tWlXtBh4zbsj[3], 1.0F,
			});

			// Upload texture
			GLES20.glBindTexture(
				GLES20.GL_TEXTURE_2D,
				m_wl
			);
		
			// The bitmap is written at the slot's x and row 0, so it must fit within the 32-pixel
			// atlas height and the slot's column range. GL rejects writes that fall outside the
			// texture.
			GLUtils.texSubImage2D(
				GLES20.GL_TEXTURE_2D, // target
				0, // level
				bestSlot.m_x, // xoffset
				0, // yoffset
				bitmap, // bitmap
				GLES20.GL_RGBA, // format
				GLES20.GL_UNSIGNED_BYTE // type
			);
		
			GLES20.glBindTexture(
				GLES20.GL_TEXTURE_2D, 
				0
			);

			return bestSlot;
		}

	public CWzku1 FHq1(
		String string
	)
	{
		for (CWzku1 slot : m_CWzku1)
		{
			// This is a lookup only: unlike FHq_0 it renders nothing, it also matches released
			// slots, and it returns null when no slot holds the text.
			if (slot.m_s.equals(string))
			{
				slot.m_sycs++;
				return slot;
			}
		}
		return null;
	}

	public CWzku1 FHq2_1(
		int width
	)
	{
		int bestWidth;
		int bestSlotIndex;
		int leftWidth;
		int i;
		CWzku1 slot;

		bestWidth = this.m_xm + 1;
		// Uses the same best-fit rule as FHq_0, but the caller only gets the claimed range. The
		// text, S coordinates and pixels are left for FHq2 to set.
		leftWidth = width - 1;
		bestSlotIndex = -1;

		// Find best slot to use
		for (i = 0; i < this.m_CWzku1.size(); i++)
		{
			slot = this.m_CWzku1.get(i);
			if (slot.m_sycs == 0 && slot.m_w > leftWidth && slot.m_w < bestWidth)
			{
				bestWidth = slot.m_w;
				bestSlotIndex = i;
			}
		}

		leftWidth++;
		if (bestSlotIndex > -1)
		{
			// Use slot
			slot = this.m_CWzku1.get(bestSlotIndex);
			slot.m_sycs++;
			if (slot.m_w > leftWidth)
			{
				// Split
				this.m_CWzku1.add(
					bestSlotIndex + 1,
					new CWzku1(
						slot.m_x + leftWidth,
						slot.m_w - leftWidth
					)
				);
				slot.m_w = leftWidth;
			}
			return slot;
		}	       
		else
		{
			return null;
		}
	}

	public void FHq2_2()
	{
		ArrayList<CWzku1> mergedSlots = new ArrayList<CWzku1>();
		CWzku1 lastValidSlot = null;

		// Merge each run of adjacent unused slots into its first slot
		for (CWzku1 slot : m_CWzku1)
		{
			if (slot.m_sycs == 0)
			{
				if (lastValidSlot == null)
				{
					lastValidSlot = slot;
				}
				else
				{
				    // The absorbing slot loses its text, so FHq_0 and FHq1 can no longer revive
				    // its old pixels by name. For example, free 100, free 50, used, free 30
				    // becomes free 150, used, free 30.
				    lastValidSlot.m_s = "";
					lastValidSlot.m_w += slot.m_w;
					mergedSlots.add(slot);
				}
			}
			else 
			{
				lastValidSlot = null;
			}
		}

		// Removal waits until after the scan, because removing from the list while iterating over
		// it would throw ConcurrentModificationException.
		for (CWzku1 slot : mergedSlots)
		{
			m_CWzku1.remove(slot);
		}
	}

	public CWzku1 FHq2(
			float[] metrics,
			Bitmap bitmap,
			String string
		)
		{
			CWzku1 slot;
			float scale;
			
			slot = FHq2_1(
					(int) metrics[0]
				);

			if (slot != null)
			{
				// Update glyph properties
				slot.m_s = string;
				// The metrics are copied into the slot's own array here, whereas FHq_0 keeps the
				// caller's array.
				slot.tWlXtBh4zbsj[0] = metrics[0];
				slot.tWlXtBh4zbsj[1] = metrics[1];
				slot.tWlXtBh4zbsj[2] = metrics[2];
				slot.tWlXtBh4zbsj[3] = metrics[3];
				scale = (slot.tWlXtBh4zbsj[0] / slot.tWlXtBh4zbsj[1]) * 0.05F / 2.0F;
				slot.tWlXtBh4zbsj[2] = (float) slot.m_x / (float) m_xm;
				slot.tWlXtBh4zbsj[3] = (float) (slot.m_x + slot.m_w) / (float) m_xm;

				// Update vertex buffer
				slot.m_WzZb = Tygj.FloatToBuffer(new float[] {
					// X, Y, S, T
					-scale, -0.03F, slot.tWlXtBh4zbsj[2], 1.0F,
					-scale,  0.03F, slot.tWlXtBh4zbsj[2], 0.0F,
					 scale,  0.03F, slot.tWlXtBh4zbsj[3], 0.0F, 
					 scale, -0.03F, slot.tWlXtBh4zbsj[3], 1.0F,
				});

				// Upload texture
				GLES20.glBindTexture(
					GLES20.GL_TEXTURE_2D,
					m_wl
				);
			
				GLUtils.texSubImage2D(
					GLES20.GL_TEXTURE_2D, // target
					0, // level
					slot.m_x, // xoffset
					0, // yoffset
					bitmap, // bitmap
					GLES20.GL_RGBA, // format
					GLES20.GL_UNSIGNED_BYTE // type
				);
			
				GLES20.glBindTexture(
					GLES20.GL_TEXTURE_2D, 
					0
				);

				// Update texture
				slot.m_wl = this.m_wl;
				
				return slot;
			}

			return null;
		}

	public void Ckyywl_w()
	{
		// Called from the constructor. This full-width free slot is what every later claim splits
		// from.
		m_CWzku1.add(new CWzku1(0, m_xm));
		
		m_wl = Tygj.FglGenTextures(
				this.m_wl
			);

		// Bind texture
		GLES20.glBindTexture(
			GLES20.GL_TEXTURE_2D, 
			m_wl
		);

		// Initialize texture
		GLUtils.texImage2D(
			GLES20.GL_TEXTURE_2D, // target
			0, // level
			Bitmap.createBitmap(
				this.m_xm, // width
				32, // height
				Bitmap.Config.ARGB_8888 // config
			),
			0 // border
		);

		// Set tex parameters
		GLES20.glTexParameterf(
			GLES20.GL_TEXTURE_2D, 
			GLES20.GL_TEXTURE_MAG_FILTER, 
			GLES20.GL_LINEAR
		);
		
		GLES20.glTexParameterf(
			GLES20.GL_TEXTURE_2D, 
			GLES20.GL_TEXTURE_MIN_FILTER, 
			GLES20.GL_LINEAR
		);

		// Unbind texture
		GLES20.glBindTexture(
			GLES20.GL_TEXTURE_2D, 
			0
		);
	}

}
