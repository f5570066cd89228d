/*
 * Shows an ARStream video feed on a GLView by decoding frames in software and uploading each
 * picture as an OpenGL texture. Frames arrive through the device controller's listener, which is
 * registered when the surface is created and removed when it is destroyed. Each frame is decoded
 * with ARDecoder and copied into one reused texture, which is then handed to the view. Decoding,
 * listener changes and decoder shutdown all run under the shared lock, so close cannot run in the
 * middle of a decode.
 */
package com.renrinix.controller.video;

import android.widget.RelativeLayout;

import com.renrinix.arsdk.arcodecs.ARCODECS_TYPE_ENUM;
import com.renrinix.arsdk.arcodecs.ARCodecsDecodedFrame;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStreamListener;
import com.renrinix.controller.stream.ARFrame;
import com.renrinix.controller.video.openGL.AROpenGLTexture;
import com.renrinix.controller.video.openGL.ARRenderer;
import com.renrinix.controller.video.openGL.GLView;

public class ARStream1GlVideoRenderer extends ARVideoViewControllerRenderer<GLView> {

    private final ARDecoder arDecoder;
    private final DeviceController deviceController;
    private final AROpenGLTexture texture;

    private DeviceControllerVideoStreamListener mDeviceControllerVideoListener = new DeviceControllerVideoStreamListener() {
        @Override
        public void onReceiveFrame(ARFrame frame) {
            ARStream1GlVideoRenderer.this.onReceiveFrame(frame);
        }

        @Override
        public void onVideoStopped() {
        }
    };

    public ARStream1GlVideoRenderer(GLView glView, ARCODECS_TYPE_ENUM codecType, DeviceController deviceController) {
        super(glView);
        this.arDecoder = new ARDecoder(codecType);
        this.deviceController = deviceController;
        this.texture = new AROpenGLTexture();
        // The view fills its parent, and aspect-fill scaling covers the whole view while keeping
        // the picture's proportions, cropping whatever overflows.
        surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        surfaceView.setTextureScaleMode(ARRenderer.SCALE_MODE_ENUM.SCALE_MODE_ASPECT_FILL);
    }

    @Override
    protected void onStart() {
        synchronized (lock) {
            deviceController.setVideoStreamListener(mDeviceControllerVideoListener);
        }
    }

    @Override
    protected void onStop() {
        synchronized (lock) {
            deviceController.setVideoStreamListener(null);
        }
    }

    @Override
    public void destroy() {
        synchronized (lock) {
            // Holding the lock makes close wait for any decode in progress, and it stops a decode
            // from starting part way through close.
            arDecoder.close();
        }
    }

    @Override
    public void onPause() {
        surfaceView.onPause();
    }

    @Override
    public void onResume() {
        surfaceView.onResume();
    }

    /**
     * A null decode result, such as a frame skipped while waiting for an I-frame, or a picture
     * with no component data leaves the view showing its previous texture.
     */
    private void onReceiveFrame(ARFrame frame) {
        synchronized (lock) {
            ARCodecsDecodedFrame decodedFrame = arDecoder.decodeFrame(frame);

            if (decodedFrame != null && decodedFrame.getComponentArray() != null) {
                // Image size and texture size are both set to the decoded dimensions, so a 640x368
                // picture gives 640x368 for both.
                texture.getImageSize().setHeight(decodedFrame.getHeight());
                texture.getImageSize().setWidth(decodedFrame.getWidth());
                texture.getTextureSize().setHeight(decodedFrame.getHeight());
                texture.getTextureSize().setWidth(decodedFrame.getWidth());
                texture.setComponentArray(decodedFrame.getComponentArray());
                texture.incrementNumPictureDecoded();

                // The same texture object is handed over on every frame, with its fields updated
                // in place under the lock.
                surfaceView.setTexture(texture);
            }
        }

    }

}
