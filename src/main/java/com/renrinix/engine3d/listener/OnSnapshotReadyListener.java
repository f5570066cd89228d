package com.renrinix.engine3d.listener;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Gets the snapshot of a rendering, called on the GL thread; null when the pixels could not be
 * read.
 */
public interface OnSnapshotReadyListener {

    void onSnapshotReady(@Nullable Bitmap bitmap);
}
