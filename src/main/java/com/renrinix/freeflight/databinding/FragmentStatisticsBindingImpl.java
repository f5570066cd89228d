/*
 * Binds a StatisticsUIModel to the statistics views: three drawables go to the icon images and
 * three strings to the value texts, through the library's image and text binding adapters. Each of
 * the six properties has its own dirty bit, set by onChangeViewModel from the model's change id.
 * Bit 0x1 stands for the model itself and bit 0x80 is set by invalidateAll. executeBindings
 * snapshots and clears these bits under the lock, then reads only the properties whose mask shares
 * a bit with them and writes only those views, so one property change touches one view.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;

public class FragmentStatisticsBindingImpl extends FragmentStatisticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Three views have ids but no binding tag, so mapBindings places them by id: the flight-count
     * title in slot 7, the total-time title in 8 and the crash-count title in 9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtFlightsCountTitle, 7);
        sViewsWithIds.put(R.id.txtTotalFlightsTimeTitle, 8);
        sViewsWithIds.put(R.id.txtCrashesCountTitle, 9);
    }

    public FragmentStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the root, 1 to 6 are the tagged images and texts, and 7 to 9 are the
        // titles found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order the casts rely on: 1 flights image, 2 flights count, 3 time image, 4 total time,
     * 5 crashes image, 6 crashes count.
     */
    private FragmentStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Only the tagged views have their tags cleared; the titles located by id keep theirs.
        this.fragmentRoot.setTag(null);
        this.imgCrashesCount.setTag(null);
        this.imgFlightsCount.setTag(null);
        this.imgFlightsTime.setTag(null);
        this.txtCrashesCount.setTag(null);
        this.txtFlightsCount.setTag(null);
        this.txtTotalFlightsTime.setTag(null);
        // Registers this binding on the root view for later DataBindingUtil.getBinding lookups.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in all six masks used by executeBindings, so this forces every image and
                // value text to refresh.
                mDirtyFlags = 0x80L;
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

    /**
     * Only id 126 is accepted, the same id setViewModel passes to notifyPropertyChanged; other ids
     * return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (126 == variableId) {
            setViewModel((com.renrinix.freeflight.ui.profile.statistics.StatisticsUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renrinix.freeflight.ui.profile.statistics.StatisticsUIModel ViewModel) {
        // Slot 0 now listens to the new model and no longer to the old one; null leaves the slot
        // empty, so no change events arrive.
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
                return onChangeViewModel((com.renrinix.freeflight.ui.profile.statistics.StatisticsUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Model property ids map to bits: 116 to 0x2, 14 to 0x4, 144 to 0x8, 75 to 0x10, 42 to 0x20,
     * 170 to 0x40, and 0 (all properties) to 0x1, which every mask includes. An unknown id returns
     * false, so nothing is rebound.
     */
    private boolean onChangeViewModel(com.renrinix.freeflight.ui.profile.statistics.StatisticsUIModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 116) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 144) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 170) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together keeps a change that arrives during the pass from
        // being cleared before it is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay null when the model is null, so the images and texts are then given null.
        android.graphics.drawable.Drawable viewModelCrashesIcon = null;
        android.graphics.drawable.Drawable viewModelFlightsIcon = null;
        android.graphics.drawable.Drawable viewModelTimeIcon = null;
        java.lang.String viewModelCrashesCount = null;
        java.lang.String viewModelTotalFlightTime = null;
        java.lang.String viewModelFlightsCount = null;
        com.renrinix.freeflight.ui.profile.statistics.StatisticsUIModel viewModel = mViewModel;

        // Each mask is 0x1|0x80 plus the property's own bit; 0xa1 adds 0x20. Example: a change
        // with id 42 makes dirtyFlags 0x20; only 0xa1 shares a bit with it, so only getCrashesIcon
        // is read and only imgCrashesCount is set.
        if ((dirtyFlags & 0xa1L) != 0) {



                if (viewModel != null) {
                    // read viewModel.crashesIcon
                    viewModelCrashesIcon = viewModel.getCrashesIcon();
                }
        }
        if ((dirtyFlags & 0x83L) != 0) {



                if (viewModel != null) {
                    // read viewModel.flightsIcon
                    viewModelFlightsIcon = viewModel.getFlightsIcon();
                }
        }
        if ((dirtyFlags & 0x89L) != 0) {



                if (viewModel != null) {
                    // read viewModel.timeIcon
                    viewModelTimeIcon = viewModel.getTimeIcon();
                }
        }
        if ((dirtyFlags & 0xc1L) != 0) {



                if (viewModel != null) {
                    // read viewModel.crashesCount
                    viewModelCrashesCount = viewModel.getCrashesCount();
                }
        }
        if ((dirtyFlags & 0x91L) != 0) {



                if (viewModel != null) {
                    // read viewModel.totalFlightTime
                    viewModelTotalFlightTime = viewModel.getTotalFlightTime();
                }
        }
        if ((dirtyFlags & 0x85L) != 0) {



                if (viewModel != null) {
                    // read viewModel.flightsCount
                    viewModelFlightsCount = viewModel.getFlightsCount();
                }
        }
        // Views are written only after all reads, each under the same mask as its read, so a
        // skipped read never writes its null default over a view.
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgCrashesCount, viewModelCrashesIcon);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgFlightsCount, viewModelFlightsIcon);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgFlightsTime, viewModelTimeIcon);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtCrashesCount, viewModelCrashesCount);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtFlightsCount, viewModelFlightsCount);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtTotalFlightsTime, viewModelTotalFlightTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): flightsIcon
        flag 2 (0x4L): flightsCount
        flag 3 (0x8L): timeIcon
        flag 4 (0x10L): totalFlightTime
        flag 5 (0x20L): crashesIcon
        flag 6 (0x40L): crashesCount
        flag 7 (0x80L): null
    flag mapping end*/
}
