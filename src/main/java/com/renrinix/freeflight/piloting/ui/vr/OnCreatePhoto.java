/*
 * Callback that receives a Bitmap once a photo has been created.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.graphics.Bitmap;

public interface OnCreatePhoto {
    void onCreatedPhoto(Bitmap bitmap);
}
