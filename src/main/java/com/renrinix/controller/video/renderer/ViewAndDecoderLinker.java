package com.renrinix.controller.video.renderer;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.View;

import com.renrinix.controller.video.decoder.VideoDecoder;

/**
 * This class is used to link a view and a VideoDecoder together.
 *
 * @param <T> the specific type of View used for the link.
 */
public abstract class ViewAndDecoderLinker<T extends View> {

    /**
     * View where the video frames will be displayed.
     */
    @NonNull
    protected final T mRenderingView;

    /**
     * Texture from the decoder, which will be added to the view.
     */
    @NonNull
    protected final SurfaceTexture mSurfaceTexture;

    /**
     * The texture is taken from the decoder once here; later changes on the decoder are not seen.
     */
    public ViewAndDecoderLinker(@NonNull final T renderingView, @NonNull final VideoDecoder videoDecoder) {
        mRenderingView = renderingView;
        mSurfaceTexture = videoDecoder.getSurfaceTexture();
    }

    /**
     * Performs the link between the view and the decoder.
     */
    public abstract void link();

    /**
     * Unlink the decoder from the view.
     */
    public abstract void unlink();

    /**
     * Called to safely detach the context relative to the SurfaceTexture from the current context (if any).
     */
    protected void safeDetach() {
        // Detaching throws when the texture is not attached to a context, so every failure is
        // caught and only logged.
        try {
            mSurfaceTexture.detachFromGLContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
