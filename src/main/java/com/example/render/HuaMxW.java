/*
 * Reads a two-section CSV asset into per-side spawn entries and model definitions, and turns each
 * model into GPU buffers and instances. It then places the startup instances and times troop
 * spawns into grid slots, and draws everything with one shader program. The constructor must
 * compile the shader with initShader before CjSj loads and places data. The two sides in m_CZy,
 * the four group lists and m_ZmxA are shared by the loader, the spawner and the draw methods. Each
 * FCb1 call checks spawn timers. draw is called with pass 0 for depth-writing groups and pass 1
 * for m_Zmx2.
 */
package com.example.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds one shader program with its attribute and uniform locations, plus every loaded model.
 * Models are indexed both by group and by file order.
 */
class HuaMxW {

    Triangle m_Triangle;
    int mProgram;
    int maPositionHandle;
    int uniformTexture;
    int uMVPMatrix0;
    int uMVPMatrix1;
    int u_c3;
    int m_aCoor;
    /**
     * Exactly two sides, created at the start of Fm_CMxSj; index 0 and 1 come from each entry's
     * m_side.
     */
    CZy[] m_CZy = null;
    ArrayList<CMxSj2> m_CMxSj2 = new ArrayList<CMxSj2>();
    ArrayList<ZiMoXingW> m_ZmxA = new ArrayList<ZiMoXingW>();

    ArrayList<ZiMoXingW> m_Zmx1 = new ArrayList<ZiMoXingW>();
    ArrayList<ZiMoXingW> m_Zmx2 = new ArrayList<ZiMoXingW>();
    ArrayList<ZiMoXingW> m_ShuiGuoKu = new ArrayList<ZiMoXingW>();
    ArrayList<ZiMoXingW> m_Bs = new ArrayList<ZiMoXingW>();
    /**
     * Holds the four lists themselves, not copies, so adding through m_Zmx[g] fills the named list
     * directly.
     */
    ArrayList[] m_Zmx = new ArrayList[]{m_Zmx1, m_Zmx2, m_ShuiGuoKu, m_Bs};
    /**
     * Counts HqDlsg calls.
     */
    int m_sgsl = 0;
    int m_GuanS = 1;
    int m_mxwjm0_AZsl = 100;
    /**
     * Used in ygcj2 as the modulus for the outer angle. 70 limits it to between -0.69 and 0.69
     * radians.
     */
    int m_cgfw = 70;
    /**
     * Counts type-8 spawns in FCb1 and chooses which m_special entry replaces every third one.
     */
    int m_Djjs = 0;

    /**
     * GLES20 calls in initShader need a GL context current on this thread. The program must also
     * exist before any draw.
     */
    public HuaMxW(Triangle t) {
        m_Triangle = t;
        initShader(m_Triangle.m_mainActivity);
        CjSj();
    }

