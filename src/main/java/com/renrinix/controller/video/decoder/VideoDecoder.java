package com.renrinix.controller.video.decoder;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

public abstract class VideoDecoder {
    @Nullable
    protected final Listener mListener;

    @NonNull
    protected Surface mSurface;

    @NonNull
    protected SurfaceTexture mSurfaceTexture;

    /*************
     * Listener
     *************/

    /**
     * Video decoding listener.
     * This listener is notified when video decoding starts, stops or finishes.
     */
    public interface Listener {
        /**
         * Called when a video starts to be decoded.
         */
        void videoDecodingStarted();

        void videoDecodingStopped();

        /**
         * Called after a video was decoded.
         */
        void videoDecodingFinished();

    }


    /******************************
     * Constructors and destructor
     ******************************/

    /**
     * Client constructor.
     *
     * @param listener listener to notify about video decoding.
     */
    public VideoDecoder(@Nullable Listener listener) {
        this.mListener = listener;

        // The texture name -1 gives a placeholder surface until a real one is supplied.
        mSurfaceTexture = new SurfaceTexture(-1);
        mSurface = new Surface(mSurfaceTexture);
    }

    public VideoDecoder(@Nullable Listener listener, Surface surface, @NonNull SurfaceTexture surfaceTexture) {
        this.mListener = listener;

        mSurfaceTexture = surfaceTexture;

        // With no surface given, one is built from the texture so mSurface is never null.
        if (surface == null) {
            mSurface = new Surface(mSurfaceTexture);
        } else {
            mSurface = surface;
        }

    }


    /*******************
     * Public methods
     *******************/

    /**
     * Releases resources.
     */
    public abstract void destroy();


    /**************************
     * Getter and properties
     *************************/

    @NonNull
    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

}
