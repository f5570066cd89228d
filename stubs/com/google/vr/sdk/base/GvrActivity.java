/* Stand-in for the Google VR SDK's GvrActivity (not served here): a plain Activity that holds the
 * stereo view it is given and resumes and pauses it with itself. */
package com.google.vr.sdk.base;

import android.app.Activity;

public class GvrActivity extends Activity {

    private GvrView mGvrView;

    public void setGvrView(GvrView gvrView) {
        mGvrView = gvrView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGvrView != null) {
            mGvrView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mGvrView != null) {
            mGvrView.onPause();
        }
        super.onPause();
    }
}
