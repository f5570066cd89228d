/*
 * Drives the mini-camera video view for a drone stream. It builds two AutoFitTextureView layers in
 * the given container, each wrapped in a ScreenDraw, and hands the first one to the shared
 * NewVideoStreamingController as its drawing target. Lifecycle calls, connector state, the
 * can-start flag and the power mode read from DelosModel all lead either to initVideoStream, which
 * starts the decoder only when every condition holds, or to destroyVideoStream, which only hides
 * the view. The inPause flag and the registered decoder-state listener tie restarts to the
 * lifecycle: while paused, initVideoStream and updateModelListener do nothing.
 */
package com.renrinix.freeflight.livestream;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.ViewGroup;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.arstreamminicam.video.NewVideoStreamingController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.video.TextureViewSurfaceTextureDefaultListener;
import com.renrinix.freeflight.livestream.androidcamera.AutoFitTextureView;
import com.renrinix.freeflight.piloting.ui.vr.OnCreatePhoto;

public class CameraLiveStreamController implements MiniCameListener {

    private static final String TAG = "CameraLiveStream";

    /**
     * Notified once the second view's ScreenDraw exists and on that view's surface events; it
     * stays null until setOnUiAndroidCameraScreenDrawCreated is called.
     */
    private UiMainStreamControl.OnUiAndroidCameraScreenDrawListener onUiAndroidCameraScreenDrawListener;
    private ViewGroup mContainerCameraLayout;
    /**
     * screenDraw wraps mVideoStreamingView and is the target given to the streaming controller;
     * androidCameraScreenDraw wraps the second view and is only passed to the UI listener.
     */
    private ScreenDraw screenDraw;
    private ScreenDraw androidCameraScreenDraw;
    private AutoFitTextureView mVideoStreamingView;
    private AutoFitTextureView ancroidCameraStreamingView;

    @NonNull
    private final NewVideoStreamingController mVideoStreamingController;

    private DelosModel mDelosModel;
    /**
     * Starts at 0, so the first call to updateDeviceConnectorState with any other value is
     * processed; it is compared against DeviceConnector.DRONE_CONNECTED.
     */
    private int mDeviceConnectorState = 0;
    /**
     * Only passed to the decoder-state listener, whose lambda ignores the value.
     */
    private boolean mDecoderStateReady = false;
    private boolean mIsPilotingScreen = true;

    CameraLiveStreamController(ViewGroup cameraLayout) {
        mContainerCameraLayout = cameraLayout;
        mVideoStreamingController = CoreManager.getInstance().getNewVideoStreamingController();
        // Surface mode is set before the view is created; onStart sets it to false again each time
        // the screen starts.
        mVideoStreamingController.setSurfaceMode(false);
        createSurfaceForMiniCame();
    }

    /**
     * The listener must be non-null, because the runnable posted by
     * createUiAndroidCameraScreenDraw calls onCreatedUiScreenDraw on it without a check.
     */
    void setOnUiAndroidCameraScreenDrawCreated(UiMainStreamControl.OnUiAndroidCameraScreenDrawListener onUiAndroidCameraScreenDrawCreated){
        this.onUiAndroidCameraScreenDrawListener = onUiAndroidCameraScreenDrawCreated;
        createUiAndroidCameraScreenDraw();
    }

    private void createSurfaceForMiniCame() {
        // The null check makes repeated calls harmless, so initVideoStream and createSurface can
        // call this without duplicating views.
        if (mVideoStreamingView == null) {
            mVideoStreamingView = new AutoFitTextureView(mContainerCameraLayout.getContext());
            screenDraw = new ScreenDraw(mVideoStreamingView);
            // A null UI listener means surface events update only the ScreenDraw's size and draw
            // flag.
            SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener(null , screenDraw);
            mVideoStreamingView.setSurfaceTextureListener(surfaceTextureListener);
            // addView is posted, so the view joins the layout after this method returns. It is
            // marked hidden here, but its alpha only changes once the surface texture is available
            // and setCanDraw creates the Surface.
            mContainerCameraLayout.post(() -> {
                mContainerCameraLayout.addView(mVideoStreamingView);
                screenDraw.setVisibility(false);
            });
        }
    }

