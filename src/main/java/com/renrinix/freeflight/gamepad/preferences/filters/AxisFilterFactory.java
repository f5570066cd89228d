/*
 * Turns a saved filter string into the matching filter object by dispatching on the type read from
 * its tag. Null input or an unrecognised tag gives null rather than an exception.
 */
package com.renrinix.freeflight.gamepad.preferences.filters;

import android.support.annotation.Nullable;

public class AxisFilterFactory {

    @Nullable
    public static AxisFilter create(@Nullable String saveString) {
        if (saveString == null) {
            return null;
        }

        switch (AxisFilter.getSourceType(saveString)) {
            case AxisFilter.MULTIPOINT:
                return new MultiPointFilter(saveString);
            case AxisFilter.EXPONENTIAL:
                return new ExponentialFilter(saveString);
            default:
                return null;
        }
    }
}
