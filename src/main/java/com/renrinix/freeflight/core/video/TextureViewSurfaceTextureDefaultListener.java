package com.renrinix.freeflight.core.video;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * TextureView surface listener that does nothing, for subclasses to override only the events
 * they need.
 */
public abstract class TextureViewSurfaceTextureDefaultListener implements TextureView.SurfaceTextureListener {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returns true, so the TextureView releases the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // A subclass that keeps using the texture after this call must return false and release
        // the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
