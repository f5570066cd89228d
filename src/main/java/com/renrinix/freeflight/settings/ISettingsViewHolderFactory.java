/*
 * Creates the view holder for one settings entry row, chosen by view type and tinted with the
 * product color. SettingsEntryAdapter calls it from onCreateViewHolder, passing the entry's value
 * type as the view type.
 */
package com.renrinix.freeflight.settings;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.SettingsEntry;
import com.renrinix.freeflight.settings.view.SettingsViewHolder;

public interface ISettingsViewHolderFactory<T extends Model, U extends Model> {

    SettingsViewHolder<SettingsEntry<?, ?, T, U>> create(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent, int viewType, @NonNull ProductColor color);

}
