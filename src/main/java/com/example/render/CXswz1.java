/*
 * Drives a single moving effect. One of two JswyQd overloads sets a start position, a per-tick
 * step toward a target, a tick count and a motion type. Jswy or Jswy1 is then called once per tick
 * to advance it. Each tick subtracts the step from the position and hands m_M to LuMatrix with a
 * value that depends on the motion type. When the counter runs out, the effect is marked finished
 * and the attached CWzku1 is notified. Steps are stored negated, so subtracting them moves the
 * position toward the target.
 */
package com.example.render;

import java.util.Random;

class CXswz1 {
    /**
     * Sixteen floats handed to LuMatrix on every launch and every tick.
     */
    float[] m_M;
    byte m_xs;
    /**
     * Remaining ticks; the constructor's -50 keeps Jswy and Jswy1 idle until a JswyQd call makes
     * it positive.
     */
    int m_sjkg;
    float m_sjyx;
    float m_sjyy;
    float m_sjyz;
    /**
     * m_sjmx, m_sjmy and m_sjmz hold the per-tick step negated: with x at 0, a target at 30 and 15
     * ticks, m_sjmx is -2 and x grows by 2 each tick.
     */
    float m_sjmx;
    float m_sjmy;
    float m_sjmz;
    float m_ay;
    float m_sf;
    /**
     * Three floats, filled from fixed values per effect type in the first JswyQd overload.
     */
    float[] m_ys;
    CWzku1 m_CWzku1;
    int m_sjjsq1;
    /**
     * Denominator of the progress fraction m_sjkg / m_zs used by the eased motion types.
     */
    int m_zs;
    float m_tmd;
    int m_bh;
    float m_Jlpwx;
    /**
     * Selects the switch branch in Jswy and Jswy1.
     */
    int m_Jswylx;
    /**
     * Set to 14 by one launch case and reset to -1 when the effect ends.
     */
    int m_Jzyx;

    public CXswz1() {
        this.m_M = new float[16];
        this.m_xs = 10;
        this.m_sjkg = -50;
        this.m_sjyx = 0.0f;
        this.m_sjyy = 0.0f;
        this.m_sjyz = 0.0f;
        this.m_sjmx = 0.0f;
        this.m_sjmy = 0.0f;
        this.m_sjmz = 0.0f;
        this.m_ay = 0.0f;
        this.m_sf = 10.0f;
        this.m_ys = new float[]{1.0f, 1.0f, 1.0f};
        this.m_CWzku1 = null;
        this.m_sjjsq1 = 0;
        this.m_zs = 15;
        this.m_tmd = 1.0f;
        this.m_bh = 0;
        this.m_Jlpwx = 0.0f;
        this.m_Jswylx = 0;
        this.m_Jzyx = -1;
    }

    /**
     * Passes the current position to LuMatrix.HcZyPYS with the angle given as 90 minus m_ay.
     */
    public void FJsMrjz() {
        LuMatrix.HcZyPYS(this.m_M, 90.0f - this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy, this.m_sjyz);
    }

    /**
     * Per-tick update; it does nothing while m_sjkg is zero or below, so extra calls after the
     * effect ends change no state.
     */
    public void Jswy(OpenGLRenderer glRenderer) {
        if (this.m_sjkg > 0) {
            this.m_sjkg--;
            this.m_sjyx -= this.m_sjmx;
            this.m_sjyz -= this.m_sjmz;
            this.m_sjyy -= this.m_sjmy;
            switch (this.m_Jswylx) {
                // Case 0 adds the step back, so LuMatrix.HcZyPYS_cswb receives the position from
                // before this tick, together with the step and the remaining count; element 1 of
                // m_M is then set to m_sf.
                case 0:
                    this.m_sjyx += this.m_sjmx;
                    this.m_sjyz += this.m_sjmz;
                    this.m_sjyy += this.m_sjmy;
                    LuMatrix.HcZyPYS_cswb(this.m_M, this.m_sjyx, this.m_sjyy, this.m_sjyz, this.m_sjmx, this.m_sjmy, this.m_sjmz, this.m_sjkg, this.m_Jlpwx);
                    this.m_M[1] = this.m_sf;
                    break;
                case 1:
                    // Passes m_Jlpwx unchanged and the position raised by 20 on y.
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, this.m_Jlpwx, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
                case 2:
                    // The fraction falls as the counter runs down: with m_zs 10 it is 0.9 on the
                    // first tick and 0 on the last, so the passed value shrinks to nothing.
                    float amplitude = (float) this.m_sjkg / this.m_zs;
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, this.m_Jlpwx * amplitude, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
                case 3:
                    // Mirror of case 2: 0.1 on the first of 10 ticks and 1.0 on the last.
                    float invFactor = 1.0f - ((float) this.m_sjkg / this.m_zs);
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, this.m_Jlpwx * invFactor, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
                case 4:
                    float prog = (float) this.m_sjkg / this.m_zs;
                    // p(1-p)^2 is 0 at both ends and peaks at p = 1/3 with 4/27, about 0.148 of
                    // m_Jlpwx.
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, prog * (1.0f - prog) * (1.0f - prog) * this.m_Jlpwx, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
            }
            // On the final tick, m_xs drops to 0 and FGh runs once, because the outer check keeps
            // later calls from reaching here.
            if (this.m_sjkg < 1) {
                if (this.m_Jzyx > -1) {
                    this.m_Jzyx = -1;
                }
                this.m_xs = 0;
                if (this.m_CWzku1 != null) {
                    this.m_CWzku1.FGh();
                }
            }
        }
    }

