/*
 * Manages one MiniCam video decoder and attaches it to either a TextureView or a raw Surface.
 * registerView creates the decoder lazily and links it to the view, while registerSurface points
 * the decoder's codec at a surface. destroyStream tears the decoder down on a background thread
 * under syncVideoDecoderObject, then tells listeners on the UI thread. Drone disconnects seen
 * after start(), and activity start/stop callbacks, both lead to that teardown. Decoder callbacks
 * are forwarded to the registered stream listeners and to the restart and finish listeners.
 * Phone-side recording goes through the video stream object that is created along with each
 * decoder.
 */
package com.renrinix.freeflight.arstreamminicam.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.renrinix.arsdk.arcodecs.ARCODECS_TYPE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;
import com.renrinix.controller.video.decoder.VideoDecoder;
import com.renrinix.controller.video.renderer.ViewAndDecoderLinker;
import com.renrinix.controller.video.renderer.ViewAndDecoderLinkerFactory;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.arstreamminicam.ARStreamMiniCamVideoStream;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.media.camera_media.activity.DroneMediaDetailsActivity;
import com.renrinix.freeflight.piloting.ui.vr.VrPilotingActivity;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoStreamingController {

    private static final String TAG = "debug_stream";
    @NonNull
    private final CopyOnWriteArrayList<VideoStreamingControllerListener> mListeners;
    @NonNull
    private final CopyOnWriteArrayList<DeviceControllerVideoStream2Listener> mVideoStreamListeners;
    private boolean mSuraceMode = false;
    @NonNull
    private Context mContext;
    @NonNull
    private ConnectionManager mConnectionManager;
    @Nullable
    private ARStreamMiniCamMediaCodecVideoDecoder mVideoDecoder;
    @Nullable
    private TextureView mVideoView;
    /**
     * Raw output surface. When it is non-null, linkViewAndDecoder uses it instead of mVideoView;
     * registerView and destroy clear it.
     */
    private Surface mSurfaceView;
    @Nullable
    private ViewAndDecoderLinker mViewAndDecoderLinker;
    @NonNull
    private final ARCODECS_TYPE_ENUM mCodecType = ARCODECS_TYPE_ENUM.ARCODECS_TYPE_VIDEO_H264_FFMPEG;
    /**
     * Edge flag so the connection listener reacts once per connect/disconnect transition, not on
     * every repeated state report.
     */
    private boolean mDroneConnected = false;
    private boolean mWantVideo = false;
    private String url;
    private boolean isMedia = false;


    @Nullable
    private ARStreamMiniCamVideoStream mARStreamMiniCamVideoStream;
    private RestartVideoListener mRestartVideoListener;
    private FinishVideoListener mFinishVideoListener;
    private Handler mHandler;
    /**
     * True from waitRestartVideo until the delayed runnable fires; setCaneStartStream checks it
     * before reconnecting.
     */
    private volatile boolean mCanRestartVideo = false;
    /**
     * The flag is cleared before onRestart runs, so the listener already sees the restart window
     * as closed.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCanRestartVideo = false;
            if (mRestartVideoListener != null)
                mRestartVideoListener.onRestart();
        }
    };

    public VideoStreamingController(@NonNull Context context, @NonNull ConnectionManager connectionManager) {
        mContext = context;
        mConnectionManager = connectionManager;

        mListeners = new CopyOnWriteArrayList<>();
        mVideoStreamListeners = new CopyOnWriteArrayList<>();

        // The application keeps a reference to these callbacks until destroy() unregisters them.
        FFMiniApplication.getApp().registerActivityLifecycleCallbacks(onActivityLifecycleCallbacks);
    }

    public void destroy() {
        FFMiniApplication.getApp().unregisterActivityLifecycleCallbacks(onActivityLifecycleCallbacks);
        mSurfaceView = null;
    }

    public boolean isCanRestartVideo() {
        return mCanRestartVideo;
    }

    /**
     * Any pending runnable is cancelled first, so calling this twice within 3.5 s restarts the
     * timer: onRestart fires 3500 ms after the last call. The no-arg Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    public void waitRestartVideo() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
        mCanRestartVideo = true;
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 3500);
    }

    public void setRestartVideoListener(RestartVideoListener restartVideoListener) {
        mRestartVideoListener = restartVideoListener;
    }

    public void setFinishVideoListener(FinishVideoListener finishVideoListener) {
        mFinishVideoListener = finishVideoListener;
    }

    public void setSurfaceMode(boolean isCH) {
        if (isCH != mSuraceMode) {
            mSuraceMode = isCH;
        }

    }

    /**
     * The TextureView is unregistered so its linker is unlinked and the surface branch of
     * linkViewAndDecoder is taken. No decoder is created here; if none exists, linking does
     * nothing.
     */
    public void registerSurface(Surface surfaceView) {
        Log.d(TAG, "registerSurface = " + surfaceView);
            mSurfaceView = surfaceView;
            if (mVideoView != null) {
                unregisterView(mVideoView);
            }
            linkViewAndDecoder();
    }

    public void restartVideo() {
        if (mVideoDecoder != null)
            mVideoDecoder.restartStream();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsMedia(boolean isMedia) {
        this.isMedia = isMedia;
    }

    public VideoStreamingController(@NonNull Context context, @NonNull ConnectionManager connectionManager, String url) {
        this(context, connectionManager);

        this.url = url;
        isMedia = false;
    }

    /**
     * Connection events are only received between start() and stop(). stop() tears the stream down
     * whatever the current connection state is.
     */
    public void start(){
        mConnectionManager.registerListener(mConnectionListener);
    }

    public void stop(){
        mConnectionManager.unregisterListener(mConnectionListener);
        onDroneDisconnected();
    }

    /**
     * addIfAbsent ignores a duplicate registration, but the listener still gets the immediate
     * state callback.
     */
    public void addListener(@NonNull VideoStreamingControllerListener listener){
        mListeners.addIfAbsent(listener);

        // send the current decoder state to the new listener
        listener.onDecoderStateChange(mVideoDecoder != null);
    }

    public void addVideoStreamListener(@NonNull DeviceControllerVideoStream2Listener listener) {
        mVideoStreamListeners.addIfAbsent(listener);
    }

    public void removeVideoStreamListener(@NonNull DeviceControllerVideoStream2Listener listener) {
        mVideoStreamListeners.remove(listener);
    }

    public void removeListener(@NonNull VideoStreamingControllerListener listener){
        mListeners.remove(listener);
    }


    /**
     * The surface is cleared on every call, even when the same view is passed again, so the view
     * branch wins the next time linking runs.
     */
    public void registerView(@NonNull TextureView view){
        mSurfaceView = null;
        if (view != mVideoView){
            if (mVideoView != null){
                unregisterView(mVideoView);
            }

            mVideoView = view;

            // Creation happens under the same lock as destroyStream's background teardown, so the
            // two cannot interleave.
            synchronized (syncVideoDecoderObject) {
                if (mVideoDecoder == null){
                    mVideoDecoder = createVideoDecoder();
                }
            }
            notifyListeners();

            linkViewAndDecoder();
        }
    }

    /**
     * Only the currently registered view is unlinked. The decoder itself is kept alive for a later
     * registerView or registerSurface.
     */
    public void unregisterView(@NonNull View view){
        if (mVideoView == view){
            if (mViewAndDecoderLinker != null){
                mViewAndDecoderLinker.unlink();
                mViewAndDecoderLinker = null;
            }

            if (mVideoView != null){
                mVideoView = null;
            }
        }
    }

    /**
     * The surface path runs whenever a surface and a decoder exist. The view path runs only while
     * no linker exists, so repeated calls (for example from videoDecodingStarted) never create a
     * second linker. A true result from either updateMediaCodec call causes restartStream.
     */
    private void linkViewAndDecoder(){
        synchronized (syncVideoDecoderObject) {
            if (mSurfaceView != null && mVideoDecoder != null) {
                if (mVideoDecoder.updateMediaCodec(mSurfaceView)) {
                    mVideoDecoder.restartStream();
                }
            } else if (mVideoView != null && mVideoDecoder != null && mViewAndDecoderLinker == null){
                mViewAndDecoderLinker = ViewAndDecoderLinkerFactory.create(mVideoView,
                        mVideoDecoder);

                if (mVideoDecoder.updateMediaCodecForView()) {
                    mVideoDecoder.restartStream();
                }

                if (mViewAndDecoderLinker != null) {
                    mViewAndDecoderLinker.link();
                }
            }
        }
    }

    /**
     * Defaults to true. The setter acts only on an actual change, and on a change to true it calls
     * onDroneConnected unless a restart window is open.
     */
    private boolean isCaneStartStream = true;

    public boolean isCaneStartStream() {
        return isCaneStartStream;
    }

    public void setCaneStartStream(boolean caneStartStream) {
        if (isCaneStartStream != caneStartStream) {
            isCaneStartStream = caneStartStream;
            if (isCaneStartStream) {
                if (!mCanRestartVideo)
                    onDroneConnected();
            }
        }
    }

    private final VideoDecoder.Listener mVideoListener = new VideoDecoder.Listener(){

        // Linking is posted to the view's UI thread. With no TextureView registered (surface mode)
        // nothing is posted.
        @Override
        public void videoDecodingStarted() {
            final Runnable linkRunnable = new Runnable() {

                @Override
                public void run() {
                    linkViewAndDecoder();
                }
            };
            if (mVideoView != null) {
                mVideoView.post(linkRunnable);
            }
        }

        @Override
        public void videoDecodingStopped() {
            if (mWantVideo && mDroneConnected)
                mWantVideo = false;
        }

        @Override
        public void videoDecodingFinished() {
            if (mFinishVideoListener != null) {
                mFinishVideoListener.onFinishListener();
            }
        }
    };

    /**
     * Updates with no current service, or for a device that is not an ARDiscoveryDeviceNetService,
     * are ignored and leave mDroneConnected unchanged.
     */
    private final ConnectionManager.IListener mConnectionListener = new ConnectionManager.IListener() {
        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState state, @Nullable ARDiscoveryDeviceService currentDeviceService, @Nullable DeviceController deviceController, @Nullable ARDiscoveryDeviceService previousDeviceService, @Nullable DeviceController previousDeviceController) {

            ARDiscoveryDeviceService discoveryDeviceService = currentDeviceService;
            if (discoveryDeviceService == null)
                return;

            if (!(discoveryDeviceService.getDevice() instanceof ARDiscoveryDeviceNetService))
                return;

            if (state.isDroneConnected()){
                if (!mDroneConnected){
                    mDroneConnected = true;

                    onDroneConnected();

                }
            }else{
                if (mDroneConnected) {
                    mDroneConnected = false;

                    onDroneDisconnected();
                }
            }
        }
    };

    public void onDroneDisconnected() {
        destroyStream();
    }

    /**
     * The null check outside the lock only avoids starting a thread. Inside the lock it is checked
     * again, because an earlier teardown thread may already have cleared the decoder. Two quick
     * calls can start two threads, but only the first does the work. Recording is stopped before
     * the decoder is destroyed, and listeners then get false on the UI thread.
     */
    public void destroyStream() {
        if (mVideoDecoder != null) {
            // tear down the decoder on a background thread
            new Thread(() -> {
                synchronized (syncVideoDecoderObject) {
                    if (mVideoDecoder != null) {
                        stopRecordingVideoOnPhone();
                        mVideoDecoder.destroy();
                        mARStreamMiniCamVideoStream = null;
                        mVideoDecoder = null;
                        FFMiniApplication.getApp().runOnUiThreadPost(() -> notifyListeners());
                    }
                }
            }).start();
        }

    }

    public void onDroneConnected() {


    }

    /**
     * The decoder state is read once, so every listener in this pass gets the same value.
     */
    private void notifyListeners() {
        final boolean isDecoding = mVideoDecoder != null;

        for (final VideoStreamingControllerListener listener : mListeners) {
            listener.onDecoderStateChange(isDecoding);
        }
    }

    private final Object syncVideoDecoderObject = new Object();

    /**
     * Each call replaces mARStreamMiniCamVideoStream with a new stream for the current url. In
     * media mode, when the view's SurfaceTexture already exists, the decoder is built on that
     * texture; otherwise the other constructor is used.
     */
    @Nullable
    private ARStreamMiniCamMediaCodecVideoDecoder createVideoDecoder(){
        final ARStreamMiniCamMediaCodecVideoDecoder decoder;
        mARStreamMiniCamVideoStream = new ARStreamMiniCamVideoStream(mContext, url);
        if (isMedia && mVideoView != null && mVideoView.getSurfaceTexture() != null) {
            decoder =  new ARStreamMiniCamMediaCodecVideoDecoder(null, mVideoView.getSurfaceTexture(), mVideoListener,
                    mOnFrameAvailableListener, mARStreamMiniCamVideoStream);
        } else {
            decoder = new ARStreamMiniCamMediaCodecVideoDecoder(mVideoListener,mOnFrameAvailableListener, mARStreamMiniCamVideoStream);
        }
        // Stream events from the decoder reach mVideoStream2Listener, which forwards them to the
        // registered stream listeners.
        decoder.setUiListener(mVideoStream2Listener);
        return decoder;
    }

    private final OnFrameAvailableListener mOnFrameAvailableListener = new OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(@NonNull MediaFormat format, @NonNull MediaCodec.BufferInfo info, @NonNull ByteBuffer buffer, long displayTime, float latitude, float longitude, float altitude, float quaternionW) {
        }
    };

    public void stopVideoStreaming(){
        if(mARStreamMiniCamVideoStream != null) {
            mARStreamMiniCamVideoStream.stopVideoStreaming();
        }
    }

    /**
     * Holds the result of the last successful start request. mProduct keeps its product so
     * checkNeedStartVideoStream can send it again.
     */
    private boolean mNeedStartVideoRecordingStream = false;
    private ARDISCOVERY_PRODUCT_ENUM mProduct;

    /**
     * Sends the start again only if the last start succeeded and its product was kept; otherwise
     * it does nothing.
     */
    public void checkNeedStartVideoStream() {
        if (mNeedStartVideoRecordingStream && mProduct != null)
            startRecordingVideoOnPhone(mProduct);
    }

    /**
     * With no stream object this does nothing. On success the model is marked as recording (true,
     * true) on the UI thread; on failure the flag stays false and mProduct is left unchanged.
     */
    public void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        if (mARStreamMiniCamVideoStream != null) {
            mNeedStartVideoRecordingStream = mARStreamMiniCamVideoStream.startRecordingVideoOnPhone(product);
            if (mNeedStartVideoRecordingStream) {
                mProduct = product;
                DelosModel delosModel = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
                if (delosModel != null) {
                    FFMiniApplication.getApp().runOnUiThreadPost(() -> delosModel.setVideoRecording(true, true));
                }
            }
        }
    }

    /**
     * If no phone recording is active and the model shows an automatic (not manual) recording
     * while connected, requestVideoRecord is sent to the drone, and the model is then marked
     * (false, false). If phone recording was active, the model is marked (false, true) instead.
     * The flag is read before it is reset, so this order matters. With no stream object the flag
     * and product are left as they are.
     */
    public void stopRecordingVideoOnPhone() {
        DelosModel delosModel = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        if (delosModel != null && !mNeedStartVideoRecordingStream) {
            if (delosModel.isVideoRecording() && !delosModel.isManualVideoRecording() && delosModel.getConnectionState().isDroneConnected())
                delosModel.requestVideoRecord();
            FFMiniApplication.getApp().runOnUiThreadPost(() -> delosModel.setVideoRecording(false, false));
        }
        if (mARStreamMiniCamVideoStream != null) {
            if (mNeedStartVideoRecordingStream && delosModel != null) {
                FFMiniApplication.getApp().runOnUiThreadPost(() -> delosModel.setVideoRecording(false, true));
            }

            mNeedStartVideoRecordingStream = false;
            mProduct = null;
            mARStreamMiniCamVideoStream.stopRecordingVideoOnPhone();
        }
    }

    /**
     * onVideoAvailable, onVideoStopped and onBufferReady are forwarded to every stream listener.
     * onSpsPpsReady returns an empty array, getFreeBuffer returns 0, and onGoodbye fires the
     * finish listener just as videoDecodingFinished does.
     */
    private DeviceControllerVideoStream2Listener mVideoStream2Listener = new DeviceControllerVideoStream2Listener() {

        @Override
        public void onVideoAvailable() {

            for (DeviceControllerVideoStream2Listener listener : mVideoStreamListeners) {
                listener.onVideoAvailable();
            }
        }

        @Override
        public void onVideoStopped() {
            for (DeviceControllerVideoStream2Listener listener : mVideoStreamListeners) {
                listener.onVideoStopped();
            }
        }

        @Override
        public ByteBuffer[] onSpsPpsReady(ByteBuffer sps, ByteBuffer spspps) {

            return new ByteBuffer[0];
        }

        /**
         * Launched when a buffer is ready to be processed
         */
        @Override
        public void onBufferReady(int i, long l, int i1, long l1, long l2, long l3, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM arstream2_stream_receiver_au_sync_type_enum) {
            for (DeviceControllerVideoStream2Listener listener : mVideoStreamListeners) {
                listener.onBufferReady(i, l, i1, l1, l2, l3, arstream2_stream_receiver_au_sync_type_enum);
            }
        }


        @Override
        public int getFreeBuffer() {
            return 0;
        }

        @Override
        public void onGoodbye() {
            if (mFinishVideoListener != null) {
                mFinishVideoListener.onFinishListener();
            }
        }
    };
    //------------------------------------------------------
    //sub-types
    //------------------------------------------------------
    public interface VideoStreamingControllerListener {
        void onDecoderStateChange(boolean isDecoding);
    }

    public interface RestartVideoListener {
        void onRestart();
    }

    public interface FinishVideoListener {
        void onFinishListener();
    }

    /**
     * Number of activities currently started, used to spot the app going fully to the background.
     */
    private int mStartedActivity = 0;

    private Application.ActivityLifecycleCallbacks onActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivity++;
                // Starting any activity other than the two piloting screens and the media details
                // screen tears down the stream.
                if (!activity.getClass().equals(VrPilotingActivity.class) && !activity.getClass().equals(PilotingActivity.class) && !activity.getClass().equals(DroneMediaDetailsActivity.class)) {
                    destroyStream();
                }

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Guards against going negative when a stop arrives for an activity started before
            // these callbacks were registered. For example, with two started, one stop leaves 1
            // and keeps the stream, and the second stop reaches 0 and destroys it.
            if (mStartedActivity == 0) {
                return;
            }
            mStartedActivity--;
            if (mStartedActivity == 0) {
                destroyStream();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