    private void createUiAndroidCameraScreenDraw(){
        if(ancroidCameraStreamingView == null){
            ancroidCameraStreamingView = new AutoFitTextureView(mContainerCameraLayout.getContext());
            androidCameraScreenDraw = new ScreenDraw(ancroidCameraStreamingView);
            SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener(onUiAndroidCameraScreenDrawListener , androidCameraScreenDraw);
            ancroidCameraStreamingView.setSurfaceTextureListener(surfaceTextureListener);
            mContainerCameraLayout.post(() -> {
                mContainerCameraLayout.addView(ancroidCameraStreamingView);
                androidCameraScreenDraw.setVisibility(false);
                // The listener gets the ScreenDraw only after its view has been added to the
                // layout.
                onUiAndroidCameraScreenDrawListener.onCreatedUiScreenDraw(androidCameraScreenDraw);
            });
        }
    }


    public NewVideoStreamingController getVideoStreamingController() {
        return mVideoStreamingController;
    }

    @Override
    public void updateDeviceConnectorState(int state) {
        // A repeated state is ignored, so the decoder listener and the visibility decision run
        // only on a real change.
        if (mDeviceConnectorState != state) {
            mDeviceConnectorState = state;
            // This runs initVideoStream at once, so a new connector state can start the stream
            // before the view is grayed or hidden below.
            mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
            // The view is kept, with its gray mode refreshed, when on the piloting screen or when
            // the drone is connected, unless off the piloting screen in medium power mode.
            // Example: off the piloting screen, DRONE_CONNECTED, POWER_MODE_MEDIUM leads to
            // destroyVideoStream.
            if((mIsPilotingScreen || mDeviceConnectorState == DeviceConnector.DRONE_CONNECTED) &&
                    !(!mIsPilotingScreen && mDelosModel != null && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_MEDIUM)){
                updateGrayMode();
            }else{
                destroyVideoStream();
            }
        }
    }

    /**
     * The view is grayed when the drone is disconnected or the power mode is anything but normal;
     * without a model this does nothing.
     */
    private void updateGrayMode() {
        if (mDelosModel != null) {
            if (!mDelosModel.getConnectionState().isDroneConnected() || mDelosModel.getPowerModeState() != DelosModel.POWER_MODE_NORMAL) {
                mVideoStreamingView.setGrayMode(true);
            } else {
                mVideoStreamingView.setGrayMode(false);
            }
        }
    }

    @Override
    public void setCanStartStream(boolean canStartStream) {
        // The flag lives on the shared controller, so a change is stored there and the start
        // conditions are checked again at once.
        if (canStartStream != mVideoStreamingController.isCaneStartStream()) {
            mVideoStreamingController.setCaneStartStream(canStartStream);
            initVideoStream();
        }
    }

    private void initVideoStream() {
        if (!inPause && mVideoStreamingController.isCaneStartStream() && mDelosModel != null) {
            // Starts only with ARDrone3 network config, normal power and a connected drone. The
            // last clause skips the start when screenDraw is already visible and a stream query
            // has begun, so a running stream is not restarted.
            if (mDelosModel.isARDrone3ARNetworkConfig() && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_NORMAL && mDeviceConnectorState == DeviceConnector.DRONE_CONNECTED && !(screenDraw != null && screenDraw.isVisibility() && mVideoStreamingController.isVideoStreamQueryStart())) {
                // Both branches give the controller screenDraw before createDecoderStartStream, so
                // decoded frames have a target. The first branch also builds both views, which
                // needs the UI listener to be set.
                if (mVideoStreamingView == null) {
                    createSurfaceForMiniCame();
                    createUiAndroidCameraScreenDraw();
                    screenDraw.setVisibility(true);
                    mVideoStreamingController.setUiScreenDraw(screenDraw);
                    mVideoStreamingController.createDecoderStartStream();
                } else {
                    mVideoStreamingController.setUiScreenDraw(screenDraw);
                    mVideoStreamingController.createDecoderStartStream();
                    screenDraw.setVisibility(true);
                }
            }
        }
    }

