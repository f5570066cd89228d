/* Stand-in for the Google VR SDK's AndroidCompat (not served here): the platform switches a VR
 * activity asks for. */
package com.google.vr.sdk.base;

import android.app.Activity;
import android.os.Build;

public class AndroidCompat {

    /** VR mode needs a VR listener service, which no package provides here: always refused. */
    public static boolean setVrModeEnabled(Activity activity, boolean enabled) {
        return false;
    }

    public static boolean setSustainedPerformanceMode(Activity activity, boolean enabled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        activity.getWindow().setSustainedPerformanceMode(enabled);
        return true;
    }
}
