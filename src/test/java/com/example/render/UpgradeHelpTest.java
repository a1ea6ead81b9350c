/*
 * Tests the upgrade panel and the help pages by tapping buttons on a live game under Robolectric.
 * setUp boots the activity and runs 50 frames first. Every press is then a tap followed by 30
 * frames, so its effect is applied before the asserts. The tests check gold, the levels in
 * m_Js_Jb1, label texts, visibility flags and the newest message.
 */
package com.example.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class UpgradeHelpTest {
    MainActivity activity;
    OpenGLRenderer r;
    CZy mine;

    @Before
    public void setUp() {
        activity = GameStart.start();
        r = activity.render;
        // mine is the m_CZy object whose m_Js_Jb1 holds the upgrade levels the panel buttons
        // raise.
        mine = r.m_Jz.m_CZy;
        GameStart.frames(activity, 50);
    }

    /**
     * Runs 30 frames after the tap so the renderer handles the input before the caller asserts.
     */
    void press(int button) {
        GameStart.tap(activity, button);
        GameStart.frames(activity, 30);
    }

    String label(int i) {
        return r.m_XueTaio.m_CWzsj[i].m_Wz;
    }

    @Test
    public void upgradePanelOpensBuysAndCloses() {
        CAnNiu buttons = r.m_XueTaio.m_CAnNiu;
        // While the panel is closed, button 7 must not buy anything, so the level stays 0.
        press(7);
        assertEquals(0, mine.m_Js_Jb1[0]);

        // Button 16 opens the panel: buttons 7 to 10 and text slot 21 get m_xs 2, and the labels
        // show level and price.
        press(16);
        for (int i = 7; i <= 10; i++) assertEquals(2, buttons.m_xs[i]);
        assertEquals(2, r.m_XueTaio.m_CWzsj[21].m_xs);
        assertTrue(label(22).startsWith("最大生命值:0级\n升级需要：0金"));
        assertTrue(label(24).startsWith("兵力:3级\n升级需要：900金"));

        // attack at level 0 is free; the next level costs 100
        press(7);
        // The first buy at level 0 costs 0, so gold stays 5000, and attack becomes (level + 1) *
        // 60 = 120. The second buy costs 100, leaving 4900 and 180.
        assertEquals(1, mine.m_Js_Jb1[0]);
        assertEquals(5000, r.m_Jinbi);
        assertTrue(label(21).startsWith("攻击力:1级\n升级需要：100金"));
        assertEquals(2 * 60, r.m_Jz.m_gjl);
        press(7);
        assertEquals(4900, r.m_Jinbi);
        assertEquals(3 * 60, r.m_Jz.m_gjl);

        press(8);
        press(8);
        assertEquals(3 * 1000, r.m_Jz.m_zxl);
        assertEquals("1级 3000", label(6));

        int rowsBefore = 0;
        // Unlocked rows are counted before and after the troop upgrade to show it unlocks exactly
        // one more.
        for (CMxSj3 c : mine.m_CMxSj3) if (c.m_unlocked) rowsBefore++;
        press(10);
        // Gold falls by the 100 paid for the second max-life level and by the 900 for troops at
        // level 3.
        assertEquals(4900 - 100 - 900, r.m_Jinbi);
        int rowsAfter = 0;
        for (CMxSj3 c : mine.m_CMxSj3) if (c.m_unlocked) rowsAfter++;
        assertEquals(rowsBefore + 1, rowsAfter);

        // With 50 gold, the first press at level 0 is free and reaches level 1. The second needs
        // 100, fails, leaves gold at 50 and posts a message.
        r.m_Jinbi = 50;
        press(9);
        press(9);
        assertEquals(1, mine.m_Js_Jb1[2]);
        assertEquals(50, r.m_Jinbi);
        assertEquals("金币不足", GameStart.newestMessage(r));

        // Forcing the level to its maximum makes the next press report that the level is full and
        // change nothing.
        mine.m_Js_Jb1[2] = mine.m_Js_JbM[2];
        press(9);
        assertEquals("已经满级", GameStart.newestMessage(r));
        assertEquals(mine.m_Js_JbM[2], mine.m_Js_Jb1[2]);

        // Pressing 16 again closes the panel: the buttons and text slots 21 to 24 are hidden and
        // their m_Wzwl is reset to -1.
        press(16);
        for (int i = 7; i <= 10; i++) assertEquals(0, buttons.m_xs[i]);
        for (int i = 21; i <= 24; i++) {
            assertEquals(0, r.m_XueTaio.m_CWzsj[i].m_xs);
            assertEquals(-1, r.m_XueTaio.m_CWzsj[i].m_Wzwl);
        }
    }

    @Test
    public void pricesRiseWithTheLevelAndTroopsUnlockTheirRows() {
        // HqSjjg prices the next level at 100 per current level, so level 7 gives 700 and troops
        // at level 3 give 900. It returns -1 past the cap, as at level 100 or at troop level 13.
        assertEquals(0, mine.HqSjjg(0));
        mine.m_Js_Jb1[1] = 7;
        assertEquals(700, mine.HqSjjg(1));
        mine.m_Js_Jb1[1] = 100;
        assertEquals(-1, mine.HqSjjg(1));
        assertEquals(900, mine.HqSjjg(3));
        mine.m_Js_Jb1[3] = 13;
        assertEquals(-1, mine.HqSjjg(3));

        // only rows whose troop level is the current one are unlocked
        mine.m_Js_Jb1[3] = 5;
        mine.FJwcb();
        for (CMxSj3 c : mine.m_CMxSj3) if (c.m_troop == 4) assertTrue(!c.m_unlocked);
        mine.m_Js_Jb1[3] = 4;
        mine.FJwcb();
        for (CMxSj3 c : mine.m_CMxSj3) if (c.m_troop == 4) {
            assertTrue(c.m_unlocked);
            assertEquals(0, c.m_Cbsj);
        }
    }

    @Test
    public void helpPagesTurnAndStopAtEitherEnd() {
        CAnNiu buttons = r.m_XueTaio.m_CAnNiu;
        // Button 13 opens help, showing text slot 20 and the next button 14.
        press(13);
        assertEquals(2, r.m_XueTaio.m_CWzsj[20].m_xs);
        assertEquals(2, buttons.m_xs[14]);
        assertTrue(label(20).startsWith("《步兵大战》游戏说明"));

        // Button 15 goes back a page: on page 0 it reports the top and stays. Button 14 goes
        // forward up to page 6, where it reports the bottom.
        press(15);
        assertEquals("到顶了", GameStart.newestMessage(r));
        assertEquals(0, r.m_XueTaio.m_Yxsm1);
        press(14);
        assertEquals(1, r.m_XueTaio.m_Yxsm1);
        assertTrue(label(20).startsWith("一.技能和操作:"));
        for (int i = 0; i < 5; i++) press(14);
        assertEquals(6, r.m_XueTaio.m_Yxsm1);
        press(14);
        assertEquals("到底了", GameStart.newestMessage(r));
        assertEquals(6, r.m_XueTaio.m_Yxsm1);
        assertTrue(label(20).startsWith("四.可修改内容："));
        press(15);
        assertEquals(5, r.m_XueTaio.m_Yxsm1);

        // Closing help hides the text and resets its m_Wzwl, but m_Yxsm1 keeps the page, so help
        // reopens on page 5.
        press(13);
        assertEquals(0, r.m_XueTaio.m_CWzsj[20].m_xs);
        assertEquals(-1, r.m_XueTaio.m_CWzsj[20].m_Wzwl);
        assertEquals(0, buttons.m_xs[14]);
        // it opens again on the page it was left at
        press(13);
        assertEquals(5, r.m_XueTaio.m_Yxsm1);
        assertTrue(label(20).startsWith("三.后续版本可能的制作："));
    }
}