    void Fm_CMxSj(MainActivity mainActivity) {
        m_CZy = new CZy[2];
        m_CZy[0] = new CZy(0, 50);
        m_CZy[1] = new CZy(1, 0);
        try {
            InputStream inputStream = mainActivity.getResources().getAssets().open("qt/Mxpz.csv");
            InputStreamReader in = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufReader = new BufferedReader(in);
            String line;
            // skip the two header lines
            line = bufReader.readLine();
            line = bufReader.readLine();
            // Taken once, so every timed entry in the section counts from the same load time.
            long currentTime = System.currentTimeMillis();
            line = bufReader.readLine();
            // a section ends at a line starting with a non-ASCII character
            while (line != null && line.getBytes()[0] >= 0) {
                CMxSj3 rec = new CMxSj3(line.split(","));
                // m_side must be 0 or 1, since it indexes the two sides.
                m_CZy[rec.m_side].m_CMxSj3.add(rec);
                if (rec.m_type > 3) {
                    // The first spawn is due 15 s early. For example, m_interval = 20000 makes it due
                    // 5 s after loading.
                    rec.m_Cbsj = rec.m_interval + currentTime - 15000L;
                    // Reads side 1's m_Js_Jb1, which works only because both sides were built
                    // above before any row is parsed.
                    rec.m_unlocked = rec.m_troop <= m_CZy[1].m_Js_Jb1[3];
                }
                line = bufReader.readLine();

            }
            // skip the header of the model section
            line = bufReader.readLine();
            line = bufReader.readLine();

            while (line != null && line.getBytes()[0] >= 0) {
                FcZiMoXingW(line);

                line = bufReader.readLine();

            }

            bufReader.close();
            in.close();
            inputStream.close();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Parses one model row, loads its model file and fills the model's per-mesh arrays, one slot
     * for each entry in m_lumkfbCWk.
     */
    public ZiMoXingW FcZiMoXingW(String str) {
        CMxSj2 fcr = new CMxSj2(str.split(","));
        m_CMxSj2.add(fcr);
        ZiMoXingW spr = new ZiMoXingW();
        // m_group must be 0 to 3 and selects m_Zmx1, m_Zmx2, m_ShuiGuoKu or m_Bs. m_ZmxA keeps every
        // model in file order, and config.m_model indexes into it.
        m_Zmx[fcr.m_group].add(spr);
        m_ZmxA.add(spr);
        spr.m_CWm = new CWm(m_Triangle.m_mainActivity);
        spr.m_CMxSj2 = fcr;
        // m_lumkfbCWk, m_pDhxx and m_dzb are all read after this load.
        spr.m_CWm.FDqWmwj(spr.m_CMxSj2.m_file);
        spr.CjSl(spr.m_CWm.m_lumkfbCWk.size());
        int[] vbufMap = new int[spr.m_CWm.m_pDhxx.length];
        for (int j = 0; j < spr.m_CWm.m_lumkfbCWk.size(); j++) {
            lumkfbCWk pfref = spr.m_CWm.m_lumkfbCWk.get(j);
            spr.m_wlzb[j] = Tygj.FglBufferData(spr.m_wlzb[j], pfref.m_lumkfbC.m_pUV);
            spr.m_DdSl[j] = pfref.m_lumkfbC.plumkfbI.vertexCount;
            spr.m_wl[j] = pfref.m_lumkfbC.plumkfbI.m_tex;
            // The map is cleared for each mesh, so frame arrays are shared only inside one mesh.
            for (int b = 0; b < vbufMap.length; b++) vbufMap[b] = -1;
            spr.m_Dd[j] = new int[20][];
            // frames mapped to the same range share one vertex array
            for (int i = 0; i < spr.m_Dd[j].length; i++) {
                // m_dzb needs at least 20 entries, each below m_pDhxx.length. For example, if
                // m_dzb[0] and m_dzb[5] are both 2, slot 5 reuses slot 0's array sized by
                // m_pDhxx[2].m_frameCount.
                int rangeIndex = spr.m_CWm.m_dzb[i];
                if (vbufMap[rangeIndex] == -1) {
                    vbufMap[rangeIndex] = i;
                    spr.m_Dd[j][i] = new int[spr.m_CWm.m_pDhxx[rangeIndex].m_frameCount];
                } else
                    spr.m_Dd[j][i] = spr.m_Dd[j][vbufMap[rangeIndex]];
            }
            spr.m_DdI[j] = Tygj.FglBufferDataE(spr.m_DdI[j], pfref.m_lumkfbC.plumkfbI.pv);
        }

        // True when the model has two or more ranges, or when its only range has a nonzero m_Qsz.
        spr.m_ydh = spr.m_CWm.m_pDhxx != null && (spr.m_CWm.m_pDhxx.length >= 2 || spr.m_CWm.m_pDhxx[0].m_Qsz != 0);

        return spr;
    }

    /**
     * Places the fixed startup entries on a circle around the origin by angle and distance from
     * the config.
     */
    void CjSj5() {
        for (int i = 0; i < 2; i++) {
            for (CMxSj3 config : m_CZy[i].m_CMxSj3) {
                // Only entries with m_type below 3 are placed at startup. The one with m_type == 0
                // is also handed to render.m_Jz.
                if (config.m_type < 3) {
                    JzSj monster = FCjJzSj(config);
                    // Same setup as FCb, except the level is fixed at 1 and m_lx1 is 5.
                    monster.m_Gjxg = config.m_effect;
                    monster.FJsGjjl(config.m_range);
                    monster.m_lx1 = 5;
                    monster.m_Jb = 1;
                    monster.JsQsx();
                    monster.FSzDz(0, 0);
                    if (config.m_side == 1) {
                        monster.m_ay = 0;
                    } else {
                        monster.m_ay = 180;
                    }
                    // Polar to plane: x = cos * distance, z = sin * distance. For example, a zero
                    // angle and distance 300 give x = 300, z = 0.
                    double angleRad = config.m_angle * LuMatrix.m_Fd;
                    float distance = config.m_distance;
                    monster.m_sjyx = (float) Math.cos(angleRad) * distance;
                    monster.m_sjyz = (float) Math.sin(angleRad) * distance;
                    monster.m_sjyy = 0;
                    // SetHc takes z first and x last. Its result becomes the ground height at that
                    // point.
                    monster.m_sjyy = m_Triangle.SetHc(monster.m_sjyz, monster.m_sjyy, monster.m_sjyx);
                    // Builds the model matrix from yaw, scale and position. Any change to position
                    // or yaw has to be followed by this call.
                    LuMatrix.HcZyPYS(monster.m_M, monster.m_ay, monster.m_sf, monster.m_sjyx, monster.m_sjyy, monster.m_sjyz);


                    if (config.m_type == 0) {
                        m_Triangle.m_mainActivity.render.m_Jz = monster.SzZj1();
                    }
                }
            }
        }
    }

    /**
     * Drops a fruit model at the attacker's current target. m_ShuiGuoKu must not be empty, or the
     * modulo divides by zero.
     */
    void HqDlsg(long time, JzSj source) {
        m_sgsl++;
        JzSj target = source.m_Gjmb;
        int i = m_ShuiGuoKu.size();
        // For example, time 12345 with 4 fruit models gives index 1. The sign fix only matters for
        // negative times.
        int index = (int) (time % i);
        if (index < 0) index = -index;
        JzSj fruit = m_ShuiGuoKu.get(index)
                .HqNm_jzsj1((byte) 2);
        fruit.m_sjyx = target.m_sjyx;
        fruit.m_sjyy = target.m_sjyy;
        fruit.m_sjyz = target.m_sjyz;
        fruit.m_xs = 2;
        // Value grows with the target's level, so level 3 gives 150.
        fruit.m_JdxBxl = target.m_Jb * 50;
        // Set 20 s after the given time.
        fruit.m_jdxcs = time + 20000;
        LuMatrix.HcZyPYS(fruit.m_M, 20.0f, fruit.m_sf, fruit.m_sjyx, fruit.m_sjyy, fruit.m_sjyz);
    }

    /**
     * Order matters: loading fills the lists that the next three steps read, and HqNm_jzsj3 needs
     * at least one m_Bs model.
     */
    void CjSj() {
        Fm_CMxSj(m_Triangle.m_mainActivity);
        CjSj5();
        HqNm_jzsj2();
        HqNm_jzsj3();
    }

    public void HqNm_jzsj2() {
        // Spreads the fruit models evenly, starting one step past zero. For example, 4 models sit
        // at about 1.57, 3.14, 4.71 and 6.28 radians, at radius 120.
        float cp = 6.28318F / m_ShuiGuoKu.size();
        float radianAngle = 0;
        for (ZiMoXingW spriteModel : m_ShuiGuoKu) {
            JzSj monster = new JzSj(spriteModel, null, null);
            monster.m_lx1 = 1;
            monster.m_JdxBxl = 1000000;
            monster.m_sf = spriteModel.m_CMxSj2.m_scale;

            radianAngle += cp;
            ygcj3(monster, radianAngle, 120.0f);
            m_Triangle.m_mainActivity.render.m_dswpsl++;
        }
    }

    /**
     * Places one instance of the first m_Bs model at distance 500. The 2π angle lands where angle
     * 0 would.
     */
    public void HqNm_jzsj3() {
        float cp = 6.28318F / 1;

        ZiMoXingW spriteModel = m_Bs.get(0);
        float radianAngle = 0;
        for (int i = 0; i < 1; i++) {
            JzSj monster = new JzSj(spriteModel, null, null);
            monster.m_sf = spriteModel.m_CMxSj2.m_scale;
            radianAngle += cp;
            ygcj3(monster, radianAngle, 500.0f);
        }
    }

    /**
     * Re-places only the first idle fruit instance found (m_xs 0, m_lx1 1) near the centre, then
     * returns. If none is idle, nothing changes.
     */
    public void Hfxsdmwp() {
        long time = System.currentTimeMillis();
        Random rnd = new Random(time);
        for (ZiMoXingW spriteModel : m_ShuiGuoKu) {
            for (JzSj monster : spriteModel.m_jzsj) {
                if (monster.m_xs == 0 && monster.m_lx1 == 1) {
                    ygcj2(monster, false, rnd);
                    m_Triangle.m_mainActivity.render.m_dswpsl++;
                    return;
                }
            }
        }
    }

    /**
     * Looks only at side 0. Gives the first entry whose m_special equals id, or null.
     */
    public CMxSj3 FxzDj(int id) {
        for (CMxSj3 config : m_CZy[0].m_CMxSj3)
            if (config.m_special == id) return config;
        return null;
    }

    /**
     * Spawns every unlocked entry whose time is due. Each side's slot counter restarts at 0 on
     * every call, so entries spawning in the same call fill successive slots.
     */
    public void FCb1() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            CZy side = m_CZy[i];
            side.m_cgzb1 = 0;
            for (CMxSj3 config : side.m_CMxSj3) {
                // Only entries with m_type > 3 ever get m_unlocked set. The next time is measured
                // from now, not from the previous due time, so a late frame pushes later spawns
                // back.
                if (config.m_unlocked && now > config.m_Cbsj) {
                    config.m_Cbsj = config.m_interval + now;
                    // The timer above has already moved for the original entry, even when a
                    // special entry replaces it.
                    if (config.m_type == 8) {
                        m_Djjs++;
                        // every third spawn is replaced by the matching special entry
                        if (m_Djjs % 3 == 0) {
                            // The 3rd type-8 spawn looks up m_special 1, the 6th looks up 2. If
                            // none matches, the counter restarts and the normal entry spawns.
                            CMxSj3 config2 = FxzDj(m_Djjs / 3);
                            if (config2 == null) m_Djjs = 0;
                            else config = config2;
                        }
                        m_Triangle.m_mainActivity.render.Fbfsy(R.raw.s88);
                    }
                    int remainder = config.m_count % 5;
                    if (remainder > 0) {
                        // center the incomplete row
                        side.m_cgzb1 = (side.m_cgzb1 + 4) / 5 * 5 + (5 - remainder) / 2;
                        for (int j = 0; j < remainder; j++) {
                            FCb(config);
                        }
                        side.m_cgzb1 = (side.m_cgzb1 + 4) / 5 * 5;
                    }
                    // Runs count minus remainder times, a multiple of five, so these fill whole
                    // rows.
                    if (remainder < config.m_count) {
                        for (int j = remainder; j < config.m_count; j++)
                            FCb(config);
                    }
                }
            }
        }
    }

