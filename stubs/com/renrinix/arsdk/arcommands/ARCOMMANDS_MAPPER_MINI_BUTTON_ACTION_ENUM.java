/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM {
    TAKEOFF_LAND,
    FLIP_FRONT,
    FLIP_BACK,
    FLIP_RIGHT,
    FLIP_LEFT,
    TAKE_PICTURE,
    CCW_90_SWIPE,
    CW_90_SWIPE,
    CCW_180_SWIPE,
    GEAR_UP,
    GEAR_DOWN,
    EMERGENCY,
    THROWN_TAKEOFF,
    PLANE_MODE_TOGGLE,
    PLANE_MODE_LOOPING,
    PLANE_MODE_BACKSWAP,
    PLANE_MODE_HALF_BAREL_ROLL_LEFT,
    PLANE_MODE_HALF_BAREL_ROLL_RIGHT,
    ACCESSORY_CLAW,
    ACCESSORY_GUN,
    LIGHT_CONTINUOUS,
    LIGHT_BLINK,
    LIGHT_SINUS,
    LIGHT_TOGGLE,
    VIDEO_RECORD_TOGGLE,
    PILOTING_MODE_TOGGLE,
    CW_180_SWIPE,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }

    public static ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM getFromValue(int value) { return ARCommand.fromValue(values(), value, UNKNOWN); }
}
