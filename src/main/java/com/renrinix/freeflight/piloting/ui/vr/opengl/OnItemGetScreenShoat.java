package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.graphics.Bitmap;

/**
 * A view drawn into a bitmap that the VR screen shows as a texture.
 */
public interface OnItemGetScreenShoat {

    /**
     * Each call draws the view's current state, so call it again after the view changes.
     */
    Bitmap getScreenShoat();
}
