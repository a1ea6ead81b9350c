/*
 * Holds the state of one moving, animated object and updates it step by step. Launch methods
 * (JswyQd, JswyQd2, JswyQd3) set a position, facing, per-step deltas and a step count, and Jswy
 * then uses up one step per call, rebuilding m_M through LuMatrix.HcZyPYS. FSzDz selects an
 * animation and its frame time, and FJsDz advances the frame from wall-clock time, then ends,
 * loops or falls back to animation 0. The stat methods derive the maximum, m_gjl and m_GjJg from
 * m_Jb plus the CZy's m_Js_Jb1 bonuses and the CMxSj3 base values; Jsxt depletes the current
 * value, Mxfh1 refills it, and Jssj counts toward level gains. The constructor registers the
 * object in the ZiMoXingW's m_jzsj list and, when one is given, the CZy's m_yeguai list.
 */
package com.example.render;

public class JzSj {
    int m_PickYs;
    CZy m_CZy;
    /**
     * Filled by LuMatrix.HcZyPYS from facing, m_sf and position each time the pose changes.
     */
    float[] m_M;
    float[] m_Md;
    byte m_xs;
    byte m_lx1;
    int m_sjms;
    /**
     * Remaining motion steps. Jswy does nothing while this is zero or below, so the initial -50
     * keeps a new object still until a launch method sets a positive count.
     */
    int m_sjkg;
    float m_sjyx;
    float m_sjyy;
    float m_sjyz;
    /**
     * Per-step deltas are stored with the opposite sign: Jswy subtracts them, so a value of -4
     * moves the coordinate by +4 per step.
     */
    float m_sjmx;
    float m_sjmy;
    float m_sjmz;
    /**
     * Facing; it is passed to HcZyPYS as 90 minus this value.
     */
    float m_ay;
    float m_sf;
    float m_jeichupianyi;
    int m_JdxBxl;
    int m_Jb;
    /**
     * Maximum and current level of the pool that Jsxt subtracts from. m_zxldq is a float, so the
     * ratios in Szlx1 are not truncated.
     */
    int m_zxl;
    float m_zxldq;
    /**
     * Derived from the m_zxldq/m_zxl ratio by Szlx1 and returned by Jsxt.
     */
    float m_xt;
    JzSj m_Gjmb;
    byte m_Gjzt;
    long m_jdxcs;
    boolean m_qgjl;
    long m_dzT;
    /**
     * Set by FSzDz; FJsDz divides by it.
     */
    int m_frameMs;
    long m_ddxj41T;
    long m_ddxj41CG;
    /**
     * Both hold squared ranges once FJsGjjl has run.
     */
    int m_gjjl;
    int m_gjjlWg;
    long m_gjsd;
    byte m_fanta;
    byte m_px;
    int m_gjl;
    int m_Gjxg;
    ZiMoXingW m_ZiMoXingW;
    int m_GjJgT;
    int m_GjJg;
    CMxSj3 m_CMxSj3;
    int m_SjJy;
    float m_Jlpwx;
    /**
     * Index into m_CWm.m_dzb, which selects the m_pDhxx entry that supplies the frame count and
     * frame time.
     */
    int m_CurrAnim;
    int m_zwjd;
    int m_CurrAnimT;
    int m_zwjd1;
    byte m_zwjd2;

