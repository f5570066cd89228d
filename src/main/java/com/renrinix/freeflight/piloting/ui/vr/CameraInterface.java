/*
 * Contract for a camera source: open onto a surface, close, report orientation, adjust a model
 * matrix.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.graphics.SurfaceTexture;
import android.view.Surface;

interface CameraInterface {
    void closeCamera();
    void openCamera(SurfaceTexture texture, Surface surface);
    int getCameraOrientation();
    float[] updateModelCameraMatrix(float[] modelMatrix);
}
