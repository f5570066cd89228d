/*
 * Keeps the avatar image and email text of the profile screen in step with UserProfileModel.
 * setViewModel registers the model as the only observed object and marks bit 0x1. Property changes
 * reported by the model reach onChangeViewModel, which marks that property's bit and returns true
 * so the base class schedules a rebind. executeBindings then copies and clears the bits under the
 * lock and updates only the views whose mask they hit. The logout button, the photo editing text
 * and the email title are resolved by id but receive no values here.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;

/**
 * Binds UserProfileModel to the avatar image and the email text, one dirty bit per property.
 */
public class FragmentUserProfileBindingImpl extends FragmentUserProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no bindings get slots 3 to 5 after the bound views 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtEmailTitle, 3);
        sViewsWithIds.put(R.id.txtEditPhoto, 4);
        sViewsWithIds.put(R.id.btnLogout, 5);
    }

    public FragmentUserProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentUserProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects. The casts follow slot numbers, so the root
        // arrives in slot 0 as the ConstraintLayout fragmentRoot.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags on the root, the avatar and the email views leaves those tags free for
        // the app after mapping.
        this.fragmentRoot.setTag(null);
        this.imgAvatar.setTag(null);
        this.txtEmail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit present in every mask of executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 126 is the viewModel variable id.
        if (126 == variableId) {
            setViewModel((com.renrinix.freeflight.ui.profile.user_profile.UserProfileModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any previous model stops being observed. Bit 0x1, which is part of both masks, refreshes the
     * avatar and the email at the next pass.
     */
    public void setViewModel(@Nullable com.renrinix.freeflight.ui.profile.user_profile.UserProfileModel ViewModel) {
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
                return onChangeViewModel((com.renrinix.freeflight.ui.profile.user_profile.UserProfileModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.renrinix.freeflight.ui.profile.user_profile.UserProfileModel ViewModel, int fieldId) {
        // Id 0 reports that the whole model changed and is treated like a new model. The other two
        // ids set 0x2 and 0x4, as the flag mapping lists.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids are ignored and return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These nulls stay in place when there is no model, so both views are cleared.
        android.support.v4.graphics.drawable.RoundedBitmapDrawable viewModelUserAvatar = null;
        java.lang.String viewModelUserEmail = null;
        com.renrinix.freeflight.ui.profile.user_profile.UserProfileModel viewModel = mViewModel;

        // Worked case: an email change sets 0x4. 0x4 & 0xb is 0 and 0x4 & 0xd is 0x4, so the
        // avatar is neither read nor set again, and only the email text changes.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.userAvatar
                    viewModelUserAvatar = viewModel.getUserAvatar();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.userEmail
                    viewModelUserEmail = viewModel.getUserEmail();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgAvatar, viewModelUserAvatar);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtEmail, viewModelUserEmail);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.userAvatar
        flag 2 (0x4L): viewModel.userEmail
        flag 3 (0x8L): null
    flag mapping end*/
}