    public JzSj(ZiMoXingW ziMoXingW, CZy cZy, CMxSj3 cMxSj3) {
        this.m_PickYs = 0;
        this.m_M = new float[16];
        this.m_Md = new float[16];
        this.m_xs = 2;
        this.m_lx1 = 1;
        this.m_sjms = 0;
        this.m_sjkg = -50;
        this.m_sjyx = 0.0f;
        this.m_sjyy = 0.0f;
        this.m_sjyz = 0.0f;
        this.m_sjmx = 0.0f;
        this.m_sjmy = 0.0f;
        this.m_sjmz = 0.0f;
        this.m_ay = 0.0f;
        this.m_sf = 10.0f;
        this.m_jeichupianyi = 0.0f;
        this.m_JdxBxl = 0;
        this.m_Jb = 1;
        this.m_zxl = 1000;
        this.m_zxldq = 1000.0f;
        this.m_xt = 0.04f;
        this.m_Gjmb = null;
        this.m_Gjzt = 0;
        this.m_jdxcs = 0;
        this.m_qgjl = false;
        this.m_dzT = 0;
        this.m_frameMs = 300;
        this.m_ddxj41T = 0;
        this.m_ddxj41CG = 0;
        this.m_gjjl = 10000;
        this.m_gjjlWg = 10000;
        this.m_gjsd = 0;
        this.m_fanta = 0;
        this.m_px = 0;
        this.m_gjl = 0;
        this.m_Gjxg = 0;
        this.m_GjJgT = 0;
        this.m_GjJg = 0;
        this.m_SjJy = 0;
        this.m_Jlpwx = 0.0f;
        this.m_zwjd = -1;
        this.m_zwjd1 = 0;
        this.m_zwjd2 = 0;
        this.m_ZiMoXingW = ziMoXingW;
        // The model's m_scale replaces the 10.0f default set above.
        this.m_sf = ziMoXingW.m_CMxSj2.m_scale;
        ziMoXingW.m_jzsj.add(this);
        this.m_CZy = cZy;
        if (cZy != null) {
            this.m_CZy.m_yeguai.add(this);
        }
        this.m_CMxSj3 = cMxSj3;
        // m_CurrAnim is already 0 and m_lx1 is 1, so this call sets only m_frameMs and leaves
        // m_dzT at 0.
        FSzDz(0, 0);
    }

    public void FJsGjjl(int range) {
        this.m_gjjl = range;
        // The outer range is 60 more before squaring. For example, range 100 gives m_gjjl 10000
        // and m_gjjlWg 160*160 = 25600, so comparisons must use squared values.
        this.m_gjjlWg = this.m_gjjl + 60;
        // both ranges are stored squared
        this.m_gjjl = this.m_gjjl * this.m_gjjl;
        this.m_gjjlWg = this.m_gjjlWg * this.m_gjjlWg;
    }

    public void FJsMrjz() {
        // Call after changing facing, scale or position, since m_M is not updated otherwise.
        LuMatrix.HcZyPYS(this.m_M, 90.0f - this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy, this.m_sjyz);
    }

    public void FJsDz() {
        // Does nothing when the model's m_ydh is false, and the same holds for FSzDz.
        if (this.m_ZiMoXingW.m_ydh) {
            // This is the frame index, computed as elapsed ms divided by ms per frame. m_frameMs must
            // be non-zero. A negative result restarts the clock.
            this.m_CurrAnimT = (int) ((System.currentTimeMillis() - this.m_dzT) / this.m_frameMs);
            if (this.m_CurrAnimT < 0) {
                this.m_CurrAnimT = 0;
                this.m_dzT = System.currentTimeMillis();
            }
            // When the frame index reaches the frame count: if m_lx1 is 0 or m_xs is 1, m_xs
            // becomes 0 and the clock is left alone. Otherwise the clock restarts: animations 0-4
            // loop, animation 9 sets m_xs to 0 and leaves the index past the end, and any other
            // animation falls back to 0.
            if (this.m_ZiMoXingW.m_CWm.m_pDhxx[this.m_ZiMoXingW.m_CWm.m_dzb[this.m_CurrAnim]].m_frameCount <= this.m_CurrAnimT) {
                if (this.m_lx1 == 0 || this.m_xs == 1) {
                    this.m_xs = 0;
                    return;
                }
                this.m_dzT = System.currentTimeMillis();
                if (this.m_CurrAnim < 5) {
                    this.m_CurrAnimT = 0;
                } else if (this.m_CurrAnim == 9) {
                    this.m_xs = 0;
                } else {
                    this.m_CurrAnim = 0;
                    this.m_CurrAnimT = 0;
                }
            }
        }
    }

