/*
 * Declares the camera operations that a preview-and-record helper offers: opening and closing the
 * camera, binding a ScreenDraw surface and starting or stopping video recording. CameraType names
 * the two camera kinds, BACK and PORT.
 */
package com.renrinix.freeflight.livestream.androidcamera;

import android.view.Surface;

import com.renrinix.freeflight.livestream.ScreenDraw;

public interface CameraOperationInterface {

    void openCamera(CameraType cameraType);

    void closeCamera(boolean need_lock);

    void setUiSurface(ScreenDraw screenDraw);

    float[] updateModelCameraMatrix(float[] oldValue);

    boolean isNeedWaitOpenCamera();

    void setEncoderSurface(Surface surface);

    void setLiveStream(boolean val);

    void startVideoRecord();

    void stopVideoRecord(boolean end_record);

    void setNeedInitMediaRecorder(boolean val);

    boolean isMediaRecorderStarted();


    boolean hasBackCamera();

    boolean hasPortCamera();


    enum CameraType {
        BACK, PORT
    }
}
