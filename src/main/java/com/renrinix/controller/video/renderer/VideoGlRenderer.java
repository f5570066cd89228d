package com.renrinix.controller.video.renderer;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.support.annotation.Nullable;

/**
 * Abstract class used to draw video on {@link VideoGlSurfaceView}.
 */
public abstract class VideoGlRenderer implements GLSurfaceView.Renderer, GlSurfaceViewAndDecoderLinker.GlTextureIdProvider {

    /**
     * Video texture used for OpenGL drawing.
     */
    @Nullable
    protected SurfaceTexture mSurfaceTexture;

    /**
     * Sets the texture to be rendered.
     *
     * @param surfaceTexture texture containing the video frame.
     */
    public void setSurfaceTexture(@Nullable final SurfaceTexture surfaceTexture) {
        // Set from the linker; null clears the texture so the renderer stops drawing it.
        mSurfaceTexture = surfaceTexture;
    }

}
