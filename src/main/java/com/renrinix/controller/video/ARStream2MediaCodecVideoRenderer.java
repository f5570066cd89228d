/*
 * Base for renderers that feed the output of an ARStream2 receiver into MediaCodec. The receiver
 * drives decoding through the listener in four steps. It hands over SPS and PPS so the codec can
 * be set up, and gets the codec's input buffers back. It then asks for a free buffer index and
 * fills that buffer. Finally it reports the buffer ready, at which point the buffer is queued and
 * all ready output is rendered. The stream starts only once the surface has started and the device
 * has reported video available, and whichever of the two happens second triggers it.
 */
package com.renrinix.controller.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceView;

import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;

import java.nio.ByteBuffer;

@TargetApi(16)
public abstract class ARStream2MediaCodecVideoRenderer<V extends SurfaceView> extends MediaCodecVideoRendererBase<V> {

    protected static final int VIDEO_DEQUEUE_TIMEOUT = 33000;

    private static final String TAG = "MediaCodecVideoRenderer";

    protected final DeviceController deviceController;
    protected final DeviceControllerVideoStream2Listener videoStream2Listener = new DeviceControllerVideoStream2Listener() {
        @Override
        public void onVideoAvailable() {
            videoStreamAvailable = true;
            if (started) {
                startVideoStream();
            }
        }

        @Override
        public void onVideoStopped() {
            // Clearing the flag means a later onStart will not restart the stream until
            // onVideoAvailable arrives again.
            videoStreamAvailable = false;
            stopMediaCodec();
        }

        @Override
        public ByteBuffer[] onSpsPpsReady(ByteBuffer sps, ByteBuffer pps) {
            synchronized (lock) {
                try {
                    initMediaCodec(sps, pps);
                    return inputBuffers;
                } catch (Throwable t) {
                    Log.e(TAG, "exception in initMediaCodec", t);
                    return null;
                }
            }
        }

        @Override
        public int getFreeBuffer() {
            synchronized (lock) {
                try {
                    // Returns an input buffer index, or a negative value when no buffer frees up
                    // within the timeout or the call throws.
                    return mediaCodec.dequeueInputBuffer(VIDEO_DEQUEUE_TIMEOUT);
                } catch (Throwable t) {
                    Log.e(TAG, "exception in mediaCodec.dequeueInputBuffer", t);
                    return -1;
                }
            }
        }

        @Override
        public void onBufferReady(int index, long timestamp, int keyframe, long size, long auIndex, long nbUnit, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM auSyncType) {
            synchronized (lock) {
                // The buffer's position is used as the data length, so the writer must leave it at
                // the end of what it wrote: position 5120 queues 5120 bytes from offset 0. The
                // timestamp, keyframe and other arguments are not passed to the codec.
                mediaCodec.queueInputBuffer(index, 0, inputBuffers[index].position(), 0, 0);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                int index2;
                do {
                    index2 = mediaCodec.dequeueOutputBuffer(info, 0);
                    if (index2 >= 0) {
                        mediaCodec.releaseOutputBuffer(index2, true);
                    }
                } while (index2 >= 0);
            }
        }

        @Override
        public void onGoodbye() {
            // nothing to do
        }
    };
    /**
     * Set by the listener callbacks and read in onStart; together with started it decides when
     * startVideoStream runs.
     */
    protected boolean videoStreamAvailable;
    protected boolean started;

    protected ARStream2MediaCodecVideoRenderer(@NonNull V view, @NonNull DeviceController controller) {
        super(view);
        deviceController = controller;
    }

    @Override
    protected void onStart() {
        started = true;
        if (videoStreamAvailable) {
            startVideoStream();
        }
    }

    @Override
    protected void onStop() {
        started = false;
        stopVideoStream();
    }

    @Override
    public void destroy() {
        // Only detaches the listener; stopping the stream happens in onStop.
        deviceController.setVideoStream2Listener(null);
    }

    protected void startVideoStream() {
        startMediaCodec();
        deviceController.startVideoStream2Receiver();
    }

    protected void stopVideoStream() {
        // Tear-down runs in the reverse order of startVideoStream: the receiver is stopped before
        // the codec.
        deviceController.stopVideoStream2Receiver();
        stopMediaCodec();
    }
}
