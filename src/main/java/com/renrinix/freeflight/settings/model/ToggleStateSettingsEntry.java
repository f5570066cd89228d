/*
 * Abstract two-state toggle entry with labels for the left and right states and a subtitle; it
 * stores a ToggleState and sends a Boolean.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.util.ToggleState;

public abstract class ToggleStateSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<ToggleState, Boolean, V, U> {

    public ToggleStateSettingsEntry(@NonNull String name,
                                    @NonNull String leftStateName,
                                    @NonNull String rightStateName) {
        super(TOGGLE_SETTINGS_VALUE, name, new ToggleState());

        // Without a category argument, the subtitle is an empty string, never null.
        mSubTitle = "";
        mLeftStateName = leftStateName;
        mRightStateName = rightStateName;
    }

    public ToggleStateSettingsEntry(@NonNull String name,
                                    @NonNull String category,
                                    @NonNull String leftStateName,
                                    @NonNull String rightStateName) {
        super(TOGGLE_SETTINGS_VALUE, name, new ToggleState());

        // The category argument becomes the subtitle.
        mSubTitle = category;
        mLeftStateName = leftStateName;
        mRightStateName = rightStateName;
    }

    @Override
    protected boolean hasChanged(@NonNull ToggleState currentValue, @NonNull ToggleState newValue) {
        // Merges the new state's enabled flag and toggle state into the stored ToggleState in
        // place and returns what its update reports, so the object from readValue is not kept.
        return currentValue.update(newValue.isSettingEnabled(), newValue.getToggleState());
    }

    @NonNull
    @Override
    public ToggleState getValue() {
        return mValue;
    }

    @NonNull
    public String getSubTitle() {
        return mSubTitle;
    }

    @NonNull
    public String getLeftStateName() {
        return mLeftStateName;
    }

    @NonNull
    public String getRightStateName() {
        return mRightStateName;
    }

    /**
     * All three labels are final and set once in a constructor.
     */
    private final @NonNull String mSubTitle;
    private final @NonNull String mLeftStateName;
    private final @NonNull String mRightStateName;
}
