/*
 * Lists joystick presentations as fixed sets of four drawable layers plus a gravity and an int
 * type, read through public final fields. Each constant names a lower background, a lower image,
 * an upper background and an upper image, and fills the slots it does not use with
 * transparent_drawable.
 */
package com.renrinix.freeflight.piloting.ui.util;

import android.support.annotation.DrawableRes;
import android.view.Gravity;

import com.renrinix.freeflight.R;

public enum  JoystickHolderType {
    JS_DEFAULT(R.drawable.transparent_drawable,
            R.drawable.jog_l,
            R.drawable.transparent_drawable,
            R.drawable.jog_cursor,
            Gravity.CENTER,
            4),
    /**
     * Every drawable slot is transparent_drawable and type is 0, the same type as
     * JS_COMMON_GYROSCOPE.
     */
    JS_COMMON_INVISIBLE(R.drawable.transparent_drawable,
            R.drawable.transparent_drawable,
            R.drawable.transparent_drawable,
            R.drawable.transparent_drawable,
            Gravity.CENTER,
            0),
    JS_COMMON_GYROSCOPE(R.drawable.hud_joystick_background_shape,
            R.drawable.transparent_drawable,
            R.drawable.transparent_drawable,
            R.drawable.product_0900_joystick_gyroscope,
            Gravity.CENTER,
            0),
    /**
     * Carries exactly the same values as JS_DEFAULT, and JS_COMMON_GAZ_CAP matches
     * JS_COMMON_PITCH_ROLL, so code telling these constants apart must compare the constants
     * themselves, not their fields.
     */
    JS_COMMON_GAZ_YAW(R.drawable.transparent_drawable,
            R.drawable.jog_l,
            R.drawable.transparent_drawable,
            R.drawable.jog_cursor,
            Gravity.CENTER,
            4),
    JS_COMMON_GAZ_CAP(R.drawable.transparent_drawable,
            R.drawable.jog_r,
            R.drawable.transparent_drawable,
            R.drawable.jog_cursor,
            Gravity.CENTER,
            4),
    JS_COMMON_CAP(R.drawable.transparent_drawable,
            R.drawable.jog_swipe_quad,
            R.drawable.transparent_drawable,
            R.drawable.transparent_drawable,
            Gravity.CENTER,
            4),
    JS_COMMON_PITCH_ROLL(R.drawable.transparent_drawable,
            R.drawable.jog_r,
            R.drawable.transparent_drawable,
            R.drawable.jog_cursor,
            Gravity.CENTER,
            4),
    /**
     * The two hydrofoil entries are the only ones with an upper background other than
     * transparent_drawable, and the only ones with type 3 or 1.
     */
    JS_HYDROFOIL_RUDDER(R.drawable.transparent_drawable,
            R.drawable.joystick_gouvernail,
            R.drawable.hud_joystick_background_shape,
            R.drawable.joystick_foreground_gouvernail,
            Gravity.CENTER,
            3),
    /**
     * Only this constant places its upper layer with Gravity.BOTTOM; all the others use
     * Gravity.CENTER.
     */
    JS_HYDROFOIL_SPEED(R.drawable.transparent_drawable,
            R.drawable.joystick_speed,
            R.drawable.hud_joystick_background_shape,
            R.drawable.joystick_foreground_speed,
            Gravity.BOTTOM,
            1),
    JS_WINGX_CAP(R.drawable.transparent_drawable,
            R.drawable.jog_pitch_yaw,
            R.drawable.transparent_drawable,
            R.drawable.jog_cursor,
            Gravity.CENTER,
            4);


    @DrawableRes
    public final int lowerLayerBackGroundRes;
    @DrawableRes
    public final int lowerLayerRes;
    @DrawableRes
    public final int upperLayerBackgroundRes;
    @DrawableRes
    public final int upperLayerRes;
    /**
     * Takes a Gravity constant, CENTER or BOTTOM in the constants above.
     */
    public final int upperLayerGravity;
    /**
     * Holds 0, 1, 3 or 4 here; every constant whose upper image is jog_cursor has 4.
     */
    public final int type;

    JoystickHolderType(@DrawableRes int lowerLayerBackGroundRes,
                       @DrawableRes int lowerLayerRes,
                       @DrawableRes int upperLayerBackgroundRes,
                       @DrawableRes int upperLayerRes,
                       int upperLayerGravity,
                       int type) {

        this.lowerLayerBackGroundRes = lowerLayerBackGroundRes;
        this.lowerLayerRes = lowerLayerRes;
        this.upperLayerBackgroundRes = upperLayerBackgroundRes;
        this.upperLayerRes = upperLayerRes;
        this.upperLayerGravity = upperLayerGravity;
        this.type = type;
    }
}
