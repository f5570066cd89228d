/*
 * Shows the drone's live video in an AutoFitTextureView inside a FrameLayout that the constructor
 * adds to the given container, and can also overlay a second texture view for the phone camera.
 * Lifecycle calls (onResume/onPause, onStart/onStop) attach and detach listeners on a
 * VideoStreamingController taken from CoreManager or passed in. Decoder, connection and model
 * updates all lead into initVideoStream, which builds and registers the view only when not paused,
 * connected and the model allows streaming. A watchdog thread per view detects that frames have
 * stopped. It first rebuilds the view, and after repeated freezes restarts the whole stream on a
 * worker thread.
 */
package com.renrinix.freeflight.camera;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;
import com.renrinix.freeflight.arstreamminicam.video.VideoStreamingController;
import com.renrinix.freeflight.core.BitmapCache;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.video.TextureViewSurfaceTextureDefaultListener;
import com.renrinix.freeflight.livestream.CameraLiveStreamController;
import com.renrinix.freeflight.livestream.MiniCameListener;
import com.renrinix.freeflight.livestream.ScreenDraw;
import com.renrinix.freeflight.livestream.UiMainStreamControl;
import com.renrinix.freeflight.livestream.androidcamera.AutoFitTextureView;
import com.renrinix.freeflight.piloting.ui.vr.OnCreatePhoto;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class ArStreamController implements MiniCameListener
{

    /**
     * Static, so the tally of frozen-picture detections spans every instance of this class.
     */
    private static int count;
    private ScreenDraw androidCameraScreenDraw;
    private UiMainStreamControl.OnUiAndroidCameraScreenDrawListener onUiAndroidCameraScreenDrawListener;
    private SurfaceTextureListener mSurfaceTextureListener;
    private AutoFitTextureView ancroidCameraStreamingView;
    /**
     * Last state passed to updateDeviceConnectorState; starts at 0 and must equal
     * DeviceConnector.DRONE_CONNECTED before any view is built.
     */
    private int mDeviceConnectorState = 0;
    /**
     * Passed to onDecoderStateChange on connector and model updates; the listener here ignores its
     * argument, so only the call itself matters.
     */
    private boolean mDecoderStateReady = false;
    private final ViewGroup mMainContaner;
    /**
     * Holds only the drone video view, so destroyVideoStream can clear it with removeAllViews
     * without touching the container's other children.
     */
    private ViewGroup mContainerCameraLayout;
    private AutoFitTextureView mVideoStreamingView;
    @NonNull
    private final VideoStreamingController mVideoStreamingController;
    private final BitmapCache mBitmapCache;
    private DelosModel mDelosModel;
    /**
     * On the piloting screen the view is grayed instead of destroyed when power drops or the link
     * is lost.
     */
    private boolean mIsPilotingScreen = false;
    /**
     * When true, initVideoStream skips the can-start, model and power checks, but still needs a
     * resumed state and a connected drone.
     */
    private boolean isMovingSDCard = false;
    /**
     * Set only by the single-argument constructor; makes the first buffer after each video start
     * call checkNeedStartVideoStream.
     */
    private boolean needCheckVideoRecording = false;
    private VideoFinishListener mVideoFinishListener;
    /**
     * Re-adds the decoder listener when the controller reports a restart; onResume skips adding it
     * when isCanRestartVideo is true, leaving that to this callback.
     */
    private VideoStreamingController.RestartVideoListener mRestartVideoListener = new VideoStreamingController.RestartVideoListener()
    {
        @Override
        public void onRestart()
        {
            mVideoStreamingController.addListener(mVideoStreamingControllerListener);
        }
    };
    /**
     * Set while the piloting view is grayed; the next initVideoStream then tears down and rebuilds
     * the view, and phone recording is refused until destroyVideoStream clears it.
     */
    private boolean needRestartVideoStream = false;
    private final VideoStreamingController.VideoStreamingControllerListener mVideoStreamingControllerListener = new VideoStreamingController.VideoStreamingControllerListener()
    {
        @Override
        public void onDecoderStateChange(boolean decoderReady)
        {
            // A missing view means the stream is being built from scratch, so the freeze count
            // restarts at zero.
            if (mVideoStreamingView == null) pictureFreeze = 0;
            initVideoStream();
        }
    };
    /**
     * Number of frozen-picture detections since the last reset; the third one triggers a full
     * stream restart.
     */
    private int pictureFreeze = 0;
    private boolean isStreamingMedia = false;
    /**
     * Starts true so nothing is built until onResume.
     */
    boolean inPause = true;
    /**
     * Cleared when a full restart begins and set again by the first buffer that arrives while
     * isStarted is true, so a second restart is not launched while one is pending.
     */
    private volatile boolean canReacreate = true;
    /**
     * Armed initially and by onVideoAvailable so onBufferReady does its one-shot work only on the
     * first buffer after video becomes available.
     */
    private volatile boolean isStarted = true;

    private DeviceControllerVideoStream2Listener mVideoStream2Listener = new DeviceControllerVideoStream2Listener()
    {

        @Override
        public void onBufferReady(int ioBufferNumber, long rawBuffer, int rawBufferSize, long naluBuffer, long naluBufferSize, long naluBufferCapacity, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM arstream2StreamReceiverAuSyncTypeEnum)
        {
            if (isStarted)
            {
                canReacreate = true;
                isStarted = false;
                if(needCheckVideoRecording) mVideoStreamingController.checkNeedStartVideoStream();
            }
        }

        @Override
        public ByteBuffer[] onSpsPpsReady(ByteBuffer spsBuffer, ByteBuffer ppsBuffer)
        {
            return new ByteBuffer[0];
        }

        @Override
        public void onVideoAvailable()
        {
            isStarted = true;
        }

        @Override
        public void onVideoStopped()
        {

        }

        @Override
        public int getFreeBuffer()
        {
            return 0;
        }

        @Override
        public void onGoodbye()
        {

        }
    };

    public void setMovingSDCard(boolean movingSDCard)
    {
        isMovingSDCard = movingSDCard;
    }

    public void setVideoStreamingController(VideoStreamingController videoStreamingController)
    {
        mVideoStreamController = videoStreamingController;
    }

    public void setVideoFinishListener(VideoFinishListener videoFinishListener)
    {
        mVideoFinishListener = videoFinishListener;
    }

    public interface VideoFinishListener
    {
        void onFinishVideo();
    }

    private VideoStreamingController mVideoStreamController;

    public void setOnUiAndroidCameraScreenDrawCreated(UiMainStreamControl.OnUiAndroidCameraScreenDrawListener sharedUiScreenDraw)
    {
        onUiAndroidCameraScreenDrawListener = sharedUiScreenDraw;
        createUiAndroidCameraScreenDraw();
    }

    /**
     * Builds the phone-camera texture view once; later calls do nothing while one exists. The view
     * is created at once but added to the container in a posted task, which then hands the
     * ScreenDraw to the listener.
     */
    private void createUiAndroidCameraScreenDraw()
    {
        if (ancroidCameraStreamingView == null)
        {
            ancroidCameraStreamingView = new AutoFitTextureView(mContainerCameraLayout.getContext());
            androidCameraScreenDraw = new ScreenDraw(ancroidCameraStreamingView);
            CameraLiveStreamController.SurfaceTextureListener textureListener = new CameraLiveStreamController.SurfaceTextureListener(onUiAndroidCameraScreenDrawListener, androidCameraScreenDraw);
            ancroidCameraStreamingView.setSurfaceTextureListener(textureListener);

            final AutoFitTextureView createdView = ancroidCameraStreamingView;
            mMainContaner.post(() ->
            {
                // If removeCameraView or a new creation replaced the view before this task ran,
                // the stale view is not added.
                if (ancroidCameraStreamingView != createdView) return;
                mMainContaner.addView(ancroidCameraStreamingView);
                androidCameraScreenDraw.setVisibility(false);
                onUiAndroidCameraScreenDrawListener.onCreatedUiScreenDraw(androidCameraScreenDraw);
            });
        }
    }

    /**
     * Drawing is disabled before the view leaves the hierarchy and the ScreenDraw is destroyed;
     * nulling both fields lets the next onStart create a fresh pair.
     */
    private void removeCameraView()
    {
        if(ancroidCameraStreamingView!=null){
            androidCameraScreenDraw.setCanDraw(false);
            mMainContaner.removeView(ancroidCameraStreamingView);
            androidCameraScreenDraw.destroy();
            androidCameraScreenDraw = null;
            ancroidCameraStreamingView = null;
        }
    }


    public ArStreamController(ViewGroup container)
    {
        mMainContaner = container;
        // Added at construction, so views added to the container later, such as the phone-camera
        // view, are drawn above the video.
        mContainerCameraLayout = new FrameLayout(container.getContext());
        mMainContaner.addView(mContainerCameraLayout);
        mVideoStreamingController = CoreManager.getInstance().getVideoStreamingController();
        mVideoStreamingController.setRestartVideoListener(mRestartVideoListener);
        // ArStreamVrController passes true and registers a Surface; here texture views are
        // registered instead.
        mVideoStreamingController.setSurfaceMode(false);
        mBitmapCache = CoreManager.getInstance().getBitmapCache();
        needCheckVideoRecording = true;
    }

    /**
     * Takes a caller-supplied controller and sets isStreamingMedia, which delays registerView
     * until the surface texture exists; no restart listener is installed at construction.
     */
    public ArStreamController(ViewGroup container, @NonNull VideoStreamingController controller)
    {
        mMainContaner = container;
        mContainerCameraLayout = new FrameLayout(container.getContext());
        mMainContaner.addView(mContainerCameraLayout);
        mVideoStreamingController = controller;
        mVideoStreamingController.setSurfaceMode(false);
        mBitmapCache = CoreManager.getInstance().getBitmapCache();
        isStreamingMedia = true;
    }

    public VideoStreamingController getVideoStreamingController()
    {
        return mVideoStreamingController;
    }

    /**
     * Same as the single-argument constructor, then enables the gray-mode handling of the piloting
     * screen.
     */
    public ArStreamController(ViewGroup container, boolean isPilotingScreen)
    {
        this(container);
        mIsPilotingScreen = isPilotingScreen;
    }

    @Override
    public void setSurfaceView(Surface surface, SurfaceTexture mSurfaceList)
    {

    }

    @Override
    public void createSurface()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    /**
     * Stores the state and first tries to build the view, which succeeds only when connected; off
     * the piloting screen a lost link or medium power then removes the view, while on it the view
     * is grayed or ungrayed instead.
     */
    @Override
    public void updateDeviceConnectorState(int state)
    {
        mDeviceConnectorState = state;
        mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
        if ((mDeviceConnectorState != DeviceConnector.DRONE_CONNECTED && !mIsPilotingScreen) || (!mIsPilotingScreen && mDelosModel != null && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_MEDIUM))
        {
            destroyVideoStream();
        } else
        {
            updateGrayMode();
        }

    }

    /**
     * Acts only on the piloting screen once a model and a view exist. Medium power or no drone
     * grays the view and flags it for rebuilding; only a connected drone in normal power clears
     * the gray, so any other power mode leaves it unchanged.
     */
    private void updateGrayMode()
    {
        if (mIsPilotingScreen && mDelosModel != null && mVideoStreamingView != null)
        {
            if (mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_MEDIUM || !mDelosModel.getConnectionState().isDroneConnected())
            {
                needRestartVideoStream = true;
                mVideoStreamingView.setGrayMode(true);
            } else if (mDelosModel.getConnectionState().isDroneConnected() && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_NORMAL)
            {
                mVideoStreamingView.setGrayMode(false);
            }
        }
    }

    @Override
    public void setMiniCameMode(boolean miniCameMode)
    {

    }

    /**
     * Runs restartVideo on a new thread so the watchdog caller does not block; exceptions are only
     * printed, and canReacreate stays false until a buffer arrives after video is available again.
     */
    private void restartVideoStream()
    {
        canReacreate = false;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    mVideoStreamingController.restartVideo();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean isPause()
    {
        return inPause;
    }

    /**
     * Since && binds tighter than ||, isMovingSDCard alone satisfies the inner group, but the
     * resumed and connected checks always apply. Example: resumed, connected, moving the SD card
     * and no model yet, so a view is built; paused, so nothing happens. An existing view is kept
     * unless needRestartVideoStream asks for a rebuild.
     */
    private void initVideoStream()
    {
        if (!inPause && (mVideoStreamingController.isCaneStartStream() && mDelosModel != null && mDelosModel.isARDrone3ARNetworkConfig() && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_NORMAL || isMovingSDCard) && mDeviceConnectorState == DeviceConnector.DRONE_CONNECTED)
        {
            if (mVideoStreamingView == null || needRestartVideoStream)
            {
                if(needRestartVideoStream){
                    destroyVideoStream();
                }

                mVideoStreamingView = new AutoFitTextureView(mContainerCameraLayout.getContext());
                // The old listener's watchdog must stop before a new listener replaces it, or it
                // could later report a freeze for the discarded view.
                stopCheckerThread();
                mSurfaceTextureListener = new SurfaceTextureListener();
                mVideoStreamingView.setSurfaceTextureListener(mSurfaceTextureListener);
                // Index 0 places the video view beneath anything else in the camera layout.
                mContainerCameraLayout.addView(mVideoStreamingView, 0);
                // In streaming-media mode registration waits for onSurfaceTextureAvailable
                // instead.
                if (!isStreamingMedia)
                {
                    mVideoStreamingController.registerView(mVideoStreamingView);
                }
            }
        }
    }

    /**
     * One per video view; owns the watchdog, which the first frame starts, every later frame
     * refreshes, and a destroyed texture or a replaced view stops.
     */
    private class SurfaceTextureListener extends TextureViewSurfaceTextureDefaultListener
    {


        private UpdateSurfaceChecker mUpdateSurfaceChecker = new UpdateSurfaceChecker();
        private boolean firstUpdate = true;
        boolean hasUpdate = false;

        public void stopCheckerThread()
        {
            if (mUpdateSurfaceChecker != null)
            {
                mUpdateSurfaceChecker.stopThread();
                mUpdateSurfaceChecker = null;
            }

        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
        {
            super.onSurfaceTextureAvailable(surface, width, height);
            if (isStreamingMedia)
            {
                mVideoStreamingController.registerView(mVideoStreamingView);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
        {
            super.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            stopCheckerThread();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface)
        {
            super.onSurfaceTextureUpdated(surface);
            if (mUpdateSurfaceChecker != null)
            {

                // The watchdog starts only once frames flow, so a view that never shows a first
                // frame is never timed out.
                if (firstUpdate)
                {
                    firstUpdate = false;
                    mUpdateSurfaceChecker.updateLastTime();
                    mUpdateSurfaceChecker.start();
                } else
                {
                    if (!hasUpdate)
                    {
                        hasUpdate = true;
                    }
                    mUpdateSurfaceChecker.updateLastTime();
                }
            }
        }

        // Watches for frames; if none arrive for over 1.6 s the view is re-registered (black screen recovery).
        class UpdateSurfaceChecker extends Thread
        {
            /**
             * Written by the UI thread on each frame and read by the watchdog thread, hence
             * volatile.
             */
            private volatile long lastTimeUpdate;
            private boolean needWork;

            private UpdateSurfaceChecker()
            {
                updateLastTime();
                needWork = true;
            }

            @Override
            public void run()
            {
                super.run();
                // Checks every 500 ms against a 1600 ms limit, so a stall is caught about 1.6 to
                // 2.1 s after the last frame. Example: last frame at t=0, checks at 0.5, 1.0 and
                // 1.5 s pass, and the check at 2.0 s sees 2000 > 1600 and fires.
                while (needWork && !isInterrupted())
                {
                    try
                    {
                        TimeUnit.MILLISECONDS.sleep(500);

                    } catch (InterruptedException e)
                    {
                        // An interrupt from stopThread ends the loop; the needWork test below
                        // keeps it from reporting a freeze on the way out.
                        needWork = false;
                        e.printStackTrace();
                    }
                        long timeElaps = System.currentTimeMillis() - lastTimeUpdate;
                        if (needWork && timeElaps > 1600)
                        {
                            // Fires once and exits; a rebuilt view brings a new watchdog.
                            needWork = false;
                            count++;
                            reRegisteredViewForBlackScreen();
                        }
                }
            }

            private void updateLastTime()
            {
                lastTimeUpdate = System.currentTimeMillis();
            }

            private void stopThread()
            {
                needWork = false;
                this.interrupt();
            }
        }
    }

    private void stopCheckerThread()
    {
        if (mSurfaceTextureListener != null)
        {
            mSurfaceTextureListener.stopCheckerThread();
            mSurfaceTextureListener = null;
        }
    }

    /**
     * Acts only in the AR network config at normal power. Freezes 1 and 2 rebuild the view on the
     * UI thread; freeze 3 restarts the stream and resets the count if no restart is pending. If
     * one is pending, nothing is done and the count keeps rising, so a later call tries the
     * restart again.
     */
    private void reRegisteredViewForBlackScreen()
    {
        if (mDelosModel != null && (mDelosModel.isARDrone3ARNetworkConfig() && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_NORMAL))
        {
            pictureFreeze++;
            // After repeated freezes the whole video stream is restarted instead of only the view.
            if (pictureFreeze >= 3)
            {
                if (canReacreate)
                {
                    restartVideoStream();
                    pictureFreeze = 0;
                }
            }
            else
            {
                // The watchdog runs off the UI thread, so the teardown and rebuild are posted to
                // the layout.
                mContainerCameraLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        destroyVideoStream();
                        initVideoStream();
                    }
                });
            }
        }
    }

    /**
     * Counts as a freeze, so repeated calls escalate the same way the watchdog does.
     */
    public void recreate()
    {
        reRegisteredViewForBlackScreen();
    }

    @Override
    public void setCanStartStream(boolean canStartStream)
    {
        mVideoStreamingController.setCaneStartStream(canStartStream);
    }

    /**
     * Clears the rebuild flag, empties the camera layout and stops the watchdog; the view
     * reference is dropped even if removal throws, so the next initVideoStream builds a new one.
     */
    @Override
    public void destroyVideoStream()
    {
        needRestartVideoStream = false;
        if (mVideoStreamingView != null)
        {

            try
            {
                mContainerCameraLayout.removeAllViews();
                stopCheckerThread();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            mVideoStreamingView = null;
        }
    }


    /**
     * Unpausing lets later decoder, connector or model events build the view; this call itself
     * builds nothing.
     */
    @Override
    public void onResume()
    {
        inPause = false;
        mVideoStreamingController.setRestartVideoListener(mRestartVideoListener);
        if(!getVideoStreamingController().isCanRestartVideo()){
            mVideoStreamingController.addListener(mVideoStreamingControllerListener);
        }
        mVideoStreamingController.addVideoStreamListener(mVideoStream2Listener);
    }

    @Override
    public void onStart()
    {
        mVideoStreamingController.setSurfaceMode(false);
        if (onUiAndroidCameraScreenDrawListener != null)
            createUiAndroidCameraScreenDraw();
    }

    @Override
    public void onStop()
    {
        removeCameraView();
        mVideoStreamingController.setRestartVideoListener(null);
    }

    @Override
    public void openMiniCamera()
    {
        initVideoStream();
    }

    @Override
    public void closeMiniCamera()
    {
        mVideoStreamingController.stopVideoStreaming();
        destroyVideoStream();
    }

    /**
     * Detaches every listener onResume added and removes the view, so no callback rebuilds it
     * while paused.
     */
    @Override
    public void onPause()
    {
        inPause = true;
        mVideoStreamingController.setRestartVideoListener(null);
        mVideoStreamingController.removeListener(mVideoStreamingControllerListener);
        mVideoStreamingController.removeVideoStreamListener(mVideoStream2Listener);
        destroyVideoStream();
    }

    /**
     * Re-runs the decoder listener so a view can be built as soon as the model is known.
     */
    @Override
    public void setDelosModel(DelosModel delosModel)
    {
        mDelosModel = delosModel;
        mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
    }

    /**
     * Off the piloting screen, medium power removes the view and returns; otherwise gray mode is
     * updated and, at normal power, the view is built, with the freeze count reset when none
     * exists yet.
     */
    @Override
    public void updateModelListener()
    {
        if (mDelosModel != null)
        {

            if(!mIsPilotingScreen && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_MEDIUM){
                destroyVideoStream();
                return;
            }else {
                updateGrayMode();
            }

            if (mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_NORMAL)
            {
                if (mVideoStreamingView == null) pictureFreeze = 0;
                initVideoStream();
            }
        }
    }

    /**
     * Returns the current frame, or null when no view exists.
     */
    public Bitmap getScreenShoat()
    {

        if (mVideoStreamingView != null)
        {
            return mVideoStreamingView.getBitmap();
        }
        return null;
    }

    /**
     * Refused when there is no view or the view is grayed awaiting a rebuild.
     */
    @Override
    public void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM supportedProduct)
    {
        if (mVideoStreamingView != null && !needRestartVideoStream)
            mVideoStreamingController.startRecordingVideoOnPhone(supportedProduct);
    }

    @Override
    public void stopRecordingVideoOnPhone()
    {
        mVideoStreamingController.stopRecordingVideoOnPhone();
    }

    /**
     * The callback is not called at all when no view exists or it is null.
     */
    @Override
    public void getScreenShoat(OnCreatePhoto onCreatePhoto)
    {
        if (mVideoStreamingView != null && onCreatePhoto!=null)
        {
            onCreatePhoto.onCreatedPhoto(mVideoStreamingView.getBitmap());
        }
    }
}