    public JzSj FXzxs0(CMxSj3 config) {
        int count = 0;
        for (JzSj monster : m_CZy[config.m_side].m_yeguai)
            if (monster.m_lx1 == 4)
                if (monster.m_xs == 2)
                    count++;
        // At most 200 active instances (m_lx1 4, m_xs 2) per side. An idle instance of the same
        // model is reused before a new one is made. Returning null at the cap makes FCb skip the
        // spawn.
        if (count < 200) {
            for (JzSj monster : m_ZmxA.get(config.m_model).m_jzsj) {
                if (monster.m_lx1 == 4)
                    if (monster.m_xs == 0) {
                        return monster;
                    }
            }
            return FCjJzSj(config);
        }
        return null;
    }

    /**
     * Makes a fresh instance of the entry's model for the entry's side. It does not look for an
     * idle one.
     */
    public JzSj FCjJzSj(CMxSj3 config) {
        ZiMoXingW spr = m_ZmxA.get(config.m_model);
        return new JzSj(spr, m_CZy[config.m_side], config);
    }

    public void FCb(CMxSj3 config) {
        JzSj monster;
        monster = FXzxs0(config);
        // Null means the side's cap was reached, so the spawn is dropped with no other effect.
        if (monster == null) return;
        monster.m_Gjxg = config.m_effect;
        monster.FJsGjjl(config.m_range);
        if (config.m_side == 1) {
            monster.m_ay = 0;
        } else {
            monster.m_ay = 180;
        }
        // These values mark the instance active (m_xs 2) and spawned (m_lx1 4), which are the
        // states FXzxs0 counts and reuses.
        monster.m_xs = 2;
        monster.m_fanta = 1;
        monster.m_zwjd = -1;
        monster.m_lx1 = 4;
        monster.m_sjkg = 0;
        // The level comes from the side, not from the config.
        monster.m_Jb = monster.m_CZy.m_Jb;
        monster.JsQsx();
        monster.FSzDz(0, 0);
        // rows of five, spaced 200 apart
        if (config.m_side == 0) {
            // Slot s maps to column s % 5 and row s / 5. Columns give z from -400 to 400. For
            // example, slot 7 gives z = 0 and x = 1440 on side 0.
            monster.m_sjyz = 200 * (monster.m_CZy.m_cgzb1 % 5) - 400;
            monster.m_sjyx = 200 * (monster.m_CZy.m_cgzb1 / 5) + 1240;
        } else {
            monster.m_sjyz = 200 * (monster.m_CZy.m_cgzb1 % 5) - 400;
            // Side 1 rows run toward negative x from 200, so slot 7 there gives x = 0.
            monster.m_sjyx = -200 * (monster.m_CZy.m_cgzb1 / 5) + 200;
        }
        // Moves to the next slot, so consecutive calls in one FCb1 pass don't overlap.
        monster.m_CZy.m_cgzb1++;
        monster.m_sjyy = 0;
        monster.m_sjyy = m_Triangle.SetHc(monster.m_sjyz, monster.m_sjyy, monster.m_sjyx);
        LuMatrix.HcZyPYS(monster.m_M, monster.m_ay, monster.m_sf, monster.m_sjyx, monster.m_sjyy, monster.m_sjyz);

    }


