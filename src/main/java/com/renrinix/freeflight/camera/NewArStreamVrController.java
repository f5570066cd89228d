/*
 * Drives a shared video streaming controller for a surface-based view. It collects the output
 * surface, the device model and the connection state, and starts the decoder and stream once all
 * of them are present. Every input change (surface, model, connection state, decoder state,
 * mini-camera mode) funnels into initVideoStream, which returns early when a decoder already
 * exists, so repeated calls start nothing twice. ScreenDraw wraps the current surface and is
 * handed to the streaming controller for drawing, and lifecycle callbacks toggle its drawing flag.
 * Decoder-state callbacks arrive only after onResume, and onPause drops the surface, so nothing
 * can start until setSurfaceView is called again.
 */
package com.renrinix.freeflight.camera;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.arstreamminicam.video.NewVideoStreamingController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.MiniCameListener;
import com.renrinix.freeflight.livestream.ScreenDraw;
import com.renrinix.freeflight.piloting.ui.vr.OnCreatePhoto;

public class NewArStreamVrController implements MiniCameListener {
    /**
     * Last reported connection state. It is compared with DeviceConnector.DRONE_CONNECTED both to
     * start the stream and to allow recording on the phone.
     */
    private int mDeviceConnectorState = 0;
    private boolean mDecoderStateReady = false;
    private DelosModel mDelosModel;
    private boolean isMiniCameMode = true;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private ScreenDraw screenDraw;

    /**
     * Registered only between onResume and onPause. It records the decoder readiness and retries
     * the start.
     */
    private final NewVideoStreamingController.VideoStreamingControllerListener mVideoStreamingControllerListener = new NewVideoStreamingController.VideoStreamingControllerListener() {
        @Override
        public void onDecoderStateChange(boolean ready) {
            mDecoderStateReady = ready;
            initVideoStream();
        }
    };

    @NonNull
    private NewVideoStreamingController mVideoStreamingController;

    private volatile boolean isCanCreateRecord = false;

    /**
     * New video streaming controller support startRecordingVideoOnPhone feature
     */
    public NewArStreamVrController(){
        // The streaming controller comes from the CoreManager singleton, so its decoder and
        // listeners are shared with any other user of it. Surface mode is set here and again in
        // onStart.
        mVideoStreamingController = CoreManager.getInstance().getNewVideoStreamingController();
        mVideoStreamingController.setSurfaceMode(true);
    }

    @Override
    public void updateDeviceConnectorState(int newConnectionState) {
        // The stored readiness is passed back unchanged, so this amounts to a start attempt with
        // the new connection state.
        mDeviceConnectorState = newConnectionState;

        //work on connection state changed
        mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
    }

    @Override
    public void setMiniCameMode(boolean isMiniCame) {
        // Only a real change triggers a retry; setting the same mode again does nothing.
        if(isMiniCameMode != isMiniCame) {
            isMiniCameMode = isMiniCame;
            initVideoStream();
        }
    }

    @Override
    public void setSurfaceView(Surface surface, SurfaceTexture surfaceTexture) {
        this.mSurface = surface;
        this.mSurfaceTexture = surfaceTexture;

        // The previous ScreenDraw is stopped and destroyed before it is replaced, so only one
        // wraps a surface at a time.
        if(screenDraw != null){
            screenDraw.setCanDraw(false);
            screenDraw.destroy();
        }

        // A null surface only tears down the old drawer; no new one is built and no start is
        // attempted.
        if(mSurface != null) {
            this.screenDraw = new ScreenDraw(mSurface, mSurfaceTexture);
            mVideoStreamingController.setUiScreenDraw(screenDraw);
            initVideoStream();
        }
    }

    private void initVideoStream(){
        // All four guards must hold. For example, with a surface but no model yet this returns,
        // and the later setDelosModel call retries.
        if(!mVideoStreamingController.isDecoderNotNull() && mSurface != null && mSurfaceTexture != null && mDelosModel != null) {
            // 4: device connected
            if(mDelosModel.isARDrone3ARNetworkConfig() &&
                    mDeviceConnectorState == DeviceConnector.DRONE_CONNECTED){
                mVideoStreamingController.createDecoderStartStream();
            }
        }
    }

    @Override
    public void setCanStartStream(boolean canStartStream) {
    }

    @Override
    public void openMiniCamera() {
    }

    @Override
    public void closeMiniCamera() {

    }

    @Override
    public void createSurface() {

    }


    /**
     * Close surface stream
     */
    @Override
    public void destroyVideoStream() {
        // Clearing both references makes initVideoStream return early until setSurfaceView
        // supplies a new surface. The ScreenDraw itself is left as is.
        this.mSurface = null;
        this.mSurfaceTexture = null;
    }

    @Override
    public void onResume() {
        if(screenDraw != null) {
            screenDraw.setCanDraw(true);
        }
        mVideoStreamingController.addListener(mVideoStreamingControllerListener);
    }

    @Override
    public void onPause() {
        if(screenDraw != null){
            screenDraw.setCanDraw(false);
        }
        // The listener is removed before the surface is cleared, so no decoder callback can start
        // a stream during the pause.
        mVideoStreamingController.removeListener(mVideoStreamingControllerListener);
        destroyVideoStream();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {
        mVideoStreamingController.setSurfaceMode(true);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void setDelosModel(DelosModel model) {
        mDelosModel = model;

        //work on model changed
        mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
    }

    @Override
    public void updateModelListener() {
        //work on model changed
        initVideoStream();
    }

    @Override
    public void getScreenShoat(OnCreatePhoto onCreatePhoto){
    }

    @Override
    public void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM productType) {
        // Recording starts only while the state equals DRONE_CONNECTED; otherwise the call is
        // ignored. Stopping is always forwarded.
        if(mDeviceConnectorState == DeviceConnector.DRONE_CONNECTED) {
            mVideoStreamingController.startRecordingVideoOnPhone(productType);
        }
    }

    @Override
    public void stopRecordingVideoOnPhone() {
        mVideoStreamingController.stopRecordingVideoOnPhone();
    }
}
