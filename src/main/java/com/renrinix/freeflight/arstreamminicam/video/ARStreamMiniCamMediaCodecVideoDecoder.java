/*
 * Decodes the mini-cam H.264 stream with MediaCodec, driven entirely by callbacks that
 * ARStreamMiniCamVideoStream makes on the inner listener. Each constructor registers that listener
 * and starts streaming. onVideoAvailable creates the codec. onSpsPpsReady configures it and
 * returns its input buffers, which the stream fills. getFreeBuffer and onBufferReady then hand
 * over a buffer index, queue the filled buffer and drain the decoded output. Codec calls are
 * serialized on the base class's mLock, and destroy stops streaming and detaches the listener.
 */
package com.renrinix.freeflight.arstreamminicam.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;
import com.renrinix.controller.video.decoder.MediaCodecVideoDecoder;
import com.renrinix.controller.video.decoder.VideoDecoder;
import com.renrinix.freeflight.arstreamminicam.ARStreamMiniCamVideoStream;

import java.nio.ByteBuffer;

public class ARStreamMiniCamMediaCodecVideoDecoder extends MediaCodecVideoDecoder
{
    private static final String TAG = "debug_stream";

    /**
     * Passed to dequeueInputBuffer, which MediaCodec reads as microseconds, so a free-buffer
     * request waits at most 33 ms.
     */
    private static final int VIDEO_DEQUEUE_TIMEOUT = 33000;

    /**
     * Optional second listener that gets copies of lifecycle and per-frame events; when null those
     * forwards are skipped.
     */
    private DeviceControllerVideoStream2Listener mUiListener;

    protected boolean started;

    public void setUiListener(DeviceControllerVideoStream2Listener mUiListener)
    {
        this.mUiListener = mUiListener;
    }

    @NonNull
    private final DeviceControllerVideoStream2Listener mVideoStream2Listener = new DeviceControllerVideoStream2Listener()
    {
        @Override
        public void onVideoAvailable()
        {
            instantiateMediaCodec();

            if (mListener != null)
            {
                mListener.videoDecodingStarted();
            }
            if (mUiListener != null)
            {
                mUiListener.onVideoAvailable();
            }
        }

        @Override
        public void onVideoStopped()
        {
            releaseMediaCodec();

            if (mListener != null)
            {
                mListener.videoDecodingStopped();
            }
            if (mUiListener != null)
            {
                mUiListener.onVideoStopped();
            }
        }

        @Override
        public ByteBuffer[] onSpsPpsReady(final ByteBuffer sps, final ByteBuffer pps)
        {
            synchronized (mLock)
            {
                try
                {
                    initMediaCodec(sps, pps);
                    return mInputBuffers;
                }
                catch (Throwable e)
                {
                    Log.e(TAG, "exception in initMediaCodec", e);
                    return null;
                }
            }
        }

        @Override
        public int getFreeBuffer()
        {
            synchronized (mLock)
            {
                try
                {
                    return mMediaCodec.dequeueInputBuffer(VIDEO_DEQUEUE_TIMEOUT);
                }
                catch (Throwable e)
                {
                    Log.e(TAG, "exception in mMediaCodec.dequeueInputBuffer", e);
                    return -1;
                }
            }
        }

        @Override
        public void onBufferReady(final int index, final long timestamp, final int frameSize, final long inputTimestamp, final long outputTimestamp, final long currentTimestamp, final ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM sync_type)
        {
            synchronized (mLock)
            {
                if (mUiListener != null)
                {
                    mUiListener.onBufferReady(index, timestamp, frameSize, inputTimestamp, outputTimestamp, currentTimestamp, sync_type);
                }
                // The queued length is the buffer's position, which is how many bytes the stream
                // wrote. Presentation time and flags are always 0.
                mMediaCodec.queueInputBuffer(index, 0, mInputBuffers[index].position(), 0, 0);
                int outIndex;
                // Surface mode: render=true sends each frame to the configured surface. With a
                // zero timeout the dequeue never blocks, so the loop ends at the first negative
                // status, such as INFO_TRY_AGAIN_LATER.
                if(mUseSurface){
                    do
                    {
                        outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                        if (outIndex >= 0)
                        {
                            mMediaCodec.releaseOutputBuffer(outIndex, true);
                        }
                    } while (outIndex >= 0);
                } else {
                    // Starts at -1 so that if the dequeue throws before assigning, the catch block
                    // releases nothing.
                    outIndex = -1;
                    do{
                        try {
                            outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);

                            // All three status codes are negative, so each of them also ends the
                            // loop after handling; a buffers-changed status refreshes the cached
                            // output array used below.
                            switch (outIndex) {
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    Log.d("Decoder", "INFO_OUTPUT_BUFFERS_CHANGED");
                                    mOutputBuffers = mMediaCodec.getOutputBuffers();
                                    break;
                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    break;
                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    Log.d("Decoder", "New format " + mMediaCodec.getOutputFormat());
                                    break;
                            }

                            // Byte-buffer mode: frames are released with render=false, so the
                            // decoded data is dropped after dequeue.
                            if (outIndex >= 0 && mOutputBuffers != null) {

                                ByteBuffer buffer = mOutputBuffers[outIndex];
                                MediaFormat format = mMediaCodec.getOutputFormat();

                                mMediaCodec.releaseOutputBuffer(outIndex, false);
                            }
                        } catch (Exception e) {
                            Log.d("Decoder", "EXCEPTION " + e.toString());
                            e.printStackTrace();
                            // Releases an already dequeued buffer even on failure so the codec
                            // keeps free output slots; the loop then continues because outIndex is
                            // still non-negative.
                            if (outIndex >= 0) {
                                mMediaCodec.releaseOutputBuffer(outIndex, true);
                            }
                        }
                    } while (outIndex >= 0);
                }
            }
        }