    /**
     * Places a fruit at a random spot and yaw. With outer, it goes near the edge of the ground
     * area, otherwise on a circle of radius 150.
     */
    void ygcj2(JzSj monster, boolean outer, Random rnd) {
        monster.m_sjkg = 0;
        monster.m_xs = 2;
        float gs = m_Triangle.m_dmXzsf;
        float halfSize = m_Triangle.m_DmKG / 2 * gs;
        float jitter = 0.3f * halfSize;
        monster.FSzDz(0, 0);
        if (outer) {
            double angle;
            float distanceOrigin;
            angle = rnd.nextInt() % m_cgfw / 100.0f;
            // The float remainder lies strictly between -jitter and jitter, so the distance varies
            // around 0.51 of the half size.
            distanceOrigin = halfSize * 0.51f + rnd.nextInt() % jitter;
            monster.m_sjyx = (float) Math.cos(angle) * distanceOrigin;
            monster.m_sjyz = (float) Math.sin(angle) * distanceOrigin;
        } else {
            double angle;
            float radius;
            // Remainder by 314 gives an angle between -3.13 and 3.13 radians.
            angle = rnd.nextInt() % 314 / 100.0f;
            radius = 150;
            monster.m_sjyx = (float) Math.cos(angle) * radius;
            monster.m_sjyz = (float) Math.sin(angle) * radius;
        }
        monster.m_sjyy = m_Triangle.SetHc(monster.m_sjyz, 0, monster.m_sjyx);
        // Yaw falls between 1 and 179, since the remainder ranges from -89 to 89.
        LuMatrix.HcZyPYS(monster.m_M, rnd.nextInt() % 90 + 90, monster.m_sf, monster.m_sjyx, monster.m_sjyy, monster.m_sjyz);
    }

