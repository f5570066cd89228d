/*
 * Plays an ARStream video feed through Android's MediaCodec decoder, which renders straight onto a
 * SurfaceView. Frames reach onReceiveFrame through the device controller listener, which is
 * registered after the codec is started on surface creation and removed on surface destruction.
 * The codec cannot take frames until it has been set up with the stream's SPS and PPS. So the
 * first I-frame that arrives while there are no input buffers is scanned for them, and frames
 * before that point are dropped. Each accepted frame is then queued as one input buffer, and every
 * decoded output ready at that moment is released to the surface.
 */
package com.renrinix.controller.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceView;

import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStreamListener;
import com.renrinix.controller.stream.ARFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(16)
public class ARStream1MediaCodecVideoRenderer extends MediaCodecVideoRendererBase<SurfaceView> {

    private DeviceControllerVideoStreamListener mDeviceControllerVideoListener = new DeviceControllerVideoStreamListener() {
        @Override
        public void onReceiveFrame(ARFrame frame) {
            ARStream1MediaCodecVideoRenderer.this.onReceiveFrame(frame);
        }

        @Override
        public void onVideoStopped() {
        }
    };

    /**
     * Timeout for dequeueInputBuffer, in microseconds: 33000 waits up to 33 ms, about one frame
     * interval at 30 fps.
     */
    private static final int VIDEO_DEQUEUE_TIMEOUT = 33000;

    private static final String TAG = "ARStream1MediaCodecVideoRenderer";

    private final DeviceController deviceController;


    /**
     * Constructor
     * @param context application context
     * @param controller the connected device controller
     */
    public ARStream1MediaCodecVideoRenderer(@NonNull Context context,@NonNull DeviceController controller) {
        super(new SurfaceView(context));
        deviceController = controller;
    }

    @Override
    protected void configureMediaCodec(@NonNull MediaFormat format) {
        // Passing the view's surface makes decoded frames render directly onto the SurfaceView
        // instead of coming back as byte buffers.
        mediaCodec.configure(format, surfaceView.getHolder().getSurface(), null, 0);
    }

    @Override
    protected void onStart() {
        // The codec is started before the listener is attached, so frames are only delivered once
        // it has been started.
        startMediaCodec();
        deviceController.setVideoStreamListener(mDeviceControllerVideoListener);
    }

    @Override
    protected void onStop() {
        stopMediaCodec();
        deviceController.setVideoStreamListener(null);
    }

    public void onReceiveFrame(ARFrame frame) {

        synchronized (lock) {
            if (mediaCodec != null) {
                // Set-up is tried only on an I-frame while inputBuffers is null. If no SPS/PPS
                // pair is found, initMediaCodec is not called and the check below skips this
                // frame.
                if (frame.isIFrame() && inputBuffers == null) {
                    ByteBuffer[] byteBuffers = getSpsPps(frame);
                    if (byteBuffers != null) {
                        initMediaCodec(byteBuffers[0], byteBuffers[1]);
                    }
                }
                if (inputBuffers != null) {
                    int index = mediaCodec.dequeueInputBuffer(VIDEO_DEQUEUE_TIMEOUT);
                    if (index >= 0) {
                        ByteBuffer buffer = inputBuffers[index];
                        ((Buffer) buffer).clear();
                        // The whole frame payload, start codes included, goes into one input
                        // buffer and is queued at offset 0 with presentation time 0 and no flags.
                        buffer.put(frame.getByteData(), 0, frame.getDataSize());
                        mediaCodec.queueInputBuffer(index, 0, frame.getDataSize(), 0, 0);
                    } else {
                        Log.e(TAG, "MediaCodec: No more input buffer");
                    }
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    do {
                        // A zero timeout drains only the outputs that are already available, and
                        // releasing each with render set to true sends it to the surface. The loop
                        // stops on any negative result, which includes the try-again,
                        // format-changed and buffers-changed codes.
                        index = mediaCodec.dequeueOutputBuffer(info, 0);
                        if (index >= 0) {
                            mediaCodec.releaseOutputBuffer(index, true);
                        }
                    } while (index >= 0);
                }
            }
        }
    }

    /**
     * Splits the leading parameter sets of an I-frame into two views over the frame's own array,
     * without copying. The first scan skips the frame's opening four-byte start code and looks for
     * the next 00 00 00 01. Everything before that code is csd0 (SPS), and the bytes from it up to
     * the following start code are csd1 (PPS). Example: 00 00 00 01, 10 SPS bytes, 00 00 00 01, 4
     * PPS bytes, 00 00 00 01 gives spsSize 14, so csd0 covers bytes 0 to 13. The second scan
     * starts at 18, finds the code at 22, and csd1 covers bytes 14 to 21. Returns null unless both
     * parts are found.
     */
    private ByteBuffer[] getSpsPps(ARFrame frame) {

        byte[] arDataBufferCopyForSpsPps = frame.getByteData();
        int spsStartPosition = 4;
        int spsSize = -1;
        int spsPos2 = -1;
        int k;
        boolean isFound = false;

        // search the first 00 00 00 01 start code after the frame start
        while ((spsSize < 0) && ((spsStartPosition + 4) <= frame.getDataSize())) {

            if ((arDataBufferCopyForSpsPps[spsStartPosition] == 0)
                    && (arDataBufferCopyForSpsPps[spsStartPosition+1] == 0)
                    && (arDataBufferCopyForSpsPps[spsStartPosition+2] == 0)
                    && (arDataBufferCopyForSpsPps[spsStartPosition+3] == 1)) {

                isFound = true;

            } else {
                spsStartPosition++;
            }

            // Once a match is found, spsStartPosition stops advancing, so spsSize becomes the
            // offset of the second start code and the loop ends.
            if (isFound) {
                spsSize = spsStartPosition;
            }
        }

        ByteBuffer csd0 = null;
        ByteBuffer csd1 = null;

        if (spsSize > 0) {
            csd0 = ByteBuffer.wrap(arDataBufferCopyForSpsPps, 0, spsSize);
            // search next nalu
            isFound = false;
            // The second scan starts four bytes past the found start code, so that code cannot be
            // matched again.
            k = spsSize +4;

            while ((!isFound) && ((k + 4) <= frame.getDataSize())) {
                if ((arDataBufferCopyForSpsPps[k] == 0)
                        && (arDataBufferCopyForSpsPps[k+1] == 0)
                        && (arDataBufferCopyForSpsPps[k+2] == 0)
                        && (arDataBufferCopyForSpsPps[k+3] == 1) )
                {
                    isFound = true;
                    spsPos2 = k;
                }
                k++;
            }

            // pps lies between the two start codes
            if(isFound)
            {
                csd1 = ByteBuffer.wrap(arDataBufferCopyForSpsPps, spsSize, spsPos2 - spsSize);
            }
        }

        if ((csd1!=null) && (csd0!=null)) {
            return new ByteBuffer[]{ csd0, csd1};
        }
        return null;
    }
}
