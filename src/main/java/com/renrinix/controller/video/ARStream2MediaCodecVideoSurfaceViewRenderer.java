/*
 * Concrete ARStream2 renderer that decodes onto a plain SurfaceView created from the given
 * context. The stream listener is attached as soon as the renderer is built, so video-available
 * callbacks can arrive before the surface exists. Even so, the stream itself waits for onStart.
 */
package com.renrinix.controller.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.view.SurfaceView;

import com.renrinix.controller.devicecontrollers.DeviceController;

@TargetApi(16)
public class ARStream2MediaCodecVideoSurfaceViewRenderer extends ARStream2MediaCodecVideoRenderer<SurfaceView> {

    /**
     * Constructor
     *
     * @param context application context
     * @param controller the connected device controller
     */
    public ARStream2MediaCodecVideoSurfaceViewRenderer(@NonNull Context context, @NonNull DeviceController controller) {
        super(new SurfaceView(context), controller);
        deviceController.setVideoStream2Listener(videoStream2Listener);
    }

    @Override
    protected void configureMediaCodec(@NonNull MediaFormat format) {
        // The codec is bound to the view's surface, so decoded frames render there directly.
        mediaCodec.configure(format, surfaceView.getHolder().getSurface(), null, 0);
    }
}
