/*
 * Singleton that registers itself for the accelerometer and the magnetometer and keeps the latest
 * reading of each. A magnetometer event only stores its values. Each accelerometer event checks
 * for a shake, reports the horizon angle, reports the heading once both readings exist and, if the
 * mode is enabled, reports pitch and roll clamped to -1..1. start must come first, because events
 * are dropped while no listener is set. stop unregisters, drops the listener and forgets both
 * readings, so the heading waits for fresh data from both sensors.
 */
package com.renrinix.freeflight.piloting.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

/**
 * Reads the phone's accelerometer and magnetometer and reports its tilt to one listener: heading,
 * horizon and shakes always, pitch and roll (from -1 to 1) only while the motion mode is enabled.
 */
public class MotionManager implements SensorEventListener {

    /**
     * Tilt of the phone, in degrees, that gives a full pitch or roll.
     */
    private static final float MAX_TILT_DEGREES = 30f;
    /**
     * Acceleration above this many g counts as a shake.
     */
    private static final float SHAKE_THRESHOLD_G = 2.5f;

    public enum eARMOTIONMANAGER_MOTION_MODE {
        ARMOTIONMANAGER_MOTION_MODE_DISABLED,
        ARMOTIONMANAGER_MOTION_MODE_ENABLED_REGULAR
    }

    /**
     * Receives the phone's motion.
     */
    public interface MotionManagerListener {

        void onMotionManagerHeadingChange(MotionManager manager, float heading);

        void onMotionManagerHorizonChange(MotionManager manager, float horizon);

        void onMotionManagerShakeDetection(MotionManager manager);

        void onMotionManagerPitchChange(MotionManager manager, float pitch);

        void onMotionManagerRollChange(MotionManager manager, float roll);
    }

    /**
     * The one shared instance, created lazily under the class lock in getInstance.
     */
    private static MotionManager sInstance;

    @Nullable
    private SensorManager mSensorManager;
    @Nullable
    private MotionManagerListener mListener;
    @NonNull
    private eARMOTIONMANAGER_MOTION_MODE mMotionMode = eARMOTIONMANAGER_MOTION_MODE.ARMOTIONMANAGER_MOTION_MODE_DISABLED;
    private int mDisplayRotation = Surface.ROTATION_0;
    /**
     * start sets this even when no sensor service or no sensor is found, so it does not prove that
     * events will arrive.
     */
    private boolean mRunning;

    /**
     * Latest raw readings. The flags below tell whether each one has arrived since the last stop.
     */
    private final float[] mGravity = new float[3];
    private final float[] mGeomagnetic = new float[3];
    private boolean mHasGravity;
    private boolean mHasGeomagnetic;
    /**
     * Scratch arrays reused on every event: a 3x3 rotation matrix, and azimuth, pitch and roll in
     * radians from getOrientation.
     */
    private final float[] mRotation = new float[9];
    private final float[] mOrientation = new float[3];

    private MotionManager() {
    }

    public static synchronized MotionManager getInstance() {
        if (sInstance == null) {
            sInstance = new MotionManager();
        }
        return sInstance;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Starts listening to the sensors and reporting to the listener.
     */
    public void start(@NonNull Context context, @NonNull MotionManagerListener listener) {
        mListener = listener;
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (accelerometer != null) {
                mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
            if (magnetometer != null) {
                mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        mRunning = true;
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // With the listener cleared, any late event returns at the top of onSensorChanged.
        mListener = null;
        mHasGravity = false;
        mHasGeomagnetic = false;
        mRunning = false;
    }

    /**
     * Pitch and roll are reported only while the mode is enabled.
     */
    public void setMotionMode(@NonNull eARMOTIONMANAGER_MOTION_MODE motionMode) {
        mMotionMode = motionMode;
    }

    /**
     * @param rotation one of the Surface.ROTATION_* values of the display
     */
    public void onDisplayRotationChange(int rotation) {
        mDisplayRotation = rotation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read once into a local, so the whole event reports to the same listener even if
        // mListener changes.
        final MotionManagerListener listener = mListener;
        if (listener == null) {
            return;
        }
        // The heading needs both readings, so a magnetometer event only stores its values and the
        // next accelerometer event does the work.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
            mHasGeomagnetic = true;
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        System.arraycopy(event.values, 0, mGravity, 0, 3);
        mHasGravity = true;

        final float x = mGravity[0];
        final float y = mGravity[1];
        final float z = mGravity[2];
        // At rest the norm is about 9.81, giving a ratio of 1. A shake needs more than 2.5 g,
        // roughly 24.5 m/s².
        final float norm = (float) Math.sqrt(x * x + y * y + z * z);
        if (norm / SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD_G) {
            listener.onMotionManagerShakeDetection(this);
        }
        // A zero norm would divide by zero in the asin arguments below.
        if (norm == 0f) {
            return;
        }

        // device axes turned into the axes of the displayed screen
        final float screenX;
        final float screenY;
        // Example for ROTATION_90: device x=0 and y=9.81 give screenX=-9.81 and screenY=0.
        switch (mDisplayRotation) {
            case Surface.ROTATION_90:
                screenX = -y;
                screenY = x;
                break;
            case Surface.ROTATION_180:
                screenX = -x;
                screenY = -y;
                break;
            case Surface.ROTATION_270:
                screenX = y;
                screenY = -x;
                break;
            default:
                screenX = x;
                screenY = y;
                break;
        }

        // The clamp keeps rounding just past ±1 from making asin return NaN. Example: screenX=-4.9
        // with norm 9.8 gives asin(0.5), a roll of 30 degrees.
        final float rollDegrees = (float) Math.toDegrees(Math.asin(clamp(-screenX / norm)));
        final float pitchDegrees = (float) Math.toDegrees(Math.asin(clamp(screenY / norm)));
        // The horizon is reported in radians from atan2, unlike the heading, which is in degrees.
        listener.onMotionManagerHorizonChange(this, (float) Math.atan2(screenX, screenY));

        // getRotationMatrix returns false when the readings cannot give a rotation, such as in
        // free fall; the heading is then skipped for this event.
        if (mHasGravity && mHasGeomagnetic && SensorManager.getRotationMatrix(mRotation, null, mGravity, mGeomagnetic)) {
            SensorManager.getOrientation(mRotation, mOrientation);
            // Element 0 is the azimuth in radians, so the heading falls between -180 and 180
            // degrees.
            listener.onMotionManagerHeadingChange(this, (float) Math.toDegrees(mOrientation[0]));
        }

        if (mMotionMode == eARMOTIONMANAGER_MOTION_MODE.ARMOTIONMANAGER_MOTION_MODE_ENABLED_REGULAR) {
            // A 15 degree tilt gives 0.5, and 30 degrees or more gives the full value of 1.
            listener.onMotionManagerPitchChange(this, clamp(pitchDegrees / MAX_TILT_DEGREES));
            listener.onMotionManagerRollChange(this, clamp(rollDegrees / MAX_TILT_DEGREES));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Bounds a value to -1..1.
     */
    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
