/*
 * Abstract settings entry holding an Integer index, starting at 0, with a list of label strings
 * for its choices. Change detection compares values with equals and adopts a differing value into
 * mValue.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

public abstract class CellsSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<Integer, Integer, V, U> {

    private final String[] interpretedValues;

    public CellsSettingsEntry(@NonNull final String name, @NonNull final String[] interpretedValues) {
        super(CELLS_SETTINGS_VALUE, name, 0);
        this.interpretedValues = interpretedValues;
    }

    @NonNull
    public Integer getValue() {
        return mValue;
    }

    @Override
    protected boolean hasChanged(@NonNull final Integer value, @NonNull final Integer newValue) {
        // equals is used rather than identity, so two equal Integer objects count as unchanged.
        boolean result = !value.equals(newValue);
        if (result) {
            mValue = newValue;
        }
        return result;
    }

    /**
     * Returns the array given to the constructor, so changes made by a caller are visible to this
     * entry.
     */
    public String[] getInterpretedValues() {
        return interpretedValues;
    }
}
