package com.renrinix.freeflight.util.ui;

import android.graphics.Path;
import android.support.annotation.NonNull;

/**
 * A view that can be revealed by a growing circular clip where the platform reveal is missing.
 */
public interface ICircularRevealable {

    /**
     * The clip path the reveal animation fills.
     */
    @NonNull
    Path getPath();

    /**
     * Turns clipping to the path on or off.
     */
    void clipView(boolean clip);
}