    /**
     * Same countdown as Jswy, except that case 0 lifts y along an arc and case 4 scales its curve
     * by 1.5.
     */
    public void Jswy1(OpenGLRenderer glRenderer) {
        if (this.m_sjkg > 0) {
            this.m_sjkg--;
            this.m_sjyx -= this.m_sjmx;
            this.m_sjyz -= this.m_sjmz;
            this.m_sjyy -= this.m_sjmy;
            switch (this.m_Jswylx) {
                case 0:
                    // prog(1-prog) peaks at 0.25 when prog is 0.5, so y rises at most a quarter of
                    // m_Jlpwx above the 20 offset and falls back to the offset by the last tick.
                    float prog = (float) this.m_sjkg / this.m_zs;
                    LuMatrix.HcZyPYS(this.m_M, 0.0f - this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy + 20.0f + (this.m_Jlpwx * (prog * (1.0f - prog))), this.m_sjyz);
                    break;
                case 1:
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, this.m_Jlpwx, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
                case 2:
                    float amplitude = (float) this.m_sjkg / this.m_zs;
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, this.m_Jlpwx * amplitude, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
                case 3:
                    float invFactor = 1.0f - ((float) this.m_sjkg / this.m_zs);
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, this.m_Jlpwx * invFactor, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
                case 4:
                    float p = (float) this.m_sjkg / this.m_zs;
                    LuMatrix.HcZyPYS2(this.m_M, 0.0f - this.m_ay, this.m_sf, p * (1.0f - p) * (1.0f - p) * 1.5f * this.m_Jlpwx, this.m_sjyx, this.m_sjyy + 20.0f, this.m_sjyz);
                    break;
            }
            if (this.m_sjkg < 1) {
                if (this.m_Jzyx > -1) {
                    this.m_Jzyx = -1;
                }
                this.m_xs = 0;
                if (this.m_CWzku1 != null) {
                    this.m_CWzku1.FGh();
                }
            }
        }
    }

    /**
     * Launches a 15-tick effect from source. Types 0 and 1 dereference m_Gjmb, so they need
     * a target. Any other type leaves the target at 0,0 and heads for the origin.
     */
    public void JswyQd(JzSj source, Random random, CWzku1 slot, int type) {
        float targetZ = 0.0f;
        float targetX = 0.0f;
        this.m_Jswylx = 0;
        this.m_CWzku1 = slot;
        this.m_xs = 10;
        this.m_sjkg = 15;
        this.m_ay = 0.0f;
        this.m_sjyx = source.m_sjyx;
        this.m_sjyy = source.m_sjyy;
        this.m_sjyz = source.m_sjyz;
        // Java's % keeps the sign of nextInt(), so m_sf lies in 101..139 and m_Jlpwx below lies in
        // 81..219.
        this.m_sf = (random.nextInt() % 20) + 120;
        this.m_sjmy = 0.0f;
        this.m_Jlpwx = (random.nextInt() % 70) + 150;
        // A type outside 0..3 leaves m_ys holding whatever values it had before.
        switch (type) {
            case 0:
                targetZ = source.m_Gjmb.m_sjyz;
                targetX = source.m_Gjmb.m_sjyx;
                this.m_ys[0] = 0.3372549f;
                this.m_ys[1] = 0.95686275f;
                this.m_ys[2] = 0.42352942f;
                break;
            case 1:
                targetZ = source.m_Gjmb.m_sjyz;
                targetX = source.m_Gjmb.m_sjyx;
                this.m_ys[0] = 0.9254902f;
                this.m_ys[1] = 0.4627451f;
                this.m_ys[2] = 0.0f;
                break;
            case 2:
                // intensity is 1..999, so the third component ranges from 0.001 to 0.999.
                float intensity = (random.nextInt() % 500) + 500;
                this.m_ys[1] = 1.0f;
                this.m_ys[0] = 1.0f;
                this.m_ys[2] = 0.001f * intensity;
                // random point 20 units away from the current position
                float randomAngle = (-(random.nextInt() % 314)) * 0.01f;
                targetZ = this.m_sjyz - ((float) (20.0d * Math.cos(randomAngle)));
                targetX = this.m_sjyx - ((float) (20.0d * Math.sin(randomAngle)));
                break;
            case 3:
                this.m_ys[0] = 1.0f;
                this.m_ys[1] = 0.6666667f;
                this.m_ys[2] = 0.1254902f;
                float randomAngle2 = (-(random.nextInt() % 314)) * 0.01f;
                targetZ = this.m_sjyz - ((float) (20.0d * Math.cos(randomAngle2)));
                targetX = this.m_sjyx - ((float) (20.0d * Math.sin(randomAngle2)));
                break;
        }
        // Each step is one fifteenth of the offset because m_sjkg is still 15 here; y never moves,
        // since m_sjmy is 0.
        this.m_sjmz = (-(targetZ - this.m_sjyz)) / this.m_sjkg;
        this.m_sjmx = (-(targetX - this.m_sjyx)) / this.m_sjkg;
        // Pre-applies one step to x and z and counts it as the first of the 15 ticks.
        this.m_sjyx -= this.m_sjmx;
        this.m_sjyz -= this.m_sjmz;
        this.m_sjkg--;
        // Passes m_ay (0) directly, not 90 minus it as FJsMrjz does.
        LuMatrix.HcZyPYS(this.m_M, this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy, this.m_sjyz);
    }