    public void FSzDz(int anim, int duration) {
        if (this.m_ZiMoXingW.m_ydh) {
            // The clock restarts when the animation changes, always for animations 5 and up, and
            // always when m_lx1 is 0. Repeating a looping animation below 5 therefore keeps its
            // phase.
            if (anim != this.m_CurrAnim || anim >= 5 || this.m_lx1 == 0) {
                this.m_CurrAnim = anim;
                this.m_dzT = System.currentTimeMillis();
            }
            // Animations 0-2 and 9, and any call with duration 0, use the table's own frame time.
            // Otherwise integer division applies, so 900 ms over 30 frames gives 30 ms.
            if (this.m_CurrAnim < 3 || this.m_CurrAnim == 9 || duration == 0) {
                this.m_frameMs = this.m_ZiMoXingW.m_CWm.m_pDhxx[this.m_ZiMoXingW.m_CWm.m_dzb[this.m_CurrAnim]].m_frameMs;
            } else {
                // spread the requested duration over the animation's frames
                this.m_frameMs = duration / this.m_ZiMoXingW.m_CWm.m_pDhxx[this.m_ZiMoXingW.m_CWm.m_dzb[this.m_CurrAnim]].m_frameCount;
            }
        }
    }

    public float Jsxt(int damage) {
        // Only a result below zero triggers the switch to m_xs 1 and animation 9; landing exactly
        // on 0 changes nothing else.
        this.m_zxldq -= damage;
        if (this.m_zxldq < 0.0f) {
            this.m_zxldq = 0.0f;
            this.m_xs = 1;
            // Drops the renderer's m_PickJzSj reference when it is this object.
            if (this.m_ZiMoXingW.m_CWm.m_mainActivity.render.m_PickJzSj == this) {
                this.m_ZiMoXingW.m_CWm.m_mainActivity.render.m_PickJzSj = null;
            }
            FSzDz(9, 0);
        }
        // m_xt is not recomputed here, so the value from the last Szlx1 call is returned.
        return this.m_xt;
    }

    public JzSj SzZj1() {
        // Places the object at x = z = 0 with m_lx1 3 and refills it through JsQsx. Szlx1 is
        // called again because the call inside Jsm_zxl ran before m_zxldq was refilled, so at full
        // value m_xt ends at 0.5 - 1 = -0.5. Returns this.
        this.m_sjyx = 0.0f;
        this.m_sjyz = 0.0f;
        this.m_lx1 = 3;
        JsQsx();
        Szlx1();
        return this;
    }

    public float Szlx1() {
        // m_lx1 3 maps the ratio onto -1..-0.5, and 4 or 5 map it onto -0.05..0.05; a ratio of 0.5
        // gives -0.75 or 0. Any other m_lx1 leaves m_xt as it was.
        switch (this.m_lx1) {
            case 3:
                this.m_xt = ((this.m_zxldq / this.m_zxl) * 0.5f) - 1.0f;
                break;
            case 4:
            case 5:
                this.m_xt = ((this.m_zxldq / this.m_zxl) * 0.1f) - 0.05f;
                break;
        }
        return this.m_xt;
    }

    public float Szlx11() {
        // Same formula as m_lx1 4/5 in Szlx1, but nothing is stored.
        return ((this.m_zxldq / this.m_zxl) * 0.1f) - 0.05f;
    }

    public void JsQsx() {
        // Stats are recomputed first, then the current value is refilled to the new maximum.
        JsQsx1();
        this.m_zxldq = this.m_zxl;
    }

    public void JsQsx1() {
        // Jsm_zxl calls Szlx1 while m_zxldq still holds the old value.
        Jsm_gjl();
        Jsm_zxl();
        Jsm_GjJg();
    }

    public void Jsm_zxl() {
        // Level plus the CZy's m_Js_Jb1[1] bonus, times the base m_hp; m_Jb 3, bonus 1 and m_hp
        // 200 give 800. m_CZy must be non-null here even though the constructor accepts null.
        this.m_zxl = (this.m_Jb + this.m_CZy.m_Js_Jb1[1]) * this.m_CMxSj3.m_hp;
        Szlx1();
    }

