/*
 * Binds a FlightsUIModel to the flights screen so that the avatar, login controls, user name and
 * app version follow the model. setViewModel and onChangeViewModel record what changed as bits in
 * mDirtyFlags and schedule a rebind. executeBindings later takes and clears those bits, calls only
 * the getters whose bits are set, and pushes the results into the views with the same masks. All
 * access to mDirtyFlags happens under the instance lock, so a change that arrives during a binding
 * pass is kept for the next pass.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;

public class ActivityFlightsBindingImpl extends ActivityFlightsBinding  {

    /**
     * No other bound layouts are included, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the four views that only have ids to slots 6–9 of the bindings array; slots 0–5 are
        // views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgBack, 6);
        sViewsWithIds.put(R.id.guidelineLeft, 7);
        sViewsWithIds.put(R.id.blank, 8);
        sViewsWithIds.put(R.id.recProfileMenu, 9);
    }

    public ActivityFlightsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 10-slot array, which the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFlightsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the view model, at slot 0, is observed.
        // The array indexes follow the superclass constructor's parameter order, and slot 0 is the
        // root layout.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[8]
            , (android.support.constraint.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[9]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // mapBindings used the layout's binding tags to find these six views; clearing them leaves
        // each view's tag free.
        this.imgAvatar.setTag(null);
        this.imgBtnLogin.setTag(null);
        this.root.setTag(null);
        this.txtAppVersion.setTag(null);
        this.txtLoginMessage.setTag(null);
        this.txtUserName.setTag(null);
        // Links the root view to this binding so it can be looked up from the view.
        setRootTag(root);
        // Schedules the first full binding pass; until then the views keep their layout values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (126 == variableId) {
            setViewModel((com.renrinix.freeflight.ui.profile.FlightsUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renrinix.freeflight.ui.profile.FlightsUIModel ViewModel) {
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
                return onChangeViewModel((com.renrinix.freeflight.ui.profile.FlightsUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a changed property id into one dirty bit. Field id 0 sets 0x1 and refreshes
     * everything. For example, id 165 sets 0x8, which the flag mapping ties to userName, so only
     * txtUserName is rebound. Unknown ids return false and set nothing.
     */
    private boolean onChangeViewModel(com.renrinix.freeflight.ui.profile.FlightsUIModel ViewModel, int fieldId) {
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
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 165) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that lands during this pass
        // sets fresh bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renrinix.freeflight.ui.profile.FlightsUIModel viewModel = mViewModel;
        // These defaults apply when the model is null: no drawable, null text, and visibility 0,
        // which is View.VISIBLE.
        android.support.v4.graphics.drawable.RoundedBitmapDrawable userAvatarViewModelGetUserAvatar = null;
        int avatarVisibilityViewModelGetAvatarVisibility = 0;
        java.lang.String appVersionViewModelGetAppVersion = null;
        java.lang.String userNameViewModelGetUserName = null;
        int loginButtonVisibilityViewModelGetLoginButtonVisibility = 0;

        // 0x7f is the union of all seven bits; with no bit set, no getter is called.
        if ((dirtyFlags & 0x7fL) != 0) {


                // Each mask combines the property's own bit with 0x1 (model replaced) and 0x40
                // (invalidateAll); here 0x51 = 0x40 | 0x10 | 0x1 covers appVersion.
                if ((dirtyFlags & 0x51L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.appVersion
                            appVersionViewModelGetAppVersion = viewModel.getAppVersion();
                        }
                }
                if ((dirtyFlags & 0x45L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.avatarVisibility
                            avatarVisibilityViewModelGetAvatarVisibility = viewModel.getAvatarVisibility();
                        }
                }
                if ((dirtyFlags & 0x43L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.userAvatar
                            userAvatarViewModelGetUserAvatar = viewModel.getUserAvatar();
                        }
                }
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.loginButtonVisibility
                            loginButtonVisibilityViewModelGetLoginButtonVisibility = viewModel.getLoginButtonVisibility();
                        }
                }
                if ((dirtyFlags & 0x49L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.userName
                            userNameViewModelGetUserName = viewModel.getUserName();
                        }
                }
        }
        // The apply step uses the same masks as the read step, so a view is written only when its
        // value was read in this pass; dirtyFlags of 0x4 updates only the avatar's visibility.
        if ((dirtyFlags & 0x43L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgAvatar, userAvatarViewModelGetUserAvatar);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.imgAvatar.setVisibility(avatarVisibilityViewModelGetAvatarVisibility);
        }
        // One model value drives the visibility of both the login button and the login message.
        if ((dirtyFlags & 0x61L) != 0) {

            this.imgBtnLogin.setVisibility(loginButtonVisibilityViewModelGetLoginButtonVisibility);
            this.txtLoginMessage.setVisibility(loginButtonVisibilityViewModelGetLoginButtonVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtAppVersion, appVersionViewModelGetAppVersion);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserName, userNameViewModelGetUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): ViewModel.userAvatar
        flag 2 (0x4L): ViewModel.avatarVisibility
        flag 3 (0x8L): ViewModel.userName
        flag 4 (0x10L): ViewModel.appVersion
        flag 5 (0x20L): ViewModel.loginButtonVisibility
        flag 6 (0x40L): null
    flag mapping end*/
}
