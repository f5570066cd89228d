/*
 * Manages the life cycle of an H.264 MediaCodec for stream decoders. instantiateMediaCodec creates
 * an unconfigured decoder. initMediaCodec configures it with the SPS, PPS and a fixed 1280x720
 * size, either bound to a surface or to byte-buffer output, then starts it and caches its input
 * buffers. updateMediaCodec and updateMediaCodecForView move output between an externally supplied
 * surface and mSurface. On API 23 and later they use setOutputSurface; below that they recreate
 * the codec, which then needs a new SPS/PPS. Codec fields are guarded by mLock; initMediaCodec
 * takes no lock itself, and the shown caller holds mLock.
 */
package com.renrinix.controller.video.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

public abstract class MediaCodecVideoDecoder extends VideoDecoder {

    private static final String TAG = "debug_stream";

    protected static final String VIDEO_MIME_TYPE = "video/avc";
    protected static final String MEDIA_FORMAT_CSD_0 = "csd-0";
    protected static final String MEDIA_FORMAT_CSD_1 = "csd-1";

    // Video size used to configure the decoder
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;

    protected final Object mLock = new Object();

    protected MediaCodec mMediaCodec;
    protected MediaFormat mMediaFormat;

    protected ByteBuffer[] mInputBuffers;
    @Nullable
    protected ByteBuffer[] mOutputBuffers;
    protected boolean mUseSurface = true;


    /**
     * True only between a successful configure in initMediaCodec and the next release or
     * instantiate. The surface-switch methods use it to decide whether a surface is already bound
     * to the codec.
     */
    protected boolean codecIsConfiguration = false;


    /**
     * Selects mInNediaCodecSurface over mSurface at configure time. updateMediaCodec sets it, and
     * updateMediaCodecForView clears it.
     */
    private boolean isVrSurface = false;


    /**
     * Last surface recorded by the update methods; comparing against it turns a repeated request
     * for the same surface into a no-op.
     */
    private Surface mInNediaCodecSurface;

    public MediaCodecVideoDecoder(@Nullable Listener listener) {
        super(listener);
    }

    public MediaCodecVideoDecoder(@Nullable Listener listener, Surface surface, SurfaceTexture surfaceTexture){
        super(listener, surface, surfaceTexture);
    }

    public MediaCodecVideoDecoder() {
        super(null);
    }

    /**
     * Surface versus buffer output is fixed when configure runs, so a change of mode recreates the
     * codec, which stays unconfigured until initMediaCodec runs again.
     */
    public void setUseSurface(boolean useDirectSurface) {
        if (mUseSurface != useDirectSurface) {
            mUseSurface = useDirectSurface;
            if (mMediaCodec != null) {
                // reconfigure mediacodec
                releaseMediaCodec();
                instantiateMediaCodec();
            }
        }
    }

    protected void instantiateMediaCodec() {
        synchronized (mLock) {
            try {
                Log.d(TAG, "instantiateMediaCodec()");
                // The flag is reset before creation, so even if creation throws, the update
                // methods will not touch a stale configuration.
                codecIsConfiguration = false;
                mMediaCodec = MediaCodec.createDecoderByType(VIDEO_MIME_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void initMediaCodec(@NonNull ByteBuffer spsBuffer,
                                  @NonNull ByteBuffer ppsBuffer) {

        Log.d(TAG, "initMediaCodec()");
        mMediaFormat = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, VIDEO_WIDTH, VIDEO_HEIGHT);
        mMediaFormat.setByteBuffer(MEDIA_FORMAT_CSD_0, spsBuffer);
        mMediaFormat.setByteBuffer(MEDIA_FORMAT_CSD_1, ppsBuffer);

        if (mUseSurface) {
            // When isVrSurface is true, the surface last given to updateMediaCodec is used;
            // otherwise the decoder's own mSurface is used.
            if (isVrSurface) {
                mMediaCodec.configure(mMediaFormat, mInNediaCodecSurface, null, 0);
            } else {
                mMediaCodec.configure(mMediaFormat, mSurface, null, 0);
            }
        } else {
            // A null surface makes decoded frames come back as ByteBuffers from getOutputBuffers
            // instead of being rendered.
            mMediaCodec.configure(mMediaFormat, null, null, 0);
        }
        codecIsConfiguration = true;
        mMediaCodec.start();
        mInputBuffers = mMediaCodec.getInputBuffers();
    }

    /**
     * Switches back from the surface supplied through updateMediaCodec to mSurface, but only when
     * a codec exists, that other surface is active, and mSurface is valid and different. On API 23
     * and later the surface is swapped in place. On a failure there, the codec is recreated but
     * false is still returned. Below API 23 the codec is recreated and true is returned. When the
     * codec is not yet configured, only the target is recorded, and the next initMediaCodec uses
     * it.
     */
    public boolean updateMediaCodecForView() {
        synchronized (mLock) {
            if (mMediaCodec != null && isVrSurface && mSurface.isValid() && !mSurface.equals(mInNediaCodecSurface)) {
                isVrSurface = false;
                mInNediaCodecSurface = mSurface;
                if (codecIsConfiguration) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            mMediaCodec.setOutputSurface(mSurface);
                        } catch (IllegalStateException | IllegalArgumentException e) {
                            e.printStackTrace();
                            releaseMediaCodec();
                            instantiateMediaCodec();
                        }
                    } else {
                        releaseMediaCodec();
                        instantiateMediaCodec();
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * A null surface changes nothing and returns false. A non-null one always switches to surface
     * mode, even when no codec is configured. The method returns true only when the codec had to
     * be recreated. For example, on API 21 with a configured codec and a new surface, the codec is
     * released and recreated, and true is returned because it now waits for a new SPS/PPS.
     */
    public boolean updateMediaCodec(Surface surface) {
        synchronized (mLock) {
            boolean updated = false;
            if (surface != null) {
                isVrSurface = true;

                if (!surface.equals(mInNediaCodecSurface)) {
                    mInNediaCodecSurface = surface;
                    if (codecIsConfiguration) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                mMediaCodec.setOutputSurface(surface);
                            } catch (Exception e) {
                                e.printStackTrace();
                                releaseMediaCodec();
                                instantiateMediaCodec();
                                updated = true;
                            }
                        } else {
                            releaseMediaCodec();
                            instantiateMediaCodec();
                            updated = true;
                        }
                    }
                }
            }

            return updated;
        }
    }

    public void releaseMediaCodec() {
        synchronized (mLock) {
            if (mMediaCodec != null) {
                try {
                    // stop throws IllegalStateException on a codec that was never configured, for
                    // example one created by instantiateMediaCodec alone. release must still run.
                    mMediaCodec.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mMediaCodec.release();
                mMediaCodec = null;
                // The cached buffer arrays belong to the released codec, so they are cleared to
                // prevent stale indices from being used with the next codec.
                mInputBuffers = null;
                mOutputBuffers = null;
                codecIsConfiguration = false;
            }
        }
    }

    /**
     * No-op here; subclasses may override.
     */
    public void destroyImageReader() {}

    /**
     * No-op here; subclasses may override.
     */
    public void restartStream(){}
}
