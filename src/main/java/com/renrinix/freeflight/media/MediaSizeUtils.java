/*
 * Offers getSizeText, which gives null for every size passed in.
 */
package com.renrinix.freeflight.media;

import android.support.annotation.Nullable;

public class MediaSizeUtils {

    @Nullable
    public static String getSizeText(double size) {
        return null;
    }
}
