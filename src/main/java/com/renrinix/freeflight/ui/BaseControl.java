/*
 * Base controller with empty lifecycle and result hooks that BaseControlActivity and
 * BaseControlFragment forward to. It also holds one BaseUiHelper in a static field, so every
 * control shares it.
 */
package com.renrinix.freeflight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class BaseControl {
    protected Context mContext;

    public BaseControl(Context context) {
        mContext = context;
    }

    /** Static helper shared by all controls. */
    private static BaseUiHelper uiHelper;
    /**
     * Instance method writing the static field, so setting it from any control replaces the helper
     * seen by all of them.
     */
    public void setUiHelper(BaseUiHelper uiHelper) {
        BaseControl.uiHelper = uiHelper;
    }
    /** Destroys and releases the shared static helper. */
    public void destoroyStatic() {
        // After this, getUiHelper returns null until setUiHelper is called again.
        if (uiHelper != null) {
            uiHelper.onDestroy();
            uiHelper = null;
        }
    }
    public static BaseUiHelper getUiHelper() {
        return uiHelper;
    }

    public void onStart() {}

    public void onStop() {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy(){}

    public void onCreate(Bundle savedInstanceState){}

    public void onSaveInstanceState(@NonNull Bundle outState) {}

    public void onResult(int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {}

    public interface OnBackEventListener {
        void onBack(boolean isShouldInterceptBackEvent);
    }
}