    public void Jsm_gjl() {
        // Same pattern as Jsm_zxl, using bonus index 0 and m_attack.
        this.m_gjl = (this.m_Jb + this.m_CZy.m_Js_Jb1[0]) * this.m_CMxSj3.m_attack;
    }

    public void Jsm_GjJg() {
        // With n = m_Jb + m_Js_Jb1[2], integer math gives 1150 - 1000n/(n+50). For example, n = 1
        // gives 1131, n = 50 gives 650, and large n approach 150.
        this.m_GjJg = 1150 - ((this.m_Jb + this.m_CZy.m_Js_Jb1[2]) * 1000) / ((this.m_Jb + this.m_CZy.m_Js_Jb1[2]) + 50);
    }

    public void Jssj_T() {
        // Only side 0 objects with m_type below 3 count toward the CZy's m_SdSjsl.
        if (this.m_CMxSj3.m_side == 0 && this.m_CMxSj3.m_type < 3) {
            this.m_CZy.m_SdSjsl++;
            // Checked with > after the increment, so a limit of 5 first triggers on the sixth
            // call.
            if (this.m_CZy.m_SdSjsl > this.m_CZy.m_SdSjslM) {
                this.m_CZy.FQbsj();
                this.m_ZiMoXingW.m_CWm.m_mainActivity.render.m_YinXiao.Tjbf(3, null, null);
            }
        }
    }

    /**
     * Returns true on a level-up and resets m_SjJy. The threshold is m_SjJy > m_Jb, or > 3*m_Jb
     * when m_side is non-zero and m_type is 0. With m_side non-zero and m_type at 1 or 2, nothing
     * counts.
     */
    public boolean Jssj() {
        // Side 0 objects with m_type below 3 gain nothing here. With m_Jb 2, side 0 types 3 and up
        // level on the third call (3 > 2), and non-zero side type 0 levels on the seventh (7 > 6).
        if (this.m_CMxSj3.m_side == 0) {
            if (this.m_CMxSj3.m_type >= 3) {
                this.m_SjJy++;
                if (this.m_SjJy > this.m_Jb) {
                    this.m_Jb++;
                    JsQsx();
                    this.m_SjJy = 0;
                    return true;
                }
            }
        } else {
            // Runs for every non-zero side before any type check, even when nothing is counted.
            this.m_ZiMoXingW.m_CWm.m_mainActivity.render.FDJb(this.m_Gjmb);
            if (this.m_CMxSj3.m_type < 3) {
                if (this.m_CMxSj3.m_type == 0) {
                    this.m_SjJy++;
                    if (this.m_SjJy > this.m_Jb * 3) {
                        this.m_Jb++;
                        JsQsx();
                        this.m_SjJy = 0;
                        return true;
                    }
                }
            } else {
                this.m_SjJy++;
                if (this.m_SjJy > this.m_Jb) {
                    this.m_Jb++;
                    JsQsx();
                    this.m_SjJy = 0;
                    return true;
                }
            }
        }
        return false;
    }

    public void MxfhBoss(int rank) {
        // Rank 0 gives level 10 and a maximum of 100000; rank 1 gives 30 and 300000. The maximum
        // is set directly rather than through JsQsx, so m_gjl, m_GjJg and m_xt keep their earlier
        // values.
        this.m_Jb = 10 + (rank * 20);
        this.m_zxl = this.m_Jb * 10000;
        this.m_zxldq = this.m_zxl;
        this.m_xs = 2;
        this.m_lx1 = 5;
        FSzDz(0, 0);
        // Facing is fixed at 90 here instead of 90 minus m_ay.
        LuMatrix.HcZyPYS(this.m_M, 90.0f, this.m_sf, this.m_sjyx, this.m_sjyy, this.m_sjyz);
    }

