/*
 * Checks the model loaders and the animation tracks. Mesh 8001 and model 5001 are loaded through a
 * started activity and checked for counts, weights, segments and skinning. The same files read
 * through a stream that yields one byte per call must give identical records. The scalar, vector
 * and quaternion tracks are built by hand to test how segments are formed, how values blend
 * between keys, how times are clamped and how tracks loop.
 */
package com.example.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ModelDataTest {
    @Test
    public void lhmMeshGj1NodesAndSkinning() {
        MainActivity activity = GameStart.start();
        lumkfbC mesh = activity.render.m_CMxk.HqMx(8001);
        // 24 vertices of three floats each, two UV floats per vertex, and 36 in vertexCount.
        assertEquals(24 * 3, mesh.pVertexArrayO.length);
        assertEquals(24 * 2, mesh.m_pUV.length);
        assertEquals(36, mesh.plumkfbI.vertexCount);
        assertEquals(8001, mesh.plumkfbI.m_WjWjm);
        assertEquals(1, mesh.m_lumkfbB.length);
        assertEquals(24, mesh.m_lumkfbB[0].indexCount);
        assertEquals(1f, mesh.m_lumkfbB[0].plWeight[23], 0);
        // A second HqMx call for the same id must give an equal mesh.
        assertEquals(mesh, activity.render.m_CMxk.HqMx(8001));

        CWm model = new CWm(activity);
        model.FDqWmwj(5001);
        assertEquals(1, model.m_luNode.length);
        assertEquals(-1, model.m_luNode[0].pzbhP);
        lumkfbA1 track = model.m_luNode[0].m_lumkfbA.m_pt;
        // Four segments, given as start and end key indices.
        assertArrayEquals(new int[]{0, 2, 4, 7}, track.segmentStart);
        assertArrayEquals(new int[]{2, 4, 6, 8}, track.segmentEnd);
        assertEquals(20, model.m_dzb.length);
        assertEquals(3, model.m_dzb[9]);

        // death slot 9, last frame: the node sinks by 1.8, and skinning moves every vertex with it
        lumkfbCWk item = model.m_lumkfbCWk.get(0);
        model.JsJzDg(item, 9, 4);
        float[] out = new float[mesh.pVertexArrayO.length];
        model.JsJzDrawJs(out, mesh);
        for (int i = 0; i < out.length; i++) {
            // Only the y components, every third float starting at index 1, shift by -1.8; x and z
            // stay as loaded.
            float shift = i % 3 == 1 ? -1.8f : 0;
            assertEquals(mesh.pVertexArrayO[i] + shift, out[i], 0.0001f);
        }

        // a model whose config is missing loads as an empty model
        CWm missing = new CWm(activity);
        missing.FDqWmwj(9999);
        assertEquals(0, missing.m_lumkfbCWk.size());
    }

    /** A stream that hands out one byte per read call. */
    static InputStream trickle(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    @Test
    public void loadersReadWholeRecordsFromStreamsThatDeliverInPieces() throws IOException {
        MainActivity activity = GameStart.start();
        CWm whole = new CWm(activity);
        whole.FDqWmwj(5001);
        CWm pieces = new CWm(activity);
        InputStream in = trickle(activity.getAssets().open(whole.m_wjm1 + ".gj1"));
        // Skips 7 + 4 + 4 + 36 + 2 = 53 header bytes to reach the node block of the file whose
        // name FDqWmwj stored in m_wjm1.
        in.skip(7 + 4 + 4 + 36 + 2);
        pieces.Dqm_luNode(in);
        lumkfbA1 expected = whole.m_luNode[0].m_lumkfbA.m_pt, got = pieces.m_luNode[0].m_lumkfbA.m_pt;
        assertArrayEquals(expected.keyValues, got.keyValues);
        assertArrayEquals(expected.frameTimes, got.frameTimes);
        assertEquals(expected.interpType, got.interpType);
        assertArrayEquals(whole.m_luNode[0].pivotS, pieces.m_luNode[0].pivotS, 0);

        FaceIndices faces = new FaceIndices();
        in = trickle(activity.getAssets().open("8001.lhm"));
        // FaceIndices.read starts 4 bytes into the .lhm file and must yield the same pv that the
        // mesh loader built.
        in.skip(4);
        faces.read(in);
        assertArrayEquals(activity.render.m_CMxk.HqMx(8001).plumkfbI.pv, faces.pv);
    }

    static lumkfbAf scalar(float[] values, int[] times, int interp) {
        lumkfbAf t = new lumkfbAf();
        t.keyValues = values;
        t.frameTimes = times;
        t.interpType = interp;
        return t;
    }

    @Test
    public void segmentsWidenOutwardFromTheSequenceRanges() {
        CWm holder = new CWm(null);
        holder.m_pDhxx = new CDhxx[]{new CDhxx(), new CDhxx()};
        holder.m_pDhxx[0].m_Qsz = 50;
        holder.m_pDhxx[0].m_Tzz = 150;
        holder.m_pDhxx[1].m_Qsz = 100;
        holder.m_pDhxx[1].m_Tzz = 900;
        // Sequence 0 runs from 50 to 150, so it widens to keys 0 and 200 (indices 0 and 2);
        // sequence 1 starts on key 100 (index 1) and ends past the last key, so its end is index
        // 2.
        lumkfbAf t = scalar(new float[]{0, 1, 2}, new int[]{0, 100, 200}, 1);
        t.JsDhfd(holder);
        assertArrayEquals(new int[]{0, 1}, t.segmentStart);
        assertArrayEquals(new int[]{2, 2}, t.segmentEnd);
        // With a non-zero globalsseq, every segment covers all keys, from 0 to 2.
        t.globalsseq = 300;
        t.JsDhfd(holder);
        assertArrayEquals(new int[]{0, 0}, t.segmentStart);
        assertArrayEquals(new int[]{2, 2}, t.segmentEnd);
    }

    @Test
    public void scalarTrackBlendsStepsClampsAndWraps() {
        // Linear keys 2, 4, 8 at 0, 100, 200: time 25 gives 2 + 0.25 * 2 = 2.5, and time 150 gives
        // 4 + 0.5 * 4 = 6.
        lumkfbAf t = scalar(new float[]{2, 4, 8}, new int[]{0, 100, 200}, 1);
        t.segmentCount = 1;
        t.segmentStart = new int[]{0};
        t.segmentEnd = new int[]{2};
        assertEquals(2.5f, t.GetPoseMatrix(0, 25), 0.0001f);
        assertEquals(6f, t.GetPoseMatrix(0, 150), 0.0001f);
        // Asking for 25 again after 150 checks that a later time asked first does not change an
        // earlier lookup.
        assertEquals(2.5f, t.GetPoseMatrix(0, 25), 0.0001f);
        // Times before the first key or after the last are clamped to 2 and 8; segment 5, outside
        // segmentCount, gives 8 here.
        assertEquals(2f, t.GetPoseMatrix(0, -10), 0);
        assertEquals(8f, t.GetPoseMatrix(0, 500), 0);
        assertEquals(8f, t.GetPoseMatrix(5, 50), 0);
        t.interpType = 0;
        // Type 0 holds the previous key, so time 150 gives 4.
        assertEquals(4f, t.GetPoseMatrix(0, 150), 0);
        t.interpType = 1;
        t.globalsseq = 200;
        // The loop length is 200, so 350 wraps to 150 and gives 6; an empty track gives 0.
        assertEquals(6f, t.GetPoseMatrix(3, 350), 0.0001f);
        assertEquals(0f, new lumkfbAf().GetPoseMatrix(0, 10), 0);
    }

    @Test
    public void vectorAndQuaternionTracks() {
        lumkfbA1 v = new lumkfbA1();
        v.keyValues = new float[][]{{0, 0, 0}, {2, 4, 6}};
        v.frameTimes = new int[]{100, 200};
        v.interpType = 1;
        v.segmentCount = 1;
        v.segmentStart = new int[]{0};
        v.segmentEnd = new int[]{1};
        // Halfway between keys 100 and 200, each component is the midpoint; an empty vector track
        // gives zeros.
        assertArrayEquals(new float[]{1, 2, 3}, v.GetPoseMatrix(0, 150), 0.0001f);
        assertArrayEquals(new float[]{0, 0, 0}, new lumkfbA1().GetPoseMatrix(0, 5), 0);

        lumkfbA1Q q = new lumkfbA1Q();
        q.keyValues = new float[][]{{0, 0, 0, 1}, {1, 0, 0, 0}};
        q.frameTimes = new int[]{0, 1000};
        q.interpType = 1;
        // a track from 0 loops over its own length, whatever the segment
        assertArrayEquals(new float[]{0.5f, 0, 0, 0.5f}, q.GetPoseMatrix(7, 2500), 0.0001f);
        // An empty quaternion track gives null, unlike the zeros of an empty vector track.
        assertNull(new lumkfbA1Q().GetPoseMatrix(0, 5));
    }
}
