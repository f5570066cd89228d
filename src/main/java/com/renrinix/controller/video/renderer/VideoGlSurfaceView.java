package com.renrinix.controller.video.renderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * GLSurfaceView specific class used to draw video on using OpenGL.
 *
 * @param <T> the renderer specific to the underlying GLSurfaceView implementation.
 */
public abstract class VideoGlSurfaceView<T extends VideoGlRenderer> extends GLSurfaceView implements GlSurfaceViewAndDecoderLinker.GlTextureIdProvider {

    /**
     * Passed to setEGLContextClientVersion in the constructor, before any renderer is set.
     */
    protected static final int OPENGL_ES_VERSION = 2;

    /**
     * Specific renderer used for drawing.
     */
    @Nullable
    protected T mRenderer;

  public VideoGlSurfaceView(final Context context) {
        // Delegates so both constructors request the same GL ES version.
        this(context, null);
    }

    public VideoGlSurfaceView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        setEGLContextClientVersion(OPENGL_ES_VERSION);
    }

    /**
     * Sets the renderer used for the GL drawing.
     *
     * @param renderer   renderer to use.
     * @param renderMode one of RENDERMODE_CONTINUOUSLY or RENDERMODE_WHEN_DIRTY.
     */
    public void setGlRenderer(@NonNull final T renderer, final int renderMode) {
        // Kept so texture id and surface texture calls can reach the renderer.
        mRenderer = renderer;
        // setRenderer may be called only once per GLSurfaceView; calling this method a second time
        // throws.
        setRenderer(mRenderer);
        // Must follow setRenderer, which starts the GL thread that this mode applies to.
        setRenderMode(renderMode);
    }

    @Override
    public int getVideoTextureId() {
        // -1 is returned while no renderer is set, which is never a valid texture name.
        int textureId = -1;
        if (null != mRenderer) {
            textureId = mRenderer.getVideoTextureId();
        }
        return textureId;
    }

    /**
     * Sets the texture to be rendered.
     *
     * @param surfaceTexture texture containing data to be displayed.
     */
    public void setSurfaceTexture(@Nullable final SurfaceTexture surfaceTexture) {
        // Silently ignored until a renderer is set.
        if (null != mRenderer) {
            mRenderer.setSurfaceTexture(surfaceTexture);
        }
    }

}
