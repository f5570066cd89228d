/*
 * Implements the preference operations by forwarding each save or reset to a listener given at
 * construction, without storing anything itself. With no listener every call does nothing, and a
 * null mapping passed to saveMapping is dropped before it reaches the listener. Two nested
 * interfaces declare the listener callbacks and a separate contract for reading and updating
 * per-axis expo types.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;

public class GamePadRemotePreferences extends GamePadPreferences {

    private static final String TAG = "GamePadRemotePreferences";

    @Nullable
    protected final RemotePreferencesListener mGamePadPrefListener;

    public GamePadRemotePreferences(int gamepadType, @Nullable RemotePreferencesListener gamePadPrefListener,
                                    @Nullable GamePadMapping gamePadMapping, @Nullable GamePadJoystickParams gamePadJoystickParams) {
        super(gamepadType, gamePadMapping, gamePadJoystickParams);
        mGamePadPrefListener = gamePadPrefListener;
    }

    @Override
    public void saveMapping(@Nullable GamePadMapping gamePadMapping) {
        // Both checks are needed: onSaveMapping takes a non-null mapping, so a null mapping is
        // ignored rather than forwarded, and a missing listener makes the call a no-op.
        if (gamePadMapping != null && mGamePadPrefListener != null) {
            mGamePadPrefListener.onSaveMapping(gamePadMapping);
        }
    }

    @Override
    public void saveJoystickParams(@NonNull GamePadJoystickParams gamePadJoystickParams) {
        // Unlike saveMapping, only the listener is checked here, because the parameters are
        // declared @NonNull.
        if (mGamePadPrefListener != null) {
            mGamePadPrefListener.onSaveJoystickParams(gamePadJoystickParams);
        }
    }

    @Override
    public void reset() {
        if (mGamePadPrefListener != null) {
            mGamePadPrefListener.onResetPreferences();
        }
    }

    /**
     * Defines common methods for save and reset GamePad settings
     */
    public interface RemotePreferencesListener {
        void onSaveMapping(@NonNull GamePadMapping gamePadMapping);

        void onSaveJoystickParams(@NonNull GamePadJoystickParams gamePadJoystickParams);

        void onResetPreferences();
    }

    /**
     * Defines common methods for axis expo settings
     */
    public interface AxisExpoOwner {
        void updateAxisExpo(@NonNull Integer axis, @NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM axisType);

        @NonNull
        SparseArray<ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM> getAxisExpo();
    }
}
