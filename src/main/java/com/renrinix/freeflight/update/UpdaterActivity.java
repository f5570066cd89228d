/*
 * Runs the firmware update screen: it shows the updater layout, keeps the display awake, and
 * connects a UI controller to an UpdaterController fragment that has no view. The controller is
 * looked up by tag, so recreating the activity reuses the existing one. The UI controller reports
 * the back button through a callback. The activity finishes with RESULT_OK only when that callback
 * says the update succeeded, and with RESULT_CANCELED otherwise.
 */
package com.renrinix.freeflight.update;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.google.Analytic;

public class UpdaterActivity extends BaseAppCompatActivity {

    public static final String CONTROLLER_TAG = "controller";

    private UpdaterUiController mUiController;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updater);

        // The screen is kept on so the display does not turn off while an update is running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tagged fragment, so it is
        // reused here instead of adding a second controller.
        UpdaterController controller = (UpdaterController) fm.findFragmentByTag(CONTROLLER_TAG);
        if (controller == null) {
            controller = new UpdaterController();
            fm.beginTransaction().add(controller, CONTROLLER_TAG).commit();
        }

        mUiController = new UpdaterUiController(this, this.getWindow(), controller, new UpdaterUiController.OnBackButtonClickListener() {
            @Override
            public void onBackButtonClick(boolean isUpdateSuccess) {
                closeActivity(isUpdateSuccess);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The UI controller is released before super.onDestroy() so it does not outlive the
        // activity's window.
        mUiController.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key always counts as a cancelled update.
        closeActivity(false);
    }

    private void closeActivity(boolean isUpdateSuccess) {
        int result = isUpdateSuccess ? RESULT_OK : RESULT_CANCELED;
        setResult(result);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytic.getInstance().trackScreenUpdater();
    }
}
