/*
 * Adapts the settings entry base to a two-part accessory state, a supported value and a current
 * value, with optional labels for the left and right toggle positions. Change detection writes
 * each incoming state into the held one, so the held AccessoryState stays the entry's live value.
 */
package com.renrinix.freeflight.piloting.ui.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.settings.model.SettingsEntry;

public abstract class AccessoriesToggleSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<AccessoryState, Integer, V, U> {
    @Nullable
    private final String mLeftStateName;
    @Nullable
    private final String mRightStateName;

    /**
     * Without labels both names stay null, so getLeftStateName and getRightStateName return null.
     */
    public AccessoriesToggleSettingsEntry(@NonNull String name) {
        super(6, name, new AccessoryState());
        mLeftStateName = null;
        mRightStateName = null;
    }

    public AccessoriesToggleSettingsEntry(@NonNull String name,
                                          @Nullable String leftStateName,
                                          @Nullable String rightStateName) {
        super(6, name, new AccessoryState());
        mLeftStateName = leftStateName;
        mRightStateName = rightStateName;
    }

    /**
     * Copies newValue's two fields into oldValue through AccessoryState.update, so oldValue is
     * mutated and the result is true when either field differed.
     */
    @Override
    protected boolean hasChanged(@NonNull AccessoryState oldValue, @NonNull AccessoryState newValue) {
        return oldValue.update(newValue.getSupportedAccessory(), newValue.getCurrentAccessory());
    }

    @Override
    @NonNull
    public AccessoryState getValue() {
        return mValue;
    }

    @Nullable
    public String getLeftStateName() {
        return mLeftStateName;
    }

    @Nullable
    public String getRightStateName() {
        return mRightStateName;
    }
}
