/*
 * Binds a MyFlightsUIModel to the my-flights views by toggling visibility: flightsListVisibility
 * drives the list, and placeHolderVisibility drives both text views. setViewModel and the model's
 * own change events set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the object lock and updates only the views whose mask shares a bit with
 * them. invalidateAll sets a bit that every mask contains, so the first pass refreshes all three
 * views.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentMyFlightsBindingImpl extends FragmentMyFlightsBinding  {

    /**
     * There are no included layouts and no views found by id alone, so mapBindings locates all
     * four views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentMyFlightsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: 0 the root, 1 txtTitle, 2 txtMessage, 3 lvFlights, in
        // the order the private constructor's casts expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMyFlightsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (com.renrinix.freeflight.academy.widget.SwipeListView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.fragmentRoot.setTag(null);
        this.lvFlights.setTag(null);
        this.txtMessage.setTag(null);
        this.txtTitle.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags instead of OR-ing, leaving 0x8; that bit is in both masks
        // executeBindings tests (0xd and 0xb), so every bound view refreshes.
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
     * Accepts only variable id 126, the same id setViewModel reports through
     * notifyPropertyChanged; any other id returns false and changes nothing. An object of another
     * type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (126 == variableId) {
            setViewModel((com.renrinix.freeflight.ui.profile.flights.MyFlightsUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renrinix.freeflight.ui.profile.flights.MyFlightsUIModel ViewModel) {
        // Moves the listener in slot 0 from the old model to the new one, so later changes arrive
        // at onFieldChange with localFieldId 0; null only drops the old listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 126 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.renrinix.freeflight.ui.profile.flights.MyFlightsUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into a dirty bit: 0 (the library's id for all properties) marks
     * the whole model, 88 sets 0x2 and 34 sets 0x4. Returning false for any other id means no
     * rebind is scheduled.
     */
    private boolean onChangeViewModel(com.renrinix.freeflight.ui.profile.flights.MyFlightsUIModel ViewModel, int fieldId) {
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
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so a change that lands during the
        // pass sets bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0 equals View.VISIBLE, so with a null model both the list and the texts end up visible.
        int viewModelFlightsListVisibility = 0;
        int viewModelPlaceHolderVisibility = 0;
        com.renrinix.freeflight.ui.profile.flights.MyFlightsUIModel viewModel = mViewModel;

        // Mask 0xd is 0x1|0x4|0x8. Example: a change with field id 88 leaves dirtyFlags at 0x2;
        // 0x2&0xd is 0, so the list is untouched, while 0x2&0xb is 0x2, so both texts are updated.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.flightsListVisibility
                    viewModelFlightsListVisibility = viewModel.getFlightsListVisibility();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.placeHolderVisibility
                    viewModelPlaceHolderVisibility = viewModel.getPlaceHolderVisibility();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.lvFlights.setVisibility(viewModelFlightsListVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.txtMessage.setVisibility(viewModelPlaceHolderVisibility);
            this.txtTitle.setVisibility(viewModelPlaceHolderVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): placeHolderVisibility
        flag 2 (0x4L): flightsListVisibility
        flag 3 (0x8L): null
    flag mapping end*/
}
