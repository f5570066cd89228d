/*
 * Activity that keeps the screen on and forwards each lifecycle, saved-state, activity-result and
 * permission callback to the BaseControl in mUiControl. It skips forwarding while that field is
 * null.
 */
package com.renrinix.freeflight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.renrinix.freeflight.BaseAppCompatActivity;

public class BaseControlActivity extends BaseAppCompatActivity {
    /**
     * Subclasses must assign this before calling super.onCreate, otherwise the control misses its
     * onCreate call; later callbacks are forwarded once it is set.
     */
    protected BaseControl mUiControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prevent to turn off screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if(mUiControl != null)
            mUiControl.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart, onStop, onResume and onPause reach the control after the superclass call.
        if(mUiControl != null) {
            mUiControl.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mUiControl != null) {
            mUiControl.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mUiControl != null)
            mUiControl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mUiControl != null)
            mUiControl.onPause();
    }

    @Override
    protected void onDestroy() {
        // onDestroy, saved state, activity results and permission results reach the control before
        // the superclass handles them.
        if(mUiControl != null)
            mUiControl.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        if(mUiControl != null)
            mUiControl.onSaveInstanceState(savedInstanceState);

        // call superclass to save any view hierarchy
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mUiControl != null)
            mUiControl.onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if(mUiControl != null)
            mUiControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the forwarded control; it is null when no subclass has set one.
     */
    public BaseControl getUiControl() {
        return mUiControl;
    }
}
