/*
 * Settings entry wrapping the JoystickState read from a LocalSettingsModel at construction. It
 * uses the alternate joystick type when isAlternate is true. Change detection asks the held state
 * itself, and sendValue does nothing.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.JoystickState;

public abstract class JoystickSettingsEntry<T extends Model, U extends Model> extends SettingsEntry<JoystickState, JoystickState, T, U> {

    public JoystickSettingsEntry(@NonNull final String name,@NonNull final LocalSettingsModel model, boolean isAlternate) {
        super(isAlternate ? JOYSTICK_WINGX_SETTINGS_VALUE : JOYSTICK_SETTINGS_VALUE, name, model.getJoystickState());
    }

    /**
     * newValue is never consulted; the result comes only from oldValue's own hasChanged.
     */
    protected boolean hasChanged(@NonNull final JoystickState oldValue, @NonNull final JoystickState newValue) {
        return oldValue.hasChanged();
    }

    @Override
    public void sendValue(@NonNull JoystickState value) {}
}
