/*
 * Connects a DeviceController's stream-2 receiver callbacks to the inherited MediaCodec decoder.
 * onVideoAvailable creates the codec. onSpsPpsReady configures it and hands its input buffers to
 * the receiver. getFreeBuffer gives the receiver an input index to fill, and onBufferReady queues
 * that filled buffer and drains the output. Depending on mUseSurface, the output is either
 * rendered to the configured surface or passed to OnFrameAvailableListener and discarded. All
 * codec access happens under mLock, so setUseSurface and destroy cannot interleave with frame
 * handling.
 */
package com.renrinix.controller.video.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;

import java.nio.ByteBuffer;

public class ARStream2MediaCodecVideoDecoder extends MediaCodecVideoDecoder {

    private static final String TAG = "debug_stream";

    @NonNull
    protected final DeviceController mDeviceController;
    private final OnFrameAvailableListener mOnFrameAvailableListener;
    protected boolean started;

    /**
     * Wait for a free input buffer in microseconds, so 33000 is 33 ms, roughly one frame period at
     * 30 fps.
     */
    private static final int VIDEO_DEQUEUE_TIMEOUT = 33000;

    /**
     * A single instance is reused by every drain loop; this is safe only because each use happens
     * while holding mLock.
     */
    @NonNull
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * Interface used to notify that a video frame is decoded.
     */
    public interface OnFrameAvailableListener {
        /**
         * Called when a video frame is available.
         * @param mediaFormat frame media format
         * @param bufferInfo info about the buffer
         * @param frame frame to display
         * @param timeStamp frame timestamp
         * @param fillRatioSum sum of fill ratios
         * @param fillRatioMax max fill ratio
         * @param banding banding coefficient
         * @param size buffer size
         */
        void onFrameAvailable(
                @NonNull MediaFormat mediaFormat,
                @NonNull MediaCodec.BufferInfo bufferInfo,
                @NonNull ByteBuffer frame,
                long timeStamp,
                float fillRatioSum, float fillRatioMax, float banding, float size);
    }

