package com.renrinix.freeflight.core.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.renrinix.arsdk.arcodecs.ARCODECS_TYPE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.ARDrone3DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.FixedWingDeviceController;
import com.renrinix.controller.video.decoder.ARStream2MediaCodecVideoDecoder;
import com.renrinix.controller.video.decoder.VideoDecoder;
import com.renrinix.controller.video.renderer.ViewAndDecoderLinker;
import com.renrinix.controller.video.renderer.ViewAndDecoderLinkerFactory;
import com.renrinix.freeflight.core.connection.ConnectionManager;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This controller manages link between VideoDecoder and a view (GlSurfaceView).
 */
public class VideoStreamingController {
    /**
     * Every state change and link step is written to the log under this tag, so the whole decoder
     * and view lifecycle can be followed with one logcat filter.
     */
    private static final String TAG = "debug_stream";

    /**
     * Listeners are called on whatever thread drives the change: the connection listener thread
     * for connect and disconnect, and the caller's thread for addListener.
     */
    public interface VideoStreamingControllerListener {
        /**
         * Called each time the decoder is created or released, and when the listener is subscribed.
         * Listener gets current state in the latter case.
         *
         * @param isDecoderReady - true if controller has a decoder for the current connection session.
         */
        void onDecoderStateChange(boolean isDecoderReady);
    }

    @NonNull
    private final ConnectionManager mConnectionManager;
    @NonNull
    private final ARCODECS_TYPE_ENUM mCodecType = ARCODECS_TYPE_ENUM.ARCODECS_TYPE_VIDEO_H264_FFMPEG;

    @Nullable
    private VideoDecoder mVideoDecoder;
    @Nullable
    private DeviceController mDeviceController;
    @Nullable
    private View mVideoView;
    @Nullable
    private ViewAndDecoderLinker mViewAndDecoderLinker;
    private boolean mDroneConnected = false;
    private boolean mWantVideo = false;

    @NonNull
    private final CopyOnWriteArrayList<VideoStreamingControllerListener> mListeners;

    /**
     * This listener is passed to every decoder created here, so its callbacks must work no matter
     * which connection session produced the decoder.
     */
    @NonNull
    private final VideoDecoder.Listener mVideoListener = new VideoDecoder.Listener() {
        @Override
        public void videoDecodingStarted() {
            Log.d(TAG, "videoDecodingStarted() mVideoView=" + mVideoView);
            //We must ensure that link is done on render's thread
            Runnable linkTask = new Runnable() {
                @Override
                public void run() {
                    linkViewAndDecoder();
                }
            };
            // A GLSurfaceView runs the link on its GL thread through queueEvent; any other view
            // runs it on the UI thread through post. If there is no view, nothing is queued and
            // registerView does the link later.
            if (mVideoView instanceof GLSurfaceView) {
                GLSurfaceView glView = (GLSurfaceView) mVideoView;
                glView.queueEvent(linkTask);
            } else if (mVideoView != null) {
                mVideoView.post(linkTask);
            }
        }

        @Override
        public void videoDecodingFinished() {
            /* Does nothing */
        }

        @Override
        public void videoDecodingStopped() {
            Log.d(TAG, "videoDecodingStopped()");
            // Streaming is re-enabled once after an unexpected stop, and only while the drone is
            // still connected. mWantVideo is cleared first, so a second stop does not send the
            // command again until the next connection sets it back to true.
            if (mWantVideo && mDroneConnected && mDeviceController != null) {
                mWantVideo = false; //so this is called only once
                enableVideoStreaming(mDeviceController, true);
            }
        }
    };

