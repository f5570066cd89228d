/*
 * Runs a two-pane settings screen: a ListView of categories and a RecyclerView showing the visible
 * entries of the selected category, both driven by the shared index mSelectedCategory. The
 * constructor builds the categories through the builder, may insert one extra category, wires the
 * click and key listeners, and then fills the entries pane for index 0. Touch clicks and D-pad or
 * A-button presses both end in the item click listener. That listener refreshes the chosen
 * category against the two models and then calls updateEntriesVisibility and update. Gamepad
 * callbacks switch the gamepad highlight and the mGamePadNavigation flag, and destroy() detaches
 * them.
 */
package com.renrinix.freeflight.settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.piloting.RelativePositionController;
import com.renrinix.freeflight.piloting.ui.settings.ISettingsViewController;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.SettingsCategory;
import com.renrinix.freeflight.settings.model.SettingsEntry;
import com.renrinix.freeflight.settings.view.SettingsViewHolder;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * T is the main model and U the local settings model; both are passed to every category and entry
 * update. V is only handed to the builder.
 */
public class SettingsViewController<T extends Model, U extends Model, V extends Model>
        implements ISettingsViewController {

    @NonNull
    private final TextView mTitleTextView;

    @NonNull
    private final TextView mResetTextView;

    @NonNull
    private final ListView mSettingsCategoryListView;

    /**
     * Passed to the category adapter at construction. Each later add, remove or set on this list
     * is followed by notifyDataSetChanged on that adapter.
     */
    @NonNull
    private final List<SettingsCategory<T, U>> mCategoryList;

    @NonNull
    private final SettingsCategoryAdapter mSettingsCategoryAdapter;

    @NonNull
    private final SettingsEntryAdapter<T, U> mSettingsEntryAdapter;

    @NonNull
    private final RecyclerView mSettingsEntryRecyclerView;

    @NonNull
    private final U mLocalSettingsModel;

    @NonNull
    private final T mModel;

    private View mBackButton;
    /**
     * -1 means no category is selected. setSelectedCategory and doSelectCategory only store this
     * value; they refresh no view.
     */
    private int mSelectedCategory = -1;
    /**
     * Starts at -2 so it differs from every valid index and from -1. The first click therefore
     * always counts as a change.
     */
    private int mLastSelectedCategory = -2;
    /**
     * Index of the inserted extra category, or -1 when there is none.
     */
    private int mGamePadCategory = -1;
    /**
     * Set by a D-pad center or A press and read once by updateEntriesVisibility, which then resets
     * it.
     */
    private boolean mNeedToFocusOnFirstItem;
    private int currentPositionCategory = 0;
    private Context ct;

    /**
     * Set by the entry adapter's tracking-touch callback. While it is true, update() skips
     * notifyDataSetChanged so rows are not rebound during that interaction.
     */
    private boolean mTrackViewHolder = false;

    /**
     * The builder must return at least one category, because updateEntriesVisibility and update
     * read index 0 at the end of construction. Categories are built before either adapter is
     * created.
     */
    public SettingsViewController(@NonNull Context ct,
                                  @NonNull T model,
                                  @NonNull U localSettingsModel,
                                  @Nullable V localModel,
                                  @Nullable SettingsCategory<T, U> autoPilotCategory,
                                  @NonNull ISettingsBuilder<T, U, V> builder,
                                  @NonNull ISettingsViewHolderFactory<T, U> viewHolderFactory,
                                  @NonNull TextView titleTextView,
                                  @NonNull TextView resetTextView,
                                  @NonNull ListView settingsCategoryListView,
                                  @NonNull RecyclerView settingsEntriesListView,
                                  @Nullable RelativePositionController relativePositionController,
                                  @Nullable View backButton,
                                  @NonNull ProductColor productColor) {

        this.ct = ct;
        mModel = model;
        mBackButton = backButton;
        mLocalSettingsModel = localSettingsModel;

        mSettingsEntryRecyclerView = settingsEntriesListView;
        mSettingsEntryRecyclerView.setHasFixedSize(true);

        mTitleTextView = titleTextView;
        FontUtils.applyFont(ct, mTitleTextView, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);

        mResetTextView = resetTextView;
        mSettingsCategoryListView = settingsCategoryListView;

        AnimationUtils
                .loadAnimation(ct, R.anim.fade_in_animation);

        // Gives the category list initial focus so that key events reach the key listener set
        // below.
        mSettingsCategoryListView.requestFocus();

        mSettingsCategoryListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // performItemClick from the key listener passes getSelectedItemPosition,
                        // which is -1 when no row is selected; this guard drops that case.
                        if (position < 0 || position >= mCategoryList.size())
                            return;

                        setSelectedCategory(position);

                        // Clicking the category that is already shown does nothing, because the
                        // block runs only when the index differs from the last one handled.
                        if (mLastSelectedCategory != mSelectedCategory) {
                            mSettingsEntryRecyclerView.smoothScrollToPosition(0);

                            mLastSelectedCategory = mSelectedCategory;
                            view.setSelected(true);

                            mSettingsCategoryAdapter.setSelection(position);
                            mSettingsCategoryListView.setItemChecked(position, true);

                            final SettingsCategory<T, U> cat = mCategoryList.get(mSelectedCategory);
                            // The category is refreshed from both models before its description
                            // and reset-button flag are read.
                            cat.update(mModel, mLocalSettingsModel);

                            mTitleTextView.setText(cat.getDescription());

                            mResetTextView.setVisibility(cat.needShowResetButton() ? View.VISIBLE : View.INVISIBLE);

                            // The flag is cleared before update(), so update() takes its
                            // non-gamepad path and clears entry focus.
                            mGamePadNavigation = false;
                            updateEntriesVisibility();
                            update();
                        }
                    }
                });

        SettingsViewController thisController = this;
        // Every key-down marks gamepad navigation. Center or A becomes an item click on the
        // highlighted row and asks for focus on the first entry. Other keys return false, so the
        // ListView still moves its own selection.
        mSettingsCategoryListView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mGamePadNavigation = true;
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_BUTTON_A)) {
                    // mCategoryList click !
                    mNeedToFocusOnFirstItem = true;
                    thisController.mSettingsCategoryListView.performItemClick(thisController.mSettingsCategoryListView, thisController.mSettingsCategoryListView.getSelectedItemPosition(), thisController.mSettingsCategoryListView.getSelectedItemId());
                    return true;
                }

            }
            return false;
        });

        mSettingsCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        settingsEntriesListView.setFocusableInTouchMode(true);

        mSettingsCategoryListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mCategoryList = builder.buildCategories(
                ct,
                mModel,
                mLocalSettingsModel,
                localModel,
                relativePositionController);

        // Inserted only when a category is given and FPV is off. Index size-1 puts it before the
        // last built category: with 4 categories it goes to 3 and the old last moves to 4, and
        // with an empty list it goes to 0.
        if (autoPilotCategory != null && !builder.isFpvEnabled(ct, mModel, mLocalSettingsModel, localModel)) {
            mGamePadCategory = (mCategoryList.size() == 0) ? 0 : mCategoryList.size() - 1;
            mCategoryList.add(mGamePadCategory, autoPilotCategory);
        }

        mSettingsCategoryAdapter = new SettingsCategoryAdapter<>(
                ct,
                mCategoryList,
                productColor);

        mSettingsCategoryListView.setAdapter(mSettingsCategoryAdapter);

        mSettingsEntryAdapter = new SettingsEntryAdapter<T, U>(ct, viewHolderFactory, productColor);
        mSettingsEntryAdapter.setClickListener(position -> {
        });
        mSettingsEntryAdapter.setTrackingTouchListener(trackViewHolder -> {
            thisController.mTrackViewHolder = trackViewHolder;
        });

        mSettingsEntryRecyclerView.setAdapter(mSettingsEntryAdapter);

        // Moves the index from -1 to 0 without refreshing views. The title is set next, and the
        // entries are filled by the two calls at the end.
        setSelectedCategory(0);

        if (mCategoryList != null && mCategoryList.size() > 0)
            mTitleTextView.setText(mCategoryList.get(0).getDescription());

        // The builder can request an entries refresh at any time. It is skipped while the
        // RecyclerView computes layout, when adapter changes are not allowed.
        builder.setViewUpdateCallback(() -> {
            if (!thisController.mSettingsEntryRecyclerView.isComputingLayout()) {
                updateEntriesVisibility();
            }
        });

        updateEntriesVisibility();
        update();

    }

    /**
     * Lets each view holder from the adapter release its resources, then clears animations and
     * detaches the selected-pad listener. The state listener is removed from mStatePad, so this
     * must run before mStatePad is changed elsewhere.
     */
    public void destroy() {

        LinkedList<SettingsViewHolder> viewHolderList = mSettingsEntryAdapter.getListViewHolder();
        for (SettingsViewHolder viewHolder : viewHolderList) {
            if (viewHolder != null) {
                viewHolder.onDestroySettings();
            }
        }

        viewHolderList.clear();
        clearAllItemAnimation();
        GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
        gamePadManager.removeSelectedGamePadListener(gamePadListener);
        // The state listener was added to whichever pad was selected, so it is removed from that
        // pad.
        if (mStatePad != null) {
            mStatePad.removeStateListener(stateListener);
            mStatePad = null;
        }
    }

    private void clearAllItemAnimation() {
        // Clears the animation and drawing cache of each child currently attached to the
        // RecyclerView, not of every adapter item.
        for (int i = 0; i < mSettingsEntryRecyclerView.getChildCount(); i++) {
            mSettingsEntryRecyclerView.getAdapter();
            mSettingsEntryRecyclerView.getChildAt(i).clearAnimation();
            mSettingsEntryRecyclerView.getChildAt(i).destroyDrawingCache();
        }
    }

    public int getSelectedCategory() {
        return mSelectedCategory;
    }

    /**
     * Only records the index; callers refresh the title, list check state and entries themselves.
     */
    public void setSelectedCategory(int newSelectedCategory) {
        if (mSelectedCategory != newSelectedCategory) {
            doSelectCategory(newSelectedCategory);
        }
    }

    private void doSelectCategory(int newSelectedCategory) {
        mSelectedCategory = newSelectedCategory;
    }

    /**
     * Unlike setSelectedCategory, this also refreshes the category, scrolls to and checks its list
     * row, sets the title and rebuilds the entries. Passing -1 records no selection and leaves the
     * views as they are.
     */
    public void restoreSelectedCategory(int newSelectedCategory) {
        if (mSelectedCategory != newSelectedCategory) {

            // Update current cat
            mSelectedCategory = newSelectedCategory;
            if (mSelectedCategory != -1) {

                {

                    mCategoryList.get(mSelectedCategory).update(mModel,
                            mLocalSettingsModel);
                    mSettingsCategoryListView.setSelection(mSelectedCategory);
                    mSettingsCategoryAdapter.setSelection(mSelectedCategory);
                    mSettingsCategoryListView.setItemChecked(mSelectedCategory, true);
                    if (mCategoryList.size() > 0)
                        mTitleTextView.setText(mCategoryList.get(mSelectedCategory).getDescription());
                    updateEntriesVisibility();
                    update();
                }
            }
        }
    }

    /**
     * Pushes the selected category's visible entries to the adapter, together with the one-shot
     * focus request. The flag is reset so only the first refresh after a D-pad or A click asks for
     * focus.
     */
    private synchronized void updateEntriesVisibility() {
        SettingsCategory<T, U> cat = mCategoryList.get(mSelectedCategory);
        mSettingsEntryAdapter.setSettingsEntries(cat.getVisibleSettingEntries(),
                mNeedToFocusOnFirstItem);
        mNeedToFocusOnFirstItem = false;
    }

    /**
     * Walks getSettingsEntries rather than the visible list used elsewhere, so each entry of the
     * category is refreshed from the models.
     */
    private synchronized void callUpdate() {

        SettingsCategory<T, U> currentCategory = mCategoryList.get(mSelectedCategory);
        for (SettingsEntry<?, ?, T, U> entry : currentCategory.getSettingsEntries()) {
            entry.update(mModel, mLocalSettingsModel);
        }
    }


    /**
     * Set on any key-down and when a connected pad reports a change; cleared by item clicks. It
     * selects update()'s focus branch.
     */
    private boolean mGamePadNavigation = false;


    /**
     * In gamepad mode the focus is reconciled in one of three cases: an entry row has focus, the
     * back or reset view has focus, or the category list has a selection. The selected category is
     * then always refreshed, the entries are rebuilt if the visible count changed, and the rows
     * are rebound unless layout is running or a holder is tracking.
     */
    @Override
    public synchronized void update() {

        if (mGamePadNavigation) {
            View currentFocus = mSettingsEntryRecyclerView.findFocus();
            // findFocus returns the RecyclerView itself when it holds focus with no focused child;
            // that case is excluded so that only a focused descendant counts.
            if (currentFocus != null && !(currentFocus.getClass() == RecyclerView.class)) {

                mSettingsCategoryAdapter.updateGamePadSelection(false);
                if (mBackButton != null)
                    mBackButton.setFocusable(false);

                // update Viewholder focuse
                mSettingsEntryAdapter.setFocuse(currentFocus);

                View parentView = currentFocus;
                // Climbs from the focused view until its layout params are exactly
                // RecyclerView.LayoutParams, which marks the row root inside the RecyclerView.
                // That row's adapter position becomes the focused position.
                while (parentView != null && (parentView.getLayoutParams().getClass() != RecyclerView.LayoutParams.class)) {
                    parentView = (View) parentView.getParent();
                }
                if (parentView != null) {
                    int adapterPos = mSettingsEntryRecyclerView.getLayoutManager().getPosition(parentView);
                    mSettingsEntryAdapter.setFocusedPos(adapterPos);
                }

            } else if ((mBackButton != null && mBackButton.isFocused()) || mResetTextView.isFocused()) {
                mSettingsCategoryAdapter.updateGamePadSelection(false);

            } else if (mSettingsCategoryListView.getSelectedItemPosition() != -1) {
                // category list
                if (mBackButton != null)
                    mBackButton.setFocusable(true);
                // The entries are rebuilt only when the adapter's highlighted row differs from the
                // ListView's D-pad selection, or when the gamepad highlight is off. For example,
                // moving the D-pad from row 1 to row 2 leaves the adapter at 1 against 2, so
                // category 2 is shown without a click.
                if (mSettingsCategoryAdapter.getSelectionPosition() !=
                        mSettingsCategoryListView.getSelectedItemPosition()
                        || !mSettingsCategoryAdapter.isGamePadSelected()) {
                    // Need update !
                    mSettingsCategoryAdapter.updateGamePadSelection(true);
                    setSelectedCategory(mSettingsCategoryListView.getSelectedItemPosition());
                    mSettingsCategoryAdapter.setSelection(mSelectedCategory);
                    mSettingsEntryAdapter.setFocuse(null);
                    final SettingsCategory<T, U> cat = mCategoryList.get(mSettingsCategoryAdapter.getSelectionPosition());
                    cat.update(mModel, mLocalSettingsModel);
                    mTitleTextView.setText(cat.getDescription());
                    mSettingsEntryRecyclerView.clearFocus();
                    updateEntriesVisibility();
                }
            }

        } else {
            mSettingsEntryAdapter.setFocuse(null);
        }

        SettingsCategory<T, U> category = mCategoryList.get(mSelectedCategory);

        category.update(mModel, mLocalSettingsModel);

        // An entry can become hidden or shown by the refresh above. For example, 5 visible entries
        // against 6 adapter items triggers a rebuild.
        if (category.getVisibleSettingEntries().size() != mSettingsEntryAdapter.getItemCount()) {
            updateEntriesVisibility();
        }

        if (!mSettingsEntryRecyclerView.isComputingLayout() && !mTrackViewHolder) {
            mSettingsEntryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds the entry rows unless layout is being computed, and re-checks the selected category
     * row.
     */
    public synchronized void reload() {
        if (!mSettingsEntryRecyclerView.isComputingLayout()) {
            mSettingsEntryAdapter.notifyDataSetChanged();
        }
        mSettingsCategoryListView.setItemChecked(mSelectedCategory, true);
    }


    /**
     * Handles three cases. With no extra category and a non-null one given, it is inserted before
     * the last and selected. With one present and null given, it is removed and the selection
     * shifts. Otherwise it is replaced in place. Only indices and the category adapter change
     * here; the title and entries are not refreshed.
     */
    public void onGamePadSettingsChanged(@Nullable SettingsCategory<T, U> category) {

        if (mGamePadCategory == -1) {
            // Creation !
            if (category != null) {
                mGamePadCategory = (mCategoryList.size() == 0) ? 0 : mCategoryList.size() - 1;
                mCategoryList.add(mGamePadCategory, category);
                mSettingsCategoryAdapter.notifyDataSetChanged();
                mSelectedCategory = mGamePadCategory;
                doSelectCategory(mSelectedCategory);
                // Keeps the last-handled index in step, so a following click on this same index is
                // treated as no change.
                mLastSelectedCategory = mSelectedCategory;
            }

        } else {
            if (category == null) {
                mCategoryList.remove(mGamePadCategory);
                mSettingsCategoryAdapter.notifyDataSetChanged();

                // Example with the extra category at 3: a selection of 3 becomes 0, 5 becomes 4,
                // and 1 is unchanged.
                if (mSelectedCategory == mGamePadCategory) {
                    mSelectedCategory = 0;
                } else if (mSelectedCategory > mGamePadCategory) {
                    mSelectedCategory -= 1;
                }

                doSelectCategory(mSelectedCategory);

                mGamePadCategory = -1;
            } else {
                mCategoryList.set(mGamePadCategory, category);
                mSettingsCategoryAdapter.notifyDataSetChanged();

                if (mGamePadCategory == mSelectedCategory) {
                    doSelectCategory(mSelectedCategory);
                }
            }

            mLastSelectedCategory = mSelectedCategory;
        }
    }


    /**
     * When the flag is true, refreshes each entry of the current category from the models and then
     * rebinds the rows.
     */
    public void updateStreamAdapter(boolean streamAdapterNeedsUpdate) {

        if (streamAdapterNeedsUpdate) {
            callUpdate();
            reload();
        }
    }

    /**
     * Registers for selected-pad changes; destroy() also removes this listener.
     */
    public void addSelectedGamePadListener() {
        CoreManager.getInstance().getGamePadManager().addSelectedGamePadListener(gamePadListener);
    }

    public void removeSelectedGamePadListener() {

        CoreManager.getInstance().getGamePadManager().removeSelectedGamePadListener(gamePadListener);
    }

    /**
     * The pad that currently carries stateListener, kept so the listener is removed from that same
     * pad on a pad change or in destroy().
     */
    @Nullable
    private GamePad mStatePad;

    /**
     * Turns the category gamepad highlight on or off depending on whether a pad is selected, and
     * moves the state listener to the new pad.
     */
    private final GamePadManager.SelectedGamePadListener gamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad pad) {
            boolean enabled = pad != null;
            mSettingsCategoryAdapter.updateGamePadSelection(enabled);

            // A state listener is attached to the newly selected pad and removed from the previous
            // one. Disconnect events then drop the gamepad highlight and focus.
            if (mStatePad != null)
                mStatePad.removeStateListener(stateListener);
            mStatePad = pad;
            if (enabled)
                pad.addStateListener(stateListener);
        }
    };

    /**
     * When the pad disconnects, drops the back-button focus, the category highlight and the entry
     * focus, moves focus to the title and rebinds the rows. Any other change switches gamepad
     * navigation back on.
     */
    private final GamePad.StateListener stateListener = new GamePad.StateListener() {
        @Override
        public void onChange(@NonNull GamePad gamePad) {
            if (!gamePad.isConnected()) {
                if (mBackButton != null)
                    mBackButton.clearFocus();
                mSettingsCategoryAdapter.updateGamePadSelection(false);
                mSettingsEntryAdapter.setFocuse(null);
                mTitleTextView.requestFocus(); // remove gamepad focus
                mSettingsEntryAdapter.notifyDataSetChanged();
            } else {
                mGamePadNavigation = true;
            }
        }
    };

}
