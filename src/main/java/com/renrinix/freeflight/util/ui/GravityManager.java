/*
 * Translates a custom gravity bitmask into android.view.Gravity flags, whose bit values differ
 * from the custom ones. Each custom bit is tested on its own and the matching Gravity constant is
 * ORed in.
 */
package com.renrinix.freeflight.util.ui;

import android.view.Gravity;

public class GravityManager {

    private static final int LEFT = 0x0001;

    private static final int RIGHT = 0x0002;

    private static final int TOP = 0x0008;

    private static final int BOTTOM = 0x0010;

    private static final int CENTER_HORIZONTAL =  0x0004;

    private static final int CENTER_VERTICAL =  0x0020;

    private static final int CENTER =  0x0040;

    /**
     * Bits outside the seven custom flags are ignored, and 0 maps to 0. Example: 0x0009 (TOP|LEFT)
     * becomes Gravity.TOP|Gravity.LEFT.
     */
    public static int convertCustomGravity(int gravity) {

        int newGravity = 0;

        if ((gravity & TOP) == TOP) {
            newGravity |= Gravity.TOP;
        }

        if ((gravity & BOTTOM) == BOTTOM) {
            newGravity |= Gravity.BOTTOM;
        }

        if ((gravity & LEFT) == LEFT) {
            newGravity |= Gravity.LEFT;
        }

        if ((gravity & RIGHT) == RIGHT) {
            newGravity |= Gravity.RIGHT;
        }

        if ((gravity & CENTER_HORIZONTAL) == CENTER_HORIZONTAL) {
            newGravity |= Gravity.CENTER_HORIZONTAL;
        }

        if ((gravity & CENTER_VERTICAL) == CENTER_VERTICAL) {
            newGravity |= Gravity.CENTER_VERTICAL;
        }

        // Gravity.CENTER already covers both center axes, so it overlaps the two flags above.
        if ((gravity & CENTER) == CENTER) {
            newGravity |= Gravity.CENTER;
        }

        return newGravity;
    }
}
