/*
 * Shows firmware update progress by building an UpdateProgressUIControl from the launch extras,
 * the shared Updater and the binding. Each lifecycle event and back press is forwarded to that
 * controller. Without extras the activity finishes at once and leaves the controller null, which
 * every callback checks for.
 */
package com.renrinix.freeflight.ui.update;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.WindowManager;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityUpdateProgressBinding;
import com.renrinix.freeflight.update.updates_list_screen.Updater;

public class UpdateProgressActivity extends BaseAppCompatActivity {
    private UpdateProgressUIControl mUIController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUpdateProgressBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_update_progress);


       // Keeps the display on while this window is visible.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        Updater updater = Updater.getInstance();

        if (bundle != null) {
            // finish is passed as a callback so the controller can close the screen itself.
            mUIController = new UpdateProgressUIControl(bundle, this, updater, binding, this::finish);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mUIController != null) {
            mUIController.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUIController != null) {
            mUIController.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the controller before the superclass call, the reverse of
        // the order used for start and resume.
        if (mUIController != null) {
            mUIController.pause();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mUIController != null) {
            mUIController.stop();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mUIController != null) {
            mUIController.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only proceeds when the controller returns true; with no controller the press is
        // ignored.
        if (mUIController != null && mUIController.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
