/*
 * Robolectric tests that start the game through GameStart, run 50 frames, and then clear the
 * field. Every spawn config's m_Cbsj is pushed far ahead, and every unit except the player r.m_Jz
 * is set to m_xs 0. The helper unit() spawns one unit with FCb and places it relative to the
 * player's facing, and giveFruit fills m_ZjDanYao. Each test drives taps, frames or direct calls
 * on the renderer, then checks fields and messages. The tests treat m_xs == 2 as present and
 * values below 2 as gone.
 */
package com.example.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The qualifiers fix an 800x480 dp landscape screen at mdpi density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CombatTest {
    MainActivity activity;
    OpenGLRenderer r;
    HuaMxW w;

    @Before
    public void setUp() {
        activity = GameStart.start();
        r = activity.render;
        w = r.m_HuaMxW;
        GameStart.frames(activity, 50);
        // only the player and the units a test places: no waves, the rest gone
        for (CZy side : w.m_CZy) {
            // Half of Long.MAX_VALUE leaves headroom: adding any value up to that size still gives
            // a positive long.
            for (CMxSj3 c : side.m_CMxSj3) c.m_Cbsj = Long.MAX_VALUE / 2;
            for (JzSj u : side.m_yeguai) if (u != r.m_Jz) u.m_xs = 0;
        }
    }

    /** A wave unit of the side, placed ahead of the player and to its side, standing still. */
    JzSj unit(int side, float ahead, float across, int hp) {
        CMxSj3 config = null;
        // The last config with m_type above 3 wins. If there is none, config stays null.
        for (CMxSj3 c : w.m_CZy[side].m_CMxSj3) if (c.m_type > 3) config = c;
        List<JzSj> before = new ArrayList<>();
        // The snapshot lets the loop below return the unit that is present after FCb but was not
        // present before it.
        for (JzSj u : w.m_CZy[side].m_yeguai) if (u.m_xs == 2) before.add(u);
        w.FCb(config);
        JzSj u = null;
        for (JzSj x : w.m_CZy[side].m_yeguai) if (x.m_xs == 2 && !before.contains(x)) u = x;
        // "ahead" runs against (m_xAngleX, m_xAngleZ), and "across" runs along its perpendicular.
        // For example, facing (1, 0) with ahead 150 and across 60 puts the unit at x - 150, z +
        // 60.
        u.m_sjyx = r.m_Jz.m_sjyx - r.m_xAngleX * ahead - r.m_xAngleZ * across;
        u.m_sjyz = r.m_Jz.m_sjyz - r.m_xAngleZ * ahead + r.m_xAngleX * across;
        u.m_sjyy = r.m_triangle.SetHc(u.m_sjyz, 0, u.m_sjyx);
        u.m_sjkg = 0;
        // Tests that want the unit to act reset these to 0.
        u.m_ddxj41T = Long.MAX_VALUE;
        u.m_gjsd = Long.MAX_VALUE;
        u.m_zxl = hp;
        u.m_zxldq = hp;
        return u;
    }

    boolean floating(String prefix, String suffix) {
        for (CXswz1 t : r.m_CXswz.texts)
            if (t.m_CWzku1.m_s.startsWith(prefix) && t.m_CWzku1.m_s.endsWith(suffix)) return true;
        return false;
    }

    int fruitOnGround() {
        int n = 0;
        // Counts, across every m_ShuiGuoKu model, the instances with m_xs 2 and m_lx1 2.
        for (ZiMoXingW z : w.m_ShuiGuoKu) for (JzSj f : z.m_jzsj) if (f.m_xs == 2 && f.m_lx1 == 2) n++;
        return n;
    }

    void giveFruit(int n) {
        // Appends n references to the same first model.
        for (int i = 0; i < n; i++) r.m_ZjDanYao.add(w.m_ShuiGuoKu.get(0));
    }

    @Test
    public void strafeHitsTheTargetAheadUntilItDiesThenStops() {
        JzSj e = unit(0, 150, 0, 150);
        r.m_Jz.m_zxldq = 500;
        int gold = r.m_Jinbi, drops = r.m_dswpsl;
        // The first tap on control 1 sets m_Gjzt to 1 at once. Later taps toggle it between 1 and
        // 0.
        GameStart.tap(activity, 1);
        assertEquals(1, r.m_Jz.m_Gjzt);
        GameStart.frames(activity, 1200);

        assertTrue(e.m_xs < 2);
        assertTrue(floating("-", "生命"));
        assertTrue(floating("+", "金币"));
        // A single kill is expected to give 15 gold and one drop, which lands on the ground as one
        // fruit.
        assertEquals(gold + 15, r.m_Jinbi);
        assertEquals(drops + 1, r.m_dswpsl);
        assertEquals(1, fruitOnGround());
        assertTrue(r.m_Jz.m_zxldq > 500);
        assertTrue(r.m_JzFjgjl > 0);
        assertFalse(r.m_CXiaoGuo.sparks.isEmpty());
        assertFalse(r.m_CXiaoGuo.effectGroup.m_CXswz.isEmpty());

        // seven ticks with nothing ahead turn the attack off
        GameStart.frames(activity, 1300);
        assertEquals(0, r.m_Jz.m_Gjzt);

        GameStart.tap(activity, 1);
        assertEquals(1, r.m_Jz.m_Gjzt);
        GameStart.tap(activity, 1);
        assertEquals(0, r.m_Jz.m_Gjzt);
    }

    @Test
    public void fruitBombardmentThrowsUntilNoEnemyIsInReach() {
        JzSj[] targets = {unit(0, 200, 0, 10), unit(0, 200, 60, 10), unit(0, 180, -60, 10)};
        giveFruit(10);
        GameStart.tap(activity, 2);
        assertTrue(r.m_Jz.m_qgjl);
        GameStart.frames(activity, 500);

        for (JzSj t : targets) assertTrue(t.m_xs < 2);
        assertFalse(r.m_Jz.m_qgjl);
        // Ten fruit minus one throw at each of the three targets leaves 7.
        assertEquals(7, r.m_ZjDanYao.size());
        assertEquals(0, r.m_Suiguohz);
        // The combo total and the text in m_CWzsj slot 16 both read 3, one per hit.
        assertEquals(3, r.m_Dhzsh);
        assertEquals("前面范围内没有敌人", GameStart.newestMessage(r));
        assertEquals("伤害:3", r.m_XueTaio.m_CWzsj[16].m_Wz);
    }

    @Test
    public void fruitBombardmentStopsWithoutFruitAndASecondPressStoresTheCombo() {
        unit(0, 200, 0, 1000000);
        GameStart.tap(activity, 2);
        GameStart.frames(activity, 100);
        assertFalse(r.m_Jz.m_qgjl);
        assertEquals("没有水果可以扔了", GameStart.newestMessage(r));

        giveFruit(100);
        GameStart.tap(activity, 2);
        GameStart.frames(activity, 200);
        assertTrue(r.m_Jz.m_qgjl);
        assertTrue(r.m_ZjDanYao.size() < 100);
        // This value set before the second press is the one expected in m_Dhzsh and in slot 16.
        r.m_Suiguohz = 7;
        GameStart.tap(activity, 2);
        GameStart.frames(activity, 50);
        assertFalse(r.m_Jz.m_qgjl);
        assertEquals(7, r.m_Dhzsh);
        assertEquals("伤害:7", r.m_XueTaio.m_CWzsj[16].m_Wz);
    }

    @Test
    public void airStrikeHitsEnemiesAroundItsLandingThenCoolsDown() {
        JzSj near = unit(0, 300, 100, 100000), far = unit(0, 700, 0, 100000);
        r.m_Dhzsh = 5000;
        GameStart.tap(activity, 3);
        GameStart.frames(activity, 50);
        // The landing x is expected 300 units ahead of the player along the facing, within 0.01.
        assertEquals(r.m_Jz.m_sjyx - r.m_xAngleX * 300, r.m_CXiaoGuo.m_posZx[0], 0.01f);
        GameStart.tap(activity, 3);
        GameStart.frames(activity, 50);
        assertEquals("冷却中...", GameStart.newestMessage(r));

        GameStart.frames(activity, 3000);
        // The near unit loses at least the 5000 held in m_Dhzsh. The unit 700 ahead is untouched.
        // Afterwards the stored total and the text are 0.
        assertTrue(near.m_zxldq <= 100000 - 5000);
        assertEquals(100000, far.m_zxldq, 0);
        assertEquals(0, r.m_Dhzsh);
        assertEquals("伤害:0", r.m_XueTaio.m_CWzsj[16].m_Wz);
        assertEquals(-2000, r.m_CXiaoGuo.spawnCountdown);
    }

    @Test
    public void damageIsScaledByTheClock() {
        JzSj e = unit(0, 300, 0, 1000);
        // Each 100-point hit costs 100 at clock 3000, 130 at 3001 and 160 at 3002, giving 1000 →
        // 900 → 770 → 610.
        r.m_STimeMillis = 3000;
        r.Jssh1(e, 100);
        assertEquals(900, e.m_zxldq, 0);
        r.m_STimeMillis = 3001;
        r.Jssh1(e, 100);
        assertEquals(770, e.m_zxldq, 0);
        r.m_STimeMillis = 3002;
        r.Jssh1(e, 100);
        assertEquals(610, e.m_zxldq, 0);
        // 1000 damage exceeds the 610 left, so the unit is gone.
        r.Jssh1(e, 1000);
        assertTrue(e.m_xs < 2);
    }

    @Test
    public void throwReachGrowsWithTheComboUpToItsCapAndSoDoesDamage() {
        JzSj e = unit(0, 450, 0, 1000000);
        r.m_Jz.m_Gjmb = null;
        giveFruit(10);
        r.m_STimeMillis = 3000;
        r.m_Suiguohz = 0;
        assertTrue(r.Dfwqg());
        // m_Dfwqg is reset before each Dfwqg call, and m_Gjmb is cleared before the first, so each
        // check starts from the same state.
        r.m_Dfwqg = 0;
        r.m_Suiguohz = 150;
        assertFalse(r.Dfwqg());

        e.m_sjyx = r.m_Jz.m_sjyx - r.m_xAngleX * 760;
        r.m_Dfwqg = 0;
        r.m_Suiguohz = 1000;
        assertTrue(r.Dfwqg());

        // the combo adds at most 500 levels of damage
        e.m_sjyx = r.m_Jz.m_sjyx - r.m_xAngleX * 300;
        r.m_Dfwqg = 0;
        r.m_Suiguohz = 600;
        r.m_JzFjgjl = 0;
        float hp = e.m_zxldq;
        assertFalse(r.Dfwqg());
        // With m_JzFjgjl at 0, a combo of 600 counts as 500, so the damage taken is m_gjl + 500 *
        // m_Jb.
        assertEquals(r.m_Jz.m_gjl + 500 * r.m_Jz.m_Jb, hp - e.m_zxldq, 0);
    }

    @Test
    public void splashHitsAtMostSj7PlusTwoMoreEnemies() {
        JzSj attacker = unit(1, 100, 0, 1000);
        attacker.m_fanta = 0;
        attacker.m_gjsd = 0;
        JzSj main = unit(0, 140, 0, 100000);
        // Five extra units stand 130 ahead at across offsets -40, -20, 0, 20 and 40.
        for (int i = 0; i < 5; i++) unit(0, 130, -40 + 20 * i, 100000);
        attacker.m_Gjmb = main;
        ArrayList<JzSj> attackers = new ArrayList<>();
        attackers.add(attacker);
        r.ddxj4(attackers, w.m_CZy[0].m_yeguai);
        int hit = 0;
        for (JzSj u : w.m_CZy[0].m_yeguai) if (u.m_xs == 2 && u.m_zxldq < 100000) hit++;
        // Counts the units on side 0 that are still present but below 100000 health.
        assertEquals(1 + attacker.m_CMxSj3.m_splash + 2, hit);
        assertTrue(main.m_zxldq < 100000);

        // the next pass hits the main target again, with its hit effect again
        for (float[] spark : r.m_CXiaoGuo.sparks) spark[4] = -1;
        attacker.m_gjsd = 0;
        r.ddxj4(attackers, w.m_CZy[0].m_yeguai);
        boolean sparkOnMain = false;
        for (float[] spark : r.m_CXiaoGuo.sparks)
            if (spark[4] > 1 && spark[0] == main.m_sjyx && spark[2] == main.m_sjyz) sparkOnMain = true;
        assertTrue(sparkOnMain);
    }

    @Test
    public void attackersSharingATargetTakeNeighbouringSlots() {
        JzSj target = unit(0, 300, 0, 100000);
        JzSj a = unit(1, 200, 0, 1000), b = unit(1, 200, 0, 1000);
        a.m_Gjmb = b.m_Gjmb = target;
        // Both attackers start with m_zwjd -1, so both receive slots from RenderA3_Jszw.
        a.m_zwjd = b.m_zwjd = -1;
        r.RenderA3_Jszw(w.m_CZy[1].m_yeguai, a);
        r.RenderA3_Jszw(w.m_CZy[1].m_yeguai, b);
        // The two slots differ by 1 modulo 34.
        assertEquals(1, Math.abs(a.m_zwjd - b.m_zwjd) % 34);
        assertTrue(a.m_sjkg > 0 && b.m_sjkg > 0);
        // each walks straight for its slot: m_zwjd * 10 + m_zwjd1 * 2 degrees around the target at m_range
        for (JzSj u : new JzSj[]{a, b}) {
            double angle = Math.toRadians(u.m_zwjd * 10 + u.m_zwjd1 * 2);
            double sx = target.m_sjyx + Math.cos(angle) * u.m_CMxSj3.m_range - (u.m_sjyx + u.m_sjmx);
            double sz = target.m_sjyz + Math.sin(angle) * u.m_CMxSj3.m_range - (u.m_sjyz + u.m_sjmz);
            // The unit's direction of motion (-m_sjmx, -m_sjmz) must match the direction from its
            // moved position to its slot.
            assertEquals(Math.atan2(sz, sx), Math.atan2(-u.m_sjmz, -u.m_sjmx), 0.001);
        }
    }

    @Test
    public void pickupHealsWhileHurtElseItBecomesFruit() {
        JzSj drop = w.m_ShuiGuoKu.get(0).HqNm_jzsj1((byte) 2);
        drop.m_xs = 2;
        // m_JdxBxl 50 is the heal amount, so health goes from 900 to 950.
        drop.m_JdxBxl = 50;
        drop.m_Gjzt = 0;
        drop.m_sjyx = r.m_Jz.m_sjyx + 20;
        drop.m_sjyz = r.m_Jz.m_sjyz;
        r.m_Jz.m_zxldq = 900;
        int fruit = r.m_ZjDanYao.size();
        r.Jdx();
        assertEquals(950, r.m_Jz.m_zxldq, 0);
        assertEquals(fruit, r.m_ZjDanYao.size());
        assertEquals(0, drop.m_xs);

        // At full health the same drop adds one fruit instead, and health stays at m_zxl.
        drop.m_xs = 2;
        r.m_Jz.m_zxldq = r.m_Jz.m_zxl;
        r.Jdx();
        assertEquals(fruit + 1, r.m_ZjDanYao.size());
        assertEquals(r.m_Jz.m_zxl, r.m_Jz.m_zxldq, 0);
    }

    @Test
    public void oldMessagesHideAfterTenSecondsButTheNewestThreeStay() {
        long t = r.m_STimeMillis;
        for (int i = 0; i < 5; i++) r.m_XueTaio.FTj_wzxx("m" + i);
        ArrayList<CWzsj> shown = r.m_XueTaio.m_CXswz_xx;
        r.m_STimeMillis = t + 9000;
        // m_TFTj_wzxx is zeroed before each FSdm_TFTj_wzxx call so that both checks run.
        r.m_XueTaio.m_TFTj_wzxx = 0;
        r.m_XueTaio.FSdm_TFTj_wzxx();
        for (CWzsj m : shown) assertEquals(1, m.m_xs);
        r.m_STimeMillis = t + 10001;
        r.m_XueTaio.m_TFTj_wzxx = 0;
        r.m_XueTaio.FSdm_TFTj_wzxx();
        int hidden = 0;
        for (CWzsj m : shown) if (m.m_xs == 0) hidden++;
        // At 10001 ms all but the newest three messages are hidden, and the last message, m4,
        // stays shown.
        assertEquals(shown.size() - 3, hidden);
        assertEquals("m4", shown.get(shown.size() - 1).m_Wz);
        assertEquals(1, shown.get(shown.size() - 1).m_xs);
    }

    @Test
    public void soundsPlayByPriorityThenByDistance() {
        YinXiao y = r.m_YinXiao;
        ShadowSoundPool pool = shadowOf(y.soundPool);
        y.Bfyx1T();
        // The pending request, the best priority and the played list are reset, so only the three
        // requests below compete.
        y.pendingSound = -1;
        y.bestPriority = -1;
        pool.clearPlayed();
        y.Tjbf0(5, 1);
        y.Tjbf0(6, 3);
        y.Tjbf0(7, 2);
        // One request plays per Bfyx1 call. The losing one is expected on the next call.
        y.Bfyx1();
        assertTrue(pool.wasResourcePlayed(R.raw.s78));
        assertFalse(pool.wasResourcePlayed(R.raw.s5531));
        // the losing request plays next at full volume
        y.Bfyx1();
        assertEquals(0.5f, pool.getResourcePlaybacks(R.raw.s5531).get(0).leftVolume, 0);
        assertFalse(pool.wasResourcePlayed(R.raw.s34));

        JzSj e = unit(0, 200, 0, 100);
        y.Tjbf(3, e, null);
        y.Bfyx1();
        ShadowSoundPool.Playback far = pool.getResourcePlaybacks(R.raw.s146).get(0);
        // CSm compares lengthxz with squared limits, so the square root here is the plain
        // distance. Volume falls from 0.5 by distance / 600.
        assertEquals(0.5f - (float) Math.sqrt(Tygj.lengthxz(r.m_Jz, e)) / 600, far.leftVolume, 0.0001f);
    }

    @Test
    public void battleSpawnsWavesInRowsAndTheSidesFight() {
        // Zero m_cgzb1 and m_Cbsj make the enemy wave due at once.
        for (CZy side : w.m_CZy) side.m_cgzb1 = 0;
        CMxSj3 enemies = null;
        for (CMxSj3 c : w.m_CZy[0].m_CMxSj3) if (c.m_type > 3) enemies = c;
        enemies.m_Cbsj = 0;
        int before = GameStart.living(r, 0);
        w.FCb1();
        // FCb1 adds five units, all at x 1240, with rows that include z -400 and 400.
        assertEquals(before + 5, GameStart.living(r, 0));
        List<Float> across = new ArrayList<>();
        for (JzSj u : w.m_CZy[0].m_yeguai) if (u.m_xs == 2) {
            assertEquals(1240, u.m_sjyx, 0);
            across.add(u.m_sjyz);
        }
        assertTrue(across.contains(-400f) && across.contains(400f));
        // After spawning, the next wave time lies beyond the current clock.
        assertTrue(enemies.m_Cbsj > System.currentTimeMillis());

        // an ally and an enemy near each other find and hit each other until one dies
        JzSj ally = unit(1, 600, 0, 80), enemy = unit(0, 640, 0, 80);
        for (JzSj u : new JzSj[]{ally, enemy}) {
            // Zeroed timers let the pair act.
            u.m_ddxj41T = 0;
            u.m_gjsd = 0;
        }
        // Hiding the other enemies leaves only this pair to fight.
        for (JzSj u : w.m_CZy[0].m_yeguai) if (u != enemy) u.m_xs = 0;
        GameStart.frames(activity, 4000);
        assertTrue(ally.m_xs < 2 || enemy.m_xs < 2);
        // Both units are expected to have taken damage.
        assertTrue(ally.m_zxldq < 80 && enemy.m_zxldq < 80);
    }

    @Test
    public void aKilledPlayerDiesAndComesBackAtTheOrigin() {
        JzSj enemy = unit(0, 60, 0, 100000);
        enemy.m_Gjmb = r.m_Jz;
        enemy.m_gjsd = 0;
        enemy.m_gjl = 100000;
        // The player is moved to x 200. After 100 frames the enemy is placed 30 units away on the
        // same z.
        r.m_Jz.m_sjyx = 200;
        GameStart.frames(activity, 100);
        enemy.m_sjyx = r.m_Jz.m_sjyx + 30;
        enemy.m_sjyz = r.m_Jz.m_sjyz;
        GameStart.frames(activity, 1500);
        assertEquals(0, r.m_Jz.m_xs);
        // A dead player is expected to show m_xs 0 and animation 9.
        assertEquals(9, r.m_Jz.m_CurrAnim);
        enemy.m_xs = 0;
        // health comes back in fifty steps; near the end the player stands up at the origin
        r.m_Jz.m_zxldq = r.m_Jz.m_zxl;
        GameStart.frames(activity, 600);
        // After revival the player is present again at the origin, and mediaPlayer1 has been
        // created.
        assertEquals(2, r.m_Jz.m_xs);
        assertEquals(0, r.m_Jz.m_sjyx, 0);
        assertEquals(0, r.m_Jz.m_sjyz, 0);
        assertNotNull(r.m_YinXiao.mediaPlayer1);
    }
}
