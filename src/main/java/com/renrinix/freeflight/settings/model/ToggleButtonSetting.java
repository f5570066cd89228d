/*
 * Abstract single-toggle entry that stores a ToggleState, sends a Boolean, and carries a button
 * text plus a flag for showing only that text.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.util.ToggleState;

public abstract class ToggleButtonSetting<V extends Model, U extends Model>
        extends SettingsEntry<ToggleState, Boolean, V, U> {

    public ToggleButtonSetting(@NonNull String name,
                               @NonNull String textoButton) {
        // Each entry gets its own new ToggleState, and the show-only-text flag defaults to false.
        super(TOGGLE_SETTINGS_VALUE_ONE, name, new ToggleState());

        mTextToggleButton = textoButton;
        mShowOnlyToggleText = false;
    }

    public ToggleButtonSetting(@NonNull String name,
                               @NonNull String textoButton,
                               boolean showOnlyText) {
        super(TOGGLE_SETTINGS_VALUE_ONE, name, new ToggleState());

        mTextToggleButton = textoButton;
        mShowOnlyToggleText = showOnlyText;
    }

    @Override
    protected boolean hasChanged(@NonNull ToggleState currentValue, @NonNull ToggleState newValue) {
        // Passes the new state's enabled flag and toggle state into the stored object, so the
        // stored ToggleState is updated in place and its update result becomes the change result.
        return currentValue.update(newValue.isSettingEnabled(), newValue.getToggleState());
    }

    @NonNull
    @Override
    public ToggleState getValue() {
        return mValue;
    }

    @NonNull
    public String getTextToggleButton() {
        return mTextToggleButton;
    }
    public boolean getShowOnlyToggleText() {return mShowOnlyToggleText;}

    private final @NonNull String mTextToggleButton;
    private boolean mShowOnlyToggleText;
}
