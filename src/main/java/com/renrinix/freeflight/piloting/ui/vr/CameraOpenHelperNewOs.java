/*
 * Opens a back-facing camera through the camera2 API and streams its preview into a surface built
 * from a caller-supplied SurfaceTexture. The constructor picks the camera and its preview size.
 * openCamera sizes the texture buffer, creates the surface and requests the device, and the state
 * callback then builds a capture session whose repeating request keeps frames flowing. closeCamera
 * sets a flag that the callback checks, so a device whose open completes after a close request is
 * shut at once. The sensor orientation read at construction also decides whether the model matrix
 * is flipped.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@TargetApi(21)
class CameraOpenHelperNewOs implements CameraInterface {

    /**
     * Target width-to-height ratio; candidate preview sizes are ranked by how far their own ratio
     * lies from it.
     */
    private static final float BEST_ASPECT_RATIO = (16/9f);

    private CameraDevice camera = null;
    private String cameraId;
    private int width;
    private int height;
    /**
     * True from a successful onOpened until closeCamera, disconnection or an error resets it.
     */
    private boolean isOpened = false;
    /**
     * Set by closeCamera and cleared by openCamera, so onOpened can discard a device whose
     * asynchronous open finished after a close.
     */
    private boolean closeRequested = false;
    private int cameraOrientation;
    private boolean init = false;
    private Surface surface;
    private CameraManager cameraManager = null;
    private CameraDevice.StateCallback mCameraCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camDevice) {
            // Opening is asynchronous, so a close may have been requested meanwhile; the new
            // device is then closed and not stored.
            if (closeRequested) {
                camDevice.close();
                return;
            }
            camera = camDevice;
            isOpened = true;
            // The preview session is built right away; it needs the surface that openCamera
            // created before requesting the device.
            createCameraPreviewSession(camera);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice clDevice) {
            // Both the stored device and the reported one are closed, since the stored one may be
            // null or a different instance.
            isOpened = false;
            if (camera != null) camera.close();
            clDevice.close();
            camera = null;
        }

        @Override
        public void onError(@NonNull CameraDevice clDevice, int error) {
            isOpened = false;
            clDevice.close();
            if (camera != null) camera.close();
            camera = null;
        }
    };

    private CameraCaptureSession mSession;
    private final int rotate;

    /**
     * Records the display rotation, or 0 when the context is not an Activity. The manager and
     * camera id are stored, and size and orientation read, only when a back-facing camera with a
     * stream configuration map is found; otherwise cameraManager and cameraId stay null.
     */
    CameraOpenHelperNewOs(Context context) {
        final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (context instanceof Activity) {
            rotate = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        } else {
            rotate = 0;
        }
        if (manager == null) {
            init = false;
            return;
        }
        try {
            if (manager.getCameraIdList().length == 0) {
                init = false;
            }

            String mCameraID = getFrontCameraId(manager);
            if (mCameraID == null) {
                init = false;
            }

            if (mCameraID != null) {
                CameraCharacteristics mCharacter = manager.getCameraCharacteristics(mCameraID);
                StreamConfigurationMap map = mCharacter.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    init = false;
                } else {
                    cameraManager = manager;
                    cameraId = mCameraID;
                    viewFormatSize();
                }
            }
        } catch (CameraAccessException e) {
            init = false;
            e.printStackTrace();
        }
    }


    /**
     * Returns the id of the first camera whose LENS_FACING is LENS_FACING_BACK, or null when none
     * matches or a NullPointerException occurs during the scan.
     */
    private String getFrontCameraId(CameraManager manager) throws CameraAccessException {
        try {
            final String[] cameraIds = manager.getCameraIdList();
            for (String id : cameraIds) {
                final CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(id);
                Integer cameraOrientation = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (cameraOrientation != null && cameraOrientation == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        } catch (NullPointerException e) {
            return null;
        }
        return null;
    }

    /**
     * Reads the sensor orientation, using 0 when it is not reported, and picks the SurfaceTexture
     * output size whose ratio is closest to 16:9, skipping square sizes.
     */
    private void viewFormatSize() throws CameraAccessException {
        CameraCharacteristics mCharacter = cameraManager.getCameraCharacteristics(cameraId);
        Integer orientation = mCharacter.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (orientation == null) {
            cameraOrientation = 0;
        } else {
            cameraOrientation = orientation;
        }
        StreamConfigurationMap map = mCharacter.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map != null) {
            ArrayList<Size> list = new ArrayList<>();
            Size[] size = map.getOutputSizes(SurfaceTexture.class);
            for (Size item : size) {
                if (item.getWidth() != item.getHeight()) {
                    list.add(item);
                }
            }
            if (list.size() > 0) {

                // Ascending by distance from 16/9. For example, 1920x1080 (ratio about 1.778,
                // distance about 0) sorts before 1280x960 (ratio 1.333, distance about 0.444).
                // Equal distances keep their reported order because the sort is stable.
                Collections.sort(list, new Comparator<Size>() {
                    @Override
                    public int compare(Size o1, Size o2) {
                        float o1Ratio = (float) o1.getWidth() / o1.getHeight();
                        float o2Ratio = (float) o2.getWidth() / o2.getHeight();
                        return Float.compare(Math.abs(BEST_ASPECT_RATIO - o1Ratio),
                                Math.abs(BEST_ASPECT_RATIO - o2Ratio));
                    }
                });

                Size bestSize = list.get(0);
                width = bestSize.getWidth();
                height = bestSize.getHeight();
            }

            // width is still 0 here only when every size was square, so the first reported size is
            // used as it is.
            if (width == 0) {
                size = map.getOutputSizes(SurfaceTexture.class);
                width = size[0].getWidth();
                height = size[0].getHeight();
            }
        }
    }

    /**
     * Returns without a session when openCamera has not yet set a valid surface. Otherwise it
     * builds a preview request aimed at the surface, and once the session is configured, repeats
     * it so frames keep arriving. The null handler delivers session callbacks on the calling
     * thread's looper.
     */
    private void createCameraPreviewSession(CameraDevice cameraDevice) {
        if (surface == null || !surface.isValid()) {
            return;
        }
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            // Here, we create a CameraCaptureSession for camera preview.
            cameraDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                            mSession = cameraCaptureSession;
                            try {
                                mSession.setRepeatingRequest(builder.build(), null, null);
                            } catch (CameraAccessException | IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {

                        }
                    }, null
            );
        } catch (Exception e) {
            Log.e("CameraHelper", "createCameraPreviewSession error = " + e);
            e.printStackTrace();
        }
    }

    public boolean isOpen() {
        return isOpened;
    }

    @Override
    public void openCamera(SurfaceTexture surfaceTexture, Surface surface) {
        // The buffer size is set before the surface is created, so frames arrive at the size
        // chosen in viewFormatSize.
        surfaceTexture.setDefaultBufferSize(width, height);
        this.surface = new Surface(surfaceTexture);
        // Cleared so that an earlier closeCamera does not make onOpened discard this new device.
        closeRequested = false;
        try {
            cameraManager.openCamera(this.cameraId, mCameraCallback, null);
        } catch (CameraAccessException ex) {
            Log.e("Test", ex.getMessage());
        }
    }

    @Override
    public void closeCamera() {
        // The flag is set first, so an open still in flight is closed when it completes.
        closeRequested = true;
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (surface != null) surface.release();
        isOpened = false;
    }

    @Override
    public int getCameraOrientation() {
        return cameraOrientation;
    }

    @Override
    public float[] updateModelCameraMatrix(float[] modelCamera) {
        // For a sensor orientation of 270 the matrix is rotated in place by 180 degrees about the
        // z axis. Other orientations leave it unchanged, and the same array is returned either
        // way.
        if (cameraOrientation == 270) {
            Matrix.rotateM(modelCamera, 0, 180.0f, 0.0f, 0.0f, 1.0f);
        }
        return modelCamera;
    }
}
