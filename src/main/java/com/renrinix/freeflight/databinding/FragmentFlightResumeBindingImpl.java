/*
 * Keeps the flight summary views in step with FlightResumeModel. setViewModel registers the model
 * as local field 0. Each property change the model reports arrives in onChangeViewModel, which
 * sets one bit of mDirtyFlags and returns true so that a rebind is scheduled. executeBindings
 * takes and clears the bits under the instance lock, then rereads and reapplies only the
 * properties whose mask intersects them. Swapping the model, or calling invalidateAll, refreshes
 * all eight targets.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.flights_details.resume.FlightResumeModel;

/**
 * Binds FlightResumeModel to the flight summary: battery, time, place, phone, drone and the share
 * button, one dirty bit per property.
 */
public class FragmentFlightResumeBindingImpl extends FragmentFlightResumeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The battery caption is the only view with an id and no binding.
        sViewsWithIds = new android.util.SparseIntArray();
        // Its slot 9 follows the bound views in slots 1 to 8, and slot 0 holds the root, which
        // gives the array size of 10 passed to mapBindings.
        sViewsWithIds.put(R.id.txtBatteryUsageSubtext, 9);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public FragmentFlightResumeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentFlightResumeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in field order: the progress bar is slot 1 and the drone icon is slot 5,
        // for example. Each cast must match the slot its view was mapped to.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the mapping tags after the super call leaves each view's tag free for the app.
        this.imgDroneIcon.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbBatteryUsed.setTag(null);
        this.txtBatteryPercents.setTag(null);
        this.txtDroneModel.setTag(null);
        this.txtLocal.setTag(null);
        this.txtPhone.setTag(null);
        this.txtSendByEmail.setTag(null);
        this.txtTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x200 is enough for a full refresh, because the next pass finds it
                // in every mask.
                mDirtyFlags = 0x200L;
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
        // 126 is the viewModel variable id.
        if (126 == variableId) {
            setViewModel((FlightResumeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FlightResumeModel ViewModel) {
        // Replacing the registration drops the listener on the previous model, so that model's
        // later changes no longer mark this binding dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 also lies in every mask, so a new model, or null, refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        // Announces the swap to listeners of this binding, then schedules the rebind that applies
        // the new values.
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FlightResumeModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(FlightResumeModel ViewModel, int fieldId) {
        // Field id 0 reports that the whole model changed and is handled like a new model. Each
        // other id sets the one bit that the flag mapping pairs with that property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 173) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 167) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // An id not listed here returns false, so changes to properties this layout does not show
        // cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the copy is taken and cleared first, bits set by a change during this pass
            // stay in mDirtyFlags for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBatteryUsage = null;
        java.lang.String viewModelFlightTime = null;
        java.lang.String viewModelLocation = null;
        java.lang.String viewModelPhoneModel = null;
        java.lang.String viewModelDroneModel = null;
        android.graphics.drawable.Drawable viewModelDroneIcon = null;
        // With a null model these defaults are applied: the texts and the icon are set to null,
        // progress to 0, and visibility to 0, which is View.VISIBLE.
        int viewModelBatteryUsed = 0;
        int viewModelShareButtonVisibility = 0;
        FlightResumeModel viewModel = mViewModel;

        // Each mask is the property bit plus the model bit 0x1 and the catch-all bit 0x200.
        if ((dirtyFlags & 0x203L) != 0) {



                if (viewModel != null) {
                    // read viewModel.batteryUsage
                    viewModelBatteryUsage = viewModel.getBatteryUsage();
                }
        }
        // Worked case: a flightTime change sets 0x4. 0x4 & 0x203 is 0 but 0x4 & 0x205 is 0x4, so
        // only flightTime is read, and below only txtTime is set.
        if ((dirtyFlags & 0x205L) != 0) {



                if (viewModel != null) {
                    // read viewModel.flightTime
                    viewModelFlightTime = viewModel.getFlightTime();
                }
        }
        if ((dirtyFlags & 0x209L) != 0) {



                if (viewModel != null) {
                    // read viewModel.location
                    viewModelLocation = viewModel.getLocation();
                }
        }
        if ((dirtyFlags & 0x211L) != 0) {



                if (viewModel != null) {
                    // read viewModel.phoneModel
                    viewModelPhoneModel = viewModel.getPhoneModel();
                }
        }
        if ((dirtyFlags & 0x221L) != 0) {



                if (viewModel != null) {
                    // read viewModel.droneModel
                    viewModelDroneModel = viewModel.getDroneModel();
                }
        }
        if ((dirtyFlags & 0x241L) != 0) {



                if (viewModel != null) {
                    // read viewModel.droneIcon
                    viewModelDroneIcon = viewModel.getDroneIcon();
                }
        }
        if ((dirtyFlags & 0x281L) != 0) {



                if (viewModel != null) {
                    // read viewModel.batteryUsed
                    viewModelBatteryUsed = viewModel.getBatteryUsed();
                }
        }
        if ((dirtyFlags & 0x301L) != 0) {



                if (viewModel != null) {
                    // read viewModel.shareButtonVisibility
                    viewModelShareButtonVisibility = viewModel.getShareButtonVisibility();
                }
        }
        // All reads finish before any view is touched, and all of them use the one viewModel
        // local, so every view gets its values from the same model.
        if ((dirtyFlags & 0x203L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtBatteryPercents, viewModelBatteryUsage);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtTime, viewModelFlightTime);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtLocal, viewModelLocation);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtPhone, viewModelPhoneModel);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtDroneModel, viewModelDroneModel);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgDroneIcon, viewModelDroneIcon);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // setProgress clamps the value to the range of the bar.
            this.pbBatteryUsed.setProgress(viewModelBatteryUsed);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // The model's value is passed through as a View visibility constant.
            this.txtSendByEmail.setVisibility(viewModelShareButtonVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.batteryUsage
        flag 2 (0x4L): viewModel.flightTime
        flag 3 (0x8L): viewModel.location
        flag 4 (0x10L): viewModel.phoneModel
        flag 5 (0x20L): viewModel.droneModel
        flag 6 (0x40L): viewModel.droneIcon
        flag 7 (0x80L): viewModel.batteryUsed
        flag 8 (0x100L): viewModel.shareButtonVisibility
        flag 9 (0x200L): null
    flag mapping end*/
}
