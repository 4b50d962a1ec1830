/*
 * Detects a shake or a tilt of the device and reports it through a ShakeCallback. configure
 * fetches the sensor service and sensors and stores both thresholds. start then registers the
 * accelerometer listener when the shake threshold is non-zero, and the rotation-vector listener
 * when the rotate threshold is non-zero. When either listener passes its threshold, it calls the
 * callback and unregisters all listeners, so start must be called again for the next detection.
 * One shared instance is held by ShakeSingletonHolder.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.text.DecimalFormat;

public class ShakeSensorManager {

    private SensorManager sensorManager;
    private Sensor gyroscopeSensor;
    private Sensor accelerometerSensor;
    private Sensor rotationSensor;

    /**
     * Acceleration in m/s² beyond gravity that counts as a shake; zero means start skips the
     * accelerometer.
     */
    private float shakeThreshold;
    /**
     * Degrees of turn on any axis, measured from the rotation baseline; zero means start skips the
     * rotation sensor.
     */
    private float rotateThreshold;

    private ShakeCallback callback;

    // Baseline of the rotation listener; cleared whenever the listeners are unregistered.
    private double[] lastOrientation = null;

    private final String logTag = "ShakeSensor";

    private ShakeSensorManager() {

    }

    /**
     * With no callback set nothing is reported, but the caller still unregisters the listeners.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onShake();
        }
    }

    //重力加速度监听器
    private SensorEventListener accelerometerListener = new SensorEventListener() {

        // Standard gravity in m/s², subtracted from the magnitude of each reading.
        private double gravity = 9.81;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];

            // Example: a reading of (3, 4, 14) has magnitude 14.87, which is 5.06 beyond gravity
            // and triggers with a threshold of 5. A device at rest reads about 9.81, giving about
            // 0.
            double acceleration = Math.sqrt(Math.pow(x, 2) +
                    Math.pow(y, 2) +
                    Math.pow(z, 2));

            //去除地心引力的影响
            double accelerationWithoutGravity = Math.abs(acceleration - gravity);

            if (accelerationWithoutGravity > shakeThreshold) {
                notifyCallback();
                unregisterListeners();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //旋转矢量监听器
    private SensorEventListener rotationListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            float[] rotationMatrix = new float[16];
            // The rotation vector becomes a 4x4 rotation matrix, then is remapped with AXIS_X and
            // AXIS_Z before the angles are read.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            float[] remappedRotationMatrix = new float[16];
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedRotationMatrix);

            // 从重新映射的旋转矩阵得到当前的方向
            float[] orientation = new float[3];
            SensorManager.getOrientation(remappedRotationMatrix, orientation);

            // getOrientation gives azimuth, pitch and roll in radians; they are converted to
            // degrees and kept under these names.
            double rotationAroundX = Math.toDegrees(orientation[0]);
            double rotationAroundY = Math.toDegrees(orientation[1]);
            double rotationAroundZ = Math.toDegrees(orientation[2]);


            Log.d(logTag, formatDegrees(rotationAroundX) + " " + formatDegrees(rotationAroundY) + " " + formatDegrees(rotationAroundZ));

            // The first event only records the baseline. Later events are compared with it, not
            // with the previous event, so slow turning adds up until the threshold is passed.
            if (lastOrientation == null) {
                lastOrientation = new double[]{rotationAroundX, rotationAroundY, rotationAroundZ};
                return;
            }

            // Azimuth and roll wrap at ±180, so their differences are taken the short way round:
            // 179 to -179 is a turn of 2.
            double distanceToX = Math.abs(Math.IEEEremainder(rotationAroundX - lastOrientation[0], 360));
            // Pitch stays within ±90 degrees, so a plain difference is enough.
            double distanceToY = Math.abs(rotationAroundY - lastOrientation[1]);
            double distanceToZ = Math.abs(Math.IEEEremainder(rotationAroundZ - lastOrientation[2], 360));

            if (distanceToX > rotateThreshold || distanceToY > rotateThreshold || distanceToZ > rotateThreshold) {
                notifyCallback();
                unregisterListeners();
                lastOrientation = null;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //角速度监听器
    private SensorEventListener gyroscopeListener = new SensorEventListener() {

        private float rotationAroundY = 0.0f;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float rotationRateY = sensorEvent.values[1];
            double timeInterval = 0.2;

            rotationAroundY += Math.toDegrees(rotationRateY * timeInterval);

            if (Math.abs(rotationAroundY) > rotateThreshold) {
                unregisterListeners();
                rotationAroundY = 0;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private void registerAccelerometer() {
        // Each register helper does nothing until configure has set the sensor manager.
        if (sensorManager != null) sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void registerGyroscope() {
        if (sensorManager != null) sensorManager.registerListener(gyroscopeListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void registerRotation() {
        if (sensorManager != null) sensorManager.registerListener(rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Removes all three listeners from every sensor they are registered for, whichever of them
     * start() registered, and drops the rotation baseline so the next start() records a fresh one.
     */
    private void unregisterListeners() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(accelerometerListener);
            sensorManager.unregisterListener(gyroscopeListener);
            sensorManager.unregisterListener(rotationListener);
        }
        lastOrientation = null;
    }

    /**
     * Must run before start so that the sensors and thresholds are set. getDefaultSensor returns
     * null for a sensor the device lacks.
     */
    private void initSensors(Context context, float shakeThreshold, float rotateThreshold) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.shakeThreshold = shakeThreshold;
        this.rotateThreshold = rotateThreshold;
    }

    public static class ShakeSingletonHolder {
        /**
         * Created eagerly when the holder class is loaded.
         */
        private static volatile ShakeSensorManager instance = new ShakeSensorManager();

        private ShakeSingletonHolder() {}

        public static ShakeSensorManager getInstance() {
            return instance;
        }
    }

    private String formatDegrees(double d) {
        // Four decimal places for the debug log, e.g. 12.5 becomes "12.5000".
        return new DecimalFormat("0.0000").format(d);
    }

    public static ShakeSensorManager getInstance() {
        return ShakeSingletonHolder.getInstance();
    }

    /**
     * Reads the app context from SdkApplication. A later call replaces the sensors and thresholds.
     * Returns this so a call can be chained.
     */
    public ShakeSensorManager configure(float shakeThreshold, float rotateThreshold) {
        initSensors(SdkApplication.getInstance().getAppContext(), shakeThreshold, rotateThreshold);
        return this;
    }

    public void setCallback(ShakeCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始记录摇动和翻转
     */
    public void start() {
        if (shakeThreshold != 0) {
            registerAccelerometer();
        }

        if (rotateThreshold != 0) {
            registerRotation();
        }
    }

    /**
     * 停止记录摇动和翻转
     */
    public void stop() {
        unregisterListeners();
    }

    public interface ShakeCallback {
        void onShake();
    }
}
