/*
 * Connects a decoder's SurfaceTexture to a TextureView by setting it as the view's texture, so
 * that the view draws the decoder's frames itself with no OpenGL code here.
 */
package com.renrinix.controller.video.renderer;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.TextureView;

import com.renrinix.controller.video.decoder.VideoDecoder;

public class TextureViewAndDecoderLinker extends ViewAndDecoderLinker<TextureView> {

    public TextureViewAndDecoderLinker(@NonNull final TextureView textureView, @NonNull final VideoDecoder videoDecoder) {
        super(textureView, videoDecoder);
    }

    @Override
    public void link() {
        Log.e("TextureView", "TextureViewAndDecoderLinker.link " + (mSurfaceTexture != mRenderingView.getSurfaceTexture()) + " " + mSurfaceTexture);
        // The texture is only swapped when the view holds a different one; linking the same
        // texture again just invalidates the view.
        if (mSurfaceTexture != mRenderingView.getSurfaceTexture()) {
            // Frees the texture from any GL context, such as one a GL linker attached, before the
            // view takes it over.
            safeDetach();
            mRenderingView.setSurfaceTexture(mSurfaceTexture);
            Log.e("TextureView", "TextureViewAndDecoderLinker.link made " + mRenderingView.getSurfaceTexture());
        }
        mRenderingView.invalidate();
    }

    /**
     * The texture stays set on the view after unlinking.
     */
    @Override
    public void unlink() {
        // nothing to do
    }

}
