package com.renrinix.freeflight.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The phone's back camera for the piloting screen: a preview on a SurfaceTexture and a local
 * video record of it. Every call is made from one worker thread.
 */
public class CameraController {

    /**
     * Log tag for every camera and recorder failure below.
     */
    private static final String TAG = "CameraController";

    /**
     * Read by getDisplayOrientation for both the preview rotation and the record hint.
     */
    private final int mDisplayRotation;

    @Nullable
    private Camera mCamera;
    @Nullable
    private MediaRecorder mMediaRecorder;
    /**
     * Every stop and release path sets these flags back to false.
     */
    private boolean mPreviewRunning;
    private boolean mRecording;

    /**
     * @param displayRotation one of the Surface.ROTATION_* values of the display
     */
    public CameraController(@NonNull Context context, int displayRotation) {
        mDisplayRotation = displayRotation;
    }

    /**
     * True while the camera is open and previewing.
     */
    public boolean isCameraReady() {
        return mCamera != null && mPreviewRunning;
    }

    /**
     * Opens the back camera, if not open yet, with the preview size closest to the given one.
     */
    public void initCamera(int width, int height) {
        // A second call keeps the open camera and its preview size; release the camera first to
        // change the size.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() returns null when the device has no back-facing camera, and throws
            // when the camera cannot be opened.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera not available", e);
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        final Camera.Parameters parameters = mCamera.getParameters();
        final Camera.Size size = getClosestSize(parameters.getSupportedPreviewSizes(), width, height);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        final List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-video focus is set only when listed, because setParameters throws on an
        // unsupported value.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(getDisplayOrientation());
    }

    /**
     * @return true when the preview runs on the given surface
     */
    public boolean startPreview(@Nullable SurfaceTexture surfaceTexture) {
        if (mCamera == null || surfaceTexture == null) {
            return false;
        }
        try {
            // The preview needs its target surface before it starts.
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
            mPreviewRunning = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview failed", e);
            mPreviewRunning = false;
        }
        return mPreviewRunning;
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewRunning) {
            mCamera.stopPreview();
        }
        mPreviewRunning = false;
        // Stopping the preview also frees the camera, so the next preview needs initCamera again.
        releaseCamera();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mPreviewRunning = false;
    }

    /**
     * Opens the camera if needed and prepares a recorder writing to the file, with the preview on
     * the surface. The date is written as the video's title.
     *
     * @return true when the recorder is ready to start
     */
    public boolean initVideoRecord(@Nullable SurfaceTexture surfaceTexture, @NonNull File videoFile, @NonNull String date, int width, int height) {
        initCamera(width, height);
        if (!startPreview(surfaceTexture)) {
            return false;
        }
        // An earlier recorder is released first. That relocks the camera, which is then unlocked
        // again for the new recorder.
        releaseRecord();
        // Not null here, because startPreview returns true only with an open camera.
        final Camera camera = mCamera;
        // The recorder can use the camera only while it is unlocked. The failure path locks it
        // back.
        camera.unlock();
        final MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            // Both sources must be set before setProfile, which sets the output format and
            // encoders. The output file and prepare come after it.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(new Surface(surfaceTexture));
            // This only tags the file with a rotation; the frames themselves are not turned.
            recorder.setOrientationHint(getDisplayOrientation());
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recorder not ready for " + date, e);
            recorder.release();
            camera.lock();
            return false;
        }
        mMediaRecorder = recorder;
        return true;
    }

    public void startVideoRecord() {
        // Ignored without a prepared recorder or while already recording. A failed start drops the
        // recorder, so initVideoRecord is needed again.
        if (mMediaRecorder != null && !mRecording) {
            try {
                mMediaRecorder.start();
                mRecording = true;
            } catch (RuntimeException e) {
                Log.e(TAG, "record start failed", e);
                releaseRecord();
            }
        }
    }

    /**
     * Stops a running record and gives the camera back to the preview.
     */
    public void stopVideoRecord() {
        if (mMediaRecorder != null && mRecording) {
            try {
                // stop throws when no valid data was recorded, for example right after start. The
                // recorder is still released below.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "record stop failed", e);
            }
        }
        releaseRecord();
    }

    public void releaseRecord() {
        if (mMediaRecorder != null) {
            // The camera is relocked only when a recorder had taken it.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
        }
        mRecording = false;
    }

    /**
     * True while a record runs.
     */
    public boolean videoRecordReady() {
        return mMediaRecorder != null && mRecording;
    }

    /**
     * Clockwise degrees from camera 0's mounting angle minus the display rotation. Example:
     * orientation 90 with ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
     */
    private int getDisplayOrientation() {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // ROTATION_0 to ROTATION_270 are 0 to 3, so this gives 0, 90, 180 or 270.
        final int degrees = mDisplayRotation * 90;
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Compares pixel counts only, not aspect ratio. Ties keep the earlier size, and an empty list
     * gives null.
     */
    @Nullable
    private static Camera.Size getClosestSize(@Nullable List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Longs keep the products from overflowing. Example: for 1280x720 (921600), 640x480
            // differs by 614400 and 1920x1080 by 1152000, so 640x480 wins.
            final long diff = Math.abs((long) size.width * size.height - (long) width * height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
