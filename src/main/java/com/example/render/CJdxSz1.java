/*
 * Keeps a reusable pool of CJdxSz glyph quads that share the row m_y and one colour. Fm_CJdxSz3
 * takes a hidden quad, or appends a new one, and writes its u, v and y values. It then places the
 * quad at x 1 and marks it shown. Each call to Fm_CJdxSzM3 moves every shown quad 0.01 to the left
 * and hides it once it passes -1, which frees it for reuse. Each vertex holds four floats (x, y,
 * u, v) starting at index 4*k.
 */
package com.example.render;

import java.util.ArrayList;

/**
 * 一组滚动数字：同一行、同一颜色。新数字从屏幕右边出现，每帧向左移动，到左边后隐藏。
 */
class CJdxSz1 {
    float[] m_CJdxSzys;
    ArrayList<CJdxSz> m_CJdxSz = new ArrayList<>();
    float m_y;
    /**
     * Glyph width and height, in the same units as x and y. The top edge is at m_y and the bottom
     * edge at m_y - m_zth.
     */
    float m_ztw = 0.03F;
    float m_zth = 0.04F;

    public CJdxSz1(float y, float[] rgb) {
        m_y = y;
        m_CJdxSzys = rgb;
    }

    // 显示一个字形，隐藏的数字对象优先复用
    public void Fm_CJdxSz3(int glyph, float[] glyphU) {
        CJdxSz sz = null;
        for (CJdxSz s : m_CJdxSz) {
            if (s.m_SjXs != 1) {
                sz = s;
                break;
            }
        }
        if (sz == null) {
            sz = new CJdxSz();
            m_CJdxSz.add(sz);
        }
        // Vertices 0 and 1 take u from glyphU[glyph], and vertices 2 and 3 from glyphU[glyph + 1],
        // so glyphU must hold index glyph + 1. v is 0 at the top and 1 at the bottom.
        sz.m_Sj.put(2, glyphU[glyph]);
        sz.m_Sj.put(3, 0.0F);
        sz.m_Sj.put(1, m_y);
        sz.m_Sj.put(6, glyphU[glyph]);
        sz.m_Sj.put(7, 1.0F);
        sz.m_Sj.put(5, m_y - m_zth);
        sz.m_Sj.put(10, glyphU[glyph + 1]);
        sz.m_Sj.put(11, 0.0F);
        sz.m_Sj.put(9, m_y);
        sz.m_Sj.put(14, glyphU[glyph + 1]);
        sz.m_Sj.put(15, 1.0F);
        sz.m_Sj.put(13, m_y - m_zth);
        sz.m_SjCd = 1;
        // Starting at x 1, a quad needs about 201 steps of 0.01 to fall below -1 and be hidden.
        Fm_CJdxSzX(sz, 1.0F);
        sz.m_SjXs = 1;
    }

    // 一帧：显示中的数字左移，移出屏幕后隐藏
    public void Fm_CJdxSzM3() {
        for (CJdxSz sz : m_CJdxSz) {
            if (sz.m_SjXs != 1) continue;
            Fm_CJdxSzX(sz, sz.m_x - 0.01F);
            if (sz.m_x < -1.0F) sz.m_SjXs = 0;
        }
    }

    /**
     * Only the x slots (0, 4, 8 and 12) change. The left pair sits at x and the right pair at x +
     * m_ztw.
     */
    void Fm_CJdxSzX(CJdxSz sz, float x) {
        sz.m_x = x;
        sz.m_Sj.put(0, x);
        sz.m_Sj.put(4, x);
        sz.m_Sj.put(8, x + m_ztw);
        sz.m_Sj.put(12, x + m_ztw);
    }
}
