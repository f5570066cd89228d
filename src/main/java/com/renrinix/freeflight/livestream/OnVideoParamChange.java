/*
 * Receives mini-camera video size, each frame as an Image, and frame-info resets.
 */
package com.renrinix.freeflight.livestream;

import android.media.Image;

public interface OnVideoParamChange {
    void setWidthHeightVideo(int width, int height);
    void addMiniCameVideoFrame(Image image);
    void resetMiniCameFrameInfo();
}