    public boolean Mxfh1(long time, int steps) {
        // Only objects with m_xs 0 and m_lx1 above 2 refill.
        if (this.m_xs != 0 || this.m_lx1 <= 2) {
            return false;
        }
        // Integer division, so steps must be non-zero. m_zxl 1000 with steps 10 adds 100 per call,
        // and starting from 0 the eleventh call reaches 1100 > 1000 and completes.
        this.m_zxldq += this.m_zxl / steps;
        if (this.m_zxldq <= this.m_zxl) {
            return false;
        }
        this.m_xs = 2;
        // Restores m_xs 2, and JsQsx sets the overshoot back to the maximum.
        JsQsx();
        return true;
    }

    public void Jswy() {
        // Each call performs one step, and the count falls by one per call until it reaches 0.
        if (this.m_sjkg > 0) {
            this.m_sjkg--;
            this.m_sjyx -= this.m_sjmx;
            this.m_sjyz -= this.m_sjmz;
            float progress;
            if (this.m_lx1 < 3) {
                // On the last step m_xs drops to 0 and an m_Gjzt of 2 is reset.
                if (this.m_sjkg < 1) {
                    this.m_xs = 0;
                    if (this.m_Gjzt == 2) {
                        this.m_Gjzt = 0;
                    }
                }
                // Runs from 14/15 down to 0 over a 15-step launch. progress*(1 - progress) peaks
                // near 0.25 mid-flight, so mode 1 rises about m_Jlpwx/4 above its 5 offset and
                // other modes about 2.5 above 20.
                progress = this.m_sjkg / 15.0f;
                // parabolic arc over the 15-step flight
                if (this.m_sjms == 1) {
                    this.m_sjyy -= this.m_sjmy;
                    LuMatrix.HcZyPYS(this.m_M, 90.0f - this.m_ay, this.m_sf, this.m_sjyx, (this.m_sjyy + 5.0f) + ((progress * (1.0f - progress)) * this.m_Jlpwx), this.m_sjyz);
                    return;
                }
                this.m_sjyy -= this.m_sjmy;
                LuMatrix.HcZyPYS(this.m_M, 90.0f - this.m_ay, this.m_sf, this.m_sjyx, (this.m_sjyy + 20.0f) + ((progress * (1.0f - progress)) * 10.0f), this.m_sjyz);
                return;
            }
            this.m_sjyy -= this.m_sjmy;
            // m_lx1 values of 3 and up move in a straight line raised by m_jeichupianyi, then
            // return to animation 0 on the last step unless m_xs is 1.
            LuMatrix.HcZyPYS(this.m_M, 90.0f - this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy + this.m_jeichupianyi, this.m_sjyz);
            if (this.m_sjkg < 1 && this.m_xs != 1) {
                FSzDz(0, 0);
            }
        }
    }

