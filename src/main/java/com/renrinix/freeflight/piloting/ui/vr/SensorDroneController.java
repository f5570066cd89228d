/*
 * Wires a Google VR hand controller and phone orientation data into the stereo renderer it
 * creates. The constructor registers one EventListener with both the ControllerManager and the
 * Controller. It then hands the renderer this object, the head listener and the controller. Phone
 * rotation-vector events become a rotation matrix plus azimuth, pitch and roll in degrees. The
 * first event after a reset sets the renderer's start orientation, and later events set its
 * current angle. resetYaw, also fired by the controller's recenter event, clears that start so the
 * next event records a new one.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.vr.opengl.OnHeadListener;
import com.renrinix.freeflight.piloting.ui.vr.opengl.OpenGlRenderVrStereo;

public class SensorDroneController  {

    private static final float NS2S = 1.0f / 1000000000.0f;
    private final double[] deltaRotationVector = new double[4];
    private final ControllerManager controllerManager;
    private Controller controller;
    private OpenGlRenderVrStereo mStereoRender;
    private float timestamp;
    private DelosModel mDelosModel;
    /**
     * Baseline angles in degrees; null means the next sensor event captures a fresh baseline.
     */
    private float[] startFromSensorTransformation;
    private boolean stated = false;
    /**
     * Sixteen entries so getRotationMatrixFromVector fills a full 4x4 matrix rather than a 3x3
     * one.
     */
    private float[] phoneInWorldSpaceMatrix = new float[16];
    private float[] controllerInStartSpaceMatrix = new float[16];
    private OnHeadListener mOnHeadListener;

    SensorDroneController(final Activity vrActivity, OnHeadListener onHeadListener) {
        EventListener listener = new EventListener();
        mOnHeadListener = onHeadListener;

        controllerManager = new ControllerManager(vrActivity, listener);
        controller = controllerManager.getController();
        controller.setEventListener(listener);

        mStereoRender = new OpenGlRenderVrStereo(vrActivity);
        mStereoRender.setSensorDroneController(this);
        mStereoRender.setOnHeadListener(onHeadListener);
        mStereoRender.setControllerSensor(controller);
    }

    public OpenGlRenderVrStereo getStereoRender() {
        return mStereoRender;
    }


    /**
     * Keeps the model and forwards it to the renderer.
     */
    void setDelosMode(DelosModel delosMode) {
        mDelosModel = delosMode;
        mStereoRender.setDelosMode(delosMode);
    }

    public void resetYaw() {
        startFromSensorTransformation = null;
    }

    void onStart() {
    }


    void onStop() {
    }

    private class PhoneOrientationListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            Log.e("Sensor", "onSensorChanged event = " + event);
            // event.values holds rotation-vector components; getOrientation then yields azimuth,
            // pitch and roll in radians, which are converted to degrees below.
            SensorManager.getRotationMatrixFromVector(
                    phoneInWorldSpaceMatrix,
                    event.values
            );
            if (startFromSensorTransformation == null) {
                Log.e("oXYZAngel", "Reset");
                float oXYZ[] = {0, 0, 0};
                SensorManager.getOrientation(phoneInWorldSpaceMatrix, oXYZ);
                startFromSensorTransformation = new float[3];
                for (int i = 0; i < 3; i++) {
                    startFromSensorTransformation[i] = (float) Math.toDegrees(oXYZ[i]);
                }
                // The renderer receives each baseline once; later events report current angles,
                // which can be compared against it.
                mStereoRender.setStartFromSensorTransformation(startFromSensorTransformation);
            } else {
                float oXYZ[] = {0, 0, 0};
                SensorManager.getOrientation(phoneInWorldSpaceMatrix, oXYZ);
                float currentAngles[] = {0, 0, 0};
                for (int i = 0; i < 3; i++) {
                    currentAngles[i] = (float) Math.toDegrees(oXYZ[i]);
                }
                mStereoRender.setCurrentAngle(currentAngles);
            }
            // The full matrix is forwarded on every event, whether or not a baseline was just
            // taken.
            mStereoRender.updatePhoneInWorldSpaceMatrix(phoneInWorldSpaceMatrix);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Log.e("Sensor", "onAccuracyChanged sensor = " + sensor + " accuracy = " + accuracy);
        }
    }

    private class EventListener extends Controller.EventListener
            implements ControllerManager.EventListener,
            Runnable {

        // Primary controller state

        private int controllerState = 0;

        private String apiStatus;
        @Override
        public void onApiStatusChanged(int status) {
            // Stores the readable text form of the API status code.
            apiStatus = ControllerManager.ApiStatus.toString(status);
        }

        @Override
        public void onConnectionStateChanged(int state) {
            controllerState = state;
        }

        @Override
        public void run() {
            // Polls the controller for fresh state each time this Runnable runs.
            controller.update();
        }

        @Override
        public void onRecentered() {
            resetYaw();
        }

        @Override
        public void onUpdate() {
        }
    }
}
