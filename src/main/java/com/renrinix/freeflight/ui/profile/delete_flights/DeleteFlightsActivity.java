/*
 * Hosts the delete-flights confirmation screen. It keeps the display on, inflates the layout
 * through data binding, and hands the binding, the shared academy manager and its own finish
 * method to a DeleteFlightsControl. Each lifecycle callback calls super first and then forwards to
 * that control, if one was built.
 */
package com.renrinix.freeflight.ui.profile.delete_flights;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.databinding.ActivityDeleteFlightsBinding;

public class DeleteFlightsActivity extends AppCompatActivity {
    /**
     * Stays null when setContentView returns no binding, so every lifecycle forward checks it
     * first and the activity then runs without a control.
     */
    @Nullable
    private DeleteFlightsControl uiControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActivityDeleteFlightsBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_delete_flights);

        if (binding != null) {
            // finish is passed as the IBackListener, so the control closes this activity by
            // calling back into it.
            uiControl = new DeleteFlightsControl(
                    this,
                    binding,
                    CoreManager.getInstance().getAcademyManager(),
                    this::finish);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (uiControl != null) {
            uiControl.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (uiControl != null) {
            uiControl.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (uiControl != null) {
            uiControl.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (uiControl != null) {
            uiControl.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiControl != null) {
            uiControl.onDestroy();
        }
    }
}
