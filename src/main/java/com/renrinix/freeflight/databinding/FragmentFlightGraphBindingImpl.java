/*
 * Keeps the placeholder text of the flight graph screen in step with FlightGraphModel. Calling
 * setViewModel, or a property change reported by the observed model, sets bits in mDirtyFlags and
 * asks for a rebind. Later, executeBindings takes and clears those bits under the instance lock,
 * reads placeHolderVisibility from the model and applies it to txtPlaceHolder. The share button,
 * the guideline and the graph view are only looked up by id and get no values here.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.flights_details.graph.FlightGraphModel;

/**
 * Binds FlightGraphModel to the graph tab: its only property is the visibility of the placeholder
 * text shown when the run has no graph.
 */
public class FragmentFlightGraphBindingImpl extends FragmentFlightGraphBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no expression take array slots 2 to 4. Slot 0 is the root and
        // slot 1 is the bound placeholder text, which is why mapBindings is asked for 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 2);
        sViewsWithIds.put(R.id.imgBtnShare, 3);
        sViewsWithIds.put(R.id.graphicsView, 4);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public FragmentFlightGraphBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFlightGraphBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: only the model, registered at local field 0.
        super(bindingComponent, root, 1
            , (com.renrinix.freeflight.academy.widget.RunDetailsGraphicsView) bindings[4]
            , (android.support.constraint.Guideline) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers used while the bindings were mapped, which leaves
        // these views' tags free for other use.
        this.mboundView0.setTag(null);
        this.txtPlaceHolder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask of executeBindings, so the next pass rereads and
                // reapplies the placeholder visibility.
                mDirtyFlags = 0x4L;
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
            setViewModel((FlightGraphModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FlightGraphModel ViewModel) {
        // Moves the property listener from the previous model to this one, so later changes on the
        // new model arrive through onFieldChange with local field id 0.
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
                return onChangeViewModel((FlightGraphModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(FlightGraphModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed. Either branch returns true, which makes the
        // base class schedule a rebind; returning false ignores the change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPlaceHolderVisibility = 0;
        FlightGraphModel viewModel = mViewModel;

        // Worked case: a null model leaves the value at 0, which is View.VISIBLE, so the
        // placeholder shows until a model is set.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.placeHolderVisibility
                    viewModelPlaceHolderVisibility = viewModel.getPlaceHolderVisibility();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.txtPlaceHolder.setVisibility(viewModelPlaceHolderVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.placeHolderVisibility
        flag 2 (0x4L): null
    flag mapping end*/
}
