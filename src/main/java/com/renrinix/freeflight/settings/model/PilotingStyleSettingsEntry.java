/*
 * Settings entry that stores and sends a PilotingStyleState under the piloting-style value type.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

public abstract class PilotingStyleSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<PilotingStyleState, PilotingStyleState, V, U> {

    protected PilotingStyleSettingsEntry(@NonNull String name, @NonNull PilotingStyleState value) {
        super(PILOTING_STYLE_SETTINGS, name, value);
    }

    @Override
    protected boolean hasChanged(@NonNull PilotingStyleState currentValue, @NonNull PilotingStyleState newValue) {
        // Comparing also stores the value: the new style is written into the current state, e.g.
        // current 1 and new 2 leaves 2 and returns true.
        return currentValue.changePilotingStyle(newValue.getPilotingStyle());
    }
}
