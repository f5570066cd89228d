/*
 * Abstract String-valued settings entry of edit-text-field type whose initial text is supplied by
 * the subclass.
 */
package com.renrinix.freeflight.settings.model;

import com.renrinix.freeflight.core.model.Model;

public abstract class EditSettingEntry<V extends Model, U extends Model> extends SettingsEntry<String, String, V, U> {

    protected EditSettingEntry(final String mName, final String mValue) {
        super(EDIT_TEXT_FIELD, mName, mValue);
    }
}