    public float JswyQd(JzSj source, int mode) {
        float targetX;
        float targetZ;
        // Copies the pose from the source, then aims 15 steps at the source's m_Gjmb or at a point
        // ahead.
        this.m_xs = 2;
        this.m_sjkg = 15;
        this.m_ay = source.m_ay;
        this.m_sjyx = source.m_sjyx;
        this.m_sjyy = source.m_sjyy;
        this.m_sjyz = source.m_sjyz;
        this.m_sjms = mode;
        if (source.m_Gjmb == null) {
            // no target: fly 600 units along the source's facing
            float radians = -source.m_ay * LuMatrix.m_Fd;
            targetZ = this.m_sjyz - ((float) (Math.cos(radians) * 600.0d));
            targetX = this.m_sjyx - ((float) (Math.sin(radians) * 600.0d));
            this.m_sjmy = 0.0f;
        } else {
            targetZ = source.m_Gjmb.m_sjyz;
            targetX = source.m_Gjmb.m_sjyx;
            // The vertical delta makes y reach the target's y after 15 steps.
            this.m_sjmy = -(source.m_Gjmb.m_sjyy - this.m_sjyy) / this.m_sjkg;
            // Faces the target in the units that m_Fd converts to radians; JsMbfx uses the same
            // formula.
            this.m_ay = -((float) Math.atan2(-(targetX - this.m_sjyx), -(targetZ - this.m_sjyz))) / LuMatrix.m_Fd;
        }
        // Arc scale for Jswy: if Tygj.lengthxzq returns 400, m_Jlpwx is 300 and mode 1 peaks about
        // 80 above its path.
        this.m_Jlpwx = (Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ) / 2.0f) + 100.0f;
        this.m_sjmz = -(targetZ - this.m_sjyz) / this.m_sjkg;
        this.m_sjmx = -(targetX - this.m_sjyx) / this.m_sjkg;
        // The first x/z step is taken here, before any Jswy call.
        this.m_sjyx -= this.m_sjmx;
        this.m_sjyz -= this.m_sjmz;
        LuMatrix.HcZyPYS(this.m_M, 90.0f - this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy, this.m_sjyz);
        FSzDz(0, 0);
        return this.m_ay;
    }

    public void JsMbfx() {
        if (this.m_Gjmb != null) {
            // Facing and m_M stay unchanged when there is no m_Gjmb.
            this.m_ay = -((float) Math.atan2(-(this.m_Gjmb.m_sjyx - this.m_sjyx), -(this.m_Gjmb.m_sjyz - this.m_sjyz))) / LuMatrix.m_Fd;
            FJsMrjz();
        }
    }

    public void JswyQd2() {
        this.m_ay = 0.0f;
        // m_Gjmb must be non-null; it is dereferenced without a check.
        JzSj target = this.m_Gjmb;
        float targetZ = target.m_sjyz;
        float targetX = target.m_sjyx;
        // A lengthxzq value of 600 gives 201 steps. The deltas use this float count, but m_sjkg is
        // truncated and capped at 300, so past the cap Jswy stops before reaching the target.
        float steps = (Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ) / 3.0f) + 1.0f;
        this.m_sjmz = -(targetZ - this.m_sjyz) / steps;
        this.m_sjmx = -(targetX - this.m_sjyx) / steps;
        this.m_sjmy = -(this.m_Gjmb.m_sjyy - this.m_sjyy) / steps;
        this.m_sjkg = steps > 300.0f ? 300 : (int) steps;
        this.m_sjyx -= this.m_sjmx;
        this.m_sjyz -= this.m_sjmz;
        // The heading comes from the step deltas through m_Jd, not from the target offset as in
        // JswyQd. Animation 4 then loops because it is below 5.
        this.m_ay = (((float) Math.atan2(this.m_sjmz, this.m_sjmx)) * LuMatrix.m_Jd) - 90.0f;
        FSzDz(4, 0);
    }

    public void JswyQd3() {
        this.m_ay = 0.0f;
        // on entry m_sjmx/m_sjmz hold the destination point
        float targetZ = this.m_sjmz;
        float targetX = this.m_sjmx;
        // Divisor 2 instead of 3 gives fewer steps for the same lengthxzq, and m_sjkg gets one
        // extra step: 10.5 becomes 11.
        float steps = (Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ) / 2.0f) + 1.0f;
        this.m_sjmz = -(targetZ - this.m_sjyz) / steps;
        this.m_sjmx = -(targetX - this.m_sjyx) / steps;
        this.m_sjmy = 0.0f;
        this.m_sjkg = steps > 300.0f ? 300 : ((int) steps) + 1;
        this.m_sjyx -= this.m_sjmx;
        this.m_sjyz -= this.m_sjmz;
        this.m_ay = (((float) Math.atan2(this.m_sjmz, this.m_sjmx)) * LuMatrix.m_Jd) - 90.0f;
        FSzDz(3, 0);
    }

    public void FSzXg(JzSj source) {
        // The animation is set first, then the pose is copied from the source and m_M rebuilt,
        // with m_xs set to 2.
        FSzDz(0, 0);
        this.m_xs = 2;
        this.m_ay = source.m_ay;
        this.m_sjyx = source.m_sjyx;
        this.m_sjyy = source.m_sjyy;
        this.m_sjyz = source.m_sjyz;
        LuMatrix.HcZyPYS(this.m_M, 90.0f - this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy, this.m_sjyz);
    }
}
