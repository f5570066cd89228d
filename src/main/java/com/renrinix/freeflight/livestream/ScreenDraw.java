/*
 * Wraps a drawing Surface. A producer calls lockDraw, paints on the returned Canvas, then calls
 * unlockCanvasAndPost; both do nothing when the surface is missing or invalid, or when drawing is
 * off. There are three constructors: one takes an existing Surface, one a VR SurfaceTexture, and
 * one a TextureView whose Surface is created lazily in setCanDraw once its texture exists.
 * Visibility and camera use are shown by setting the view's alpha to 1 or 0 instead of removing
 * the view.
 */
package com.renrinix.freeflight.livestream;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.renrinix.freeflight.livestream.androidcamera.AutoFitTextureView;

public class ScreenDraw {

    private static final String TAG = "ScreenDraw";

    private Surface surface;
    /**
     * Volatile because lockDraw reads it without the lock while synchronized methods change it.
     */
    private volatile boolean canDraw;
    private boolean isVrMode;
    private SurfaceTexture surfaceTexture;
    private Canvas frameCanvas = null;
    private boolean useInCamera = false;
    private boolean isVisibility = true;
    /**
     * The size is 1280x720 until updateSurfaceSize is called, and uiRect starts at the same size.
     */
    private int width = 1280;
    private int height = 720;
    private Rect uiRect = new Rect(0, 0, width, height);
    private AutoFitTextureView textureView;


    public ScreenDraw(Surface surface, int width, int height) {
        this.surface = surface;
        this.canDraw = false;
        isVrMode = false;
        setCanDraw(true);
        updateSurfaceSize(width, height);
    }

    public ScreenDraw(Surface surface, SurfaceTexture surfaceTexture) {
        this.surface = surface;
        this.canDraw = false;
        this.isVrMode = true;
        this.surfaceTexture = surfaceTexture;
        // The VR texture buffer is sized 1280x720 before drawing is enabled.
        surfaceTexture.setDefaultBufferSize(width, height);
        setCanDraw(true);
        updateSurfaceSize(width, height);
    }

    /**
     * Drawing stays off and there is no Surface until setCanDraw(true) runs after the view's
     * texture exists.
     */
    public ScreenDraw(AutoFitTextureView textureView) {
        this.textureView = textureView;
    }

    public boolean isVrMode() {
        return isVrMode;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public AutoFitTextureView getTextureView() {
        return textureView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    /**
     * true creates a Surface from the TextureView's texture only when none exists and the texture
     * is ready; false drops the reference without releasing it.
     */
    public synchronized void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
        if (canDraw) {
            if(surface == null) {
                if (textureView != null && textureView.getSurfaceTexture() != null) {
                    surface = new Surface((textureView.getSurfaceTexture()));
                    setTextureViewVisibility();
                }
            }
        } else {
            surface = null;
        }
    }

    /* package */ synchronized void updateSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
        uiRect = new Rect(0, 0, width, height);
    }

    public synchronized void destroy() {
        canDraw = false;
        if (surface != null) {
            // Only a valid surface is released and cleared; an invalid one keeps its reference.
            if (surface.isValid()) {
                surface.release();
                surface = null;
            }
        }
    }

    /**
     * Returns null when drawing is off, camera use is on, or locking fails; callers must skip
     * painting in that case.
     */
    Canvas lockDraw() {
        // The field is copied to a local so that a concurrent setCanDraw(false) cannot null it
        // between the check and lockCanvas.
        Surface drawSurface = surface;
        if (canDraw && !useInCamera && drawSurface != null && drawSurface.isValid()) {
            try {
                frameCanvas = drawSurface.lockCanvas(uiRect);
                return frameCanvas;
            } catch (IllegalArgumentException | IllegalStateException e) {
                Log.e(TAG, "lockDraw", e);
            }
        }
        return null;
    }

    public void setUseInCamera(final boolean useInCamera) {
        // Ignored while drawing is off. The alpha change is posted to the view's thread, and while
        // camera use is on, lockDraw returns null.
        if (isCanDraw() && useInCamera != this.useInCamera) {
            this.useInCamera = useInCamera;
            if(textureView != null){
                textureView.post(() -> {
                    if(useInCamera){
                        textureView.setAlpha(1);
                    }else{
                        textureView.setAlpha(0);
                    }
                    });
            }
        }
    }


    void unlockCanvasAndPost() {
        Surface drawSurface = surface;
        if (drawSurface != null && frameCanvas != null && drawSurface.isValid()) {
            try {
                drawSurface.unlockCanvasAndPost(frameCanvas);
            } catch (IllegalArgumentException | IllegalStateException e) {
                Log.e(TAG, "unlockCanvasAndPost", e);
            }
        }
        // Cleared even when posting fails, so the next lockDraw starts fresh.
        frameCanvas = null;
    }


    Rect getUiRect() {
        return uiRect;
    }

    public boolean isVisibility() {
        return isVisibility;
    }

    public void setVisibility(boolean isVisibility) {
        if (this.isVisibility != isVisibility) {
            this.isVisibility = isVisibility;
            // While drawing is off only the flag is stored; setCanDraw applies it when it creates
            // the Surface.
            if(isCanDraw()) {
                setTextureViewVisibility();
            }
        }
    }

    private void setTextureViewVisibility() {
        if (textureView != null) {
            if (isVisibility) {
                textureView.setAlpha(1);
            } else {
                textureView.setAlpha(0);
            }
        }
    }
}
