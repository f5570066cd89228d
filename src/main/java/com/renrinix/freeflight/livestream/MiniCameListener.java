/*
 * Contract between the live-stream screen and the mini-camera video view. It covers lifecycle
 * callbacks, connector and power-model inputs, stream and surface start and stop, recording on the
 * phone, and screenshots. CameraLiveStreamController implements it.
 */
package com.renrinix.freeflight.livestream;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.vr.OnCreatePhoto;

public interface MiniCameListener {
    void updateDeviceConnectorState(int state);

    void setCanStartStream(boolean canStartStream);

    void openMiniCamera();

    void createSurface();

    void closeMiniCamera();

    void onResume();

    void onStart();

    void onPause();

    void onDestroy();

    void onStop();

    void destroyVideoStream();

    void setDelosModel(DelosModel delosModel);

    void setSurfaceView(Surface surfaceViewSource, SurfaceTexture surfaceTextureSource);

    void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM productType);

    void stopRecordingVideoOnPhone();

    /**
     * The image is delivered through the OnCreatePhoto callback instead of a return value.
     */
    void getScreenShoat(OnCreatePhoto onCreatePhoto);

    void setMiniCameMode(boolean miniCameMode);

    void updateModelListener();

}
