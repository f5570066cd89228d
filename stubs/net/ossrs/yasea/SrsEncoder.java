/* Stand-in for yasea's SrsEncoder (not served here): the video encoder is a device, so this one
 * gives an input surface of the asked size and encodes nothing; readData() waits for output the
 * way a codec's dequeue does and finds none. */
package net.ossrs.yasea;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;

public class SrsEncoder {

    /** How long readData() waits for encoded output, in milliseconds. */
    private static final long OUTPUT_WAIT_MS = 10;

    private int mPreviewWidth = 1280;
    private int mPreviewHeight = 720;
    private int mPortraitWidth = 720;
    private int mPortraitHeight = 1280;
    private boolean mHdMode;
    private long mPresentTimeUs;
    private SurfaceTexture mInputTexture;
    private Surface mInputSurface;

    public void setPreviewResolution(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setPortraitResolution(int width, int height) {
        mPortraitWidth = width;
        mPortraitHeight = height;
    }

    public void setVideoHDMode() {
        mHdMode = true;
    }

    public synchronized Surface getSurface() {
        if (mInputSurface == null) {
            mInputTexture = new SurfaceTexture(false);
            mInputTexture.setDefaultBufferSize(mPreviewWidth, mPreviewHeight);
            mInputSurface = new Surface(mInputTexture);
        }
        return mInputSurface;
    }

    public void resetPresentTime() {
        mPresentTimeUs = System.nanoTime() / 1000;
    }

    public void readData() {
        SystemClock.sleep(OUTPUT_WAIT_MS);
    }
}
