/*
 * Hosts the flight details screen. It keeps the display on, binds the layout and builds one
 * FlightDetailsUIControl from the launching Intent and the core managers. It then passes its
 * lifecycle, activity-result and permission callbacks on to that control. Closing the screen is
 * handed back through this::finish, which the control calls when no run can be shown or when the
 * back image is tapped.
 */
package com.renrinix.freeflight.ui.flights_details;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.databinding.ActivityFlightDetailsBinding;

public class FlightDetailsActivity extends AppCompatActivity {

    private FlightDetailsUIControl uiControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final ActivityFlightDetailsBinding binding = DataBindingUtil
                .setContentView(this, R.layout.activity_flight_details);

        // The media manager and the parrot manager both come from this shared core instance.
        final CoreManager coreManager = CoreManager.getInstance();

        // The guard keeps a single control for each activity instance. Because the field starts
        // null on every new instance, a recreated activity builds a fresh control bound to its new
        // layout.
        if (uiControl == null) {
            uiControl = new FlightDetailsUIControl(
                    this, getIntent(),
                    coreManager.getMediaManager(),
                    coreManager.getMyParrotManager(),
                    binding,
                    getSupportFragmentManager(),
                    this::finish);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (uiControl != null) uiControl.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (uiControl != null) uiControl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (uiControl != null) uiControl.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (uiControl != null) uiControl.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiControl != null) uiControl.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the control arrive here and are passed on with their
        // request code, so the control can tell which request they answer.
        if (uiControl != null) uiControl.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go on to the control unchanged, together with the request code that
        // identifies the request.
        if (uiControl != null) uiControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
