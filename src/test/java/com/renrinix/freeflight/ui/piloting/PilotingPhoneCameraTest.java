/*
 * Opens the piloting screen over a Wi-Fi minidrone link and checks that choosing the back phone
 * camera shows its preview. Robolectric is given a single back camera, and the camera permission
 * is granted. After the button press, the test hands the newest texture view in the stream
 * container a surface and its availability callback. It then waits for the view's alpha to go from
 * 0 to 1. The nested shadow supplies a handler for capture sessions created without one, so that
 * session callbacks have a looper to run on.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renrinix.freeflight.arstreamminicam", shadows = PilotingPhoneCameraTest.Camera.class)
public class PilotingPhoneCameraTest {

    @Test
    public void theBackCameraOpensInThePhoneCameraView() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A phone's back camera: its sensor turned 90 degrees, 720p preview and JPEG (BLOB) sizes.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Facing, sensor orientation and the output sizes, all 1280x720, are the only
        // characteristics set for this camera.
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(1280, 720)).addOutputSize(new Size(1280, 720)).build());
        // Registering the characteristics under id "0" makes the camera visible to the app's
        // CameraManager lookups.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        PilotingDrone link = PilotingDrone.connectMamboWifi("Piloting_PhoneCamera");
        try {
            PilotingActivity piloting = link.open(PilotingActivity.class, null);
            piloting.findViewById(R.id.camera_bottom_bar_back_camera).performClick();
            // The phone camera has a texture view of its own, hidden until the camera shows in it;
            // the display hands the view its surface.
            ViewGroup container = piloting.findViewById(R.id.piloting_stream_camera_container);
            // Relies on the phone camera's view being the container's last child.
            TextureView view = (TextureView) container.getChildAt(container.getChildCount() - 1);
            SurfaceTexture surface = new SurfaceTexture(false);
            view.setSurfaceTexture(surface);
            // Calling the listener by hand, with the 1280x720 size configured above, plays the
            // display's part of making the surface ready.
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
            // Alpha is exactly 0 just after the surface arrives and becomes 1 only once the camera
            // shows in the view, so the wait shows the preview started.
            assertEquals(0f, view.getAlpha(), 0f);
            PilotingDrone.waitFor(() -> view.getAlpha() == 1f);
        } finally {
            // Runs in finally, so a failed assertion still closes the link.
            link.disconnect();
        }
    }

    /** The phone's camera: with no handler given, the platform calls back on the caller's looper (Robolectric's needs one). */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
    public static class Camera extends ShadowCameraDeviceImpl {
        /**
         * Keeps the caller's handler when one is given; otherwise it binds a new Handler to the
         * calling thread's looper before passing on to Robolectric's session code.
         */
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }
}
