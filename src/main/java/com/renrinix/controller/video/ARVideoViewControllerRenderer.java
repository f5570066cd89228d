/*
 * Ties a renderer's lifecycle to its SurfaceView: surface creation calls onStart and surface
 * destruction calls onStop. Subclasses supply those two methods plus destroy, pause and resume.
 * The lock is shared with subclasses so they can serialize their decoding and shutdown work.
 */
package com.renrinix.controller.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class ARVideoViewControllerRenderer<V extends SurfaceView> {

    protected final V surfaceView;
    protected final Object lock = new Object();

    private final SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ARVideoViewControllerRenderer.this.onStart();
        }

        // Size and format changes are ignored, so they neither restart nor reconfigure the
        // renderer.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ARVideoViewControllerRenderer.this.onStop();
        }
    };

    protected ARVideoViewControllerRenderer(V surfaceView) {
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(mSurfaceHolderCallback);
    }

    protected abstract void onStart();

    protected abstract void onStop();

    public abstract void destroy();

    public abstract void onPause();

    public abstract void onResume();

    public SurfaceView getView() {
        return surfaceView;
    }



}