    @Override
    public void openMiniCamera() {
        initVideoStream();
    }

    @Override
    public void createSurface() {
        // Attaches the drawing target without starting the decoder.
        if (mVideoStreamingView == null) {
            createSurfaceForMiniCame();
            createUiAndroidCameraScreenDraw();
            mVideoStreamingController.setUiScreenDraw(screenDraw);
        } else {
            mVideoStreamingController.setUiScreenDraw(screenDraw);
        }
    }

    @Override
    public void destroyVideoStream() {
        // Only hides the view; the decoder keeps running unless closeMiniCamera stops it first.
        if (screenDraw.isVisibility()) {
            screenDraw.setVisibility(false);
        }
    }

    @Override
    public void closeMiniCamera() {
        mVideoStreamingController.stopVideoStreaming();
        destroyVideoStream();
    }



    /**
     * Any decoder state change re-runs initVideoStream, so the stream is retried whenever the
     * current conditions allow.
     */
    private final NewVideoStreamingController.VideoStreamingControllerListener mVideoStreamingControllerListener = state -> initVideoStream();

    @Override
    public void onResume() {
        // The pause flag is cleared first so that listener-driven starts can pass the inPause
        // check. The listener is added only when the controller reports it cannot restart video
        // itself.
        inPause = false;
        if(!getVideoStreamingController().isCanRestartVideo()) {
            mVideoStreamingController.addListener(mVideoStreamingControllerListener);
        }
    }



    @Override
    public void onStart() {
        mVideoStreamingController.setSurfaceMode(false);
    }

