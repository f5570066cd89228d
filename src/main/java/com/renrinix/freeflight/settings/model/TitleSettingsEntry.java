package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

/**
 * Header row with no editable value; the value starts as an empty string.
 */
public abstract class TitleSettingsEntry <V extends Model, U extends Model> extends SettingsEntry<String, String, V, U> {

    public TitleSettingsEntry(@NonNull String name) {
        super(TITLE_VALUE, name, "");
    }

    /**
     * Stores the new value of the entry if it differs from the current one
     *
     * @param currentValue current value of entry
     * @param newValue     new value of entry
     * @return true if value has been changes
     */
    @Override
    protected boolean hasChanged(@NonNull String currentValue, @NonNull String newValue) {
        final boolean hasChanged = !currentValue.equals(newValue);
        if (hasChanged) {
            this.mValue = newValue;
        }
        return hasChanged;
    }

    @Override
    public void sendValue(@NonNull String value) {
    }
}
