/*
 * Settings entry holding a PickerState that starts fresh, with an Integer send type. hasChanged
 * hands the old and new picker values and capability lists to update on the held state, which
 * decides the result.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.utils.PickerState;

public abstract class PickerSettingsEntry <V extends Model, U extends Model>extends SettingsEntry<PickerState, Integer, V, U> {
    public PickerSettingsEntry(@NonNull final String mName) {
        super(PICKER_SETTINGS_VALUE, mName, new PickerState());
    }

    @Override
    protected boolean hasChanged(@NonNull final PickerState value, @NonNull final PickerState newValue) {
        return value.update(value.getPickerVal(), newValue.getPickerVal(), value.getCapabilityList(), newValue.getCapabilityList());
    }
}
