/*
 * Tells whether a file name is a video by its .mp4 or .mov ending, in any letter case; null is
 * never a video.
 */
package com.renrinix.freeflight.media;

import android.support.annotation.Nullable;

public class MediaType {

    public static boolean isVideo(@Nullable String name) {
        if(name == null) {
            return false;
        } else {
            String extension = name.toLowerCase();
            return extension.endsWith(".mp4") || extension.endsWith(".mov");
        }
    }
}
