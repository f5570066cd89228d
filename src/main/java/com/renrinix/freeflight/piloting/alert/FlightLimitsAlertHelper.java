/*
 * Turns successive distance readings into a single too-far alert. The alert exists while the
 * distance is at least 2000, and once the distance drops below that it is discarded and the
 * crossing back is recorded for that one reading.
 */
package com.renrinix.freeflight.piloting.alert;

import android.support.annotation.Nullable;

import com.renrinix.freeflight.R;

public class FlightLimitsAlertHelper {

    private static final float MAX_DISTANCE = 2000F;

    @Nullable
    private Alert mMaxDistanceAlert;
    private boolean mBackInFlightCylinder;

    public FlightLimitsAlertHelper() {
    }

    /**
     * Call once per reading; the same Alert instance is kept across readings. For example, 2500
     * creates it, 2600 returns it again, 1999 returns null and sets the back-in flag, and a
     * further 1999 clears the flag.
     */
    @Nullable
    public Alert detectMaxDistanceReached(float distance) {
        // Cleared first so the flag is true only for the single call in which the alert was
        // dropped.
        mBackInFlightCylinder = false;

        if (distance >= MAX_DISTANCE) {
            if (mMaxDistanceAlert == null) {
                mMaxDistanceAlert = new Alert(Alert.TOO_FAR, R.string.piloting_alert_max_distance);
            }
        } else {
            if (mMaxDistanceAlert != null) {
                mMaxDistanceAlert = null;
                mBackInFlightCylinder = true;
            }
        }

        return mMaxDistanceAlert;
    }

    public boolean isBackInFlightCylinder() {
        return mBackInFlightCylinder;
    }
}
