/*
 * Hosts the update list screen and keeps the display on while it is open. onCreate builds an
 * UpdateUIController from the fragment manager, the device connector, a PermissionChecker and a
 * close callback. The lifecycle callbacks and permission results are then forwarded to that
 * controller. Closing, either by back press or through the controller's callback, detaches the
 * Updater state listener and sets the result before finishing.
 */
package com.renrinix.freeflight.update.updates_list_screen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.util.PermissionChecker;

public class UpdateActivity extends BaseAppCompatActivity {

    public static final String CONTROLLER_TAG = "controller";

    private UpdateUIController mUIController;

    private PermissionChecker mPermissionChecker;

    /**
     * Runs after setContentView in onCreate. The closeActivity reference lets the controller end
     * the screen and choose the result through its isChecking flag.
     */
    private void prepare() {
        this.mPermissionChecker = new PermissionChecker(this);
        this.mUIController = new UpdateUIController(
                this,
                this,
                this.getSupportFragmentManager(),
                CoreManager.getInstance().getDeviceConnector(),
                this.mPermissionChecker,
                this::closeActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updates_list_activity);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.prepare();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results lets the PermissionChecker finish the requests it started.
        this.mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytic.getInstance().trackScreenUpdater();
        this.mUIController.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mUIController.resume();
    }

    @Override
    protected void onStop() {
        // The controller is stopped before super.onStop, the reverse of onStart, where it starts
        // after super.onStart.
        this.mUIController.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.mUIController.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back always closes with RESULT_CANCELED.
        closeActivity(false);
    }

    /**
     * Clears the listener on the Updater singleton so it stops calling into this activity, then
     * reports RESULT_OK only when isChecking is true.
     */
    private void closeActivity(final boolean isChecking) {
        Updater.getInstance().setStateListener(null);

        this.setResult(isChecking ? RESULT_OK : RESULT_CANCELED);

        this.finish();
    }

    @NonNull
    public static Intent getStartingIntent(@NonNull final Context context) {
        return new Intent(context, UpdateActivity.class);
    }

    @Override
    protected void onActivityResult(final int requestCode,  int resultCode,  Intent data) {
        // Returning from the tutorial screen under its REQUEST_CODE finishes this screen too,
        // whatever the result code.
        if (requestCode == TutorialUpdateViaComputerActivity.REQUEST_CODE) {
            finish();
        }
    }
}
