package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

/**
 * Row with a clickable button; the value starts as an empty string and is replaced only by update.
 */
public abstract class TextButtonSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<String, String, V, U> {

    public TextButtonSettingsEntry(@NonNull String name, @NonNull String buttonText) {
        super(TEXT_BUTTON_VALUE, name, "");

        mButtonName = buttonText;
    }

    /**
     * Stores the new value of the entry if it differs from the current one
     *
     * @param currentValue current value of entry
     * @param newValue     new value of entry
     * @return true if value has been changed
     */
    @Override
    protected boolean hasChanged(@NonNull String currentValue, @NonNull String newValue) {
        final boolean hasChanged = !currentValue.equals(newValue);
        if (hasChanged) {
            this.mValue = newValue;
        }
        return hasChanged;
    }

    /**
     * Does nothing because this row has no value to send back.
     */
    @Override
    public void sendValue(@NonNull String value) {
    }

    public abstract void onButtonClicked();

    /**
     * Opt. Override this method in subclass if you want to show warn button
     *
     * @return Return TRUE if you want to notify about something important
     */
    public boolean shouldWarn(){
        return false;
    }

    public final String mButtonName;
}
