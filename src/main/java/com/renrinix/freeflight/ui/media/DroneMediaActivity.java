/*
 * Hosts the drone media screen. It keeps the screen on, inflates the layout through data binding,
 * and hands the binding, the launch extras, a permission checker and its own finish method, as a
 * close callback, to DroneMediaUIControl. Every lifecycle, activity-result and permission callback
 * is forwarded to that control. Forwarding is skipped when binding returned null and the control
 * was never created.
 */
package com.renrinix.freeflight.ui.media;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.DroneMediaActivityBinding;
import com.renrinix.freeflight.util.PermissionChecker;

public class DroneMediaActivity extends BaseAppCompatActivity {

    @Nullable
    private DroneMediaUIControl control;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DroneMediaActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.drone_media_activity);
        PermissionChecker permissionChecker = new PermissionChecker(this);
        if (binding != null) {
            control = new DroneMediaUIControl(this, getIntent().getExtras(),
                    binding,
                    permissionChecker,
                    this::finish);
        }

        // This is set as the result during creation, so a caller receives RESULT_IS_SDCARD_VIDEO
        // unless another result is set before finishing.
        setResult(DroneMediaUIControl.RESULT_IS_SDCARD_VIDEO);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (control != null) {
            control.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) {
            control.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (control != null) {
            control.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (control != null) {
            control.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The control is torn down before super.onDestroy, the reverse of the other callbacks,
        // which call super first.
        if (control != null) {
            control.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (control != null) {
            control.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