    /**
     * Places an instance on a circle and turns it by the negated angle times LuMatrix.m_Jd.
     */
    void ygcj3(JzSj monster, float angle, float distance) {
        monster.m_sjkg = 0;
        monster.m_xs = 2;
        monster.FSzDz(0, 0);
        monster.m_sjyx = (float) Math.cos(angle) * distance;
        monster.m_sjyz = (float) Math.sin(angle) * distance;
        monster.m_sjyy = m_Triangle.SetHc(monster.m_sjyz, 0, monster.m_sjyx);
        LuMatrix.HcZyPYS(monster.m_M, -angle * LuMatrix.m_Jd, monster.m_sf, monster.m_sjyx, monster.m_sjyy, monster.m_sjyz);
    }

    public void initShader(MainActivity m) {
        mProgram = ShaderUtil.initShader(m, R.raw.shvwm, R.raw.shfwm);
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        m_aCoor = GLES20.glGetAttribLocation(mProgram, "aCoord");
        uniformTexture = GLES20.glGetUniformLocation(mProgram, "u_samplerTexture");
        uMVPMatrix0 = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix0");
        uMVPMatrix1 = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix1");
        u_c3 = GLES20.glGetUniformLocation(mProgram, "u_c3");

        // The program must be in use for glUniform1i to apply. The sampler stays on texture unit
        // 0, which matches the glActiveTexture(GL_TEXTURE0) calls in both draw paths.
        GLES20.glUseProgram(mProgram);
        GLES20.glUniform1i(uniformTexture, 0);
    }