    @Override
    public void onPause() {
        // Unregistering before hiding keeps a late decoder event from starting the stream again
        // while paused.
        inPause = true;
        mVideoStreamingController.removeListener(mVideoStreamingControllerListener);
        destroyVideoStream();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Returns null until the main view exists; otherwise the TextureView's current frame as a
     * Bitmap.
     */
    public Bitmap getScreenShoat() {
        if (mVideoStreamingView != null) {
            return mVideoStreamingView.getBitmap();
        }
        return null;
    }

    /**
     * Forwards TextureView surface events to a ScreenDraw and to an optional UI listener; either
     * one may be null.
     */
    public static class SurfaceTextureListener extends TextureViewSurfaceTextureDefaultListener {
        /**
         * The first frame only sets the timing baseline; later frames are counted by
         * updateLastTime.
         */
        private boolean firstUpdate = true;

        private UiMainStreamControl.OnUiAndroidCameraScreenDrawListener onUiAndroidCameraScreenDrawListener;
        private boolean hasUpdate = false;
        private ScreenDraw screenDrawListener;

        public SurfaceTextureListener(UiMainStreamControl.OnUiAndroidCameraScreenDrawListener onUiAndroidCameraScreenDrawListener, ScreenDraw screenDrawListener) {
            this.screenDrawListener = screenDrawListener;
            this.onUiAndroidCameraScreenDrawListener = onUiAndroidCameraScreenDrawListener;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureAvailable(surface, width, height);
            if(screenDrawListener != null) {
                // The size is stored before setCanDraw(true), which creates the Surface from the
                // now-available texture and applies the view's alpha.
                screenDrawListener.updateSurfaceSize(width, height);
                screenDrawListener.setCanDraw(true);
            }
            if(onUiAndroidCameraScreenDrawListener != null){
                onUiAndroidCameraScreenDrawListener.onSurfaceTextureAvailable(screenDrawListener,width,height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureSizeChanged(surface, width, height);
            if(screenDrawListener != null) {
                screenDrawListener.updateSurfaceSize(width, height);
            }
            if(onUiAndroidCameraScreenDrawListener != null){
                onUiAndroidCameraScreenDrawListener.onUiScreenDrawSizeChanged(screenDrawListener,width,height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (screenDrawListener != null) {
                // Drawing stops and the Surface reference is dropped. Returning false tells the
                // TextureView not to release the SurfaceTexture itself.
                screenDrawListener.setCanDraw(false);
            }
            if(onUiAndroidCameraScreenDrawListener != null){
                onUiAndroidCameraScreenDrawListener.onDestroyScreenDraw(screenDrawListener);
            }
            return false;
        }
        private long lastTimeUpdate;
        private long frames;
        private long fullTime;
        // Accumulates frame timing; the average per frame is computed but not used
        private void updateLastTime() {
            long currentTimeMillis = System.currentTimeMillis();
            frames++;
            long timeToFrame = (currentTimeMillis - lastTimeUpdate);
            fullTime += timeToFrame;
            long result = fullTime / frames;
            lastTimeUpdate = currentTimeMillis;
        }

        private void reset() {
            lastTimeUpdate = System.currentTimeMillis();
            frames = 0;
            fullTime = 0;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            super.onSurfaceTextureUpdated(surface);
            // Example: reset at time t, then frames at t+33 and t+66 give frames 2, fullTime 66
            // and an average of 33 ms.
            if (firstUpdate) {
                firstUpdate = false;
                reset();
            } else {
                if (!hasUpdate) {
                    hasUpdate = true;
                }
                updateLastTime();
            }
        }
    }

    @Override
    public void setDelosModel(DelosModel delosModel) {
        this.mDelosModel = delosModel;
        // Setting the model re-runs initVideoStream through the listener, so a stream can start as
        // soon as a model arrives.
        mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
    }

    @Override
    public void setSurfaceView(Surface surfaceViewSource, SurfaceTexture surfaceTextureSource) {
    }

    @Override
    public void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM productType) {
        // Recording starts only after the main view has been created.
        if (mVideoStreamingView != null) {
            mVideoStreamingController.startRecordingVideoOnPhone(productType);
        }
    }

    @Override
    public void stopRecordingVideoOnPhone() {
        mVideoStreamingController.stopRecordingVideoOnPhone();
    }

    @Override
    public void getScreenShoat(OnCreatePhoto onCreatePhoto) {
        // The callback runs synchronously with the bitmap, and is not called at all when the view
        // or callback is missing.
        if (mVideoStreamingView != null && onCreatePhoto != null) {
            onCreatePhoto.onCreatedPhoto(mVideoStreamingView.getBitmap());
        }
    }

    /**
     * Mini-camera mode is on by default; inPause stays true until the first onResume.
     */
    private boolean isMiniCameMode = true;
    private boolean inPause = true;


    @Override
    public void setMiniCameMode(boolean miniCameMode) {
        // Only a real change re-evaluates the stream.
        if (isMiniCameMode != miniCameMode) {
            isMiniCameMode = miniCameMode;
            updateModelListener();
        }

    }

    @Override
    public void updateModelListener() {
        // Needs mDelosModel and mVideoStreamingView to be set. In normal power the stream is
        // started and gray mode is refreshed only if the view is still grayed; in other modes it
        // is refreshed only if the view is not yet grayed.
        if (isMiniCameMode && !inPause) {
            if ((mIsPilotingScreen || mDelosModel.getPowerModeState() != DelosModel.POWER_MODE_MEDIUM)) {
                if (mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_NORMAL) {
                    initVideoStream();
                    if (mVideoStreamingView.isGrayedOutMode()) {
                        updateGrayMode();
                    }
                } else {
                    if (!mVideoStreamingView.isGrayedOutMode()) {
                        updateGrayMode();
                    }
                }
            } else {
                destroyVideoStream();
            }
        }
    }
}
