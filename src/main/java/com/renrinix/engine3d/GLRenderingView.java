package com.renrinix.engine3d;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrinix.engine3d.listener.OnSnapshotReadyListener;

/**
 * GLSurfaceView with an RGBA8888 surface, 16-bit depth and no stencil, drawing through one
 * GLRenderer.
 */
public class GLRenderingView extends GLSurfaceView implements GLThreadInterface {

    private static final String TAG = "GLRenderingView";
    
    private static final int OPENGL_ES_VERSION = 2;
    
    private final GLRenderer mRenderer;

    public GLRenderingView(Context context) {
        super(context);

        mRenderer = new GLRenderer();
        init();
    }

    public GLRenderingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mRenderer = new GLRenderer();
        init();
    }

    private void init() {
        setEGLContextClientVersion(OPENGL_ES_VERSION);
        // Config must be chosen before setRenderer, which starts the GL thread.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(mRenderer);
    }

    @Override
    public void onPause() {
        // The scene releases its GL state before super.onPause tears down the context.
        mRenderer.onPause();
        super.onPause();
    }

    public void setScene(@Nullable final Scene scene) {
        mRenderer.setScene(scene);
    }

    @Override
    public void runOnGLThread(@NonNull final Runnable task) {
        // Tasks run on the GL thread before the next frame.
        queueEvent(task);
    }

    public void snapshot(final OnSnapshotReadyListener listener) {
        // We need the view to be visible in order to snapshot the view.
        final int visibility = getVisibility();
        // A hidden view keeps no surface to draw into, so it is shown until the snapshot is taken.
        if (visibility != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        mRenderer.snapshot(bitmap -> {
            // Put back the normal view visibility, on the UI thread, once the frame is read.
            if (visibility != View.VISIBLE) {
                post(() -> setVisibility(visibility));
            }
            listener.onSnapshotReady(bitmap);
        });
        requestRender();
    }

    public GLExtensionsSupport getGLExtensionsSupport() {
        return mRenderer.getGLExtensionsSupport();
    }

}
