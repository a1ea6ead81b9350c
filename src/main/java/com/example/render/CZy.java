/*
 * Holds one side's units and unit configs, a level counter and a four-entry upgrade table. FQbsj
 * raises the level and pushes it to the higher-type units. FJwcb unlocks the configs that match
 * the table's fourth entry. HqSjjg prices the next step of a table entry.
 */
package com.example.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Per-side unit lists and level counters. The constructor arguments override the defaults for m_zy
 * and m_SdSjslM.
 */
class CZy {
    ArrayList<JzSj> m_yeguai;
    ArrayList<CMxSj3> m_CMxSj3;
    int m_zy;
    int m_Sdzsl;
    int m_SdSjsl;
    int m_SdSjslM;
    int m_Jb;
    int m_Jbm;
    /**
     * Parallel four-entry arrays: the current value, its maximum, and the per-step multiplier.
     */
    int[] m_Js_Jb1;
    int[] m_Js_JbM;
    int[] m_Js_Jb1Jg;
    int m_cgzb1;

    public CZy(int side, int levelUpKills) {
        this.m_yeguai = new ArrayList<>();
        this.m_CMxSj3 = new ArrayList<>();
        this.m_zy = 0;
        this.m_Sdzsl = 0;
        this.m_SdSjsl = 0;
        this.m_SdSjslM = 50;
        this.m_Jb = 1;
        this.m_Jbm = 100;
        this.m_Js_Jb1 = new int[]{0, 0, 0, 3};
        this.m_Js_JbM = new int[]{100, 100, 100, 13};
        this.m_Js_Jb1Jg = new int[]{100, 100, 100, 300};
        this.m_cgzb1 = 0;
        this.m_zy = side;
        this.m_SdSjslM = levelUpKills;
    }

    public void FQbsj() {
        // Raises the level, pushes it to every unit whose m_type exceeds 2, and recomputes them.
        this.m_Jb++;
        Iterator<JzSj> it = this.m_yeguai.iterator();
        while (it.hasNext()) {
            JzSj unit = it.next();
            if (unit.m_CMxSj3.m_type > 2) {
                unit.m_Jb = this.m_Jb;
                unit.JsQsx();
            }
        }
        // Clears m_SdSjsl, whose limit m_SdSjslM is set by the constructor.
        this.m_SdSjsl = 0;
    }

    /**
     * Unlocks every config whose m_troop equals m_Js_Jb1[3] (3 by default) and sets its m_Cbsj to
     * 0.
     */
    public void FJwcb() {
        Iterator<CMxSj3> it = this.m_CMxSj3.iterator();
        while (it.hasNext()) {
            CMxSj3 config = it.next();
            if (config.m_troop == this.m_Js_Jb1[3]) {
                config.m_unlocked = true;
                config.m_Cbsj = 0L;
            }
        }
    }

    /**
     * Returns value times multiplier while the value is below its maximum, else -1: at the
     * defaults index 3 gives 3 × 300 = 900 and index 0 gives 0; an index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    int HqSjjg(int index) {
        return this.m_Js_Jb1[index] < this.m_Js_JbM[index] ? this.m_Js_Jb1[index] * this.m_Js_Jb1Jg[index] : -1;
    }
}
