package com.renrinix.controller.video.decoder;

import android.media.MediaCodec;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStreamListener;
import com.renrinix.controller.stream.ARFrame;

import java.nio.ByteBuffer;

/**
 * Create a decoder for Stream1 protocol.
 */
public class ARStream1MediaCodecVideoDecoder extends MediaCodecVideoDecoder {

    private static final String TAG = "MediaCodecVideoRenderer";

    /**
     * 33000 microseconds is about one frame at 30 frames per second.
     */
    protected static final int VIDEO_DEQUEUE_TIMEOUT = 33000; // microseconds

    protected final DeviceController mDeviceController;

    private DeviceControllerVideoStreamListener mDeviceControllerVideoListener = new DeviceControllerVideoStreamListener() {
        @Override
        public void onReceiveFrame(ARFrame frame) {
            onFrameReceived(frame);
        }

        @Override
        public void onVideoStopped() {
        }
    };

    /**
     * {@link ARStream1MediaCodecVideoDecoder} constructor
     * @param deviceController base device controller
     */
    public ARStream1MediaCodecVideoDecoder(@NonNull DeviceController deviceController) {
        mDeviceController = deviceController;
        // Starts receiving frames at once; destroy must be called to unregister.
        listenEvent(true);
    }

    /**
     * Activate listener for stream1 protocol.
     * @param enable true to register the listener, false to unregister it
     */
    protected void listenEvent(boolean enable) {
        mDeviceController.setVideoStreamListener(enable ? this.mDeviceControllerVideoListener : null);
    }

    /**
     * Stop stream1 listener
     */
    @Override
    public void destroy() {
        listenEvent(false);
    }

    /**
     * This is called when a frame is received
     * @param frame frame to decode
     */
    public void onFrameReceived(@NonNull ARFrame frame) {
        synchronized (mLock) {
            if (mMediaCodec != null) {
                // The codec is configured only from a key frame, because only key frames carry SPS
                // and PPS here. Frames before the first usable key frame are dropped.
                if (frame.isIFrame() && mInputBuffers == null) {
                    ByteBuffer[] spsPps = getSpsPps(frame);
                    if (spsPps != null) {
                        initMediaCodec(spsPps[0], spsPps[1]);
                    }
                }
                if (mInputBuffers != null) {
                    // Blocks up to 33 ms for a free input buffer; if none frees up the frame is
                    // lost.
                    int inputBufferIndex = mMediaCodec.dequeueInputBuffer(VIDEO_DEQUEUE_TIMEOUT);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = mInputBuffers[inputBufferIndex];
                        inputBuffer.clear();
                        // Copy the data from the read video frame in the decoder input buffer
                        inputBuffer.put(frame.getByteData(), 0, frame.getDataSize());
                        // Presentation time is always 0 and no flags are set.
                        mMediaCodec.queueInputBuffer(inputBufferIndex, 0, frame.getDataSize(), 0, 0);
                    } else {
                        Log.e(TAG, "MediaCodec: No more input buffer");
                    }
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int index;
                    // Drains every decoded frame now available and renders each to the surface, so
                    // output buffers never pile up.
                    do {
                        index = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                        if (index >= 0) {
                            mMediaCodec.releaseOutputBuffer(index, true);
                        }
                    } while (index >= 0);
                }
            }
        }
    }

    /**
     * Try to extract SPS PPS ByteBuffer from given frame
     * @param frame frame to scan
     * @return a ByteBuffer array containing SPS and PPS ByteBuffer or null if we didn't find all required buffer
     */
    private ByteBuffer[] getSpsPps(@NonNull ARFrame frame) {
        byte[] data = frame.getByteData();
        ByteBuffer sps = null, pps = null;

        // find sps
        int sizeSps = -1;
        int startSps = -1;
        // Starts at 4 to skip the start code at offset 0, and stops 4 bytes early so data[i + 3]
        // stays in bounds.
        for (int i = 4; i <= frame.getDataSize() - 4; i++) {
            if (data[i] == (byte)0
                    && data[i + 1] == (byte)0
                    && data[i + 2] == (byte)0
                    && data[i + 3] == (byte)1) {
                startSps = i;
                break;
            }
        }
        if (startSps > 0) {
            sizeSps = startSps;
            // The buffers wrap the frame's own array, so the frame data must not change before the
            // codec reads it.
            sps = ByteBuffer.wrap(data, 0, sizeSps);
        }

        // find pps
        int sizePps = -1;
        if (startSps > 0) {
            for (int i = startSps + 4; i <= frame.getDataSize() - 4; i++) {
                if (data[i] == (byte)0
                        && data[i + 1] == (byte)0
                        && data[i + 2] == (byte)0
                        && data[i + 3] == (byte)1) {
                    sizePps = i - startSps;
                    break;
                }
            }
            if (sizePps > 0) {
                pps = ByteBuffer.wrap(data, startSps, sizePps);
            }
        }

        if (sps == null || pps == null) {
            return null;
        } else {
            return new ByteBuffer[] { sps, pps };
        }
    }
}
