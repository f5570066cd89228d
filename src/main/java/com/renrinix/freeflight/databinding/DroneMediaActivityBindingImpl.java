/*
 * Keeps the drone media screen in step with a DroneMediaUIModel. setViewModel and the model's
 * property callbacks OR bits into mDirtyFlags: one bit per bound value, bit 0x1 for the model
 * itself and bit 0x100 for invalidateAll. executeBindings later takes and clears the flags under
 * lock and refreshes only the views whose mask matches. Each mask combines one property bit with
 * 0x1 and 0x100, so replacing the model or invalidating refreshes everything, while a single
 * property change touches only its own views.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;

public class DroneMediaActivityBindingImpl extends DroneMediaActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here have no binding expressions and are found by their R.id in slots 9 to
        // 21. Slots 0 to 8 hold the root and the tagged views whose tags the constructor clears,
        // which is why mapBindings is asked for 22 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgBack, 9);
        sViewsWithIds.put(R.id.txtTitle, 10);
        sViewsWithIds.put(R.id.guidelineStart, 11);
        sViewsWithIds.put(R.id.guidelineEnd, 12);
        sViewsWithIds.put(R.id.viewMediaBarBackground, 13);
        sViewsWithIds.put(R.id.barrierTopBar, 14);
        sViewsWithIds.put(R.id.txtPlaceHolderTitle, 15);
        sViewsWithIds.put(R.id.txtPlaceHolderMessage, 16);
        sViewsWithIds.put(R.id.barrierParentBottom, 17);
        sViewsWithIds.put(R.id.bottomBar, 18);
        sViewsWithIds.put(R.id.txtDeleteFiles, 19);
        sViewsWithIds.put(R.id.txtCancel, 20);
        sViewsWithIds.put(R.id.prBarLoading, 21);
    }

    public DroneMediaActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DroneMediaActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the cast type at its position. For example, slot 0 is the
        // ConstraintLayout root, slot 6 the RecyclerView and slot 1 the select ToggleButton.
        super(bindingComponent, root, 1
            , (android.support.constraint.Barrier) bindings[17]
            , (android.support.constraint.Barrier) bindings[14]
            , (android.view.View) bindings[18]
            , (android.support.constraint.Group) bindings[8]
            , (android.support.constraint.Group) bindings[4]
            , (android.support.constraint.Group) bindings[5]
            , (android.support.constraint.Guideline) bindings[12]
            , (android.support.constraint.Guideline) bindings[11]
            , (android.widget.Button) bindings[9]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[21]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[13]
            );
        this.groupBottomBar.setTag(null);
        this.groupMediaBar.setTag(null);
        this.groupPlaceHolder.setTag(null);
        this.mediaActivityRootView.setTag(null);
        this.rvMedia.setTag(null);
        this.tgSelect.setTag(null);
        this.txtBottomBarTitle.setTag(null);
        this.txtDownloadAll.setTag(null);
        this.txtItemsFound.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x100 is set, but every mask in executeBindings includes it, so one
                // invalidation refreshes all seven bound values.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 126, the id that setViewModel passes to notifyPropertyChanged.
        // For any other id nothing changes and false is returned.
        if (126 == variableId) {
            setViewModel((com.renrinix.freeflight.ui.media.DroneMediaUIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renrinix.freeflight.ui.media.DroneMediaUIModel ViewModel) {
        // Moves observation to the new model in local field slot 0, so its property changes come
        // back through onFieldChange, then bit 0x1 marks every bound value dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.renrinix.freeflight.ui.media.DroneMediaUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.renrinix.freeflight.ui.media.DroneMediaUIModel ViewModel, int fieldId) {
        // Field id 0 sets only the model bit 0x1, which every mask contains, so it refreshes all
        // bound views. Each other id sets its own property bit; for example, id 39 sets 0x4, and
        // only the 0x105 mask, which drives the download-all text, matches it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 51) {
            // top media bar visibility, used by the media bar and the list
            synchronized(this) {
                    // 0x22 combines 0x2, which the media bar mask 0x103 tests, with 0x20, which
                    // the list mask 0x121 tests, so one notification refreshes both.
                    mDirtyFlags |= 0x22L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    // Bit 0x10 is matched only by the placeholder group's mask 0x111.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    // Bit 0x40 is matched only by the bottom bar title's mask 0x141.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    // Bit 0x80 is matched only by the bottom bar group's mask 0x181.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Ids the model sends that are not handled above return false and schedule no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a property change that arrives during
        // the pass sets new bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTopMediaBarVisibility = 0;
        int rvMediaVisibility = 0;
        int viewModelBottomBarVisibility = 0;
        java.lang.String viewModelMediaSizeMb = null;
        int viewModelPlaceHolderVisibility = 0;
        java.lang.String viewModelMediaItemsFound = null;
        // With a null model every visibility stays 0, which equals View.VISIBLE, and every text
        // stays null.
        com.renrinix.freeflight.ui.media.DroneMediaUIModel viewModel = mViewModel;
        java.lang.String viewModelItemsCount = null;

        // 0x1ff covers all nine bits, so this block runs whenever anything is dirty. Inside it, a
        // getter is called only when its own mask matches: a change to id 15 sets 0x8, so only
        // getMediaItemsFound is called.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x109L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getMediaItemsFound()
                        viewModelMediaItemsFound = viewModel.getMediaItemsFound();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                    // getTopMediaBarVisibility is read separately for the list and for the media
                    // bar, so each can refresh on its own bit while both take their value from the
                    // same getter.
                    if (viewModel != null) {
                        // read viewModel.getTopMediaBarVisibility()
                        rvMediaVisibility = viewModel.getTopMediaBarVisibility();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getTopMediaBarVisibility()
                        viewModelTopMediaBarVisibility = viewModel.getTopMediaBarVisibility();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getMediaSizeMb()
                        viewModelMediaSizeMb = viewModel.getMediaSizeMb();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getPlaceHolderVisibility()
                        viewModelPlaceHolderVisibility = viewModel.getPlaceHolderVisibility();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getBottomBarVisibility()
                        viewModelBottomBarVisibility = viewModel.getBottomBarVisibility();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getItemsCount()
                        viewModelItemsCount = viewModel.getItemsCount();
                    }
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The visibility goes to the Group, which applies it to every view the group
            // references.
            this.groupBottomBar.setVisibility(viewModelBottomBarVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            this.groupMediaBar.setVisibility(viewModelTopMediaBarVisibility);
            // The select toggle takes the same visibility as the media bar group, so they show and
            // hide together.
            this.tgSelect.setVisibility(viewModelTopMediaBarVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.groupPlaceHolder.setVisibility(viewModelPlaceHolderVisibility);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.rvMedia.setVisibility(rvMediaVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // The bottom bar title shows the model's item count text, and it is refreshed only
            // when bit 0x40, 0x1 or 0x100 is dirty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtBottomBarTitle, viewModelItemsCount);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtDownloadAll, viewModelMediaSizeMb);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtItemsFound, viewModelMediaItemsFound);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
