/*
 * Runs each incoming stream frame through a native ARCodecs decoder and returns the decoded
 * picture. decodeFrame does not hand the frame to the decoder as an argument. It stores the frame
 * in nextFrame, and the manager reads it back through getNextDataCallback during decode, so that
 * field must be set before each decode call. Once a frame reports missed frames, input is dropped
 * until the next I-frame arrives, so decoding restarts from a key frame.
 */
package com.renrinix.controller.video;

import com.renrinix.arsdk.arcodecs.ARCODECS_TYPE_ENUM;
import com.renrinix.arsdk.arcodecs.ARCodecsDecodedFrame;
import com.renrinix.arsdk.arcodecs.ARCodecsManager;
import com.renrinix.arsdk.arsal.ARNativeData;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.controller.stream.ARFrame;

/**
 * Decoder pipeline for ARStream
 */
public class ARDecoder
{
    private static final String TAG = "ARDecoder";

    private static final int ARDECODER_H264_MAX_LEVEL_SUPORTED = 42;
    private static final int ARDECODER_H264_MAX_REF_FRAMES = 2;
    private static final int ARDECODER_H264_MIN_FRAME_WIDTH = 64;
    private static final int ARDECODER_H264_MIN_FRAME_HEIGHT = 64;
    private static final int ARDECODER_H264_MAX_FRAME_WIDTH = 1920;
    private static final int ARDECODER_H264_MAX_FRAME_HEIGHT = 1088;

    private static final int ARDECODER_BPP = 2;
    private static final int ARDECODER_MAX_RES_X = 1920;
    private static final int ARDECODER_MAX_RES_Y = 1080;

    private static final boolean ARDECODER_WAIT_FOR_I_FRAME = true;

    private ARCodecsManager arcodecsManager;
    private boolean isInitialized;

    private boolean waitIFrame;
	private int nbDecoded;

	private int numPictureDecoded;

    /**
     * Every successful decode reuses this one object, so the next call overwrites a returned frame
     * and the caller must use it before then.
     */
    private ARCodecsDecodedFrame outputFrame;

    private ARFrame nextFrame; // input frame

	public ARDecoder(ARCODECS_TYPE_ENUM type){
        this.initialize(type);
    }

    private void initialize(ARCODECS_TYPE_ENUM codecType)
    {
        outputFrame = new ARCodecsDecodedFrame();
        isInitialized = true;
        waitIFrame = ARDECODER_WAIT_FOR_I_FRAME;

        nbDecoded = 0;
        numPictureDecoded = 0;
        arcodecsManager = null;

        // The callback is the manager's only source of input: it returns whatever nextFrame holds
        // at the moment decode runs.
        arcodecsManager = new ARCodecsManager(codecType) {
            @Override
            public ARNativeData getNextDataCallback() {
                return ARDecoder.this.nextFrame;
            }
        };
    }

    public void close()
    {
        arcodecsManager.dispose();
    }

    /**
     * Returns null when the frame is skipped while waiting for an I-frame, or when decoding fails.
     * nextFrame must not be null, because getMissed is called on it first.
     */
    public ARCodecsDecodedFrame decodeFrame(ARFrame nextFrame) {
        ARCodecsDecodedFrame ret = null;

        if(!isInitialized)
        {
            return ret;
        }

        boolean didReceiveFrame = true;
        // Example: a P-frame with getMissed() of 3 sets waitIFrame and is itself dropped; later
        // P-frames also return null until an I-frame arrives.
        if (nextFrame.getMissed() != 0)
        {
            this.waitIFrame = ARDECODER_WAIT_FOR_I_FRAME;
        }

        if ((this.waitIFrame) && (!nextFrame.isIFrame()))
        {
            didReceiveFrame = false;
        }

        if (didReceiveFrame)
        {
            this.waitIFrame = false;

            this.nextFrame = nextFrame;
            if (arcodecsManager.decode(outputFrame))
            {
                this.numPictureDecoded++;
                // The input's missed count and I-frame flag are copied onto the shared output, so
                // callers can see the status of the frame that produced it.
                outputFrame.setMissed(nextFrame.getMissed());
                outputFrame.setIsIFrame(nextFrame.isIFrame());
                ret = outputFrame;
            }
            else
            {
                ARSALPrint.e(TAG,"Decoding error ");
            }
        }

        return ret;
    }
}
