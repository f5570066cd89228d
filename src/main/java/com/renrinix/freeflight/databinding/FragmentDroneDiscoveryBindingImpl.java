/*
 * Updates the drone discovery screen from the showProgess flag of a DroneDiscoveryUiModel,
 * switching between a progress layout and the result list. Setting the model, or a change notice
 * from it, turns on bits in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits under the lock; if any of the low three are set, it rereads the flag and
 * applies three visibilities. The model is watched through observable slot 0, so its notices come
 * through onFieldChange and onChangeUiModel.
 */
package com.renrinix.freeflight.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.model.DroneDiscoveryUiModel;

public class FragmentDroneDiscoveryBindingImpl extends FragmentDroneDiscoveryBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views listed here are found by id into slots 4 to 9; slots 0 to 3 (root, subtitle,
        // progress content, list) are located through the layout's tags and reset to a null tag in
        // the constructor.
        sViewsWithIds.put(R.id.fragment_drone_discovery_title_text, 4);
        sViewsWithIds.put(R.id.fragment_drone_discovery_back, 5);
        sViewsWithIds.put(R.id.fragment_drone_discovery_progress_card, 6);
        sViewsWithIds.put(R.id.fragment_drone_discovery_image_drone_progress, 7);
        sViewsWithIds.put(R.id.fragment_drone_discovery_image_propeller, 8);
        sViewsWithIds.put(R.id.fragment_drone_discovery_turn_on_flypad_text, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentDroneDiscoveryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 10 slots, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentDroneDiscoveryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the superclass constructor's view parameters; 1 is the single
        // observable slot, used by the ui model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        this.fragmentDroneDiscoveryProgressBarContent.setTag(null);
        this.fragmentDroneDiscoveryRecyclerView.setTag(null);
        this.fragmentDroneDiscoverySubtitleText.setTag(null);
        // The root RelativeLayout has no public field in the base class, so it is kept here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 has no property behind it but lies inside the 0x7 mask, so it forces the
                // next executeBindings to apply every visibility.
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
            // Only variable id 23 is accepted; other ids return false without touching the
            // binding.
            if (23 == variableId) {
                setUiModel((DroneDiscoveryUiModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable DroneDiscoveryUiModel UiModel) {
        // Registers the model at slot 0 so its change notices route through onFieldChange to
        // onChangeUiModel.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized(this) {
            // 0x1 falls inside 0x7, so a new model, or a null one, rebinds all three views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeUiModel((DroneDiscoveryUiModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiModel(DroneDiscoveryUiModel UiModel, int fieldId) {
        // Field id 0 and id 104 each set their own bit, but both lead to the same full refresh
        // because executeBindings tests them with one mask; other ids return false and cause no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 104: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a notice that arrives mid-pass for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int uiModelShowProgessViewRecyclerViewGoneViewRecyclerViewVisible = 0;
        com.renrinix.freeflight.ui.model.DroneDiscoveryUiModel uiModel = mUiModel;
        boolean uiModelShowProgess = false;
        int uiModelShowProgessViewProgressBarContentVisibleViewProgressBarContentGone = 0;
        int uiModelShowProgessViewTitleTextVisibleViewTitleTextGoneViewSubtitleTextInvisibleViewSubtitleTextVisible = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            // With a null model showProgess stays false: the list becomes visible, the progress
            // layout gone and the subtitle visible.
            if (uiModel != null) {
                // read uiModel.showProgess
                uiModelShowProgess = uiModel.isShowProgess();
            }
            // Records in the local copy which side of showProgess was taken, using the branch bits
            // the flag mapping lists as 3 to 8.
            if((dirtyFlags & 0x7L) != 0) {
                if(uiModelShowProgess) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read uiModel.showProgess ? View.GONE : View.VISIBLE
                uiModelShowProgessViewRecyclerViewGoneViewRecyclerViewVisible = ((uiModelShowProgess) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read uiModel.showProgess ? View.VISIBLE : View.GONE
                uiModelShowProgessViewProgressBarContentVisibleViewProgressBarContentGone = ((uiModelShowProgess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read uiModel.showProgess ? View.INVISIBLE : View.VISIBLE
                uiModelShowProgessViewTitleTextVisibleViewTitleTextGoneViewSubtitleTextInvisibleViewSubtitleTextVisible = ((uiModelShowProgess) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // Example: showProgess true gives progress content VISIBLE, list GONE and subtitle
            // INVISIBLE; false gives GONE, VISIBLE and VISIBLE. INVISIBLE keeps the subtitle's
            // space in the layout, while GONE removes the view from layout.
            this.fragmentDroneDiscoveryProgressBarContent.setVisibility(uiModelShowProgessViewProgressBarContentVisibleViewProgressBarContentGone);
            this.fragmentDroneDiscoveryRecyclerView.setVisibility(uiModelShowProgessViewRecyclerViewGoneViewRecyclerViewVisible);
            this.fragmentDroneDiscoverySubtitleText.setVisibility(uiModelShowProgessViewTitleTextVisibleViewTitleTextGoneViewSubtitleTextInvisibleViewSubtitleTextVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiModel
        flag 1 (0x2L): uiModel.showProgess
        flag 2 (0x4L): null
        flags 3-8 (0x8L-0x100L): branches taken on uiModel.showProgess
    flag mapping end*/
}
