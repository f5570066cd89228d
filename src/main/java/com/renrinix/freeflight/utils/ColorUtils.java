package com.renrinix.freeflight.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * Color helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The same color with its alpha set to the given fraction (0 transparent, 1 opaque).
     */
    @ColorInt
    public static int getColorWithAlpha(@ColorInt int color, float alpha) {
        // Clamped to 0..1 first; 0.5 gives 128 (127.5 rounded).
        final int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
