/*
 * Hosts the flights and profile screen. It keeps the display on, inflates the data-bound layout
 * and builds one FlightsUIControl from the CoreManager singleton's parrot manager and settings
 * store, passing the launch intent and finish as the back action. Each lifecycle callback,
 * activity result and permission result is forwarded to that control after the superclass call. A
 * null check guards every forward, so nothing is forwarded if the control was never built.
 */
package com.renrinix.freeflight.ui.profile;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.databinding.ActivityFlightsBinding;

public class FlightsActivity extends AppCompatActivity
{
    private FlightsUIControl uiControl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The flag keeps the screen on only while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityFlightsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_flights);
        if (uiControl == null) {
            CoreManager coreManager = CoreManager.getInstance();
            // finish is passed as the IBackListener, so the control closes this screen through it,
            // for example from the back image. The intent lets the control choose the first
            // fragment from its start-fragment extra.
            uiControl = new FlightsUIControl(this,
                                             binding,
                                             getSupportFragmentManager(),
                                             coreManager.getMyParrotManager(),
                                             coreManager.getSettingsStore(),
                                             getIntent(),
                                             this::finish);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (uiControl != null) {
            uiControl.onStart();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (uiControl != null) {
            uiControl.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (uiControl != null) {
            uiControl.onPause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (uiControl != null) {
            uiControl.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (uiControl != null) {
            uiControl.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are forwarded so the control can pass them on to the profile fragment, which it
        // finds by tag.
        super.onActivityResult(requestCode, resultCode, data);
        if (uiControl != null) {
            uiControl.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (uiControl != null) {
            uiControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
