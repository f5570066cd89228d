/*
 * Hosts VR piloting in a Google VR activity. It turns on VR and sustained performance mode, builds
 * the stream, drone and camera controllers, and makes the camera controller the GvrView's
 * renderer. Lifecycle callbacks are passed on to both controllers. Key, joystick, trigger and
 * generic motion input goes first to the drone controller's UI controller. Display size and
 * density are normalized to landscape before being handed to the camera controller.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.vr.sdk.base.AndroidCompat;
import com.google.vr.sdk.base.GvrActivity;
import com.google.vr.sdk.base.GvrView;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.ArStreamVrController;
import com.renrinix.freeflight.camera.NewArStreamVrController;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.livestream.MiniCameListener;

public class VrPilotingActivity extends GvrActivity implements GamePadInputListener {

    private MiniCameListener arStreamVrController;
    private CameraController mCameraController;
    private VrPilotingActivityController mDroneController;
    private GvrView mGvrView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_piloting);

        AndroidCompat.setVrModeEnabled(this, true);
        AndroidCompat.setSustainedPerformanceMode(this, true);

        // Devices at API 21 (Lollipop) or later get NewArStreamVrController, and older ones get
        // ArStreamVrController; both are used through MiniCameListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            arStreamVrController = new NewArStreamVrController();
        } else {
            arStreamVrController = new ArStreamVrController();
        }

        // Order matters here. The camera controller needs the drone controller's renderer, and
        // updateThreeMMinOpengGlCoordinates calls the camera controller, so both must exist first.
        mDroneController = new VrPilotingActivityController(this, arStreamVrController);
        mCameraController = new CameraController(this, mDroneController.getRender(), arStreamVrController);
        updateThreeMMinOpengGlCoordinates();
        mDroneController.setCameraController(mCameraController);
        mGvrView = (GvrView) findViewById(R.id.ac_vr_cardboard_view);
        // Requests 8-bit red, green, blue and alpha channels, a 16-bit depth buffer and no stencil
        // buffer.
        mGvrView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGvrView.setRenderer(mCameraController);
        mGvrView.setTransitionViewEnabled(false);
        mGvrView.enableCardboardTriggerEmulation();
        setGvrView(mGvrView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }


    /**
     * Treats the longer side as the width and takes the density along that axis. A portrait
     * 1440x2560 screen is thus read as width 2560 and height 1440, using ydpi.
     */
    private void updateThreeMMinOpengGlCoordinates() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int mWidthPx;
        int mHeightPx;
        float xdpi;
        if (metrics.widthPixels > metrics.heightPixels) {
            mWidthPx = metrics.widthPixels;
            mHeightPx = metrics.heightPixels;
            xdpi = metrics.xdpi;
        } else {
            mWidthPx = metrics.heightPixels;
            mHeightPx = metrics.widthPixels;
            xdpi = metrics.ydpi;
        }
        // Passes xdpi times 0.04429 divided by a quarter of the width, where the quarter uses
        // integer division. For a width of 2560 the divisor is 2560/2/2 = 640.
        mCameraController.updateDisplayInfoForVr((float) ((xdpi * 0.04429f) / ((double)(mWidthPx / 2 / 2))),
                mWidthPx, mHeightPx);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDroneController.onStart();
        mCameraController.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The drone is stopped on every onStop, after the drone controller's own onStop has run.
        mDroneController.onStop();
        mDroneController.stopDrone();
        mCameraController.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraController.onResume();
        mDroneController.onResume();
    }

    @Override
    public void onBackPressed() {
        // When the phone camera is showing, the view is switched back to the stream before the
        // default back handling runs.
        if (mCameraController.isPhoneCamera()) {
            mCameraController.swipeStreamToCamera();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraController.onPause();
        mDroneController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDroneController.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Key events go to the UI controller first. Default handling runs when the UI controller
        // does not consume them or when there is no drone controller.
        return (mDroneController != null && mDroneController.mUiController.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return (mDroneController != null && mDroneController.mUiController.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onJoystickEvent(float leftX, float leftY, float rightX, float rightY) {
        // Returns false when there is no drone controller, so the event counts as unhandled.
        return mDroneController != null && mDroneController.mUiController.onJoystickEvent(leftX, leftY, rightX, rightY);
    }

    @Override
    public boolean onTriggerEvent(float left, float right) {
        return mDroneController != null && mDroneController.mUiController.onTriggerEvent(left, right);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        return (mDroneController != null && mDroneController.mUiController.onGenericMotionEvent(event)) || super.onGenericMotionEvent(event);
    }

}
