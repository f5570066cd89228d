/*
 * Keeps a gamepad type, fixed at construction, next to a mapping and joystick parameters that may
 * each be null, and leaves saving and resetting to subclasses. The getters return the fields as
 * they are, null included. Nothing in this class reassigns those fields after construction, so
 * whether a save also updates them is up to each subclass.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class GamePadPreferences {

    private static final String TAG = "GamePadPreferences";

    /**
     * Final, unlike the mapping and parameter fields, which subclasses may reassign.
     */
    protected final int mGamePadType;
    @Nullable
    protected GamePadMapping mGamePadMapping;
    @Nullable
    protected GamePadJoystickParams mGamePadJoystickParams;

    public GamePadPreferences(int gamepadType, @Nullable GamePadMapping gamePadMapping, @Nullable GamePadJoystickParams gamePadJoystickParams) {
        mGamePadType = gamepadType;
        mGamePadMapping = gamePadMapping;
        mGamePadJoystickParams = gamePadJoystickParams;
    }

    /**
     * @return the current mapping, or null if none is set
     */
    @Nullable
    public GamePadMapping getMapping() {
        return mGamePadMapping;
    }

    @Nullable
    public GamePadJoystickParams getGamePadJoystickParams() {
        return mGamePadJoystickParams;
    }

    /**
     * Saves the provided mapping
     *
     * @param gamePadMapping Mapping to save
     */
    public abstract void saveMapping(@Nullable GamePadMapping gamePadMapping);

    public abstract void saveJoystickParams(@NonNull GamePadJoystickParams gamePadJoystickParams);

    /**
     * Resets the saved preferences
     */
    public abstract void reset();
}
