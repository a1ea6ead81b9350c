/*
 * Checks what the activity sets up when it launches: a GLSurfaceView as the first content child,
 * held in glView and driving the activity's render, a request for landscape orientation, and a
 * sensor listener registered for the accelerometer. The accelerometer is added to the
 * SensorManager shadow before the activity is built, so that the registration has a sensor to bind
 * to.
 */
package com.example.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsLandscapeWithItsGlViewAndAccelerometerListener() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
        assertSame(activity.glView, content.getChildAt(0));
        // GLSurfaceView has no public getter for its renderer, so the private field mRenderer is
        // read by reflection.
        assertSame(activity.render, ReflectionHelpers.getField(activity.glView, "mRenderer"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        SensorEventListener listener = ReflectionHelpers.getField(activity, "mListener");
        // Checks the listener against this particular sensor, not just any registration.
        assertTrue(shadowOf(sm).hasListener(listener, accelerometer));
    }
}