    /**
     * The returned m_ay is the heading in degrees that the effect ends up with, which is 0 for the
     * m_Gjxg cases 2, 7 and 8.
     */
    public float JswyQd(JzSj source, int spawnIndex, byte state) {
        float targetZ;
        float targetX;
        this.m_Jzyx = -1;
        this.m_sjjsq1 = spawnIndex;
        this.m_xs = state;
        this.m_zs = 15;
        this.m_sjkg = 15;
        this.m_ay = source.m_ay;
        this.m_sjyx = source.m_sjyx;
        this.m_sjyy = source.m_sjyy;
        this.m_sjyz = source.m_sjyz;
        if (source.m_Gjmb == null) {
            // no target: aim along the source's heading at its attack distance
            float distance = (float) Math.sqrt(source.m_gjjl);
            // LuMatrix.m_Fd converts degrees to radians.
            double angle = -source.m_ay * LuMatrix.m_Fd;
            targetZ = this.m_sjyz - ((float) (Math.cos(angle) * distance));
            targetX = this.m_sjyx - ((float) (Math.sin(angle) * distance));
            this.m_sjmy = 0.0f;
        } else {
            targetZ = source.m_Gjmb.m_sjyz;
            targetX = source.m_Gjmb.m_sjyx;
            // The vertical step spreads the height difference over the same 15 ticks.
            this.m_sjmy = (-(source.m_Gjmb.m_sjyy - this.m_sjyy)) / this.m_sjkg;
            // LuMatrix.m_Fd converts between degrees and radians
            this.m_ay = ((float) (-Math.atan2(-(targetX - this.m_sjyx), -(targetZ - this.m_sjyz)))) / LuMatrix.m_Fd;
        }
        this.m_sjmz = (-(targetZ - this.m_sjyz)) / this.m_sjkg;
        this.m_sjmx = (-(targetX - this.m_sjyx)) / this.m_sjkg;
        // spawnIndex 0 gives 1.0 and 3 gives 0.7; values above 10 make it negative.
        this.m_tmd = 0.1f * (10 - this.m_sjjsq1);
        // Any other m_Gjxg keeps the 15-tick straight path, with m_Jswylx and m_sf left from
        // earlier use.
        switch (source.m_Gjxg) {
            case 2:
                // Running 25 ticks with steps sized for 15 carries the effect 25/15, about 1.67
                // times the distance to the target.
                this.m_sjkg = 25;
                this.m_Jzyx = 14;
                this.m_Jswylx = 0;
                this.m_zs = 15;
                this.m_bh = 0;
                this.m_Jlpwx = 0.0f;
                this.m_sf = 0.1f;
                this.m_ay = 0.0f;
                break;
            case 3:
                this.m_Jswylx = 1;
                this.m_bh = 0;
                this.m_sf = 8.0f;
                this.m_Jlpwx = this.m_sf * 10.0f;
                // Travel stops m_Jlpwx (80) short of the target and is split into 30-unit ticks
                // with a floor of 5: a 380-unit distance gives 300 over 10 ticks.
                float dist = Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ) - this.m_Jlpwx;
                this.m_sjkg = (int) (dist / 30.0f);
                if (this.m_sjkg < 5) {
                    this.m_sjkg = 5;
                }
                if (source.m_Gjmb != null) {
                    this.m_sjmy = (-(source.m_Gjmb.m_sjyy - this.m_sjyy)) / this.m_sjkg;
                }
                // The steps are rebuilt along the heading, so their total over m_sjkg ticks equals
                // dist rather than the full offset.
                double sin2 = Math.sin(-this.m_ay * LuMatrix.m_Fd);
                double cos2 = Math.cos(-this.m_ay * LuMatrix.m_Fd);
                this.m_sjmz = (float) ((cos2 * dist) / this.m_sjkg);
                this.m_sjmx = (float) ((sin2 * dist) / this.m_sjkg);
                break;
            case 4:
                this.m_Jswylx = 2;
                this.m_bh = 0;
                this.m_sf = 8.0f;
                this.m_sjkg = 10;
                this.m_zs = 10;
                float dist2 = Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ);
                // Covers the whole distance in 10 ticks, with the decaying motion type 2 starting
                // from half of it.
                this.m_Jlpwx = dist2 / 2.0f;
                if (source.m_Gjmb != null) {
                    this.m_sjmy = (-(source.m_Gjmb.m_sjyy - this.m_sjyy)) / this.m_sjkg;
                }
                double sin3 = Math.sin(-this.m_ay * LuMatrix.m_Fd);
                double cos3 = Math.cos(-this.m_ay * LuMatrix.m_Fd);
                this.m_sjmz = (float) ((cos3 * dist2) / this.m_sjkg);
                this.m_sjmx = (float) ((sin3 * dist2) / this.m_sjkg);
                break;
            case 5:
                this.m_Jswylx = 3;
                this.m_bh = 0;
                this.m_sf = 8.0f;
                this.m_sjkg = 10;
                this.m_zs = 10;
                // Covers only half the distance, using the growing curve of motion type 3.
                float dist3 = Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ) / 2.0f;
                this.m_Jlpwx = dist3;
                if (source.m_Gjmb != null) {
                    this.m_sjmy = (-(source.m_Gjmb.m_sjyy - this.m_sjyy)) / this.m_sjkg;
                }
                double sin4 = Math.sin(-this.m_ay * LuMatrix.m_Fd);
                double cos4 = Math.cos(-this.m_ay * LuMatrix.m_Fd);
                this.m_sjmz = (float) ((cos4 * dist3) / this.m_sjkg);
                this.m_sjmx = (float) ((sin4 * dist3) / this.m_sjkg);
                break;
            case 6:
                this.m_Jswylx = 4;
                this.m_bh = 0;
                this.m_sf = 8.0f;
                this.m_sjkg = 10;
                this.m_zs = 10;
                float dist4 = Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ);
                // Covers the full distance; with twice the distance fed into p(1-p)^2, the peak is
                // about 0.3 of the distance.
                this.m_Jlpwx = dist4 * 2.0f;
                if (source.m_Gjmb != null) {
                    this.m_sjmy = (-(source.m_Gjmb.m_sjyy - this.m_sjyy)) / this.m_sjkg;
                }
                double sin5 = Math.sin(-this.m_ay * LuMatrix.m_Fd);
                double cos5 = Math.cos(-this.m_ay * LuMatrix.m_Fd);
                this.m_sjmz = (float) ((cos5 * dist4) / this.m_sjkg);
                this.m_sjmx = (float) ((sin5 * dist4) / this.m_sjkg);
                break;
            case 7:
                // Same 25-over-15 overshoot as case 2.
                this.m_sjkg = 25;
                this.m_zs = 15;
                this.m_Jswylx = 0;
                this.m_Jlpwx = Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ) / 1.5f;
                if (this.m_sjjsq1 == 0) {
                    this.m_sf = this.m_tmd;
                } else {
                    this.m_sf = this.m_tmd * 0.65f;
                }
                this.m_sf = -0.1f;
                this.m_bh = 0;
                this.m_ay = 0.0f;
                break;
            case 8:
                this.m_sjkg = 25;
                this.m_zs = 15;
                this.m_Jswylx = 0;
                this.m_Jlpwx = Tygj.lengthxzq(this.m_sjyx, this.m_sjyz, targetX, targetZ) / 2.0f;
                if (this.m_sjjsq1 == 0) {
                    // m_bh is 1 for spawn index 0 and 2 for every other index.
                    this.m_bh = 1;
                } else {
                    this.m_bh = 2;
                }
                this.m_sf = (this.m_sjjsq1 * 0.02f) + 0.3f;
                this.m_sf = 0.02f;
                this.m_ay = 0.0f;
                break;
        }
        // Passes -m_ay, the sign also used when the tick methods hand the angle to LuMatrix.
        LuMatrix.HcZyPYS(this.m_M, -this.m_ay, this.m_sf, this.m_sjyx, this.m_sjyy, this.m_sjyz);
        return this.m_ay;
    }
}
