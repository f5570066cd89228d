/*
 * Replaces a color's alpha byte and keeps its RGB bits, clamping alpha to 0–255 first: 300 becomes
 * 255, fully opaque.
 */
package com.renrinix.freeflight.util;

import android.support.annotation.ColorInt;

public class AlphaColorer {

    public static int setColorAlpha(@ColorInt int color, int alpha) {
        int limitedAlpha = Limit.getLimitedValue(alpha, 0, 255);
        return (color & 0x00FFFFFF) | (limitedAlpha << 24);
    }
}
