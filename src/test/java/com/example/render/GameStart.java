/*
 * Shared start-up and input helpers for the Robolectric tests, plus a test that plays the game for
 * a number of seconds. start adds an accelerometer and media durations before the activity is
 * built, so that create and resume find them. It then makes the two surface calls of the GL thread
 * in order. The other tests move time forward only through frames and give input only through at,
 * touch and tap. state turns the player, gold and unit counts into one line.
 */
package com.example.render;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: runs the game under Robolectric doing only the host's part (an accelerometer, media
 * info for the MediaPlayer stand-in, the GL thread's calls) and prints the game's state once a
 * second. mvn -B test -Dtest=GameStart -Dseconds=30
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStart {
    /**
     * Duration in milliseconds that every media source reports, with no delay for preparing.
     */
    static final int TRACK_MILLIS = 4000;

    /** Builds MainActivity and runs the GL thread's set-up: surface created, then its size. */
    static MainActivity start() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so that create and resume can find an accelerometer
        // to listen to.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        activity.render.onSurfaceCreated(null, null);
        // The surface size comes from the activity's own screenWidth and screenHeight, and the
        // button layout that at reads is made from it.
        activity.render.onSurfaceChanged(null, activity.screenWidth, activity.screenHeight);
        return activity;
    }

    /** Draws frames for the given time, letting the main looper's clock run with them. */
    static void frames(MainActivity activity, long millis) {
        // Runs on wall-clock time, so the number of frames depends on the machine: about one per
        // 15 ms sleep plus the time to draw.
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            activity.render.onDrawFrame(null);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            long now = System.currentTimeMillis();
            // Moves the main looper's clock forward by exactly the real time since the last frame,
            // so that delayed main-thread work comes due in step with the frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Screen point of a button's centre, from the layout that onSurfaceChanged made. */
    static float[] at(MainActivity activity, int id) {
        OpenGLRenderer r = activity.render;
        CAnNiu buttons = r.m_XueTaio.m_CAnNiu;
        float glx = (buttons.FHqX(id) + buttons.FHqXW(id)) / 2, gly = (buttons.FHqY(id) + buttons.FHqYH(id)) / 2;
        // Maps layout coordinates, whose edges are -1 and 1 with y upward, to pixels: on an area
        // 800 wide with offset 0, glx 0 gives x 400, and gly 1 gives the top edge at m_pmhsw.
        return new float[]{(glx + 1) / 2 * r.m_pmw + r.m_pmwsw, (1 - gly) / 2 * r.m_pmh + r.m_pmhsw};
    }

    /** A touch event; points[i] is pointer id i, the action applies to actionIndex. */
    static void touch(MainActivity activity, int action, int actionIndex, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // The third element of each triple carries the pointer id, while its place in the list
            // gives the index.
            props[i].id = (int) points[i][2];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The index is shifted into the action word for POINTER_DOWN and POINTER_UP, and callers
        // pass 0 for the other actions. Times, meta state and flags are 0 and both precisions are
        // 1.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void tap(MainActivity activity, int id) {
        float[] xy = at(activity, id);
        touch(activity, MotionEvent.ACTION_DOWN, 0, new float[]{xy[0], xy[1], 0});
        touch(activity, MotionEvent.ACTION_UP, 0, new float[]{xy[0], xy[1], 0});
    }

    static int living(OpenGLRenderer render, int side) {
        int n = 0;
        // Counts the units whose m_xs is 2, the same test that ControlsTest uses for living units.
        for (JzSj unit : render.m_HuaMxW.m_CZy[side].m_yeguai) if (unit.m_xs == 2) n++;
        return n;
    }

    static String newestMessage(OpenGLRenderer render) {
        int n = render.m_XueTaio.m_CXswz_xx.size();
        // Text of the last entry in m_CXswz_xx, or an empty string when there is none.
        return n == 0 ? "" : render.m_XueTaio.m_CXswz_xx.get(n - 1).m_Wz;
    }

    static String state(OpenGLRenderer r) {
        JzSj p = r.m_Jz;
        return String.format(Locale.ROOT,
                "player (%.0f, %.0f, %.0f) hp %.0f/%d | gold %d | fruit %d | blast %d | units %d vs %d | message %s",
                p.m_sjyx, p.m_sjyy, p.m_sjyz, p.m_zxldq, p.m_zxl, r.m_Jinbi, r.m_ZjDanYao.size(), r.m_Dhzsh,
                living(r, 1), living(r, 0), newestMessage(r));
    }

    @Test
    public void run() {
        // Reads the system property seconds, which defaults to 30.
        int seconds = Integer.getInteger("seconds", 30);
        MainActivity activity = start();
        for (int s = 1; s <= seconds; s++) {
            frames(activity, 1000);
            System.out.println(s + "s " + state(activity.render));
        }
    }
}
