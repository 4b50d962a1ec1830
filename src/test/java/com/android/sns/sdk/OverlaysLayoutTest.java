/*
 * Checks on-screen overlays and input helpers under Robolectric. Overlay buttons are built from a
 * JSON config and cached per key, placed by screen fractions and removed again; LayoutScaler turns
 * fractions into pixels; the close button calls its dismiss listener; sp is converted to px; and
 * the ShakeSensorManager singleton is fed accelerometer and rotation-vector events through the
 * shadow SensorManager. The sensor test reconfigures and restarts that one manager in place and
 * keeps a single counter across the shake and turn phases, so each assertion depends on the ones
 * before it.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;

import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.base.manager.ContextManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OverlaysLayoutTest {

    @Test
    public void overlayPlacedAndLayoutScaled() throws Exception {
        Activity game = SdkTestHost.startGame();
        int w = ScreenUtil.getScreenWidth(game), h = ScreenUtil.getScreenHeight(game);
        // Key s1 has a btn_name and size and position fractions and yields an OverlayButton. Key
        // s2 has only an id and yields an ImageAdClickListener.
        JSONObject cfg = new JSONObject("{'icon':{'s1':{'ag1':{'btn_name':'sixteen','width':0.25,'height':0.1,"
                + "'x':0.9,'y':0.5}},'s2':{'ag1':{'id':'104'}}}}");
        OverlayButton b = OverlayCache.getInstance().getOrCreate("s1", cfg);
        // With a key already cached, getOrCreate returns the same instance even when the config is
        // null, so the config matters only the first time.
        assertSame(b, OverlayCache.getInstance().getOrCreate("s1", null));
        assertTrue(OverlayCache.getInstance().getOrCreate("s2", cfg) instanceof ImageAdClickListener);
        b.placeOnScreen(game);
        // Placing twice still leaves the image with a single parent, the content frame. The main
        // looper is idled so that work queued on it has run before the checks.
        b.placeOnScreen(game);
        ShadowLooper.idleMainLooper();
        assertSame(game.findViewById(android.R.id.content), b.imageView.getParent());
        assertEquals(w / 4, b.imageView.getLayoutParams().width);
        // x is 0.9, but 0.9w plus a width of w/4 would run off the screen, so the button is held
        // at w - w/4. For w = 1000: width 250 and translationX 750, not 900.
        assertEquals(w - w / 4, b.imageView.getTranslationX(), 1);
        assertEquals(h / 2, b.imageView.getTranslationY(), 1);
        b.hide(game);
        assertNull(b.imageView.getParent());

        // The y value is clamped the same way. With height 0.2 and y 0.95, y becomes h - 0.2h; for
        // h = 2000 that is 1600, not 1900.
        JSONObject scaled = new JSONObject(LayoutScaler.pxJson(new JSONObject("{'width':0.5,'height':0.2,'x':0.1,'y':0.95}")));
        assertEquals(w * 0.5, scaled.getDouble("width"), 0.01);
        assertEquals(h * 0.8, scaled.getDouble("y"), 0.01);

        boolean[] dismissed = {false};
        ImageView close = new ImageView(game);
        // Only rcDismiss records anything, and clicking the close view must reach it even though
        // the first two arguments are null.
        new AdCloseButton().setAdClose(null, null, close, new MewTLListener() {
            public void hoverMew() { } public void fcMew() { } public void back(boolean fc) { } public void adjustMew() { }
            public void rcDismiss() { dismissed[0] = true; }
        });
        close.performClick();
        assertTrue(dismissed[0]);
    }

    @Test
    public void shakeOrTurnFiresOnce() {
        // At xhdpi the density is 2, so 10 sp becomes 20 px at the default font scale.
        RuntimeEnvironment.setQualifiers("+xhdpi");
        Context app = RuntimeEnvironment.getApplication();
        ContextManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(20f, ScreenUtil.sp2px(app, 10), 0.01);
        ShadowSensorManager shadow = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor rot = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadow.addSensor(acc);
        shadow.addSensor(rot);
        int[] shakes = {0};
        ShakeSensorManager m = ShakeSensorManager.getInstance().configure(3f, 0f);
        m.setCallback(() -> shakes[0]++);
        m.start();
        // The first sample is gravity alone (magnitude 9.81). The next two each have a magnitude
        // of about 14.0, yet the two strong samples in a row produce one callback, not two.
        float[][] acceleration = {{0, 0, 9.81f}, {6, 8, 9.81f}, {6, 8, 9.81f}};
        for (float[] v : acceleration) shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, v).build());
        assertEquals(1, shakes[0]);

        // In the turn phase the count is still 1 after the 0.4617 reading and reaches 2 by the
        // end. The turn fires once, and the zero reading that follows does not fire again.
        m.configure(0f, 30f).start();
        float[][] turns = {{0.3827f, 0, 0}, {0.4617f, 0, 0}, {0.9239f, 0, 0}, {0, 0, 0}};
        for (float[] v : turns) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rot, v).build());
            if (v[0] == 0.4617f) assertEquals(1, shakes[0]);
        }
        assertEquals(2, shakes[0]);

        // a restart takes a new baseline; a heading from -178.6 to 178.6 is a small turn
        m.start();
        // This reading only sets the baseline of a run that is stopped right after, so it must add
        // nothing to the count.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rot, new float[]{0.7071f, 0, 0}).build());
        m.stop();
        m.start();
        float[][] across = {{0, 0.707f, 0.707f}, {0, -0.707f, -0.707f}};
        // Per the note above, the two readings form a small turn across the wrap-around, so the
        // count stays at 2.
        for (float[] v : across) shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rot, v).build());
        assertEquals(2, shakes[0]);
    }
}
