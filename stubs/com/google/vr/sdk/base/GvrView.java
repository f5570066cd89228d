/* Stand-in for the Google VR SDK's GvrView (not served here): calls its renderer as a stereo view
 * does, on the main thread: surface created and changed once it is attached and laid out, then a
 * frame (head, left eye, right eye) about every 16 ms while it is resumed; shut down when detached.
 * It draws nothing itself (GL calls do nothing under the host). */
package com.google.vr.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;

public class GvrView extends FrameLayout {

    /** Half the field of view of each eye, in degrees. */
    private static final float EYE_HALF_FOV = 40f;
    private static final long FRAME_MS = 16;

    /** Draws one frame per eye; called by the stereo view. */
    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    private StereoRenderer mRenderer;
    private int[] mEglConfig;
    private boolean mTransitionViewEnabled = true;
    private boolean mTriggerEmulation;
    private boolean mSurfaceCreated;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mResumed;
    private final Runnable mFrame = this::drawFrame;

    public GvrView(Context context) {
        super(context);
    }

    public GvrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        // Only stored; the SDK uses these bit sizes to choose the surface's EGL config.
        mEglConfig = new int[]{red, green, blue, alpha, depth, stencil};
    }

    public void setRenderer(StereoRenderer renderer) {
        mRenderer = renderer;
    }

    public void setTransitionViewEnabled(boolean enabled) {
        mTransitionViewEnabled = enabled;
    }

    public void enableCardboardTriggerEmulation() {
        mTriggerEmulation = true;
    }

    /** Frames are drawn from now on, once the surface exists. */
    public void onResume() {
        mResumed = true;
        removeCallbacks(mFrame);
        post(mFrame);
    }

    /** No frame is drawn until the next onResume. */
    public void onPause() {
        mResumed = false;
        removeCallbacks(mFrame);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRenderer == null || !isAttachedToWindow() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            // Null here; the SDK passes the EGLConfig chosen for the surface.
            mRenderer.onSurfaceCreated(null);
        }
        if (getWidth() != mSurfaceWidth || getHeight() != mSurfaceHeight) {
            mSurfaceWidth = getWidth();
            mSurfaceHeight = getHeight();
            mRenderer.onSurfaceChanged(mSurfaceWidth, mSurfaceHeight);
        }
        if (mResumed) {
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        if (mSurfaceCreated) {
            mSurfaceCreated = false;
            mSurfaceWidth = 0;
            mSurfaceHeight = 0;
            mRenderer.onRendererShutdown();
        }
        super.onDetachedFromWindow();
    }

    private void drawFrame() {
        if (!mResumed || !mSurfaceCreated) {
            return;
        }
        mRenderer.onNewFrame(new HeadTransform());
        mRenderer.onDrawEye(new Eye(Eye.Type.LEFT, EYE_HALF_FOV));
        mRenderer.onDrawEye(new Eye(Eye.Type.RIGHT, EYE_HALF_FOV));
        mRenderer.onFinishFrame(new Viewport());
        postDelayed(mFrame, FRAME_MS);
    }
}
