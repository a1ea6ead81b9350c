/*
 * Tests the game scene under Robolectric by booting it through GameStart, running frames and
 * checking the results. The checks cover scene loading, the pinned music resources, the terrain
 * height lookup against the vertex grid, and the terrain helpers on a non-square grid. Each test
 * calls GameStart.start() for its own activity.
 */
package com.example.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SceneTest {
    @Test
    public void startLoadsTheSceneAndFramesRun() {
        MainActivity activity = GameStart.start();
        OpenGLRenderer r = activity.render;
        assertEquals("保卫家园小鸡有责", GameStart.newestMessage(r));
        assertTrue(r.m_HuaCao.treeLayer.textureId > 0);
        assertNotNull(r.m_HuaCao.treeLayer.batches);

        // 2000 frames give the units and effects time to spawn and move before the state checks
        // below.
        GameStart.frames(activity, 2000);

        // After the frames, the m_Jz y coordinate must match the terrain height SetHcZj gives at
        // its z and x, within 0.001.
        assertEquals(r.m_triangle.SetHcZj(r.m_Jz.m_sjyz, r.m_Jz.m_sjyx), r.m_Jz.m_sjyy, 0.001f);
        assertTrue(r.m_Jz.m_sjyy > 0);
        assertTrue(GameStart.living(r, 0) > 0);
        assertTrue(GameStart.living(r, 1) > 1);
        assertTrue(r.m_HuaCao.treeLayer.m_DdSjSl2 > 0);
        assertTrue(r.m_YinXiao.mediaPlayer.isPlaying());
    }

    @Test
    public void everyPinnedMusicIdIsAPlayableTrack() {
        MainActivity activity = GameStart.start();
        for (int i = 0; i < 22; i++) {
            // The IDs are consecutive from a fixed base, so each must map in order to its entry
            // name: i from 0 to 21 covers bgm3012 through bgm3033.
            int id = 2131427389 + i;
            assertEquals("bgm" + (3012 + i), activity.getResources().getResourceEntryName(id));
            assertNotNull(MediaPlayer.create(activity, id));
        }
    }

    @Test
    public void terrainHeightFollowsTheGridAndIsUndefinedOffTheMap() {
        Triangle t = GameStart.start().render.m_triangle;
        // row r maps to world x, column c to world z; SetHc and SetHcZj take z first
        int r = 70, c = 60;
        // Grid index 64 sits at world 0, so row 70 and column 60 give x = 6 cells and z = -4
        // cells, each cell m_dmXzsf wide.
        float x = (r - 64) * t.m_dmXzsf, z = (c - 64) * t.m_dmXzsf;
        // A vertex starts at (row * m_DmKG + column) * m_DmSzws, and +1 picks its height
        // component.
        float hv = t.vertexData[(r * t.m_DmKG + c) * t.m_DmSzws + 1];
        float hNext = t.vertexData[(r * t.m_DmKG + c + 1) * t.m_DmSzws + 1];
        assertEquals(hv, t.SetHcZj(z, x), 0.01f);
        assertEquals(hv, t.SetHc(z, -5, x), 0.01f);
        // Half a cell further along z must give the mean of the two neighbouring vertex heights,
        // which shows the lookup interpolates linearly.
        assertEquals((hv + hNext) / 2, t.SetHcZj(z + t.m_dmXzsf / 2, x), 0.01f);
        // 70 cells from the centre counts as off the map: SetHcZj returns -1 there, and SetHc
        // returns its middle argument, -5, unchanged.
        float far = 70 * t.m_dmXzsf;
        assertEquals(-1, t.SetHcZj(far, 0), 0);
        assertEquals(-5, t.SetHc(0, -5, -far), 0);
    }

    @Test
    public void terrainHelpersKeepRowsAndColumnsApartOnNonSquareGrids() {
        // a flat grid of 3 columns by 2 rows, 4 floats a vertex, row to x and column to z
        float[] vb = new float[3 * 2 * 4];
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 3; j++) {
                vb[(i * 3 + j) * 4] = i * 10;
                vb[(i * 3 + j) * 4 + 2] = j * 10;
            }
        // On this flat grid, the first two entries JsDmfx returns must both be 1.
        float[] normalLengths = Tygj.JsDmfx(vb, 3, 2, 4);
        assertEquals(1, normalLengths[0], 0.0001f);
        assertEquals(1, normalLengths[1], 0.0001f);
        // sources wider than tall and taller than wide resize inside their bounds
        assertEquals(8 * 4, Tygj.BMP24_resize(new short[4 * 2], 4, 2, 8, 4).length);
        assertEquals(4 * 8, Tygj.BMP24_resize(new short[2 * 4], 2, 4, 4, 8).length);
    }
}
