/*
 * Runs the SD card info screen. It keeps the display awake, inflates the data-bound layout and
 * hands the binding to a SdCardInfoControl, passing its own finish as the back callback. Each
 * lifecycle callback and permission result is forwarded to that control. Forwarding happens after
 * the superclass call, except in onDestroy, where the control is torn down before the activity.
 */
package com.renrinix.freeflight.ui.media.sdcard;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivitySdCardInfoBinding;

public class SdCardInfoActivity extends AppCompatActivity {
    @Nullable
    private SdCardInfoControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final ActivitySdCardInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sd_card_info);
        // If the binding is null, the control is never created and stays null, so every forwarding
        // method below checks for null first.
        if (binding != null) {
            control = new SdCardInfoControl(this, binding, this::finish);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (control != null)
            control.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null)
            control.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (control != null)
            control.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (control != null)
            control.onStop();
    }

    @Override
    protected void onDestroy() {
        // The control is destroyed before super.onDestroy so it can release its work while the
        // activity is still alive.
        if (control != null)
            control.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (control != null)
            control.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
