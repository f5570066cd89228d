/*
 * Builds the profile menu entries and tracks which one is selected. The list depends on whether
 * the user is authenticated: four entries when signed in, two otherwise, and the flights entry is
 * always first. setSelectedItem marks the entry of a given type and refreshes the list, while
 * updateMenu rebuilds the entries after the auth state changes.
 */
package com.renrinix.freeflight.ui.profile;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.tutorial.SelectableAdapter;

import java.util.Arrays;
import java.util.List;

public class ProfileMenuAdapter extends SelectableAdapter {
    /**
     * Read by getListTutorial, so it must hold its value before that method is called.
     */
    private boolean isAuth;

    ProfileMenuAdapter(@NonNull OnItemSelectedListener mListener, boolean isAuth) {
        this.isAuth = isAuth;
        this.mListener = mListener;
        // Runs after isAuth is assigned on the line above; in the other order the list would be
        // built from the field's default of false.
        mItems = getListTutorial();
    }

    public void setSelectedItem(@NonNull SelectableItem.SELECTABLE_TYPE item) {
        for (SelectableItem selectableItem : mItems) {
            // Every item is rewritten, not just the match, so the previous selection is cleared.
            // Because each type appears once, only one item stays selected, and a type not in the
            // list leaves none selected.
            selectableItem.setSelectedItemState(selectableItem.getTYPE() == item);
        }
        notifyDataSetChanged();
    }

    @Override
    protected List<SelectableItem> getListTutorial() {
        if (isAuth) {
            // Arrays.asList returns a fixed-size list, so adding to or removing from mItems throws
            // UnsupportedOperationException.
            return Arrays.asList(
                new SelectableItem(R.string.my_piloting_my_flights, true, SelectableItem.SELECTABLE_TYPE.MY_FLIGHTS),
                new SelectableItem(R.string.profile_statistics, false, SelectableItem.SELECTABLE_TYPE.STATISTICS),
                new SelectableItem(R.string.profile_title, false, SelectableItem.SELECTABLE_TYPE.PROFILE),
                new SelectableItem(R.string.profile_data_confidentiality, false, SelectableItem.SELECTABLE_TYPE.DATA_CONFIDENTIALITY)
            );
        } else {
            return Arrays.asList(
                new SelectableItem(R.string.my_piloting_my_flights, true, SelectableItem.SELECTABLE_TYPE.MY_FLIGHTS),
                new SelectableItem(R.string.profile_data_confidentiality, false, SelectableItem.SELECTABLE_TYPE.DATA_CONFIDENTIALITY)
            );
        }
    }

    /**
     * Builds fresh items, so any selection made through setSelectedItem is replaced by the flags
     * the list is built with.
     */
    public void updateMenu(boolean isAuth) {
        this.isAuth = isAuth;
        mItems = getListTutorial();
        notifyDataSetChanged();
    }
}
