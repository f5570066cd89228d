/*
 * Picks the linker that matches the view's type. A TextureView gets a TextureViewAndDecoderLinker
 * and a VideoGlSurfaceView gets a GlSurfaceViewAndDecoderLinker. Any other view yields null, so
 * callers have to check the result before calling link.
 */
package com.renrinix.controller.video.renderer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.TextureView;
import android.view.View;

import com.renrinix.controller.video.decoder.VideoDecoder;

public class ViewAndDecoderLinkerFactory {

    @Nullable
    public static ViewAndDecoderLinker<? extends View> create(@NonNull final View view, @NonNull final VideoDecoder videoDecoder) {
        ViewAndDecoderLinker<?> viewAndDecoderLinker = null;
        if (view instanceof TextureView) {
            viewAndDecoderLinker = new TextureViewAndDecoderLinker((TextureView)view, videoDecoder);
        } else if (view instanceof VideoGlSurfaceView) {
            viewAndDecoderLinker = new GlSurfaceViewAndDecoderLinker((VideoGlSurfaceView)view, videoDecoder);
        }
        return viewAndDecoderLinker;
    }

}
