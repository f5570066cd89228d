/*
 * Picks the landscape orientation for the piloting screen: reverse landscape when
 * AntennaPositionChecker's check for Surface.ROTATION_90 returns true, otherwise plain landscape.
 */
package com.renrinix.freeflight.piloting.ui.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.renrinix.freeflight.util.AntennaPositionChecker;

public class PilotingScreenOrientationProvider {
    public static int getOrientation(@NonNull Context context) {
        return AntennaPositionChecker.checkForceReverseRotation(context, Surface.ROTATION_90) ?
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
