/*
 * String-valued settings entry that starts empty. hasChanged compares contents with equals,
 * treating an equal string as no change, and otherwise stores the new string in mValue.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

public abstract class EditTextSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<String, String, V, U> {

	public EditTextSettingsEntry(@NonNull final String name) {
		super(EDITABLE_TEXT_VALUE, name, "");
		
	}
	@Override
	protected boolean hasChanged(@NonNull final String oldValue, @NonNull final String newValue) {
		boolean result = !oldValue.equals(newValue);
		if (result) {
			mValue = newValue;
		}
		return result;
	}

}
