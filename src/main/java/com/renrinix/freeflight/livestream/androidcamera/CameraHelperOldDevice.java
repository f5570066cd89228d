/*
 * Shows the device camera through the legacy android.hardware.Camera API as a preview on a
 * ScreenDraw surface, and records that camera to an MP4 file with MediaRecorder. setUiSurface must
 * run before openCamera, because opening needs a valid surface. startVideoRecord then builds and
 * prepares a recorder on the open camera and starts it, and stopVideoRecord or closeCamera tear it
 * down. The camera handle is static, so all instances share one open camera. CameraUtilit supplies
 * the dated file path and registers the finished file.
 */
package com.renrinix.freeflight.livestream.androidcamera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.WindowManager;

import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.ScreenDraw;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraHelperOldDevice implements CameraOperationInterface {

    /**
     * Together these form the 1280x720 target for size selection, and MAX_IMAGE_SIZE alone also
     * caps the chosen width.
     */
    private final static int MAX_IMAGE_SIZE;
    private final static int MIN_IMAGE_SIZE;
    private static float BEST_ASPECT_RATIO;
    /**
     * Static and shared by every instance; openCamera sets it and returns at once while it is set,
     * and closeCamera clears it.
     */
    private static Camera camera;
    private final Context context;
    private final int screenRotation;

    private ScreenDraw uiScreenDraw;

    private boolean canStartVideoRecording = false;
    /**
     * True only while openCamera runs, so callers can poll isNeedWaitOpenCamera and a re-entrant
     * openCamera returns at once.
     */
    private boolean needWaitOpenCamera = false;
    private boolean mediaRecorderStarted = false;

    private MediaRecorder mediaRecorder;
    private File videoFile;
    private String videoDate;
    private CameraUtilit cameraUtilit;

    static {
        int screenHeight = Display.getInstance().getHeight();
        int screenWidth = Display.getInstance().getWidth();

        MAX_IMAGE_SIZE = 1280;
        MIN_IMAGE_SIZE = 720;

        BEST_ASPECT_RATIO = (Math.min(screenHeight, screenWidth)) >= 1.77 ? 16.0f / 9.0f : 4.0f / 3.0f;
    }


    public CameraHelperOldDevice(@NonNull Activity app) {
        this.context = app;
        this.screenRotation = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();

        cameraUtilit = new CameraUtilit();
    }

    @Override
    public void openCamera(final CameraType cameraType) {
        // Opening waits until setUiSurface has supplied a ScreenDraw whose surface exists and is
        // valid.
        if (needWaitOpenCamera || uiScreenDraw == null ||
                uiScreenDraw.getSurface() == null || !uiScreenDraw.getSurface().isValid()) {
            return;
        }

        if (camera != null) {
            return;
        }

        needWaitOpenCamera = true;
        try {
            // Camera.open() throws when the camera is busy or unavailable and returns null when
            // there is no back-facing camera; both leave camera null and return below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }


        if (camera == null) {
            needWaitOpenCamera = false;
            return;
        }
        camera.getParameters().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        Camera.Parameters parameters = camera.getParameters();

        // The camcorder profile only carries the chosen preview width and height into
        // setPreviewSize.
        Camera.Size currentSize = getOptimalSize(parameters.getSupportedPreviewSizes(),
                MAX_IMAGE_SIZE, MIN_IMAGE_SIZE);

        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_HIGH);
        camcorderProfile.videoFrameWidth = currentSize.width;
        camcorderProfile.videoFrameHeight = currentSize.height;
        parameters.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when the device lists it, since setParameters throws
        // on unsupported values.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        camera.setParameters(parameters);

        try {

            uiScreenDraw.setUseInCamera(true);
            // In VR mode ScreenDraw's own SurfaceTexture receives the preview; otherwise the
            // TextureView's texture does.
            if (uiScreenDraw.isVrMode()) {
                camera.setPreviewTexture(uiScreenDraw.getSurfaceTexture());
            } else {
                camera.setPreviewTexture(uiScreenDraw.getTextureView().getSurfaceTexture());
            }
            camera.startPreview();


        } catch (IOException e) {
            needWaitOpenCamera = false;
        }

        needWaitOpenCamera = false;
    }

    private void initMediaRecoder() {
        // While a recorder exists this returns at once, so repeated starts reuse the prepared
        // recorder.
        if (camera == null || mediaRecorder != null) {
            return;
        }
        Camera.Parameters cameraParams = camera.getParameters();

        mediaRecorder = new MediaRecorder();

        // The camera must be unlocked before MediaRecorder can use it; stopVideoRecord later calls
        // reconnect to lock it again.
        camera.unlock();
        mediaRecorder.setCamera(camera);

        // Only a 180-degree screen rotation is written as an orientation hint; other rotations
        // record as captured.
        if (screenRotation == Surface.ROTATION_180) {
            mediaRecorder.setOrientationHint(180);
        }

        // The source must be set before setProfile, which applies output format, encoders and
        // frame size in the order MediaRecorder requires.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_HIGH);

        // getSupportedVideoSizes returns null when video shares the preview sizes, so preview
        // sizes are used then.
        Camera.Size currentSize = getOptimalSize(cameraParams.getSupportedVideoSizes() != null ?
                        cameraParams.getSupportedVideoSizes() : cameraParams.getSupportedPreviewSizes(),
                MAX_IMAGE_SIZE, MIN_IMAGE_SIZE);

        camcorderProfile.videoFrameWidth = currentSize.width;
        camcorderProfile.videoFrameHeight = currentSize.height;
        mediaRecorder.setProfile(camcorderProfile);

        videoDate = cameraUtilit.generateVideoDate();
        videoFile = cameraUtilit.generateVideoFilePath(videoDate, context);

        // A failed prepare releases the recorder, so the next start builds a fresh one.
        if (videoFile != null) {
            mediaRecorder.setOutputFile(videoFile.toString());
            try {
                mediaRecorder.prepare();
                canStartVideoRecording = true;
            } catch (IllegalStateException | IOException e) {
                releaseRecord();
                canStartVideoRecording = false;
            }
        }

    }

    /**
     * Nulling the recorder lets initMediaRecoder create a new one, and clearing the flag blocks
     * start until a new prepare succeeds.
     */
    public void releaseRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();

            mediaRecorder = null;
        }
        canStartVideoRecording = false;
    }

    @Override
    public void closeCamera(boolean end_record) {
        // Recording stops first so the recorder lets go of the camera before the camera is
        // released.
        stopVideoRecord(!end_record);

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        if (end_record && uiScreenDraw != null) {
            uiScreenDraw.setUseInCamera(false);
        }
    }

    @Override
    public void setUiSurface(ScreenDraw uiScreenDraw) {
        this.uiScreenDraw = uiScreenDraw;
    }

    @Override
    public float[] updateModelCameraMatrix(float[] oldValue) {
        // The legacy camera applies no transform, so the matrix comes back unchanged.
        return oldValue;
    }

    @Override
    public boolean isNeedWaitOpenCamera() {
        return needWaitOpenCamera;
    }

    @Override
    public void startVideoRecord() {
        initMediaRecoder();
        // Starts only a prepared recorder that is not already running, so a second call while
        // recording does nothing; the stored model, or a placeholder when none is stored, is
        // marked as recording.
        if (canStartVideoRecording && mediaRecorder != null && !mediaRecorderStarted) {
            mediaRecorder.start();
            mediaRecorderStarted = true;
            DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
            if (model == null) {
                model = CoreManager.getInstance().getModelStore().getDummyDelosModel();
            }
            model.setVideoRecording(true, true);
        }
    }

    @Override
    public void stopVideoRecord(boolean end_record) {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                mediaRecorderStarted = false;
                DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
                if (model == null) {
                    model = CoreManager.getInstance().getModelStore().getDummyDelosModel();
                }
                model.setVideoRecording(false, true);
                // The file is indexed, tagged with its date and added to the media manager.
                cameraUtilit.writePvat(videoFile, videoDate, context);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                if (mediaRecorder != null) {
                    videoFile.delete();
                }
            }

            releaseRecord();
            mediaRecorderStarted = false;

            try {
                if (camera != null) {
                    // Takes back the lock given up by unlock in initMediaRecoder.
                    camera.reconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean isMediaRecorderStarted() {
        return mediaRecorderStarted;
    }

    @Override
    public boolean hasBackCamera() {
        return false;
    }

    @Override
    public boolean hasPortCamera() {
        return false;
    }

    @NonNull
    private Camera.Size getOptimalSize(@NonNull List<Camera.Size> currentSizes,
                                       int desiredWidth, int desiredHeight) {
        // Pass one keeps sizes within 0.2 of the target ratio and no wider than MAX_IMAGE_SIZE,
        // taking the height nearest the desired one; with <= a later size wins a tie. Example: the
        // target 1280/720 is about 1.78; 1920x1080 is too wide, 640x480 has ratio 1.33 and fails,
        // and 1280x720 matches with difference 0.
        final double ASPECT_TOLERANCE = 0.2;
        double targetRatio = (double) desiredWidth / desiredHeight;

        Camera.Size optimalSize = null;
        int minDiff = Integer.MAX_VALUE;

        for (Camera.Size size : currentSizes) {
            double ratio = (double) size.width / size.height;

            if ((Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) &&
                    Math.abs(size.height - desiredHeight) <= minDiff && size.width <= MAX_IMAGE_SIZE) {
                optimalSize = size;
                minDiff = Math.abs(size.height - desiredHeight);
            }
        }

        // Falls back to the nearest height, whatever the ratio or width; an empty list leaves null
        // to return.
        if (optimalSize == null) {
            minDiff = Integer.MAX_VALUE;
            for (Camera.Size size : currentSizes) {
                if (Math.abs(size.height - desiredHeight) <= minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - desiredHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Example: a back sensor at 90 with the screen at 270 gives (90-270+360)%360 = 180; a front
     * sensor at 270 with the screen at 90 gives (270+90)%360 = 0, mirrored to (360-0)%360 = 0.
     */
    private void setCameraDisplayOrientation(@NonNull Camera camera, int cameraIndex, int screenRotation) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, cameraInfo);

        int screenDegrees = 0;
        switch (screenRotation) {
            case Surface.ROTATION_0:
                screenDegrees = 0;
                break;
            case Surface.ROTATION_90:
                screenDegrees = 90;
                break;
            case Surface.ROTATION_180:
                screenDegrees = 180;
                break;
            case Surface.ROTATION_270:
                screenDegrees = 270;
                break;
        }

        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + screenDegrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - screenDegrees + 360) % 360;
        }
        try {
            // A rejected orientation is swallowed, leaving the previous display orientation.
            camera.setDisplayOrientation(result);
        } catch (RuntimeException e) {
        }
    }

    /**
     * These three setters have no effect here.
     */
    @Override
    public void setNeedInitMediaRecorder(boolean val) {

    }

    @Override
    public void setEncoderSurface(Surface surface) {

    }

    @Override
    public void setLiveStream(boolean val) {

    }

}
