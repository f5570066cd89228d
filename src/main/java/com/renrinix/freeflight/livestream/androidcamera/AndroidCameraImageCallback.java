package com.renrinix.freeflight.livestream.androidcamera;

/**
 * Receives the phone camera's frame size and its frames, in NV21.
 */
public interface AndroidCameraImageCallback {
    void onAndroidCameraImageSize(int videoWidth, int videoHeight, int videoRotate, int previewWidth, int previewHeight);

    /**
     * Called once per camera frame; the array holds one NV21 image.
     */
    void onCreateNewFrame(byte[] frame);
}