    @NonNull
    private final ConnectionManager.IListener mConnectionListener = new ConnectionManager.IListener() {
        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState newState, @Nullable ARDiscoveryDeviceService service, @Nullable DeviceController deviceController, @Nullable ARDiscoveryDeviceService oldService, @Nullable DeviceController oldController) {
            Log.d(TAG, "onStateChange " + newState);
            // mDroneConnected lets a disconnect be handled only once, even if several
            // non-connected states arrive in a row.
            if (newState.isDroneConnected()) {
                mDroneConnected = true;
                onDroneConnected(deviceController);
            } else if (mDroneConnected) {
                mDroneConnected = false;
                onDroneDisconnected();
            }
        }
    };

    /**
     * This listener is handed to the decoder, which requires one; the frames themselves are not
     * used here.
     */
    private final ARStream2MediaCodecVideoDecoder.OnFrameAvailableListener mOnFrameAvailableListener = new ARStream2MediaCodecVideoDecoder.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(@NonNull MediaFormat mediaFormat, @NonNull MediaCodec.BufferInfo bufferInfo, @NonNull ByteBuffer buffer, long srtFrameNum, float mcuPitch, float mcuYaw, float mcuRoll, float mcuVerticalOffset) {
        }
    };

    public VideoStreamingController(@NonNull final ConnectionManager connectionManager) {
        mConnectionManager = connectionManager;
        mListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Attaches controller to ConnectionManager.
     */
    public void start() {
        // Nothing is created until a connected state is reported through this listener, so start
        // must come before any decoder can exist.
        mConnectionManager.registerListener(mConnectionListener);
    }

    /**
     * Detaches from ConnectionManager and releases decoder
     */
    public void stop() {
        mConnectionManager.unregisterListener(mConnectionListener);
        // Releases the decoder and notifies listeners as if the drone had disconnected. It also
        // works when start was never called, because every step checks for null.
        onDroneDisconnected(); //cleanup!
    }

    public void addListener(@NonNull final VideoStreamingControllerListener listener) {
        // addIfAbsent keeps a listener from being notified twice. Even when the listener is
        // already present it still gets an immediate callback with the current state.
        mListeners.addIfAbsent(listener);
        //listener newly subscribed so let's inform him about current state!
        listener.onDecoderStateChange(mVideoDecoder != null);
    }

    public void removeListener(@NonNull final VideoStreamingControllerListener listener) {
        mListeners.remove(listener);
    }
    /**
     * Sets view:
     * If previous view has been set first calls unregisterView
     * Then links view and decoder (after decoding is started)
     *
     * @param view - new video view
     * @see com.renrinix.controller.video.renderer.ViewAndDecoderLinker#link()
     */
    public void registerView(@NonNull View view) {
        Log.d(TAG, "registerView() " + view);
        // Registering the same view again does nothing, so an existing link is not torn down and
        // rebuilt.
        if (view != mVideoView) {
            Log.d(TAG, "first unregister view " + mVideoView);
            if (mVideoView != null) {
                //run only if videoView has been set
                unregisterView(mVideoView);
            }
            mVideoView = view;
            Log.d(TAG, "then linkViewAndDecoder " + mVideoView);
            // If the decoder does not exist yet, this does nothing, and the link is made later by
            // videoDecodingStarted.
            linkViewAndDecoder();
        }
    }

    /**
     * Unlinks view and decoder if the given view is the current one.
     *
     * @param view - current video view
     * @see com.renrinix.controller.video.renderer.ViewAndDecoderLinker#unlink()
     */
    public void unregisterView(@NonNull View view) {
        Log.d(TAG, "unregisterView()");
        //sanity check + small optim
        if (mVideoView == view) {
            if (mViewAndDecoderLinker != null) {
                mViewAndDecoderLinker.unlink();
                mViewAndDecoderLinker = null;
            }
            if (mVideoView != null) {
                mVideoView = null;
            }
        }
    }

    /**
     * Checks if controller has prepared decoder for use.
     *
     * @return true if decoder has been initialized and is usable, false otherwise
     */
    public boolean isDecoderReady() {
        return mVideoDecoder != null;
    }

    /**
     * Links mVideoView with mVideoDecoder if both are set and link hasn't been made yet.
     */
    private void linkViewAndDecoder() {
        Log.d(TAG, "linkViewAndDecoder() mVideoView=" + mVideoView + ", mVideoDecoder=" + mVideoDecoder + ", mViewAndDecoderLinker=" + mViewAndDecoderLinker);
        // A non-null linker means a link already exists, and making a second one would replace it
        // without unlinking. The linker is cleared by unregisterView and when the decoder is
        // destroyed.
        if (mVideoView != null && mVideoDecoder != null && mViewAndDecoderLinker == null) {
            mViewAndDecoderLinker = ViewAndDecoderLinkerFactory.create(mVideoView, mVideoDecoder);
            // The factory can return null for a view type it cannot handle. The link is then
            // skipped and is retried on the next call, because the linker is still null.
            if (mViewAndDecoderLinker != null) {
                mViewAndDecoderLinker.link();
            }
        }
    }

    private void onDroneConnected(@NonNull final DeviceController deviceController) {
        Log.d(TAG, "onDroneConnected()");
        mDeviceController = deviceController;
        // If no decoder can be created, listeners are not notified and streaming is not enabled.
        // The controller stays without a decoder until a later connected state.
        mVideoDecoder = createVideoDecoder(deviceController);
        if (mVideoDecoder != null) {
            // Listeners are told the decoder is ready before streaming is requested, so they can
            // attach a view before the decoding-started callback fires.
            notifyListeners();
            mWantVideo = true;
            enableVideoStreaming(deviceController, true);
        }
    }

    private void onDroneDisconnected() {
        Log.d(TAG, "onDroneDisconnected()");
        if (mDeviceController != null) {
            mDeviceController = null;
        }
        // Listeners are notified only when a decoder actually existed, so a repeated disconnect or
        // stop sends no duplicate false.
        if (mVideoDecoder != null) {
            if (mViewAndDecoderLinker != null) {
                mViewAndDecoderLinker.unlink();
                mViewAndDecoderLinker = null;
            }
            mVideoDecoder.destroy();
            mVideoDecoder = null;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        final boolean isDecoderReady = mVideoDecoder != null;
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
        // during this loop without raising ConcurrentModificationException.
        for (VideoStreamingControllerListener listener : mListeners) {
            listener.onDecoderStateChange(isDecoderReady);
        }
    }

    /**
     * Creates video decoder using codec type from mCodecType field. Only H264 over ARStream2
     * is supported.
     *
     * @param deviceController - deviceController using for connection with drone.
     * @return null if cannot instantiate right video decoder and valid decoder otherwise.
     */
    @Nullable
    private VideoDecoder createVideoDecoder(@NonNull DeviceController deviceController) {
        VideoDecoder videoDecoder = null;
        // mCodecType is final and always H264, so only the first case can run.
        switch (mCodecType) {
            case ARCODECS_TYPE_VIDEO_H264_FFMPEG: {
                if (useARStream2(deviceController)) {
                    Log.d(TAG, "VideoStreamingController.ARStream2MediaCodecVideoDecoder instantiated.");
                    videoDecoder = new ARStream2MediaCodecVideoDecoder(deviceController, mVideoListener, mOnFrameAvailableListener);
                } else {
                    Log.d(TAG, "VideoStreamingController.ARStream1 is not supported anymore.");
                }
                break;
            }
            case ARCODECS_TYPE_VIDEO_MJPEG_LIBJPEGTURBO: {
                Log.d(TAG, "VideoStreamingController.ARCODECS_TYPE_VIDEO_MJPEG_LIBJPEGTURBO codec is not supported anymore.");
                break;
            }
            default: {
                Log.d(TAG, "VideoStreamingController.Unknown codec " + mCodecType);
            }
        }
        return videoDecoder;
    }

    /**
     * Sends streaming enable/disable command.
     *
     * @param enable - true/false for enabling/disabling
     * @see ARDrone3DeviceController#enableVideoStreaming(boolean)
     * @see FixedWingDeviceController#enableVideoStreaming(boolean)
     */
    private void enableVideoStreaming(@NonNull final DeviceController deviceController, final boolean enable) {
        // Device controllers other than these two types get no command, and video is never enabled
        // on them.
        if (deviceController instanceof ARDrone3DeviceController) {
            ((ARDrone3DeviceController) deviceController).enableVideoStreaming(enable);
        } else if (deviceController instanceof FixedWingDeviceController) {
            ((FixedWingDeviceController) deviceController).enableVideoStreaming(enable);
        }
    }

    private boolean useARStream2(@NonNull final DeviceController deviceController) {
        return deviceController.getDeviceDiscoveryInfo().usesARStream2();
    }

}
