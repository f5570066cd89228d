/*
 * Decodes an H.264 ("video/avc") stream for a renderer whose SurfaceView is stretched to fill its
 * parent view. A subclass calls startMediaCodec to create the decoder, then initMediaCodec once
 * SPS and PPS are known. initMediaCodec builds the format, hands configuration to
 * configureMediaCodec and starts the codec. stopMediaCodec tears everything down. The codec and
 * its cached input buffers are shared state, guarded by lock when they are created and released.
 */
package com.renrinix.controller.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.nio.ByteBuffer;

/**
 * Allows reading transmitted video frames and rendering video stream in given SurfaceView
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class MediaCodecVideoRendererBase<V extends SurfaceView> extends ARVideoViewControllerRenderer<V> {

	protected static final String VIDEO_MIME_TYPE = "video/avc";
	public static final String MEDIA_FORMAT_CSD_0 = "csd-0";
	public static final String MEDIA_FORMAT_CSD_1 = "csd-1";

	// Video size used to configure the decoder
	public static final int VIDEO_WIDTH = 640;
	public static final int VIDEO_HEIGHT = 368;

	protected final Object lock = new Object();

	protected MediaCodec mediaCodec;
	protected ByteBuffer[] inputBuffers;

	protected MediaCodecVideoRendererBase(@NonNull V parentView) {
		super(parentView);
		// let video surface be as big as parent view
		surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onResume() {
		// not used
	}

	@Override
	public void onPause() {
		// not used
	}

	@Override
	public void destroy() {
		// not used
	}

	/**
	 * Implementations must call configure on mediaCodec with this format, because initMediaCodec
	 * calls start immediately afterwards and start throws on an unconfigured codec.
	 */
	protected abstract void configureMediaCodec(@NonNull MediaFormat mediaFormat);

	protected void initMediaCodec(
			@NonNull ByteBuffer spsBuffer,
			@NonNull ByteBuffer ppsBuffer) {

		MediaFormat mediaFormat = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, VIDEO_WIDTH, VIDEO_HEIGHT);
		// csd-0 carries the SPS and csd-1 the PPS, the parameter sets the decoder needs before it
		// can decode any frame.
		mediaFormat.setByteBuffer(MEDIA_FORMAT_CSD_0, spsBuffer);
		mediaFormat.setByteBuffer(MEDIA_FORMAT_CSD_1, ppsBuffer);
		configureMediaCodec(mediaFormat);

		mediaCodec.start();
		// Cached so that callers can index these arrays with the values returned by
		// dequeueInputBuffer.
		inputBuffers = mediaCodec.getInputBuffers();
	}

	protected void startMediaCodec() {
		synchronized (lock) {
			try {
				// If creation throws, the error is only logged and mediaCodec keeps its previous
				// value.
				mediaCodec = MediaCodec.createDecoderByType(VIDEO_MIME_TYPE);
			} catch (Exception e) {
				Log.e("Video", "Failed creating video decoder of type [" + VIDEO_MIME_TYPE + "]:");
				e.printStackTrace();
			}
		}
	}

	protected void stopMediaCodec() {
		synchronized (lock) {
			if (mediaCodec != null) {
				try {
					// stop throws IllegalStateException when the codec is in a state that cannot
					// be stopped. The exception is caught so that release and the field reset
					// still run, and the null check makes any later call a no-op.
					mediaCodec.stop();
				} catch (IllegalStateException e) {
					Log.e("Video", "Cannot stop mediaCodec, already in released state");
					e.printStackTrace();
				}
				mediaCodec.release();
				mediaCodec = null;
				inputBuffers = null;
			}
		}
	}
}
