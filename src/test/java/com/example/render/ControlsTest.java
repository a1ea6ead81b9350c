/*
 * Drives the game's controls with built touch and accelerometer events on an 800x480 landscape
 * screen, then reads the state of the renderer, the activity and the buttons directly. Each test
 * gets a fresh activity from GameStart.start, which also makes the surface calls, so the button
 * layout and the screen offsets exist before the first touch. The helpers turn a button id into a
 * screen point and build multi-pointer events from x, y and id triples. GameStart.frames moves
 * time forward by drawing frames while the main looper idles for the same span.
 */
package com.example.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ControlsTest {
    MainActivity activity;
    OpenGLRenderer r;
    /**
     * Button object reached through the renderer; the tests use it for layout queries such as FHqX
     * and for hit testing with Pmbl2.
     */
    CAnNiu buttons;

    @Before
    public void setUp() {
        activity = GameStart.start();
        r = activity.render;
        buttons = r.m_XueTaio.m_CAnNiu;
    }

    float[] at(int id) {
        return GameStart.at(activity, id);
    }

    /**
     * Sends one event straight to the activity: the action applies to the pointer at actionIndex,
     * and points lists every pointer that is down, in index order.
     */
    void touch(int action, int actionIndex, float[]... points) {
        GameStart.touch(activity, action, actionIndex, points);
    }

    /**
     * Builds a pointer triple offset from a base point, e.g. p({400, 240}, -5, 0, 0) gives {395,
     * 240, 0}; the id is kept as a float and cast back to int in GameStart.touch.
     */
    static float[] p(float[] xy, float dx, float dy, int id) {
        return new float[]{xy[0] + dx, xy[1] + dy, id};
    }

    /**
     * Down then up at the centre of the button, with pointer id 0 and no frames drawn in between.
     */
    void tap(int id) {
        GameStart.tap(activity, id);
    }

    @Test
    public void walkButtonsStartAndStopAWalkThatFollowsTheTerrain() {
        float x0 = r.m_Jz.m_sjyx, z0 = r.m_Jz.m_sjyz;
        tap(0);
        GameStart.frames(activity, 300);
        float fx = r.m_Jz.m_sjyx - x0, fz = r.m_Jz.m_sjyz - z0;
        // Distance walked over about 300 ms must exceed 10 units, compared as a squared length so
        // no root is needed.
        assertTrue(fx * fx + fz * fz > 100);
        assertEquals(3, r.m_Jz.m_CurrAnim);
        // Height must match SetHcZj for the current position; note that it takes z before x.
        assertEquals(r.m_triangle.SetHcZj(r.m_Jz.m_sjyz, r.m_Jz.m_sjyx), r.m_Jz.m_sjyy, 0.001f);

        // A second tap on button 0 stops the walk, after which the position stays exactly fixed
        // through 200 ms of frames.
        tap(0);
        float x1 = r.m_Jz.m_sjyx, z1 = r.m_Jz.m_sjyz;
        GameStart.frames(activity, 200);
        assertEquals(x1, r.m_Jz.m_sjyx, 0);
        assertEquals(z1, r.m_Jz.m_sjyz, 0);

        tap(4);
        GameStart.frames(activity, 200);
        // Button 4 walks the other way: the dot product of the first displacement and the new one
        // is negative.
        assertTrue(fx * (r.m_Jz.m_sjyx - x1) + fz * (r.m_Jz.m_sjyz - z1) < 0);
        tap(5);
        // Buttons 5 and 6 set yAngleB to -90 and 90; after the repeated tap on 6, yAngle reads 0.
        assertEquals(-90, r.yAngleB);
        tap(6);
        assertEquals(90, r.yAngleB);
        tap(6);
        assertEquals(0, r.yAngle, 0);

        // while the player is down a press on a button selects instead
        r.m_Jz.m_xs = 0;
        tap(0);
        assertEquals(0, r.yAngle, 0);
        assertTrue(r.m_SelectObject);
    }

    @Test
    public void stickSteersTheWalkAndLiftingStopsIt() {
        // Button 11 is the base of the stick and 12 its knob; knobX is the knob's resting FHqX,
        // used to check that it moves and then returns.
        float[] base = at(11);
        float knobX = buttons.FHqX(12);
        touch(MotionEvent.ACTION_DOWN, 0, p(base, 0, 0, 0));
        // A push of 30 pixels leaves yAngle at 0, while 60 pixels to the right turns yAngleB to
        // about 90, sets yAngle to -6 and moves the knob right.
        touch(MotionEvent.ACTION_MOVE, 0, p(base, 30, 0, 0));
        assertEquals(0, r.yAngle, 0);
        touch(MotionEvent.ACTION_MOVE, 0, p(base, 60, 0, 0));
        assertEquals(90, r.yAngleB, 1);
        assertEquals(-6, r.yAngle, 0);
        assertTrue(buttons.FHqX(12) > knobX);
        // Pushing straight up, toward negative screen y, gives yAngleB 0.
        touch(MotionEvent.ACTION_MOVE, 0, p(base, 0, -80, 0));
        assertEquals(0, r.yAngleB);

        float x0 = r.m_Jz.m_sjyx, z0 = r.m_Jz.m_sjyz;
        GameStart.frames(activity, 200);
        // Packs the position as x * 1000 + z, so that one assertNotEquals catches movement on
        // either axis.
        assertNotEquals(x0 * 1000 + z0, r.m_Jz.m_sjyx * 1000 + r.m_Jz.m_sjyz, 0.001f);

        // a second finger on the stick is ignored
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, p(base, 0, -80, 0), p(base, 0, 0, 1));
        assertEquals(0, activity.anchorPointerId);

        // Lifting the anchor finger stops the walk, sets anchorPointerId to -1, puts the knob back
        // at knobX and leaves m_xs[0] at 2.
        touch(MotionEvent.ACTION_UP, 0, p(base, 0, -80, 0));
        assertEquals(0, r.yAngle, 0);
        assertEquals(-1, activity.anchorPointerId);
        assertEquals(knobX, buttons.FHqX(12), 0.0001f);
        assertEquals(2, buttons.m_xs[0]);
    }

    @Test
    public void pointerUpReleasesOnlyItsOwnAnchorOrDrag() {
        // free lies off every button, so a second finger there becomes dragPointerId rather than a
        // second anchor.
        float[] base = at(11), free = {400, 240};
        touch(MotionEvent.ACTION_DOWN, 0, p(base, 0, 0, 0));
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, p(base, 0, 0, 0), p(free, 0, 0, 1));
        assertEquals(1, activity.dragPointerId);
        // the drag finger lifts: the anchor stays, its index is looked up again
        touch(MotionEvent.ACTION_POINTER_UP, 1, p(base, 0, 0, 0), p(free, 0, 0, 1));
        assertEquals(-1, activity.dragPointerId);
        assertEquals(0, activity.anchorPointerId);
        assertEquals(-1, activity.anchorPointerIndex);
        touch(MotionEvent.ACTION_MOVE, 0, p(base, 60, 0, 0));
        // The 60-pixel move still steers, which shows that the move found pointer 0 again after
        // the index was reset to -1.
        assertEquals(90, r.yAngleB, 1);
        // the anchor's own finger lifts: the walk stops
        touch(MotionEvent.ACTION_POINTER_UP, 0, p(base, 60, 0, 0), p(free, 0, 0, 1));
        assertEquals(-1, activity.anchorPointerId);
        assertEquals(0, r.yAngle, 0);
        // the anchor's index is looked up again after another finger lifts; a move without it releases it
        touch(MotionEvent.ACTION_DOWN, 0, p(base, 0, 0, 0));
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, p(base, 0, 0, 0), p(free, 0, 0, 1));
        touch(MotionEvent.ACTION_POINTER_UP, 1, p(base, 0, 0, 0), p(free, 0, 0, 1));
        // The move lists only pointer id 5, so anchor id 0 is missing from the event; the anchor
        // is released and m_xs[4] reads 2.
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 0, 0, 5));
        assertEquals(-1, activity.anchorPointerId);
        assertEquals(2, buttons.m_xs[4]);
    }

    @Test
    public void dragOffTheButtonsStepsDistanceAndPitchWithinTheirLimits() {
        float[] free = {400, 240};
        // From 160, a move of 5 pixels left leaves m_sjJl as it was, 40 pixels left gives 163, and
        // moving back to the start gives 160 again.
        touch(MotionEvent.ACTION_DOWN, 0, p(free, 0, 0, 0));
        touch(MotionEvent.ACTION_MOVE, 0, p(free, -5, 0, 0));
        assertEquals(160, r.m_sjJl, 0);
        touch(MotionEvent.ACTION_MOVE, 0, p(free, -40, 0, 0));
        assertEquals(163, r.m_sjJl, 0);
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 0, 0, 0));
        assertEquals(160, r.m_sjJl, 0);
        // Vertical moves act on m_sjxz: 30 pixels up takes it from 12 to 11.5, and coming back
        // down gives 12.
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 0, -30, 0));
        assertEquals(11.5f, r.m_sjxz, 0);
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 0, 0, 0));
        assertEquals(12f, r.m_sjxz, 0);

        // Each limit check starts one small step inside a limit and moves far enough to cross it;
        // m_sjJl must stop at exactly 300 and 50, and m_sjxz at 0 and 90.
        r.m_sjJl = 299;
        touch(MotionEvent.ACTION_MOVE, 0, p(free, -20, 0, 0));
        assertEquals(300, r.m_sjJl, 0);
        r.m_sjJl = 51;
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 20, 0, 0));
        assertEquals(50, r.m_sjJl, 0);
        r.m_sjxz = 0.2f;
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 20, -20, 0));
        assertEquals(0, r.m_sjxz, 0);
        r.m_sjxz = 89.8f;
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 20, 0, 0));
        assertEquals(90, r.m_sjxz, 0);

        // After ACTION_UP the drag is over, so a MOVE with no DOWN before it leaves m_sjxz at 90.
        touch(MotionEvent.ACTION_UP, 0, p(free, 20, 0, 0));
        touch(MotionEvent.ACTION_MOVE, 0, p(free, 80, 0, 0));
        assertEquals(90, r.m_sjxz, 0);
    }

    @Test
    public void tiltTurnsTheViewOutsideTheDeadZone() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading with y at -2 sets xAngleT to -2, and xAngle then changes by more than 0.5 over
        // 200 ms of frames.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, -2, 9}).build());
        assertEquals(-2, r.xAngleT, 0);
        float a0 = r.xAngle;
        GameStart.frames(activity, 200);
        assertNotEquals(a0, r.xAngle, 0.5f);
        // At y 0.3 the reading falls inside the dead zone: xAngleT becomes 0 and xAngle stays
        // exactly where it was.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, 0.3f, 9}).build());
        assertEquals(0, r.xAngleT, 0);
        float a1 = r.xAngle;
        GameStart.frames(activity, 100);
        assertEquals(a1, r.xAngle, 0);

        activity.onPause();
        // The listener lives in the private field mListener and is read by reflection; after
        // onPause it must no longer be registered.
        assertFalse(shadowOf(sm).hasListener((android.hardware.SensorEventListener) org.robolectric.util.ReflectionHelpers.getField(activity, "mListener")));
    }

    @Test
    public void tapOffTheButtonsRunsThePickPass() {
        // The point (300, 200) is on no button, so the down starts a pick at once.
        touch(MotionEvent.ACTION_DOWN, 0, new float[]{300, 200, 0});
        assertTrue(r.m_SelectObject);
        // The pick point is in viewport pixels: x minus m_pmwsw, and y taken from the bottom as
        // m_pmh minus (y minus m_pmhsw).
        assertEquals(300 - r.m_pmwsw, r.m_CPick.m_sbx);
        assertEquals(r.m_pmh - (200 - r.m_pmhsw), r.m_CPick.m_sby);
        GameStart.frames(activity, 50);
        // After 50 ms of frames the pick pass has run and cleared m_SelectObject.
        assertFalse(r.m_SelectObject);
        Set<Integer> colours = new HashSet<>();
        int living = 0;
        // Each unit with m_xs 2 on either side must hold a positive m_PickYs, and a set size equal
        // to the count proves that no two share one.
        for (int side = 0; side < 2; side++)
            for (JzSj unit : r.m_HuaMxW.m_CZy[side].m_yeguai)
                if (unit.m_xs == 2) {
                    living++;
                    assertTrue(unit.m_PickYs > 0);
                    colours.add(unit.m_PickYs);
                }
        assertEquals(living, colours.size());
        // the GL stand-in reads back zeros, which name no unit
        assertNull(r.m_PickJzSj);
    }

    @Test
    public void buttonHitTestingFollowsShapesAndStates() {
        // c is the centre of button 1 in the same coordinates that FHqX and FHqY return, which
        // Pmbl2 takes as is and answers -1 for a miss.
        float[] c = {(buttons.FHqX(1) + buttons.FHqXW(1)) / 2, (buttons.FHqY(1) + buttons.FHqYH(1)) / 2};
        assertEquals(1, buttons.Pmbl2(c[0], c[1]));
        // rect buttons are padded by 0.01 and their edges are exclusive
        assertEquals(1, buttons.Pmbl2(buttons.FHqXW(1) + 0.005f, c[1]));
        assertEquals(-1, buttons.Pmbl2(buttons.FHqXW(1) + 0.01f, c[1]));
        // the stick is a circle of its width
        float cx = buttons.m_zxzb[44], cy = buttons.m_zxzb[45];
        assertEquals(11, buttons.Pmbl2(cx, cy + 0.25f));
        assertEquals(-1, buttons.Pmbl2(cx, cy + 0.5f));
        // hidden upgrade buttons do not answer until the panel shows them
        float ux = (buttons.FHqX(7) + buttons.FHqXW(7)) / 2, uy = (buttons.FHqY(7) + buttons.FHqYH(7)) / 2;
        assertEquals(-1, buttons.Pmbl2(ux, uy));
        // FSjJm(2) makes button 7 answer, and FSjJm(1) hides it again.
        buttons.FSjJm((byte) 2);
        assertEquals(7, buttons.Pmbl2(ux, uy));
        buttons.FSjJm((byte) 1);
        assertEquals(-1, buttons.Pmbl2(ux, uy));
    }
}
