/*
 * Groups an ordered list of settings entries with the icon, background, title, description and
 * reset-button flag shown for them. update refreshes every entry's visibility, then reads new
 * values only into visible entries. It reports changed entries by their position among visible
 * entries, which matches the list getVisibleSettingEntries builds from the same visibility flags.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

import java.util.ArrayList;
import java.util.List;

public class SettingsCategory <T extends Model, U extends Model> {

    public SettingsCategory(@DrawableRes int iconResId,
                            @DrawableRes int backgroundId,
                            @NonNull final String categoryTitle,
                            @NonNull String description,
                            @NonNull final List<SettingsEntry<?, ?, T, U>> settingsEntries){
        // Without the extra argument, the reset button is shown.
        this(iconResId, backgroundId, categoryTitle, description, settingsEntries, true);
    }

    public SettingsCategory(@DrawableRes int iconResId,
                            @DrawableRes int backgroundResID,
                            @NonNull final String categoryTitle,
                            @NonNull String description,
                            @NonNull final List<SettingsEntry<?, ?, T, U>> settingsEntries,
                            boolean showReset){
        mIconResId = iconResId;
        mBackgroundId = backgroundResID;
        mDescription = description;
        mCategoryTitle = categoryTitle;
        // The caller's list is kept as the same reference, so later changes to that list are seen
        // here.
        mSettingsEntries = settingsEntries;
        mShowReset = showReset;
    }

    @DrawableRes
    public int getIconResId() {
        return mIconResId;
    }

    @DrawableRes
    public int getBackgroundesId() {
        return mBackgroundId;
    }

    @NonNull
    public String getDescription() {
        return mDescription;
    }

    public boolean needShowResetButton() {
        return mShowReset;
    }

    @NonNull
    public String getShortDescription() {
        // Returns the category title passed to the constructor, not the description.
        return mCategoryTitle;
    }

    @NonNull
    public List<SettingsEntry<?, ?, T, U>> getSettingsEntries() {
        return mSettingsEntries;
    }

    /**
     * Updates settings entries
     * @param model Instance of generic model with changed values
     * @return list of visible settings entries indexes that has been changed
     */
    @NonNull
    public List<Integer> update(@NonNull final T model, @NonNull final U thermalModel) {
        final List<Integer> changedEntries = new ArrayList<>();
        // index counts only visible entries while i walks the whole list, so the two differ once a
        // hidden entry has been passed.
        int index = 0;
        int size = mSettingsEntries.size();
        for (int i = 0; i < size; i++) {
            SettingsEntry<?, ?, T, U> settingsEntry = mSettingsEntries.get(i);

            // In any case make visibility actual
            settingsEntry.updateVisibility();

            // Entries in the list view are numbered only visible entries
            if (settingsEntry.isVisible()) {
                if (settingsEntry.update(model, thermalModel)) {
                    // Example: A visible, B hidden, and C visible and changed gives [1], since C
                    // is the second visible row; B is never read.
                    changedEntries.add(index);
                }
                index++;
            }
        }
        return changedEntries;
    }

    @NonNull
    public List<SettingsEntry<?, ?, T, U>> getVisibleSettingEntries() {
        final List<SettingsEntry<?, ?, T, U>> settingEntries = new ArrayList<>();
        // Uses the visibility flags as they stand without refreshing them, so its order matches
        // the indexes from the last update only if nothing has changed visibility since.
        for (SettingsEntry<?, ?, T, U> item : mSettingsEntries) {
            if (item.isVisible()) {
                settingEntries.add(item);
            }
        }
        return settingEntries;
    }

    @DrawableRes
    private int mIconResId;

    @DrawableRes
    private int mBackgroundId;

    private final String mDescription;

    private final String mCategoryTitle;

    private final boolean mShowReset;

    private final List<SettingsEntry<?, ?, T, U>> mSettingsEntries;

}
