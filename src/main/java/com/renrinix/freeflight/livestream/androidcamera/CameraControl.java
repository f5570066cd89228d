/*
 * Holds one camera helper, chosen once in the constructor, and forwards each
 * CameraOperationInterface call to it unchanged. Size and frame callbacks reach this object only
 * through the helper it was handed to. They are then passed on to whatever video streaming
 * controller CoreManager returns at the time of each call.
 */
package com.renrinix.freeflight.livestream.androidcamera;

import android.app.Activity;
import android.os.Build;
import android.view.Surface;

import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.livestream.ScreenDraw;

/**
 * The phone's camera for the live-stream screens: CameraHelper from API 21 on, CameraHelperOldDevice
 * below. Camera frames go to the video streaming controller, which draws and encodes them.
 */
public class CameraControl implements CameraOperationInterface, AndroidCameraImageCallback {

    /**
     * Final and set once, so the helper picked at construction serves the object's whole life.
     */
    private final CameraOperationInterface camera;

    public CameraControl(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passes itself as the image callback, so frames come back through onCreateNewFrame.
            // The old-device helper is built with the activity alone.
            camera = new CameraHelper(activity, this);
        } else {
            camera = new CameraHelperOldDevice(activity);
        }
    }

    @Override
    public void onAndroidCameraImageSize(int videoWidth, int videoHeight, int videoRotate, int previewWidth, int previewHeight) {
        // The controller is looked up on every call rather than kept, so a replaced controller
        // receives later calls.
        CoreManager.getInstance().getNewVideoStreamingController()
                .onAndroidCameraImageSize(videoWidth, videoHeight, videoRotate, previewWidth, previewHeight);
    }

    @Override
    public void onCreateNewFrame(byte[] frame) {
        // The frame array is passed on as received, without a copy here.
        CoreManager.getInstance().getNewVideoStreamingController().addAndroidCameraFrame(frame);
    }

    @Override
    public void openCamera(CameraType cameraType) {
        camera.openCamera(cameraType);
    }

    @Override
    public void closeCamera(boolean need_lock) {
        // need_lock is passed through untouched; its effect lies in the helper.
        camera.closeCamera(need_lock);
    }

    @Override
    public void setUiSurface(ScreenDraw screenDraw) {
        camera.setUiSurface(screenDraw);
    }

    @Override
    public float[] updateModelCameraMatrix(float[] oldValue) {
        return camera.updateModelCameraMatrix(oldValue);
    }

    @Override
    public boolean isNeedWaitOpenCamera() {
        return camera.isNeedWaitOpenCamera();
    }

    @Override
    public void setEncoderSurface(Surface surface) {
        camera.setEncoderSurface(surface);
    }

    @Override
    public void setLiveStream(boolean val) {
        camera.setLiveStream(val);
    }

    @Override
    public void startVideoRecord() {
        camera.startVideoRecord();
    }

    @Override
    public void stopVideoRecord(boolean end_record) {
        camera.stopVideoRecord(end_record);
    }

    @Override
    public void setNeedInitMediaRecorder(boolean val) {
        camera.setNeedInitMediaRecorder(val);
    }

    @Override
    public boolean isMediaRecorderStarted() {
        return camera.isMediaRecorderStarted();
    }

    @Override
    public boolean hasBackCamera() {
        return camera.hasBackCamera();
    }

    @Override
    public boolean hasPortCamera() {
        return camera.hasPortCamera();
    }
}
