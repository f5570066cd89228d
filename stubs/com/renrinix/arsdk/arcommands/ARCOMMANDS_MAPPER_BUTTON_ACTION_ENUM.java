/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM {
    FLIP_FRONT,
    FLIP_RIGHT,
    FLIP_LEFT,
    TAKEOFF_LAND,
    TAKE_PICTURE,
    APP_0,
    APP_1,
    APP_2,
    APP_3,
    APP_4,
    APP_5,
    APP_6,
    APP_7,
    APP_8,
    APP_9,
    APP_10,
    APP_11,
    APP_12,
    APP_13,
    APP_14,
    APP_15,
    RETURN_HOME,
    VIDEO_RECORD,
    CAMERA_EXPOSITION_INC,
    CAMERA_EXPOSITION_DEC,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }
}