    /**
     * A video stream 2 listener for reception of video frames.
     */
    @NonNull
    private final DeviceControllerVideoStream2Listener mVideoStream2Listener = new DeviceControllerVideoStream2Listener() {
        @Override
        public void onVideoAvailable() {
            Log.d(TAG, "onVideoAvailable()");
            // Creates an unconfigured codec; it cannot accept data until onSpsPpsReady configures
            // it.
            instantiateMediaCodec();
            if (mListener != null) {
                mListener.videoDecodingStarted();
            }
        }

        @Override
        public void onVideoStopped() {
            Log.d(TAG, "onVideoStopped()");
            releaseMediaCodec();
            if (mListener != null) {
                mListener.videoDecodingStopped();
            }
        }

        @Override
        public void onGoodbye() {
        }

        @Override
        public ByteBuffer[] onSpsPpsReady(final ByteBuffer spsBuffer, final ByteBuffer ppsBuffer) {
            synchronized (mLock) {
                try {
                    Log.d(TAG, "onSpsPpsReady()");
                    initMediaCodec(spsBuffer, ppsBuffer);
                    // The receiver writes compressed data straight into these arrays, so they must
                    // be the buffers of the codec just started; null tells the receiver that
                    // configuration failed.
                    return mInputBuffers;
                } catch (Throwable t) {
                    Log.e(TAG, "exception in initMediaCodec", t);
                    return null;
                }
            }
        }

        @Override
        public int getFreeBuffer() {
            synchronized (mLock) {
                try {
                    // Returns an input index, or a negative value when no buffer frees up within
                    // 33 ms. It also returns -1 on any throwable, including a NullPointerException
                    // when no codec exists yet.
                    return mMediaCodec.dequeueInputBuffer(VIDEO_DEQUEUE_TIMEOUT);
                } catch (Throwable t) {
                    Log.e(TAG, "exception in mMediaCodec.dequeueInputBuffer", t);
                    return -1;
                }
            }
        }

        @Override
        public void onBufferReady(
                final int bufferIndex,
                final long decodingTimestamp, final int isIFrame,
                final long displayTimestamp, final long fillRatioSum,
                final long fillRatioMax, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM auSyncType) {
            synchronized (mLock) {
                // The receiver advanced the buffer's position while writing, so position() equals
                // the payload length; presentation time and flags are left at 0.
                mMediaCodec.queueInputBuffer(bufferIndex, 0, mInputBuffers[bufferIndex].position(), 0, 0);

                if (mUseSurface)  {
                    int outputBufferIndex;
                    do {
                        // A zero timeout drains without blocking: every ready frame is rendered,
                        // and the loop stops at the first negative status such as
                        // INFO_TRY_AGAIN_LATER.
                        outputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                        if (outputBufferIndex >= 0) {
                            mMediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                        }
                    } while(outputBufferIndex >= 0);
                } else {
                    // Starting at -1 means that if the first dequeue throws, the catch releases
                    // nothing and the loop ends.
                    int outIndex = -1;
                    do {
                        try {
                            outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                            switch (outIndex) {
                                // All INFO_ codes are negative, so after refreshing the buffer
                                // array the loop exits; any frames still pending are drained on
                                // the next onBufferReady.
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    Log.d("Decoder", "INFO_OUTPUT_BUFFERS_CHANGED");
                                    mOutputBuffers = mMediaCodec.getOutputBuffers();
                                    break;
                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    Log.d("Decoder", "New format " + mMediaCodec.getOutputFormat());
                                    break;
                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    break;
                                default:
                                    break;
                            }
                            // Decoded frames are passed to mOnFrameAvailableListener, then
                            // released without rendering.
                            if (outIndex >= 0) {
                                // Fetched lazily because mOutputBuffers is null after
                                // initMediaCodec or releaseMediaCodec.
                                if (mOutputBuffers == null) {
                                    mOutputBuffers = mMediaCodec.getOutputBuffers();
                                }
                                ByteBuffer buffer = mOutputBuffers[outIndex];
                                // Passes the receiver's displayTimestamp rather than the codec's
                                // presentation time, a fixed banding of 0, and the decoded byte
                                // count as size.
                                mOnFrameAvailableListener.onFrameAvailable(
                                        mMediaCodec.getOutputFormat(), mBufferInfo, buffer,
                                        displayTimestamp, fillRatioSum, fillRatioMax, 0f,
                                        mBufferInfo.size);
                                // Releasing without rendering returns the buffer to the codec, so
                                // the listener must finish with it before returning.
                                mMediaCodec.releaseOutputBuffer(outIndex, false);
                            }
                        } catch (Exception e) {
                            Log.d("Decoder", "EXCEPTION " + e.toString());
                            e.printStackTrace();
                            if (outIndex >= 0) {
                                mMediaCodec.releaseOutputBuffer(outIndex, true);
                            }
                        }
                    } while (outIndex >= 0);
                }
            }
        }
    };

    public ARStream2MediaCodecVideoDecoder(
            @NonNull DeviceController deviceController,
            @NonNull Listener listener,
            @NonNull OnFrameAvailableListener onFrameAvailableListener) {
        super(listener);

        mDeviceController = deviceController;

        mOnFrameAvailableListener = onFrameAvailableListener;

        // The listener is registered before streaming starts so that the first onVideoAvailable
        // and onSpsPpsReady callbacks reach this decoder.
        mDeviceController.setVideoStream2Listener(mVideoStream2Listener);
        Log.d(TAG, "ARStream2MediaCodecVideoDecoder() " + mDeviceController.isStream2StartRequested());
        // Streaming is started here only if the device controller already has a stream-2 start
        // request pending.
        if (mDeviceController.isStream2StartRequested()) {
            mDeviceController.startVideoStreaming();
        }
    }

    /**
     * Switching output mode makes the superclass recreate an unconfigured codec. The receiver is
     * paused around that switch so that no buffer is delivered to the new codec before a fresh
     * onSpsPpsReady configures it. Holding mLock blocks concurrent callbacks during the switch.
     */
    @Override
    public void setUseSurface(boolean useDirectSurface) {
        synchronized (mLock) {
            boolean shouldRestartVideoStream = false;

            if (mUseSurface != useDirectSurface) {
                mDeviceController.pauseVideoStream2Receiver();
                shouldRestartVideoStream = true;
            }

            super.setUseSurface(useDirectSurface);

            if (shouldRestartVideoStream) {
                mDeviceController.restartVideoStream2Receiver();
            }
        }
    }

    /**
     * The listener is cleared before the codec is released, so no further callbacks arrive for
     * this instance.
     */
    @Override
    public void destroy() {
        // Unregisters and releases the codec.
        mDeviceController.setVideoStream2Listener(null);
        releaseMediaCodec();
    }
}