        @Override
        public void onGoodbye()
        {
            // Only notifies mListener; the codec itself is released in onVideoStopped.
            if (mListener != null)
            {
                mListener.videoDecodingFinished();
            }
        }
    };

    @NonNull
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private final OnFrameAvailableListener mOnFrameAvailableListener;

    private ARStreamMiniCamVideoStream mARStreamMiniCamVideoStream;

    /**
     * The listener is set before streaming starts so that no early callback is missed.
     */
    public ARStreamMiniCamMediaCodecVideoDecoder(@NonNull final VideoDecoder.Listener listener, @NonNull final OnFrameAvailableListener onFrameAvailableListener, @NonNull final ARStreamMiniCamVideoStream ARStreamMiniCamVideoStream)
    {
        super(listener);
        mOnFrameAvailableListener = onFrameAvailableListener;
        mARStreamMiniCamVideoStream = ARStreamMiniCamVideoStream;

        mARStreamMiniCamVideoStream.setVideoStream2Listener(mVideoStream2Listener);
        mARStreamMiniCamVideoStream.startVideoStreaming();
    }

    @Override
    public void restartStream()
    {
        // Stop followed by start reuses the same registered listener.
        mARStreamMiniCamVideoStream.stopVideoStreaming();
        mARStreamMiniCamVideoStream.startVideoStreaming();
    }

    public ARStreamMiniCamMediaCodecVideoDecoder(final Surface surface, final SurfaceTexture surfaceTexture, @NonNull final VideoDecoder.Listener listener, @NonNull final OnFrameAvailableListener onFrameAvailableListener, @NonNull final ARStreamMiniCamVideoStream ARStreamMiniCamVideoStream)
    {
        // Passes the surface and texture to the base class so decoded frames can be rendered onto
        // them.
        super(listener, surface, surfaceTexture);
        mOnFrameAvailableListener = onFrameAvailableListener;
        mARStreamMiniCamVideoStream = ARStreamMiniCamVideoStream;

        mARStreamMiniCamVideoStream.setVideoStream2Listener(mVideoStream2Listener);
        mARStreamMiniCamVideoStream.startVideoStreaming();
    }

    @Override
    public void setUseSurface(boolean use)
    {
        // Switching under mLock keeps the mode from changing in the middle of an onBufferReady
        // drain loop.
        synchronized (mLock)
        {
            final boolean usingSurface = mUseSurface;
            super.setUseSurface(use);
        }
    }

    @Override
    public void destroy()
    {
        // Stops the stream before detaching the listener; the codec is not released here.
        mARStreamMiniCamVideoStream.stopVideoStreaming();
        mARStreamMiniCamVideoStream.setVideoStream2Listener(null);
        mUiListener = null;
    }
}
