/*
 * Abstract settings entry presented as a button with its own label. It holds a Boolean that starts
 * at false and has a Void send type, so no payload is sent. hasChanged stores the new Boolean in
 * mValue whenever it differs from the old one and reports whether it did.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

public abstract class ButtonSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<Boolean, Void, V, U> {

    @NonNull
    private final String mButtonName;

    public ButtonSettingsEntry(@NonNull final String mName, @NonNull final String buttonName) {
        super(BUTTON_SETTINGS_VALUE, mName, false);
        mButtonName = buttonName;
    }

    protected boolean hasChanged(@NonNull final Boolean value, @NonNull final Boolean newValue) {
        boolean result = value != newValue;
        if (result) {
            mValue = newValue;
        }
        return  result;
    }

    @NonNull
    public Boolean getValue() {
        return mValue;
    }

    @NonNull
    public String getButtonName() {
        return mButtonName;
    }
}
