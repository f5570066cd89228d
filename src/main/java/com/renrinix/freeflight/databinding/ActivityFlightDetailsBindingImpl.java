/*
 * Keeps the flight-details screen in step with a FlightDetailsModel: the resume, graph and media
 * radio buttons' checked states, whether media is enabled, and the title text. setViewModel and
 * the model's change callbacks set bits in mDirtyFlags and request a rebind; executeBindings
 * snapshots and clears those bits, reads only the properties they cover and writes only the
 * matching views. A null model leaves every button unchecked, media disabled and the title empty.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.renrinix.freeflight.R;

public class ActivityFlightDetailsBindingImpl extends ActivityFlightDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // imgBack, grBottomBar and blank get fixed slots 5 to 7 by id; slots 1 to 4 are the bound
        // views and slot 0 is the root.
        sViewsWithIds.put(R.id.imgBack, 5);
        sViewsWithIds.put(R.id.grBottomBar, 6);
        sViewsWithIds.put(R.id.blank, 7);
    }

    public ActivityFlightDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityFlightDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root ConstraintLayout, is also passed in as the root field.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        this.rbGraph.setTag(null);
        this.rbMedia.setTag(null);
        this.rbResume.setTag(null);
        this.root.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings (0x43, 0x45, 0x49, 0x51, 0x61), so
                // the next pass writes every view.
                mDirtyFlags = 0x40L;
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
        // Only this variable id is accepted; other ids return false.
        if (126 == variableId) {
            setViewModel((com.renrinix.freeflight.ui.flights_details.FlightDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renrinix.freeflight.ui.flights_details.FlightDetailsModel ViewModel) {
        // Observes the new model in slot 0 so its property changes reach onFieldChange, then marks
        // all outputs stale with 0x1.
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
                return onChangeViewModel((com.renrinix.freeflight.ui.flights_details.FlightDetailsModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field ids map to bits read by executeBindings: 0 to 0x1 (all), 61 to 0x2 (resume), 120 to
     * 0x4 (graph), 141 to 0x8 (media checked), 20 to 0x10 (media enabled), 142 to 0x20 (title);
     * any other id returns false and schedules nothing.
     */
    private boolean onChangeViewModel(com.renrinix.freeflight.ui.flights_details.FlightDetailsModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 141) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 142) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means changes made during this pass mark new bits
            // and are picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.renrinix.freeflight.ui.flights_details.FlightDetailsModel viewModel = mViewModel;
        boolean viewModelResume = false;
        boolean viewModelGraph = false;
        boolean viewModelMediaEnable = false;
        boolean viewModelMedia = false;

        // Each mask is one property bit plus 0x1 and 0x40. Example: a media-only change sets 0x8,
        // so only the 0x49 block runs and only rbMedia's checked state is written.
        if ((dirtyFlags & 0x61L) != 0) {

                // read viewModel.title
                viewModelTitle = (viewModel) == (null) ? null : viewModel.getTitle();
        }
        if ((dirtyFlags & 0x43L) != 0) {

                // read viewModel.resume
                viewModelResume = false;
                // With a null model each flag stays false.
                if ((viewModel) != (null)) {
                    viewModelResume = viewModel.isResume();
                }
        }
        if ((dirtyFlags & 0x45L) != 0) {

                // read viewModel.graph
                viewModelGraph = false;
                if ((viewModel) != (null)) {
                    viewModelGraph = viewModel.isGraph();
                }
        }
        if ((dirtyFlags & 0x51L) != 0) {

                // read viewModel.mediaEnable
                viewModelMediaEnable = false;
                if ((viewModel) != (null)) {
                    viewModelMediaEnable = viewModel.isMediaEnable();
                }
        }
        if ((dirtyFlags & 0x49L) != 0) {

                // read viewModel.media
                viewModelMedia = false;
                if ((viewModel) != (null)) {
                    viewModelMedia = viewModel.isMedia();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x45L) != 0) {

            // Outputs are written only for the bits that were set, in the same mask order as the
            // reads above.
            CompoundButtonBindingAdapter.setChecked(this.rbGraph, viewModelGraph);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.rbMedia, viewModelMedia);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // Enabled state and checked state of rbMedia come from separate properties and update
            // independently.
            this.rbMedia.setEnabled(viewModelMediaEnable);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.rbResume, viewModelResume);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.txtTitle, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
