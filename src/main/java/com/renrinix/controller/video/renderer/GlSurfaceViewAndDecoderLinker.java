/*
 * Connects a decoder's SurfaceTexture to a VideoGlSurfaceView so that decoded frames are drawn by
 * OpenGL. link attaches the texture to the view's GL texture id, hands it to the view's renderer
 * and asks for a render each time a frame arrives. unlink removes the listener and the renderer's
 * reference, then detaches the texture on the view's GL thread.
 */
package com.renrinix.controller.video.renderer;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.controller.video.decoder.VideoDecoder;

public class GlSurfaceViewAndDecoderLinker extends ViewAndDecoderLinker<VideoGlSurfaceView> {

    /**
     * Implemented by both the view and its renderer; the view forwards the call to its renderer
     * and returns -1 when it has none.
     */
    public interface GlTextureIdProvider {

        int getVideoTextureId();

    }

    public GlSurfaceViewAndDecoderLinker(@NonNull final VideoGlSurfaceView glSurfaceView, @NonNull final VideoDecoder videoDecoder) {
        super(glSurfaceView, videoDecoder);
    }

    @Override
    public void link() {
        Log.d("debug_stream", "GlSurfaceViewAndDecoderLinker.link");
        // Clears any earlier GL context attachment, because a SurfaceTexture has to be detached
        // before it can be attached to another context.
        safeDetach();

        try {
            mSurfaceTexture.attachToGLContext(mRenderingView.getVideoTextureId());
            mRenderingView.setSurfaceTexture(mSurfaceTexture);
            mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    mRenderingView.requestRender();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unlink() {
        mSurfaceTexture.setOnFrameAvailableListener(null);

        mRenderingView.setSurfaceTexture(null);
        // Detaching has to happen on the thread that owns the GL context, so it is queued on the
        // view's GL thread instead of running here.
        mRenderingView.queueEvent(new Runnable() {
            @Override
            public void run() {
                safeDetach();
            }
        });
    }

}
