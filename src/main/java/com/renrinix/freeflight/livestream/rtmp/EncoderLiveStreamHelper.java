/*
 * Draws 1280x720 frames into an SrsEncoder's input surface and pulls encoded output on a
 * background thread. getEncoderScreenDraw initializes lazily: initEncoder wraps the encoder's
 * surface in a ScreenDraw and starts a ReadThread. That thread keeps calling readDataWithSurface,
 * which calls readData only while the encoder is initialized and canSendData is set.
 * destroyEncoder ends the loop and releases the ScreenDraw. Every synchronized method, including
 * each read, holds the same monitor, so setup and teardown never overlap a readData call.
 */
package com.renrinix.freeflight.livestream.rtmp;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.renrinix.freeflight.livestream.ScreenDraw;
import com.renrinix.freeflight.ui.BaseControl;

import net.ossrs.yasea.SrsEncoder;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class EncoderLiveStreamHelper extends BaseControl {

    private static final String TAG = "EncoderLiveStreamHelper";

    private static final int SCREEN_WIDTH = 1280;
    private static final int SCREEN_HEIGHT = 720;

    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    /**
     * True from initEncoder until destroyEncoder; clearing it also ends the ReadThread loop.
     */
    private boolean initializedEncoder;

    private ScreenDraw encoderScreenDraw;

    private Surface encoderSurfaceView;

    private boolean isAddVideoToMuxer = false;

    /**
     * Caller-controlled gate on reading; destroyEncoder resets it, so each new session must turn
     * it on again.
     */
    private boolean canSendData = false;

    private ReadThread readThread;

    private SrsEncoder srsEncoder;

    public EncoderLiveStreamHelper(Context context, SrsEncoder srsEncoder) {
        super(context);
        this.srsEncoder = srsEncoder;
        // Preview and portrait sizes both match the 1280x720 ScreenDraw, so drawn frames and
        // encoder input have the same size.
        this.srsEncoder.setPreviewResolution(SCREEN_WIDTH, SCREEN_HEIGHT);
        this.srsEncoder.setPortraitResolution(SCREEN_WIDTH, SCREEN_HEIGHT);
        this.srsEncoder.setVideoHDMode();
    }

    public void setCanSendData(boolean canSendData) {
        this.canSendData = canSendData;
    }

    public boolean isCanSendData() {
        return canSendData;
    }

    /**
     * An exception from readData is logged and swallowed, so the read loop keeps going.
     */
    public synchronized void readDataWithSurface() {
        if (initializedEncoder && canSendData) {
            try {
                srsEncoder.readData();
            } catch (Exception e) {
                Log.e(TAG, "readDataWithSurface", e);
            }
        }
    }

    public synchronized ScreenDraw getEncoderScreenDraw() {
        // Initializes only when the draw target or the surface is missing, so repeated calls
        // return the same ScreenDraw.
        if (encoderScreenDraw == null || encoderSurfaceView == null) {
            initEncoder();
        }
        return encoderScreenDraw;
    }

    private void resetOutputFormat() {
        if (isAddVideoToMuxer) {
            return;
        }
        isAddVideoToMuxer = true;
    }

    /**
     * Only signals the loop and drops the reference; the thread is not joined and exits after its
     * current readDataWithSurface.
     */
    private void stopReadThread() {
        if (readThread != null && readThread.needRun) {
            readThread.needRun = false;
            readThread = null;
        }
    }

    public synchronized void initEncoder() {
        // Stops any earlier loop first so re-initializing does not leave two threads reading.
        stopReadThread();
        encoderSurfaceView = srsEncoder.getSurface();
        encoderScreenDraw = new ScreenDraw(encoderSurfaceView, SCREEN_WIDTH, SCREEN_HEIGHT);
        // Set before the thread starts so the loop condition holds on its first check.
        initializedEncoder = true;
        // Start read thread
        readThread = new ReadThread();
        readThread.start();
    }

    public boolean isInitializedEncoder() {
        return initializedEncoder;
    }

    public synchronized void destroyEncoder() {
        // Does nothing if the encoder was never initialized; initializedEncoder is cleared first
        // so the loop stops even without its needRun flag.
        if (encoderScreenDraw != null) {
            initializedEncoder = false;
            stopReadThread();
            encoderScreenDraw.destroy();
            encoderScreenDraw = null;
            canSendData = false;
        }
    }

    private class ReadThread extends Thread {

        private boolean needRun = true;

        @Override
        public void run() {
            // Called once per thread start, before any read, so each session begins from a fresh
            // present time.
            srsEncoder.resetPresentTime();
            // While canSendData is false, this loop keeps polling without reading.
            while (needRun && initializedEncoder) {
                readDataWithSurface();
            }
        }
    }
}
