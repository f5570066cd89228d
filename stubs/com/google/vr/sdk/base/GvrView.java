/* Stand-in for the Google VR SDK's GvrView (not served here): the stereo view is a renderer, so
 * this one keeps its settings and its renderer and draws nothing. */
package com.google.vr.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;

public class GvrView extends FrameLayout {

    /** Draws one frame per eye; called by a stereo renderer (none runs here). */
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

    public GvrView(Context context) {
        super(context);
    }

    public GvrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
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
}
