/*
 * Binds a welcome screen's views to three observable models: a gamepad model, a DelosModelBinding
 * and a WelcomeUIModel. Setters and property-change callbacks only set bits in mDirtyFlags under
 * the object lock and ask for a rebind. executeBindings later takes and clears those bits in one
 * step, calls only the getters whose bits are set, and writes only the views those values feed.
 * Bit 28 means "refresh everything" and is part of every view mask, so a full invalidation
 * rewrites each bound view.
 */
package com.renrinix.freeflight.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.gamepad.GamePadModelBinding;
import com.renrinix.freeflight.ui.home.WelcomeUIModel;

/**
 * Keeps its model references and view fields in ActivityWelcomeBinding. Every read or write of
 * mDirtyFlags happens inside synchronized(this), because setters and change callbacks can arrive
 * while a binding pass is taking the flags.
 */
public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding  {

    /**
     * Null because this layout includes no other bound layouts, so there are no child bindings to
     * inflate or to poll for pending work.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to their slots in the bindings array, so
     * mapBindings can still locate those views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views take slots 22 through 41. Together with the expression-bound views in the
        // lower slots, they fill the 42-entry array the public constructor requests.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 22);
        sViewsWithIds.put(R.id.btnSettings, 23);
        sViewsWithIds.put(R.id.topBarBackground, 24);
        sViewsWithIds.put(R.id.topBarChainPlaceHolder, 25);
        sViewsWithIds.put(R.id.guidelineBottom, 26);
        sViewsWithIds.put(R.id.guidelineVerticalRight, 27);
        sViewsWithIds.put(R.id.bottomBarBackground, 28);
        sViewsWithIds.put(R.id.imgMyParrot, 29);
        sViewsWithIds.put(R.id.accountContainer, 30);
        sViewsWithIds.put(R.id.btnBuyDrone, 31);
        sViewsWithIds.put(R.id.btnDataConfidentiality, 32);
        sViewsWithIds.put(R.id.btnAbout, 33);
        sViewsWithIds.put(R.id.cardGallery, 34);
        sViewsWithIds.put(R.id.imgPreview1, 35);
        sViewsWithIds.put(R.id.imgPreview2, 36);
        sViewsWithIds.put(R.id.imgPreview3, 37);
        sViewsWithIds.put(R.id.emptyPlaceHolder, 38);
        sViewsWithIds.put(R.id.txtGalleryCardTitle, 39);
        sViewsWithIds.put(R.id.cardTutorial, 40);
        sViewsWithIds.put(R.id.txtTutorialTitle, 41);
    }

    /**
     * mapBindings walks the inflated tree once and places each view in its fixed slot of a
     * 42-element array. The private constructor then reads that array.
     */
    public ActivityWelcomeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 passed to super is the number of observer slots. It matches registration ids 0, 1 and
     * 2 used by the three setters. Each array slot is cast to the view type the superclass field
     * expects, so the slot indices and the layout must stay in step or inflation fails with a
     * ClassCastException.
     */
    private ActivityWelcomeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[30]
            , (android.view.View) bindings[28]
            , (com.renrinix.freeflight.utils.VectorTextView) bindings[33]
            , (com.renrinix.freeflight.utils.VectorTextView) bindings[31]
            , (com.renrinix.freeflight.utils.VectorTextView) bindings[32]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageButton) bindings[23]
            , (android.support.v7.widget.CardView) bindings[34]
            , (android.support.v7.widget.CardView) bindings[40]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[38]
            , (android.support.constraint.ConstraintLayout) bindings[19]
            , (android.view.View) bindings[1]
            , (android.support.constraint.Guideline) bindings[26]
            , (android.support.constraint.Guideline) bindings[22]
            , (android.support.constraint.Guideline) bindings[27]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (com.renrinix.freeflight.utils.VectorTextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (com.renrinix.freeflight.utils.VectorTextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[14]
            , (android.support.constraint.Group) bindings[16]
            );
        // Clears the tags that mapBindings used to find these expression-bound views.
        this.btnFly.setTag(null);
        this.droneContainer.setTag(null);
        this.galleryLayout.setTag(null);
        this.gamePadContainer.setTag(null);
        this.imgAvatar.setTag(null);
        this.imgDroneIcon.setTag(null);
        this.imgFlyAnimation.setTag(null);
        this.imgGalleryPlaceHolder.setTag(null);
        this.imgGamePadIcon.setTag(null);
        this.imgSdCardIcon.setTag(null);
        this.root.setTag(null);
        this.sdCardContainer.setTag(null);
        this.txtDroneInfo.setTag(null);
        this.txtFlightsCount.setTag(null);
        this.txtGalleryMediaCount.setTag(null);
        this.txtGalleryTitle.setTag(null);
        this.txtGamePadInfo.setTag(null);
        this.txtRegister.setTag(null);
        this.txtSdCArdInfo.setTag(null);
        this.txtTopBarTitle.setTag(null);
        this.txtUserName.setTag(null);
        this.userProfileGroup.setTag(null);
        // Links this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind. The field starts with every bit set, and this call
        // replaces that with the single invalidate-all bit.
        invalidateAll();
    }

    /**
     * Assigns bit 28 instead of OR-ing it in. Any bits already pending are safe to drop, because
     * every mask tested in executeBindings includes bit 28.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000000L;
        }
        // Posts the rebind after the lock is released. The flags are already set by then, so
        // executeBindings sees them whenever it runs.
        requestRebind();
    }

    /**
     * Reports pending work whenever any flag bit is set. There are no included bindings whose
     * state would also need checking.
     */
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
     * Dispatches a generic variable id to its typed setter: 83 goes to the gamepad model, 7 to the
     * Delos model and 126 to the view model. For example, setVariable(126, model) calls
     * setViewModel(model). An object of the wrong type throws ClassCastException. Any other id
     * returns false and changes nothing, which tells the caller this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (83 == variableId) {
            setGamePadModel((GamePadModelBinding) variable);
        }
        else if (7 == variableId) {
            setDelosModel((DelosModelBinding) variable);
        }
        else if (126 == variableId) {
            setViewModel((WelcomeUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registration slot 0 stops observing any previous gamepad model and observes the new one, so
     * its changes reach onFieldChange with localFieldId 0. Setting bit 0 makes the next pass
     * rewrite txtGamePadInfo, whose mask 0x10000009 contains it. A null model is accepted, and the
     * text is then set to null.
     */
    @Override
    public void setGamePadModel(@Nullable GamePadModelBinding GamePadModel) {
        updateRegistration(0, GamePadModel);
        this.mGamePadModel = GamePadModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    /**
     * Registration slot 1 is used for the Delos model. Bit 0x2 falls inside mask 0x10000012, so
     * swapping the model refreshes the battery text on txtDroneInfo. A null model leaves that text
     * null.
     */
    @Override
    public void setDelosModel(@Nullable DelosModelBinding DelosModel) {
        updateRegistration(1, DelosModel);
        this.mDelosModel = DelosModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Registration slot 2 is used for the view model. Bit 0x4 appears in every view-model mask in
     * executeBindings, so replacing the model, or setting it to null, refreshes every view that it
     * feeds.
     */
    @Override
    public void setViewModel(@Nullable WelcomeUIModel ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    /**
     * Routes a change notification by the slot the model was registered under. A true result means
     * a bit was set and a rebind is wanted. A slot outside 0 to 2 yields false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGamePadModel((GamePadModelBinding) object, fieldId);
            case 1 :
                return onChangeDelosModel((DelosModelBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((WelcomeUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 signals that the whole object changed, so it sets the same bit as replacing the
     * model. fieldId 117 sets only 0x8; for example, 0x8 & 0x10000009 is non-zero, so the next
     * pass rewrites txtGamePadInfo and nothing else. Other ids return false, and no rebind is
     * requested.
     */
    private boolean onChangeGamePadModel(GamePadModelBinding GamePadModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 marks the whole Delos model. fieldId 50 sets 0x10, which refreshes only the
     * battery text on txtDroneInfo. Any other id is ignored.
     */
    private boolean onChangeDelosModel(DelosModelBinding DelosModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Gives each observed view-model property id its own bit, from 0x20 through 0x8000000. For
     * example, fieldId 134 sets 0x20, which matches only the gamePadContainer background mask
     * 0x10000024. Ids not listed return false, so the view model can raise unrelated property
     * changes without causing a rebind.
     */
    private boolean onChangeViewModel(WelcomeUIModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 130) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 131) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 158) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 138) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 165) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a copy of the flags and zeroes the field in one locked step. A change that lands
     * during this pass sets fresh bits and causes another pass, so it is not lost or wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the three model fields once into locals, so every getter in this pass uses the
        // same model instances even if a setter runs meanwhile.
        GamePadModelBinding mGamePadModel = this.mGamePadModel;
        DelosModelBinding mDelosModel = this.mDelosModel;
        WelcomeUIModel mViewModel = this.mViewModel;
        // These defaults (null, 0 and false) are what views receive when their model is null. They
        // only matter for views whose mask matched.
        java.lang.String gamePadModelBatteryLevelPercent = null;
        android.graphics.drawable.Drawable viewModelSdCardBackground = null;
        float toppBarChainMarginStart = 0;
        boolean btnFlyTextColor = false;
        android.graphics.drawable.Drawable viewModelGamePadBackground = null;
        android.content.res.ColorStateList btnFlyTextColorList = null;
        android.content.res.ColorStateList topBarTitleTextColorList = null;
        android.graphics.drawable.Drawable viewModelDroneCameraIcon = null;
        int viewModelGalleryContentVisibility = 0;
        int flyBtnLayoutAttrGravity = 0;
        java.lang.String viewModelFlyBtnText = null;
        java.lang.String viewModelTopBarTitle = null;
        int viewModelGalleryPlaceHolderVisibility = 0;
        android.graphics.drawable.Drawable viewModelDroneBackground = null;
        java.lang.String viewModelSdCardFreeSpace = null;
        android.graphics.drawable.Drawable viewModelTopBarTitleBackground = null;
        int viewModelUserProfileGroupVisibility = 0;
        java.lang.String droneModelBatteryLevelString = null;
        int viewModelSdCardIcon = 0;
        java.lang.String viewModelNewMediaCount = null;
        int viewModelDroneIcon = 0;
        int viewModelBtnFlyArrowsVisibility = 0;
        java.lang.String viewModelFlightsCount = null;
        java.lang.String viewModelUserName = null;
        int viewModelGamePadIcon = 0;
        int viewModelLoginButton = 0;
        RoundedBitmapDrawable viewModelLocalUserAvatar = null;
        android.graphics.drawable.Drawable viewModelFlyBtnBackground = null;

        // read gamePadModel.batteryLevelPercent
        gamePadModelBatteryLevelPercent = (((dirtyFlags & 0x10000009L) != 0) && mGamePadModel != null) ? mGamePadModel.getBatteryLevelPercent() : null;
        // read delosModel.batteryLevelString
        droneModelBatteryLevelString = (((dirtyFlags & 0x10000012L) != 0) && mDelosModel != null) ? mDelosModel.getBatteryLevelString() : null;

        // Mask 0x1fffffe4 covers bit 2, bits 5 to 27 and bit 28, but not the gamepad or Delos
        // bits. A change that touches only those two models therefore skips every view-model
        // getter.
        if ((dirtyFlags & 0x1fffffe4L) != 0) {



                // read viewModel.sdCardBackground
                viewModelSdCardBackground = (((dirtyFlags & 0x10000084L) != 0) && mViewModel != null) ? mViewModel.getSdCardBackground() : null;
                // read viewModel.droneBackground
                viewModelDroneBackground = (((dirtyFlags & 0x10000404L) != 0) && mViewModel != null) ? mViewModel.getDroneBackground() : null;
                // read viewModel.gamePadBackground
                viewModelGamePadBackground = (((dirtyFlags & 0x10000024L) != 0) && mViewModel != null) ? mViewModel.getGamePadBackground() : null;
                // read viewModel.btnFlyTextColor
                btnFlyTextColor = (((dirtyFlags & 0x10008004L) != 0) && mViewModel != null) ? mViewModel.getBtnFlyTextColor() : false;
            // Records which branch of btnFlyTextColor was taken in the local copy of the flags
            // only. mDirtyFlags is not touched.
            if((dirtyFlags & 0x10008004L) != 0) {
                if(btnFlyTextColor) {
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x200000000L;
                }
            }


                // read viewModel.droneCameraIcon
                viewModelDroneCameraIcon = (((dirtyFlags & 0x10001004L) != 0) && mViewModel != null) ? mViewModel.getDroneCameraIcon() : null;
                // read viewModel.galleryContentVisibility
                viewModelGalleryContentVisibility = (((dirtyFlags & 0x14000004L) != 0) && mViewModel != null) ? mViewModel.getGalleryContentVisibility() : 0;
                // read viewModel.flyBtnGravity
                flyBtnLayoutAttrGravity = (((dirtyFlags & 0x10020004L) != 0) && mViewModel != null) ? mViewModel.getFlyBtnGravity() : 0;
                // read viewModel.flyBtnText
                viewModelFlyBtnText = (((dirtyFlags & 0x10040004L) != 0) && mViewModel != null) ? mViewModel.getFlyBtnText() : null;
                // read viewModel.topBarTitle
                viewModelTopBarTitle = (((dirtyFlags & 0x10004004L) != 0) && mViewModel != null) ? mViewModel.getTopBarTitle() : null;
                // read viewModel.galleryPlaceHolderVisibility
                viewModelGalleryPlaceHolderVisibility = (((dirtyFlags & 0x12000004L) != 0) && mViewModel != null) ? mViewModel.getGalleryPlaceHolderVisibility() : 0;
                // read viewModel.sdCardFreeSpace
                viewModelSdCardFreeSpace = (((dirtyFlags & 0x10000204L) != 0) && mViewModel != null) ? mViewModel.getSdCardFreeSpace() : null;
                // read viewModel.topBarTitleBackground
                viewModelTopBarTitleBackground = (((dirtyFlags & 0x10002004L) != 0) && mViewModel != null) ? mViewModel.getTopBarTitleBackground() : null;
                // read viewModel.userProfileGroupVisibility
                viewModelUserProfileGroupVisibility = (((dirtyFlags & 0x10800004L) != 0) && mViewModel != null) ? mViewModel.getUserProfileGroupVisibility() : 0;
                // read viewModel.sdCardIcon
                viewModelSdCardIcon = (((dirtyFlags & 0x10000104L) != 0) && mViewModel != null) ? mViewModel.getSdCardIcon() : 0;
                // read viewModel.newMediaCount
                viewModelNewMediaCount = (((dirtyFlags & 0x18000004L) != 0) && mViewModel != null) ? mViewModel.getNewMediaCount() : null;
                // read viewModel.droneIcon
                viewModelDroneIcon = (((dirtyFlags & 0x10000804L) != 0) && mViewModel != null) ? mViewModel.getDroneIcon() : 0;
                // read viewModel.btnFlyArrowsVisibility
                viewModelBtnFlyArrowsVisibility = (((dirtyFlags & 0x10080004L) != 0) && mViewModel != null) ? mViewModel.getBtnFlyArrowsVisibility() : 0;
                // read viewModel.flightsCount
                viewModelFlightsCount = (((dirtyFlags & 0x10400004L) != 0) && mViewModel != null) ? mViewModel.getFlightsCount() : null;
                // read viewModel.userName
                viewModelUserName = (((dirtyFlags & 0x10200004L) != 0) && mViewModel != null) ? mViewModel.getUserName() : null;
                // read viewModel.gamePadIcon
                viewModelGamePadIcon = (((dirtyFlags & 0x10000044L) != 0) && mViewModel != null) ? mViewModel.getGamePadIcon() : 0;
                // read viewModel.loginButton
                viewModelLoginButton = (((dirtyFlags & 0x11000004L) != 0) && mViewModel != null) ? mViewModel.getLoginButton() : 0;
                // read viewModel.userAvatar
                viewModelLocalUserAvatar = (((dirtyFlags & 0x10100004L) != 0) && mViewModel != null) ? mViewModel.getUserAvatar() : null;
                // read viewModel.flyBtnBackground
                viewModelFlyBtnBackground = (((dirtyFlags & 0x10010004L) != 0) && mViewModel != null) ? mViewModel.getFlyBtnBackground() : null;
        }
        // One boolean picks three resources together. For example, true selects
        // welcome_start_padding, the green-to-white selector for the button and plain green for
        // the title. false, including when the view model is null, selects
        // welcome_start_padding_def, the gray-to-white selector and the green-to-white selector.
        // getDimension gives the padding in pixels as a float.
        if ((dirtyFlags & 0x10008004L) != 0) {

            if (btnFlyTextColor) {
                toppBarChainMarginStart = this.btnFly.getResources().getDimension(R.dimen.welcome_start_padding);
            }
            else {
                toppBarChainMarginStart = this.btnFly.getResources().getDimension(R.dimen.welcome_start_padding_def);
            }
            if (btnFlyTextColor) {
                    btnFlyTextColorList = getColorStateListFromResource(this.btnFly, R.color.dr_text_green_to_white_selector);
            }
            else {
                    btnFlyTextColorList = getColorStateListFromResource(this.btnFly, R.color.dr_text_gray_to_white_selector);
            }

            if (btnFlyTextColor) {
                    topBarTitleTextColorList = getColorStateListFromResource(this.txtTopBarTitle, R.color.dr_green_text);
            }
            else {
                    topBarTitleTextColorList = getColorStateListFromResource(this.txtTopBarTitle, R.color.dr_text_green_to_white_selector);
            }
        }
        // Runs when the fly-button background bit (0x10000), the view-model bit or the
        // invalidate-all bit is set.
        if ((dirtyFlags & 0x10010004L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.btnFly, viewModelFlyBtnBackground);
        }
        if ((dirtyFlags & 0x10020004L) != 0) {

            // The gravity value is passed straight from the model. With a null model it is 0.
            this.btnFly.setGravity(flyBtnLayoutAttrGravity);
        }
        // Uses the three values computed by the earlier block under the same mask. That block must
        // run first, or these calls would receive null lists and a zero padding.
        if ((dirtyFlags & 0x10008004L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.btnFly, toppBarChainMarginStart);
            this.btnFly.setTextColor(btnFlyTextColorList);
            this.txtTopBarTitle.setTextColor(topBarTitleTextColorList);
        }
        if ((dirtyFlags & 0x10040004L) != 0) {

            // Sets the fly button's label. A null model sets null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnFly, viewModelFlyBtnText);
        }
        if ((dirtyFlags & 0x10000404L) != 0) {

            // Writes the drone container background. A null model passes a null drawable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.droneContainer, viewModelDroneBackground);
        }
        if ((dirtyFlags & 0x14000004L) != 0) {

            // Passes the model's int straight to setVisibility. With a null model that int is 0,
            // which equals View.VISIBLE, so the gallery stays shown.
            this.galleryLayout.setVisibility(viewModelGalleryContentVisibility);
        }
        if ((dirtyFlags & 0x10000024L) != 0) {

            // Writes the gamepad container background. A null model passes a null drawable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.gamePadContainer, viewModelGamePadBackground);
        }
        if ((dirtyFlags & 0x10100004L) != 0) {

            // A null view model sets a null drawable on the avatar image.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgAvatar, viewModelLocalUserAvatar);
        }
        if ((dirtyFlags & 0x10000804L) != 0) {

            // Passes the drone icon's resource id to a helper on OnboardUiModel rather than to the
            // ImageView directly. A null model passes 0.
            com.renrinix.freeflight.ui.model.OnboardUiModel.setImageResource(this.imgDroneIcon, viewModelDroneIcon);
        }
        if ((dirtyFlags & 0x10080004L) != 0) {

            // Shows or hides the fly animation image using the model's int. A null model gives 0,
            // which is View.VISIBLE.
            this.imgFlyAnimation.setVisibility(viewModelBtnFlyArrowsVisibility);
        }
        if ((dirtyFlags & 0x12000004L) != 0) {

            // One value drives both the placeholder image and the gallery title, so the two always
            // share the same visibility.
            this.imgGalleryPlaceHolder.setVisibility(viewModelGalleryPlaceHolderVisibility);
            this.txtGalleryTitle.setVisibility(viewModelGalleryPlaceHolderVisibility);
        }
        if ((dirtyFlags & 0x10000044L) != 0) {

            // Passes the gamepad icon's resource id through the same OnboardUiModel helper as the
            // drone icon.
            com.renrinix.freeflight.ui.model.OnboardUiModel.setImageResource(this.imgGamePadIcon, viewModelGamePadIcon);
        }
        if ((dirtyFlags & 0x10000104L) != 0) {

            // Passes the SD card icon's resource id through the same helper. With a null model it
            // passes 0.
            com.renrinix.freeflight.ui.model.OnboardUiModel.setImageResource(this.imgSdCardIcon, viewModelSdCardIcon);
        }
        if ((dirtyFlags & 0x10000084L) != 0) {

            // Writes the SD card container background. A null model passes a null drawable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.sdCardContainer, viewModelSdCardBackground);
        }
        if ((dirtyFlags & 0x10001004L) != 0) {

            // The end drawable comes from the view model, while the text below comes from the
            // Delos model. Their masks differ, so either can change without rewriting the other.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.txtDroneInfo, viewModelDroneCameraIcon);
        }
        if ((dirtyFlags & 0x10000012L) != 0) {

            // Mask 0x10000012 matches the Delos model being replaced (0x2), its battery-string
            // property (0x10) or a full refresh.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtDroneInfo, droneModelBatteryLevelString);
        }
        if ((dirtyFlags & 0x10400004L) != 0) {

            // Writes the flights count text. A null model sets null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtFlightsCount, viewModelFlightsCount);
        }
        if ((dirtyFlags & 0x18000004L) != 0) {

            // Writes the new-media count text. A null model sets null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtGalleryMediaCount, viewModelNewMediaCount);
        }
        if ((dirtyFlags & 0x10000009L) != 0) {

            // Mask 0x10000009 matches the gamepad model being replaced (0x1), its battery-percent
            // property (0x8) or a full refresh.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtGamePadInfo, gamePadModelBatteryLevelPercent);
        }
        if ((dirtyFlags & 0x11000004L) != 0) {

            // The loginButton int is applied as the visibility of txtRegister. A null model gives
            // 0, which is View.VISIBLE.
            this.txtRegister.setVisibility(viewModelLoginButton);
        }
        if ((dirtyFlags & 0x10000204L) != 0) {

            // Writes the SD card free-space text. A null model sets null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtSdCArdInfo, viewModelSdCardFreeSpace);
        }
        if ((dirtyFlags & 0x10002004L) != 0) {

            // The title background has its own bit (0x2000), separate from the title text (0x4000)
            // and the title color, which is set in the btnFlyTextColor block.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.txtTopBarTitle, viewModelTopBarTitleBackground);
        }
        if ((dirtyFlags & 0x10004004L) != 0) {

            // Writes the top-bar title text. A null model sets null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtTopBarTitle, viewModelTopBarTitle);
        }
        if ((dirtyFlags & 0x10200004L) != 0) {

            // Writes the user name text. A null model sets null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserName, viewModelUserName);
        }
        if ((dirtyFlags & 0x10800004L) != 0) {

            // Shows or hides the whole profile group with one value. With a null model that value
            // is 0, which is View.VISIBLE.
            this.userProfileGroup.setVisibility(viewModelUserProfileGroupVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gamePadModel
        flag 1 (0x2L): delosModel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): gamePadModel.batteryLevelPercent
        flag 4 (0x10L): delosModel.batteryLevelString
        flag 5 (0x20L): viewModel.gamePadBackground
        flag 6 (0x40L): viewModel.gamePadIcon
        flag 7 (0x80L): viewModel.sdCardBackground
        flag 8 (0x100L): viewModel.sdCardIcon
        flag 9 (0x200L): viewModel.sdCardFreeSpace
        flag 10 (0x400L): viewModel.droneBackground
        flag 11 (0x800L): viewModel.droneIcon
        flag 12 (0x1000L): viewModel.droneCameraIcon
        flag 13 (0x2000L): viewModel.topBarTitleBackground
        flag 14 (0x4000L): viewModel.topBarTitle
        flag 15 (0x8000L): viewModel.btnFlyTextColor
        flag 16 (0x10000L): viewModel.flyBtnBackground
        flag 17 (0x20000L): viewModel.flyBtnGravity
        flag 18 (0x40000L): viewModel.flyBtnText
        flag 19 (0x80000L): viewModel.btnFlyArrowsVisibility
        flag 20 (0x100000L): viewModel.userAvatar
        flag 21 (0x200000L): viewModel.userName
        flag 22 (0x400000L): viewModel.flightsCount
        flag 23 (0x800000L): viewModel.userProfileGroupVisibility
        flag 24 (0x1000000L): viewModel.loginButton
        flag 25 (0x2000000L): viewModel.galleryPlaceHolderVisibility
        flag 26 (0x4000000L): viewModel.galleryContentVisibility
        flag 27 (0x8000000L): viewModel.newMediaCount
        flag 28 (0x10000000L): invalidate all
        flag 29 (0x20000000L): !viewModel.btnFlyTextColor
        flag 30 (0x40000000L): viewModel.btnFlyTextColor
        flag 31 (0x80000000L): !viewModel.btnFlyTextColor
        flag 32 (0x100000000L): viewModel.btnFlyTextColor
        flag 33 (0x200000000L): !viewModel.btnFlyTextColor
        flag 34 (0x400000000L): viewModel.btnFlyTextColor
    */
}