    /**
     * Calls each model's draw1 for the fruit, m_Zmx1 and m_Zmx2 lists. m_Bs is left out, and no GL
     * state is set here.
     */
    public void draw1() {
        for (ZiMoXingW sprite : m_ShuiGuoKu) {
            sprite.draw1();
        }
        for (ZiMoXingW sprite : m_Zmx1) {
            sprite.draw1();
        }
        for (ZiMoXingW sprite : m_Zmx2) {
            sprite.draw1();
        }
    }

    /**
     * Draws one m_Bs model in screen space under an orthographic projection. index picks both the
     * model and its instance, so both lists need an entry at index.
     */
    public void FGetTp(int index) {
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
        GLES20.glUseProgram(mProgram);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(m_aCoor);
        float[] projection = new float[16];
        Matrix.setIdentityM(projection, 0);
        // Maps x and y from -1 to 1 onto the viewport, with depth from -10 to 10.
        Matrix.orthoM(projection, 0, -1.0f, 1.0f, -1.0f, 1.0f, -10.0f, 10.0f);
        GLES20.glUniformMatrix4fv(uMVPMatrix0, 1, false, projection, 0);
        GLES20.glUniform1f(u_c3, 0.30f);
        if (m_Bs.size() > 0) {
            ZiMoXingW sprite = m_Bs.get(index);
            JzSj monster = sprite.m_jzsj.get(index);
            monster.FSzDz(0, 0);
            // draw with a temporary matrix and restore the instance's own afterwards
            float[] savedMatrix = monster.m_M;
            monster.m_M = new float[16];
            sprite.FGyh(0, monster);
            // Two copies: one turned 90 at x = -0.5, one unturned at x = 0.5, both scaled by the
            // model's m_FGyh.
            LuMatrix.HcZyPYS3(monster.m_M, 90.0f, sprite.m_FGyh, sprite.m_FGyh / 2.0f, -0.5f, -1.0f, 0.0f);
            sprite.draw(maPositionHandle, m_aCoor, uMVPMatrix1, u_c3);
            LuMatrix.HcZyPYS3(monster.m_M, 0.0f, sprite.m_FGyh, sprite.m_FGyh / 2.0f, 0.5f, -1.0f, 0.0f);
            sprite.draw(maPositionHandle, m_aCoor, uMVPMatrix1, u_c3);
            // Restores the world matrix so the instance's in-scene placement is unaffected.
            monster.m_M = savedMatrix;
        }
        // Undoes the attributes, texture, depth test and buffer bindings set above.
        GLES20.glDisableVertexAttribArray(maPositionHandle);
        GLES20.glDisableVertexAttribArray(m_aCoor);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * matrix goes to uMVPMatrix0 for the whole pass. pass chooses which groups are drawn, and any
     * other value draws nothing but still sets and resets state.
     */
    public void draw(float[] matrix, int pass) {
        GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);

        {
            GLES20.glUseProgram(mProgram);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glEnableVertexAttribArray(maPositionHandle);

            GLES20.glEnableVertexAttribArray(m_aCoor);

            GLES20.glUniformMatrix4fv(uMVPMatrix0, 1, false, matrix, 0);
        }

        // Blending stays off in both passes. Only the blend function is set.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(u_c3, 0.30f);
        switch (pass) {
            case 0:
                for (ZiMoXingW sprite : m_ShuiGuoKu) {
                    sprite.draw(maPositionHandle, m_aCoor, uMVPMatrix1, u_c3);
                }
                for (ZiMoXingW sprite : m_Zmx1) {
                    sprite.draw(maPositionHandle, m_aCoor, uMVPMatrix1, u_c3);
                }


                for (ZiMoXingW sprite : m_Bs) {
                    sprite.draw(maPositionHandle, m_aCoor, uMVPMatrix1, u_c3);
                }
                break;
            case 1:
                // second pass without depth writes
                GLES20.glDepthMask(false);
                for (ZiMoXingW sprite : m_Zmx2) {
                    sprite.draw(maPositionHandle, m_aCoor, uMVPMatrix1, u_c3);
                }

                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glDisable(GLES20.GL_BLEND);
                // Restored so later depth-writing draws work.
                GLES20.glDepthMask(true);
                break;
            default:
                break;
        }


        // Same cleanup as FGetTp, run for every pass value.
        GLES20.glDisableVertexAttribArray(maPositionHandle);
        GLES20.glDisableVertexAttribArray(m_aCoor);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }


}
