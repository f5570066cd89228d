/*
 * Keeps at most one MiniCam video decoder and sends decoded frames, frame sizes and phone-camera
 * frames into one DrawFrame for drawing and live streaming. createDecoderStartStream creates a
 * decoder on demand. destroyStream releases it on a background thread; its callers include the
 * drone disconnect handler, the activity lifecycle callbacks and stopVideoStreaming. Creation and
 * the background release both lock syncVideoDecoderObject. Each change is reported to registered
 * listeners as whether a decoder exists. Phone recording goes through the stream object made with
 * each decoder, and the shared DelosModel's recording flags are updated on the UI thread.
 */
package com.renrinix.freeflight.arstreamminicam.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.Image;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.renrinix.arsdk.arcodecs.ARCODECS_TYPE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;
import com.renrinix.controller.video.decoder.MediaCodecVideoDecoder;
import com.renrinix.controller.video.decoder.VideoDecoder;
import com.renrinix.controller.video.renderer.ViewAndDecoderLinker;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.arstreamminicam.ARStreamMiniCamVideoStream;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.DrawFrame;
import com.renrinix.freeflight.livestream.OnVideoParamChange;
import com.renrinix.freeflight.livestream.ScreenDraw;
import com.renrinix.freeflight.livestream.rtmp.EncoderLiveStreamHelper;
import com.renrinix.freeflight.piloting.ui.vr.VrPilotingActivity;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewVideoStreamingController implements  OnVideoParamChange {
	private static final String TAG = "debug_stream";

	/**
	 * Listener to invoke events from {@link NewVideoStreamingController}
	 */
	public interface VideoStreamingControllerListener {

		/**
		 * Event that is invoked when decoder state changed. e.g. created,
		 * destroyed
		 * 
		 * @param created
		 *            is decoder created.
		 */
		void onDecoderStateChange(boolean created);

	}

	/**
	 * One instance for the controller's whole life: it gets frames from both the decoder and the
	 * Android camera, and it is reused across decoder releases and re-creations.
	 */
	private final DrawFrame drawFrame;

	/**
	 * Fixed to H264 via FFMPEG in the constructor.
	 */
	@NonNull
	private final ARCODECS_TYPE_ENUM mCodecType;

	/** Product used for the current recording on the phone */
	private ARDISCOVERY_PRODUCT_ENUM mProduct;

	/**
	 * Copy-on-write, so notifyListeners can iterate on one thread while another adds or removes;
	 * addIfAbsent keeps each listener at most once.
	 */
	@NonNull
	private final CopyOnWriteArrayList<VideoStreamingControllerListener> mListeners;
	@NonNull
	private ConnectionManager mConnectionManager;

	/** Android context object. */
	@NonNull
	private Context mContext;

	/**
	 * Non-null from createDecoderStartStream until releaseDecoder; both set it while holding
	 * syncVideoDecoderObject.
	 */
	@Nullable
	private MediaCodecVideoDecoder mVideoDecoder;
	@Nullable
	private ViewAndDecoderLinker mViewAndDecoderLinker;
	@Nullable
	private View mVideoView;

	/** is drone connected. Used to prevent duplicating */
	private boolean mDroneConnected = false;

	/**
	 * Built with each decoder in createVideoDecoder and cleared in releaseDecoder; the phone
	 * recording methods skip it while it is null.
	 */
	private ARStreamMiniCamVideoStream mARStreamMiniCamVideoStream;
    /**
     * Holds the stream's answer from the last startRecordingVideoOnPhone; together with mProduct
     * it lets checkNeedStartVideoStream start recording again, and stopRecordingVideoOnPhone
     * clears it.
     */
    private boolean mNeedStartVideoRecordingStream;

    /**
	 * Retrieve if decoder can be restarted.
	 * 
	 * @return can restart video.
	 */
	public boolean isCanRestartVideo() {
		return mCanRestartVideo;
	}

	/**
	 * Set surface mode flag.
	 * 
	 * @param suraceMode
	 *            is surface mode used.
	 */
	public void setSurfaceMode(boolean suraceMode) {
		if (suraceMode != mSuraceMode) {
			mSuraceMode = suraceMode;
		}
	}

	/**
	 * With no decoder this does nothing; otherwise the existing decoder restarts its stream
	 * without being recreated.
	 */
	public void restartVideo() {
		if (mVideoDecoder != null) {
			mVideoDecoder.restartStream();
		}
	}

	public boolean isDecoderNotNull() {
		return mVideoDecoder != null;
	}

	/**
	 * Only decoders created afterwards use the new value, because createVideoDecoder reads url
	 * when it builds the stream.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** Surface mode flag */
	private boolean mSuraceMode = false;

	/** can decoder be re-started with current configuration */
	private volatile boolean mCanRestartVideo = false;

	private String url;

	/**
	 * Creates the controller and registers for activity lifecycle events.
	 * 
	 * @param context
	 *            - is android context.
	 */
	public NewVideoStreamingController(@NonNull Context context,@NonNull ConnectionManager connectionManager, String url) {
		mContext = context;
		mCodecType = ARCODECS_TYPE_ENUM.ARCODECS_TYPE_VIDEO_H264_FFMPEG;
		mConnectionManager = connectionManager;
		mListeners = new CopyOnWriteArrayList<VideoStreamingControllerListener>();
		drawFrame = new DrawFrame();
		this.url = url;
		// Registered on the application here and not in start, so activity changes can tear the
		// stream down even before start is called.
		FFMiniApplication.getApp().registerActivityLifecycleCallbacks(onActivityLifecycleCallbacks);
	}

	/**
	 * Start listening for events about {@link ConnectionManager}
	 */
	public void start() {
		// Connection changes reach the controller only between start and stop; outside that window
		// a drone disconnect does not destroy the decoder.
		mConnectionManager.registerListener(mConnectionListener);
	}

	/**
	 * Stop listening for events about {@link ConnectionManager}
	 */
	public void stop() {
		mConnectionManager.unregisterListener(mConnectionListener);
	}

	public void addListener(@NonNull VideoStreamingControllerListener listener) {
		// The new listener is called at once, on the caller's thread, with whether a decoder
		// exists now.
		mListeners.addIfAbsent(listener);
		listener.onDecoderStateChange(mVideoDecoder != null);
	}

	public void removeListener(@NonNull VideoStreamingControllerListener listener) {
		mListeners.remove(listener);
	}
	/**
	 * True from the first createDecoderStartStream that makes a decoder until releaseDecoder
	 * clears it.
	 */
	public boolean isVideoStreamQueryStart(){
		return videoStreamQueryStart;
	}

	/**
	 * Uses the same lock as the release thread in destroyStream, so a create and a pending release
	 * cannot interleave; listeners are told on the calling thread, and only when a new decoder is
	 * made.
	 */
	public void createDecoderStartStream() {
		Log.e("Fatal","createDecoderStartStream sync before");
		synchronized (syncVideoDecoderObject) {
			Log.e("Fatal","createDecoderStartStream sync start mVideoDecoder = " + mVideoDecoder);
			// Calling this twice keeps the existing decoder; only the first call creates one and
			// raises videoStreamQueryStart. A decoder already handed to a pending teardown is
			// released here first, so the teardown cannot take the decoder of this start.
			if (mVideoDecoder != null && mVideoDecoder == mDecoderToDestroy) {
				releaseDecoder();
			}
			if (mVideoDecoder == null) {
				videoStreamQueryStart = true;
					mVideoDecoder = createVideoDecoder();
				notifyListeners();
			}
			Log.e("Fatal","createDecoderStartStream sync end");
		}

	}

	private boolean videoStreamQueryStart = false;
	private boolean isCaneStartStream = true;

	public boolean isCaneStartStream() {
		return isCaneStartStream;
	}

	/**
	 * Acts only when the value actually flips; a switch to true while mCanRestartVideo is false
	 * goes through onDroneConnected.
	 */
	public void setCaneStartStream(boolean caneStartStream) {
		if (isCaneStartStream!=caneStartStream){
			isCaneStartStream = caneStartStream;
			if (caneStartStream&&!mCanRestartVideo){
				onDroneConnected();
			}
		}
	}

	private void onDroneConnected() {
		if (!isCaneStartStream || mCanRestartVideo) {
			return;
		}
	}

	/**
	 * Reached only when the connection listener sees a change from connected to disconnected.
	 */
	private void onDroneDisconnected() {
		destroyStream();
	}

	/**
	 * The decoder is marked on the calling thread and released on a new thread under the lock, but
	 * only if it is still current; if createDecoderStartStream released it and made a new one in
	 * between, the new decoder is kept. With no decoder no thread starts, and a second call makes
	 * a thread that finds nothing to release.
	 */
	private void destroyStream() {
		Log.e("Fatal","Controller *** destroyStream mVideoDecoder != null " + ((mVideoDecoder != null)));
		if (mVideoDecoder!=null){
			mDecoderToDestroy = mVideoDecoder;
			new Thread(()->{
				Log.e("Fatal","Controller *** destroyStream sync need = " + ((mVideoDecoder != null)));
				synchronized (syncVideoDecoderObject){
					if (mVideoDecoder!=null && mVideoDecoder == mDecoderToDestroy){
						Log.e("Fatal","Controller * destroyStream sync start");
						releaseDecoder();
						// Listeners touch views, so they are told on the UI thread.
						FFMiniApplication.getApp().runOnUiThreadPost(() -> notifyListeners());
						Log.e("Fatal","Controller * destroyStream sync end");
					}
				}
			}).start();
		}
	}

	/**
	 * Callers hold syncVideoDecoderObject and have checked that mVideoDecoder is non-null. Phone
	 * recording is stopped first, while mARStreamMiniCamVideoStream is still set, because
	 * stopRecordingVideoOnPhone skips the stream once it is null.
	 */
	private void releaseDecoder() {
		stopRecordingVideoOnPhone();
		drawFrame.destroyVideoDecoder();
		mVideoDecoder.destroy();
		mARStreamMiniCamVideoStream = null;
		mVideoDecoder = null;
		mDecoderToDestroy = null;
		videoStreamQueryStart = false;
	}

	private void notifyListeners() {
		// The state is read once, so every listener in one pass gets the same value.
		boolean isVideoStreaming = mVideoDecoder != null;
		for (VideoStreamingControllerListener listener : mListeners) {
			listener.onDecoderStateChange(isVideoStreaming);
		}
	}

	@Nullable
	private MediaCodecVideoDecoder createVideoDecoder() {
		mARStreamMiniCamVideoStream = new ARStreamMiniCamVideoStream(mContext,url);
		NewARStreamMiniCamMediaCodecVideoDecoder decoder = new NewARStreamMiniCamMediaCodecVideoDecoder(emptyVideoDecoderListener, mARStreamMiniCamVideoStream,mVideoStream2Listener);
		decoder.setOnVideoParamChange(this);
		return decoder;
	}

	public void stopVideoStreaming() {
		destroyStream();
	}

	/**
	 * Needs both the flag and the product kept from the last start that the stream accepted.
	 */
	public void checkNeedStartVideoStream(){
		if (mNeedStartVideoRecordingStream&&mProduct!=null){
			startRecordingVideoOnPhone(mProduct);
		}
	}

	public void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM product) {
		// Without a live stream this does nothing; a false answer from the stream leaves mProduct
		// unchanged and the model untouched.
		if (mARStreamMiniCamVideoStream != null) {
			mNeedStartVideoRecordingStream = mARStreamMiniCamVideoStream.startRecordingVideoOnPhone(product);
			if (mNeedStartVideoRecordingStream){
				mProduct = product;
				final DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
				if (model!=null){
					FFMiniApplication.getApp().runOnUiThreadPost(() -> model.setVideoRecording(true,true));
				}
			}
		}
	}
	/**
	 * 结束视频流数据的存储和发送等
	 */
	public void stopRecordingVideoOnPhone() {
		final DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
		// When no phone recording was started here and the model shows a recording that is not
		// manual on a connected drone, requestVideoRecord is called; both model flags are then
		// cleared on the UI thread.
		if (model!=null&&!mNeedStartVideoRecordingStream){
			if (model.isVideoRecording()&&!model.isManualVideoRecording()&&model.getConnectionState().isDroneConnected()){
				model.requestVideoRecord();
			}
			FFMiniApplication.getApp().runOnUiThreadPost(() -> model.setVideoRecording(false,false));
		}
		// The flag is read before it is cleared below, so the model gets the (false, true) update
		// only when a phone recording had started.
		if (mARStreamMiniCamVideoStream != null && mProduct != null) {
			if (mNeedStartVideoRecordingStream&&model!=null){
				FFMiniApplication.getApp().runOnUiThreadPost(() -> model.setVideoRecording(false,true));
			}
			mNeedStartVideoRecordingStream = false;
			mProduct = null;
			mARStreamMiniCamVideoStream.stopRecordingVideoOnPhone();
		}
	}

	/**
	 * Listener used for obtaining connection state.
	 */
	@NonNull
	private final ConnectionManager.IListener mConnectionListener = new ConnectionManager.IListener() {
		@Override
		public void onStateChange(@NonNull ConnectionManager.ConnectionState state, @Nullable ARDiscoveryDeviceService currentDevice, @Nullable DeviceController deviceController,
				@Nullable ARDiscoveryDeviceService lastConnectionDevice, @Nullable DeviceController lastConnectionDeviceController) {
			// Only network-discovered devices drive the stream; events with no device or another
			// kind of device are dropped.
			if (currentDevice==null||!(currentDevice.getDevice() instanceof ARDiscoveryDeviceNetService)){
				return;
			}

			// mDroneConnected turns repeated connected or disconnected states into single
			// transitions.
			if (state.isDroneConnected()) {
				if (!mDroneConnected) {
					mDroneConnected = true;
					onDroneConnected();
				}
			} else {
				if (mDroneConnected) {
					mDroneConnected = false;
					onDroneDisconnected();
				}
			}
		}
	};

	/**
	 * Number of activities between onActivityStarted and onActivityStopped, counted from when the
	 * constructor registered these callbacks.
	 */
	private int mStartedActivity = 0;

	private Application.ActivityLifecycleCallbacks onActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			mStartedActivity++;
			// Any started activity other than the two piloting screens ends drawing and the
			// stream, even while a piloting screen is still started.
			if (!activity.getClass().equals(VrPilotingActivity.class) && !activity.getClass().equals(PilotingActivity.class)) {
				stopDrawThread();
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
			// Stops the count going below zero, for example on a stop for an activity that started
			// before these callbacks were registered.
			if (mStartedActivity == 0) {
				return;
			}
			mStartedActivity--;
			// No activity remains started, so drawing and the stream are ended.
			if (mStartedActivity == 0) {
				stopDrawThread();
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
	/**
	 * Only onVideoAvailable has an effect, and it starts drawing in drawFrame; the buffer
	 * callbacks hand back an empty array and a free count of 0.
	 */
	private DeviceControllerVideoStream2Listener mVideoStream2Listener = new DeviceControllerVideoStream2Listener() {
		@Override
		public void onVideoAvailable() {
			drawFrame.onVideoAvailable();
		}


		@Override
		public ByteBuffer[] onSpsPpsReady(ByteBuffer sps, ByteBuffer pps) {
			return new ByteBuffer[0];
		}

		@Override
		public int getFreeBuffer() {
			return 0;
		}

		@Override
		public void onBufferReady(int arstream2BufferIndex, long bufferNumber, int isLastFrameInAu, long isP, long isFlushFrame, long isP1, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM sync_type) {

		}

		@Override
		public void onGoodbye() {

		}

		@Override
		public void onVideoStopped() {

		}
	};

	/**
	 * Guards creating and releasing mVideoDecoder between caller threads and the release thread
	 * made by destroyStream.
	 */
	private final Object syncVideoDecoderObject = new Object();

	/**
	 * Volatile because destroyStream writes it outside the lock; it is compared under the lock to
	 * tell whether a pending release still means the current decoder.
	 */
	@Nullable
	private volatile MediaCodecVideoDecoder mDecoderToDestroy;

	public void setUiScreenDraw(ScreenDraw screenDraw) {
		drawFrame.setUiScreenDraw(screenDraw);
	}

	/**
	 * Listener that is notified about decoding events.
	 */
	private VideoDecoder.Listener emptyVideoDecoderListener = new VideoDecoder.Listener() {
		@Override
		public void videoDecodingStarted() {
		}

		@Override
		public void videoDecodingStopped() {
		}

		@Override
		public void videoDecodingFinished() {
		}
	};

	/**
	 * 设置视频宽高信息
	 * @param videoWidth	video width
	 * @param videoHeight   video height
	 */
	@Override
	public void setWidthHeightVideo(int videoWidth, int videoHeight) {
		// The decoder calls this through OnVideoParamChange once the stream's size is known.
		drawFrame.setVideoSize(videoWidth,videoHeight);
	}

	/**
	 * Decoder frames and resets go straight to drawFrame; this controller keeps no frame state of
	 * its own.
	 */
	@Override
	public void addMiniCameVideoFrame(Image image) {
		drawFrame.addFrameByte(image);
	}

	@Override
	public void resetMiniCameFrameInfo() {
		drawFrame.resetMiniCameFrameInfo();
	}

	/**
	 * Phone-camera frames go into the same drawFrame that receives MiniCam frames.
	 */
	public void addAndroidCameraFrame(byte[] frame) {
		drawFrame.addAndroidCameraFrame(frame);
	}

	/**
	 * Starts drawing without a decoder through the same call the stream listener makes when video
	 * becomes available.
	 */
	public void createDrawThread() {
		drawFrame.onVideoAvailable();
	}

	/**
	 * The lifecycle callbacks call this before each stream teardown.
	 */
	public void stopDrawThread() {
		drawFrame.onVideoStopped();
	}

	/**
	 * Android 相机图像的信息，宽高等
	 */
	public void onAndroidCameraImageSize(int surfaceWidth, int surfaceHeight, int rowStride, int pixelStride,
			int planeCount) {
		drawFrame.onAndroidCameraImageSize(surfaceWidth, surfaceHeight, rowStride, pixelStride, planeCount);
	}

	public void setIsMiniCameMode(boolean isMiniCameMode) {
		drawFrame.setMiniCameMode(isMiniCameMode);
	}

	public void setEncoderLiveStreamHelper(EncoderLiveStreamHelper encoderLiveStreamHelper) {
		drawFrame.setEncoderLiveStreamHelper(encoderLiveStreamHelper);
	}
	public void setLiveStreamEnabled(boolean liveStreamEnabled){
		drawFrame.setLiveStreamEnabled(liveStreamEnabled);
	}
	public void setCanLiveStreamInNetwork(boolean canLiveStreamInNetwork){
		drawFrame.setCanLiveStreamInNetwork(canLiveStreamInNetwork);
	}


}
