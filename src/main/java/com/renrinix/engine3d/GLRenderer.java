/*
 * Drives a Scene from GLSurfaceView callbacks. On surface creation it reads the GL extensions and
 * lets the scene build its context; size changes are forwarded; each frame renders the scene. A
 * snapshot request is stored, and the next drawn frame serves it by reading the scene's pixels
 * into a Bitmap, delivering it and clearing the request so it fires only once.
 */
package com.renrinix.engine3d;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.engine3d.bitmaps.BitmapWriter;
import com.renrinix.engine3d.listener.OnSnapshotReadyListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GLRenderer";

    @NonNull
    private final GLExtensionsSupport mGlExtensionsSupport;

    @Nullable
    private Scene mScene;

    @Nullable
    private OnSnapshotReadyListener mOnSnapshotReadyListener;

    public GLRenderer() {
        mGlExtensionsSupport = new GLExtensionsSupport();
    }

    public void setScene(@Nullable Scene scene) {
        mScene = scene;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Read here because these callbacks run on the GL thread with the context current.
        mGlExtensionsSupport.initialize();
        Log.d(TAG, "onSurfaceCreated " + mScene);

        if (mScene != null) {
            mScene.onContextCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {
        Log.d(TAG, "onSurfaceChanged " + i + " " + i1);

        if (mScene != null) {
            mScene.onContextChanged(i, i1);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        if (mScene != null) {
            mScene.render();

            // The pixels are read right after render and before the buffers swap, so the bitmap
            // holds the frame just drawn.
            if (mOnSnapshotReadyListener != null) {
                Bitmap bitmap = BitmapWriter.createBitmapFromGLSurface(0, 0, mScene.getWidth(), mScene.getHeight());
                mOnSnapshotReadyListener.onSnapshotReady(bitmap);
                mOnSnapshotReadyListener = null;
            }
        }
    }

    /**
     * Called from the view's onPause before super.onPause, so the scene can release its context
     * resources.
     */
    public void onPause() {
        if (mScene != null) {
            mScene.onContextReleased();
        }
    }

    /**
     * Only one request is kept; a second call before the next frame replaces the first listener.
     */
    public void snapshot(@NonNull final OnSnapshotReadyListener listener) {
        mOnSnapshotReadyListener = listener;
    }

    @NonNull
    public GLExtensionsSupport getGLExtensionsSupport() {
        return mGlExtensionsSupport;
    }

}
