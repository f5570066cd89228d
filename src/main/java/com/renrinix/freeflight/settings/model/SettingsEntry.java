/*
 * Base class for one settings row, holding a current value of type T, a fixed value type code, a
 * name, and visible and editable flags. A category calls update with two models: readValue builds
 * a fresh value, updateVisibility refreshes the visible flag, and hasChanged compares the fresh
 * value with the stored one. The base never assigns the fresh value itself, so a subclass's
 * hasChanged must store or merge it for the entry to hold the new value. Outgoing changes go
 * through sendValue, whose type U can differ from the stored type T.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class SettingsEntry<T, U, V extends Model, W extends Model> {

    /**
     * Source retention means this annotation only drives compile-time checks on int parameters,
     * fields and returns; nothing of it exists at run time.
     */
    @IntDef({
            BOUNDED_VALUE,
            EDITABLE_TEXT_VALUE,
            TEXT_VALUE,
            JOYSTICK_SETTINGS_VALUE,
            TOGGLE_SETTINGS_VALUE,
            BOOLEAN_SETTINGS_VALUE,
            ACCESSORIES_SETTINGS_VALUE,
            BUTTON_SETTINGS_VALUE,
            POOL_SIZE_VALUE,
            CIRCLING_DIRECTION_VALUE,
            PITCH_MODE_VALUE,
            WIFI_NAME_VALUE,
            WIFI_LOCALISATION_VALUE,
            WIFI_BAND_VALUE,
            RETURN_HOME_DRONE_STATUS_VALUE,
            TEXT_BUTTON_VALUE,
            WIFI_CHANNEL_VALUE,
            IMAGE_TEXT_VALUE,
            JOYSTICK_WINGX_SETTINGS_VALUE,
            GPS_STATUSES_SETTINGS_VALUE,
            TOGGLE_SETTINGS_VALUE_ONE,
            TOGGLE_SETTINGS_VALUE_ONE_IN_THREE,
            VR_SETTINGS_GRAPH,
            PICKER_SETTINGS_VALUE,
            PILOTING_STYLE_SETTINGS,
            CELLS_SETTINGS_VALUE,
            TITLE_VALUE,
            FACEBOOK_LOGIN,
            EDIT_TEXT_FIELD,
            GOOGLE_LOGIN,
            PILOTING_MODE_SETTINGS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueType {
    }


    /**
     * The 31 codes run from 0 to 30 without repeats but are not declared in numeric order:
     * WIFI_CHANNEL_VALUE is 16 and sits among 11 to 13, and 19 is declared before 18.
     */
    public static final int BOUNDED_VALUE = 0;

    public static final int EDITABLE_TEXT_VALUE = 1;

    public static final int TEXT_VALUE = 2;

    public static final int JOYSTICK_SETTINGS_VALUE = 3;

    public static final int TOGGLE_SETTINGS_VALUE = 4;

    public static final int BOOLEAN_SETTINGS_VALUE = 5;

    public static final int ACCESSORIES_SETTINGS_VALUE = 6;

    public static final int BUTTON_SETTINGS_VALUE = 7;

    public static final int POOL_SIZE_VALUE = 8;

    public static final int CIRCLING_DIRECTION_VALUE = 9;

    public static final int PITCH_MODE_VALUE = 10;

    public static final int WIFI_NAME_VALUE = 11;

    public static final int WIFI_CHANNEL_VALUE = 16;

    public static final int WIFI_LOCALISATION_VALUE = 12;

    public static final int WIFI_BAND_VALUE = 13;

    public static final int RETURN_HOME_DRONE_STATUS_VALUE = 14;

    public static final int TEXT_BUTTON_VALUE = 15;

    public static final int IMAGE_TEXT_VALUE = 17;

    public static final int GPS_STATUSES_SETTINGS_VALUE = 19;

    public static final int JOYSTICK_WINGX_SETTINGS_VALUE = 18;

    public static final int TOGGLE_SETTINGS_VALUE_ONE = 20;

    public static final int TOGGLE_SETTINGS_VALUE_ONE_IN_THREE = 21;

    public static final int VR_SETTINGS_GRAPH = 22;

    public static final int PICKER_SETTINGS_VALUE = 23;

    public static final int PILOTING_STYLE_SETTINGS = 24;

    public static final int CELLS_SETTINGS_VALUE = 25;

    public static final int TITLE_VALUE = 26;
    public static final int FACEBOOK_LOGIN = 27;
    public static final int EDIT_TEXT_FIELD = 28;
    public static final int GOOGLE_LOGIN = 29;

    public static final int PILOTING_MODE_SETTINGS = 30;

    /**
     * Protected so that subclasses can replace the stored value inside hasChanged.
     */
    @NonNull
    protected T mValue;
    @ValueType
    private final int mValueType;
    @NonNull
    private final String mName;
    /**
     * New entries start visible and editable.
     */
    private boolean mVisibility = true;
    private boolean mEditable = true;

    protected SettingsEntry(@ValueType int type, @NonNull String name, @NonNull T value) {
        mValueType = type;
        mName = name;
        mValue = value;

    }

    public void setValue(@NonNull T value) {
        mValue = value;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @ValueType
    public int getValueType() {
        return mValueType;
    }

    @NonNull
    public T getValue() {
        return mValue;
    }

    /**
     * Reads new value, compares it with old one, change current object value on new and return changes flag
     *
     * @param model     Instances of generic model with changed values
     * @param argsModel Instances of model with changed values
     * @return true if value has been changes, false otherwise
     */
    public boolean update(@NonNull V model, @NonNull W argsModel) {
        // readValue runs even if the entry then turns out hidden; a category only calls update on
        // entries already visible after its own updateVisibility call.
        final T newValue = readValue(model, argsModel);

        // In any case make visibility actual
        updateVisibility();

        // Returns the result of hasChanged directly; nothing here assigns newValue to mValue.
        return hasChanged(mValue, newValue);
    }

    /**
     * Reads new value from the given model
     *
     * @param model     generic model with potential changes
     * @param argsModel generic model with potential changes
     */
    @NonNull
    protected abstract T readValue(@NonNull V model, @NonNull W argsModel);

    /**
     * Receives the stored value first and the fresh value second, and is the only step of update
     * that can move the fresh value into the entry.
     */
    protected abstract boolean hasChanged(@NonNull T currentValue, @NonNull T newValue);

    /**
     * U is the outgoing type; e.g. a toggle entry stores a ToggleState but sends a Boolean.
     */
    public abstract void sendValue(@NonNull U value);

    /**
     * Update visibility of setting entry
     */
    protected void updateVisibility() {
    }

    /**
     * Update entry visibility
     *
     * @param isVisible is entry visible
     */
    public void setVisibility(boolean isVisible) {
        // The guard only skips a same-value write, so the end state equals a plain assignment.
        if (mVisibility != isVisible) {
            mVisibility = isVisible;
        }
    }

    public boolean isVisible() {
        return mVisibility;
    }

    public void setEditable(boolean isEditable) {
        mEditable = isEditable;
    }

    public boolean isEditable() {
        return mEditable;
    }
}
