/*
 * Static helpers that read the display configuration: a density ratio relative to the xxxhdpi
 * bucket, and whether the screen layout size is large or extra-large.
 */
package com.renrinix.freeflight.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

public class Screen {
    private static final float MAX_SCREEN_DENSITY = DisplayMetrics.DENSITY_XXXHIGH;

    public static float getDensityFactor(@NonNull Resources resources) {
        // Float division against 640 dpi, so a 480 dpi screen gives 0.75 and only screens above
        // xxxhdpi exceed 1.
        return resources.getDisplayMetrics().densityDpi / MAX_SCREEN_DENSITY;
    }

    public static boolean isLargeScreen(@NonNull Context context) {
        int screenLayout = context.getResources().getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayout ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
