/*
 * Fragment that forwards only onStart, onStop, onResume, onPause and onDestroy to its BaseControl
 * when one is set. Unlike BaseControlActivity, it passes no onCreate, saved-state or result
 * callbacks.
 */
package com.renrinix.freeflight.ui;

import android.support.v4.app.Fragment;

public class BaseControlFragment extends Fragment {
    protected BaseControl mUiControl;

    @Override
    public void onStart() {
        super.onStart();

        if(mUiControl != null) {
            mUiControl.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mUiControl != null) {
            mUiControl.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mUiControl != null) {
            mUiControl.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if(mUiControl != null) {
            mUiControl.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The control is destroyed before the fragment's own teardown.
        if(mUiControl != null)
            mUiControl.onDestroy();

        super.onDestroy();
    }
}
