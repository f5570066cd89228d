/* Stand-in for the Google VR SDK's GvrActivity (not served here): a plain Activity that holds the
 * stereo view it is given. */
package com.google.vr.sdk.base;

import android.app.Activity;

public class GvrActivity extends Activity {

    private GvrView mGvrView;

    public void setGvrView(GvrView gvrView) {
        mGvrView = gvrView;
    }
}
