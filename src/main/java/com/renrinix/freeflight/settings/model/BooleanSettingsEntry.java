/*
 * Abstract settings entry holding a Boolean that starts at false and carries display names for its
 * two states. hasChanged both detects a change and adopts the new value into mValue, so getValue
 * returns the new state after a reported change.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

public abstract class BooleanSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<Boolean, Boolean, V, U> {
    @NonNull
    private final String mLeftStateName;
    @NonNull
    private final String mRightStateName;

    public BooleanSettingsEntry(@NonNull final String mName, @NonNull final String leftStateName, @NonNull final String rightStateName) {
        super(BOOLEAN_SETTINGS_VALUE, mName, false);
        this.mLeftStateName = leftStateName;
        this.mRightStateName = rightStateName;
    }

    /**
     * When old and new differ, newValue is stored in mValue before returning true; equal values
     * leave mValue untouched and return false.
     */
    protected boolean hasChanged(@NonNull final Boolean value, @NonNull final Boolean newValue) {
        boolean result = value != newValue;
        if (result) {
            mValue = newValue;
        }
        return result;
    }

    @NonNull
    public Boolean getValue() {
        return mValue;
    }

    @NonNull
    public String getLeftStateName() { return mLeftStateName; }

    @NonNull
    public String getRightStateName() { return mRightStateName; }
}
