/*
 * Draws up to four numeric strings as rows of textured quads. Each string holds 20 glyph slots of
 * x, y, u, v vertices in its own buffer. The constructor lays out every slot showing the first
 * glyph range at a default origin. SzSz then swaps each slot's u range to the wanted digits and
 * records how many to draw, while FXgx, FXgy and FSzys move or recolor a whole string.
 */
package com.example.render;

import java.nio.FloatBuffer;

public class CDanYaoXX {
    int m_szsl = 20;
    /**
     * U-coordinate edges of the digit glyphs: digit n spans entry n to n+1, so at least 11 entries
     * are needed.
     */
    float[] m_SzZbWlKd = null;
    FloatBuffer[] m_SzZbWl = null;
    /**
     * Number of digit slots that SzSz set for each string.
     */
    int[] m_SzZbWlCd = null;
    float[][] m_ys = null;
    float m_ztw = 0.03F;
    float m_zth = 0.04F;

    public CDanYaoXX(float[] gw) {
        this.m_SzZbWlKd = gw;
        this.m_ys = new float[4][3];
        this.m_SzZbWl = new FloatBuffer[4];
        this.m_SzZbWlCd = new int[4];
        float[][] defaultOffsets = new float[][]{{-0.05F, -0.5F}, {-0.88F, 0.23F}, {-0.88F, 0.18F}, {0.0F, 0.0F}};
        // Reused for every string; each entry is rewritten on every pass.
        float[] scratch = new float[(this.m_szsl * 16)];
        float sw = this.m_ztw;
        float sh = this.m_zth;

        for (int d = 0; d < this.m_SzZbWl.length; d++) {
            float bx = defaultOffsets[d][0];
            float by = defaultOffsets[d][1];

            for (int s = 0; s < this.m_szsl; s++) {
                // Slot s covers x from bx+s*0.03 to that value plus 0.03; e.g. string 0, slot 2
                // spans 0.01 to 0.04.
                int i = s * 16;
                scratch[i + 0] = bx + (s * sw);
                scratch[i + 1] = by;
                // Vertices sit at offsets 0, 4, 8 and 12 as top-left, bottom-left, top-right and
                // bottom-right.
                scratch[i + 2] = this.m_SzZbWlKd[0];
                scratch[i + 3] = 0.0F;
                scratch[i + 4] = bx + (s * sw);
                scratch[i + 5] = by - sh;
                scratch[i + 6] = this.m_SzZbWlKd[0];
                scratch[i + 7] = 1.0F;
                scratch[i + 12] = bx + (s * sw) + sw;
                scratch[i + 13] = by - sh;
                scratch[i + 14] = this.m_SzZbWlKd[1];
                scratch[i + 15] = 1.0F;
                scratch[i + 8] = bx + (s * sw) + sw;
                scratch[i + 9] = by;
                scratch[i + 10] = this.m_SzZbWlKd[1];
                scratch[i + 11] = 0.0F;
            }

            this.m_SzZbWl[d] = Tygj.FloatToBuffer(scratch);
            this.FSzys(d, 1.0F, 1.0F, 1.0F);
        }

    }

    public void SzSz(int id, int v) {
        byte[] digits = String.valueOf(v).getBytes();

        for (int d = 0; d < digits.length; d++) {
            // Subtracting 48 turns an ASCII digit into its value; e.g. 305 fills slots 0 to 2 with
            // digits 3, 0 and 5 and sets the count to 3.
            digits[d] = (byte) (digits[d] - 48);
            this.m_SzZbWl[id].put((d * 16) + 2, this.m_SzZbWlKd[digits[d]]);
            this.m_SzZbWl[id].put((d * 16) + 6, this.m_SzZbWlKd[digits[d]]);
            this.m_SzZbWl[id].put((d * 16) + 14, this.m_SzZbWlKd[digits[d] + 1]);
            this.m_SzZbWl[id].put((d * 16) + 10, this.m_SzZbWlKd[digits[d] + 1]);
        }

        // Slots past this count keep their old u values.
        this.m_SzZbWlCd[id] = digits.length;
    }

    public void FXgx(int id, float x) {
        float sw = this.m_ztw;

        for (int s = 0; s < this.m_szsl; s++) {
            this.m_SzZbWl[id].put((s * 16) + 0, x + (s * sw));
            this.m_SzZbWl[id].put((s * 16) + 4, x + (s * sw));
            this.m_SzZbWl[id].put((s * 16) + 12, x + (s * sw) + sw);
            this.m_SzZbWl[id].put((s * 16) + 8, x + (s * sw) + sw);
        }

    }

    public void FXgy(int id, float y) {
        float sh = this.m_zth;

        for (int s = 0; s < this.m_szsl; s++) {
            this.m_SzZbWl[id].put((s * 16) + 1, y);
            // The bottom edge lies one glyph height, 0.04, below the given top y.
            this.m_SzZbWl[id].put((s * 16) + 5, y - sh);
            this.m_SzZbWl[id].put((s * 16) + 13, y - sh);
            this.m_SzZbWl[id].put((s * 16) + 9, y);
        }

    }

    public void FXgxy(int id, float x, float y) {
        this.FXgx(id, x);
        this.FXgy(id, y);
    }

    public void FSzys(int id, float r, float g, float b) {
        this.m_ys[id][0] = r;
        this.m_ys[id][1] = g;
        this.m_ys[id][2] = b;
    }

    public void FSzys(int id, float[] rgb) {
        this.FSzys(id, rgb[0], rgb[1], rgb[2]);
    }
}
