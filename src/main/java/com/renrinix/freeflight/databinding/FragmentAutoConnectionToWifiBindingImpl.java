/*
 * Keeps the views of the Wi-Fi auto-connection screen in step with a WiFiAutoConnectUiModel. The
 * constructor looks up thirty views and stores them in the superclass fields. setViewModel
 * registers the model as observable slot 0, and each property change reported through
 * onFieldChange sets one bit in mDirtyFlags. executeBindings later takes and clears those bits
 * under the object lock, reads only the model getters whose bits are set, and writes text, text
 * colour, visibility and alpha to the matching views. Bit 0x80000, set by invalidateAll, and bit
 * 0x1, set for a new model or a whole-model change, force every getter and every view update.
 */
package com.renrinix.freeflight.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;

/**
 * Concrete binding for the auto-connection layout; the view fields and mViewModel that it fills
 * are inherited from FragmentAutoConnectionToWifiBinding.
 */
public class FragmentAutoConnectionToWifiBindingImpl extends FragmentAutoConnectionToWifiBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a layout view id to its slot in the array built by mapBindings; the views listed here
     * use slots 14 to 29 and receive no bound values, and slots 0 to 13 are not listed.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtCancel, 14);
        sViewsWithIds.put(R.id.txtSetManually, 15);
        sViewsWithIds.put(R.id.txtTitle, 16);
        sViewsWithIds.put(R.id.imgDrone, 17);
        sViewsWithIds.put(R.id.guideline4, 18);
        sViewsWithIds.put(R.id.guideline5, 19);
        sViewsWithIds.put(R.id.scrollView, 20);
        sViewsWithIds.put(R.id.imgFrame1, 21);
        sViewsWithIds.put(R.id.imgFrame2, 22);
        sViewsWithIds.put(R.id.imgFrame3, 23);
        sViewsWithIds.put(R.id.imgFrame4, 24);
        sViewsWithIds.put(R.id.textView2, 25);
        sViewsWithIds.put(R.id.imgPropellerWhiteLeft, 26);
        sViewsWithIds.put(R.id.imgPropellerWhiteRight, 27);
        sViewsWithIds.put(R.id.imgPropellerBlackLeft, 28);
        sViewsWithIds.put(R.id.imgPropellerBlackRight, 29);
    }

    /**
     * mapBindings walks the root view tree into an array of 30 slots, and the private constructor
     * then unpacks that array into typed fields.
     */
    public FragmentAutoConnectionToWifiBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its widget type and passes the views to the base constructor in that
     * constructor's parameter order, so the slot order here must match the layout indices; the 1
     * is the number of observable slots, and only the view model uses it, at index 0.
     */
    private FragmentAutoConnectionToWifiBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.support.constraint.Guideline) bindings[18]
            , (android.support.constraint.Guideline) bindings[19]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag on the root layout and on the 13 views that executeBindings writes.
        this.imgCheckStep1.setTag(null);
        this.imgCheckStep2.setTag(null);
        this.imgCheckStep3.setTag(null);
        this.pbStep1.setTag(null);
        this.pbStep2.setTag(null);
        this.pbStep3.setTag(null);
        this.rootLayout.setTag(null);
        this.txtAdviceMessage.setTag(null);
        this.txtAdviceTitle.setTag(null);
        this.txtFinishMessage.setTag(null);
        this.txtFirstStep.setTag(null);
        this.txtSecondStep.setTag(null);
        this.txtThirdStep.setTag(null);
        this.txtTitleMessage.setTag(null);
        // Links the root view to this binding before the first rebind is requested.
        setRootTag(root);
        // Sets the bit contained in every mask of executeBindings, so the first pass writes all 13
        // bound views even before a model is set; with no model they receive the null defaults.
        invalidateAll();
    }

    /**
     * Assigns 0x80000 rather than OR-ing it in, which drops any pending bits; this loses nothing
     * because every mask tested in executeBindings contains 0x80000.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, including bits added after the last executeBindings
     * took its snapshot, and reads them under the same lock the writers use.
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
     * Accepts only variable id 126, the same id that setViewModel announces through
     * notifyPropertyChanged; any other id is ignored and returns false. A value of the wrong type
     * for id 126 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (126 == variableId) {
            setViewModel((com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters: updateRegistration puts the new model into observable slot 0 before the field
     * is replaced, and bit 0x1 then matches every mask in executeBindings, so every view is
     * refreshed from the new model.
     */
    @Override
    public void setViewModel(@Nullable com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the new model under id 126 to listeners of this binding, then requests a
        // rebind so executeBindings runs with the new bit set.
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered observable, so any other slot number returns false and marks
     * nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into one dirty bit and returns true to report that the change was
     * recorded. For example, fieldId 159 sets 0x2, and only the mask 0x80003 in executeBindings
     * matches it, so only the title message text is re-read and rewritten. Ids not listed return
     * false and leave mDirtyFlags untouched.
     */
    private boolean onChangeViewModel(com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel ViewModel, int fieldId) {
        // Id 0 means the whole model changed; bit 0x1 is part of every mask in executeBindings, so
        // every bound view is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 139) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 164) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 133) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 176) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: it first reads from the model only the getters whose masks match the
     * snapshot, then writes only the views whose masks match. Each mask combines one property bit
     * with 0x1 and 0x80000, so a single property change touches exactly one getter and one view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so changes that arrive during this pass set
        // fresh bits and are handled on the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views when the model is null: null text, colour 0 (fully
        // transparent), alpha 0, progress visibility 0 (which equals View.VISIBLE), and false
        // flags that hide the check images and messages.
        float viewModelTitleMessageAlpha = 0f;
        com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel viewModel = mViewModel;
        int viewModelAdviceTitleVisibilityViewGONEViewVISIBLE = 0;
        int viewModelThirdStepColor = 0;
        java.lang.String viewModelSecondStep = null;
        int viewModelThirdStepProgressVisible = 0;
        int viewModelFirstStepColor = 0;
        java.lang.String viewModelAdviceMessage = null;
        int viewModelSecondStepColor = 0;
        boolean viewModelThirdStepFinished = false;
        int viewModelThirdStepFinishedViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelFinalMessageVisibility = false;
        int viewModelFinalMessageVisibilityViewINVISIBLEViewVISIBLE = 0;
        int viewModelFirstStepFinishedViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelAdviceMessageVisibility = false;
        int viewModelAdviceMessageVisibilityViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelFirstStepFinished = false;
        java.lang.String viewModelTitleMessage = null;
        java.lang.String viewModelFirstStep = null;
        int viewModelSecondStepProgressVisible = 0;
        boolean viewModelSecondStepFinished = false;
        int viewModelSecondStepFinishedViewINVISIBLEViewVISIBLE = 0;
        int viewModelFirstStepProgressVisible = 0;
        boolean viewModelAdviceTitleVisibility = false;
        java.lang.String viewModelThirdStep = null;

        // 0xfffff covers bits 0 to 19, which are all the bits that onChangeViewModel, setViewModel
        // or invalidateAll can set; when none is set the read phase is skipped.
        if ((dirtyFlags & 0xfffffL) != 0) {

                // Example: 0x80005 is 0x80000 | 0x4 | 0x1, so the alpha is re-read after
                // invalidateAll, after a new model, or after the property mapped to 0x4 changes.
                if ((dirtyFlags & 0x80005L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.titleMessageAlpha
                            viewModelTitleMessageAlpha = viewModel.getTitleMessageAlpha();
                        }
                }
                if ((dirtyFlags & 0x80041L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.thirdStepColor
                            viewModelThirdStepColor = viewModel.getThirdStepColor();
                        }
                }
                if ((dirtyFlags & 0x80081L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.secondStep
                            viewModelSecondStep = viewModel.getSecondStep();
                        }
                }
                // The progress-bar getters return a visibility int that goes straight to
                // setVisibility, so the model has to supply View.VISIBLE, INVISIBLE or GONE.
                if ((dirtyFlags & 0xc0001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.thirdStepProgressVisible
                            viewModelThirdStepProgressVisible = viewModel.getThirdStepProgressVisible();
                        }
                }
                if ((dirtyFlags & 0x80011L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.firstStepColor
                            viewModelFirstStepColor = viewModel.getFirstStepColor();
                        }
                }
                if ((dirtyFlags & 0x80401L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.adviceMessage
                            viewModelAdviceMessage = viewModel.getAdviceMessage();
                        }
                }
                if ((dirtyFlags & 0x80101L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.secondStepColor
                            viewModelSecondStepColor = viewModel.getSecondStepColor();
                        }
                }
                // Finished flags become VISIBLE or INVISIBLE for the check images, so a hidden
                // check still keeps its space in the layout.
                if ((dirtyFlags & 0x88001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.thirdStepFinished
                            viewModelThirdStepFinished = viewModel.isThirdStepFinished();
                        }
                        if (viewModelThirdStepFinished) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }

                        // read viewModel.thirdStepFinished  ?  View.VISIBLE : View.INVISIBLE
                        viewModelThirdStepFinishedViewINVISIBLEViewVISIBLE = ((viewModelThirdStepFinished) ? (View.VISIBLE) : (View.INVISIBLE));
                }
                if ((dirtyFlags & 0x82001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.firstStepFinished
                            viewModelFirstStepFinished = viewModel.isFirstStepFinished();
                        }
                        if (viewModelFirstStepFinished) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }

                        // read viewModel.firstStepFinished  ?  View.VISIBLE : View.INVISIBLE
                        viewModelFirstStepFinishedViewINVISIBLEViewVISIBLE = ((viewModelFirstStepFinished) ? (View.VISIBLE) : (View.INVISIBLE));
                }
                // Unlike the check images, the advice and final messages use GONE when false, so
                // they take no space while hidden.
                if ((dirtyFlags & 0x80801L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.adviceMessageVisibility
                            viewModelAdviceMessageVisibility = viewModel.isAdviceMessageVisibility();
                        }
                        if (viewModelAdviceMessageVisibility) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }

                        // read viewModel.adviceMessageVisibility  ?  View.VISIBLE : View.GONE
                        viewModelAdviceMessageVisibilityViewINVISIBLEViewVISIBLE = ((viewModelAdviceMessageVisibility) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x81001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.finalMessageVisibility
                            viewModelFinalMessageVisibility = viewModel.isFinalMessageVisibility();
                        }
                        if (viewModelFinalMessageVisibility) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }

                        // read viewModel.finalMessageVisibility  ?  View.VISIBLE : View.GONE
                        viewModelFinalMessageVisibilityViewINVISIBLEViewVISIBLE = ((viewModelFinalMessageVisibility) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x80003L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.titleMessage
                            viewModelTitleMessage = viewModel.getTitleMessage();
                        }
                }
                if ((dirtyFlags & 0x80009L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.firstStep
                            viewModelFirstStep = viewModel.getFirstStep();
                        }
                }
                if ((dirtyFlags & 0xa0001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.secondStepProgressVisible
                            viewModelSecondStepProgressVisible = viewModel.getSecondStepProgressVisible();
                        }
                }
                if ((dirtyFlags & 0x84001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.secondStepFinished
                            viewModelSecondStepFinished = viewModel.isSecondStepFinished();
                        }
                        if (viewModelSecondStepFinished) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }

                        // read viewModel.secondStepFinished  ?  View.VISIBLE : View.INVISIBLE
                        viewModelSecondStepFinishedViewINVISIBLEViewVISIBLE = ((viewModelSecondStepFinished) ? (View.VISIBLE) : (View.INVISIBLE));
                }
                if ((dirtyFlags & 0x90001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.firstStepProgressVisible
                            viewModelFirstStepProgressVisible = viewModel.getFirstStepProgressVisible();
                        }
                }
                if ((dirtyFlags & 0x80201L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.adviceTitleVisibility
                            viewModelAdviceTitleVisibility = viewModel.isAdviceTitleVisibility();
                        }
                        if (viewModelAdviceTitleVisibility) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }

                        // read viewModel.adviceTitleVisibility ? View.VISIBLE : View.GONE
                        viewModelAdviceTitleVisibilityViewGONEViewVISIBLE = ((viewModelAdviceTitleVisibility) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x80021L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.thirdStep
                            viewModelThirdStep = viewModel.getThirdStep();
                        }
                }
        }
        // Write phase: each block uses the same mask as the read that produced its value, so a
        // view is written only when its value was freshly read in this pass.
        if ((dirtyFlags & 0x82001L) != 0) {

            this.imgCheckStep1.setVisibility(viewModelFirstStepFinishedViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x84001L) != 0) {

            this.imgCheckStep2.setVisibility(viewModelSecondStepFinishedViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x88001L) != 0) {

            this.imgCheckStep3.setVisibility(viewModelThirdStepFinishedViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x90001L) != 0) {

            this.pbStep1.setVisibility(viewModelFirstStepProgressVisible);
        }
        if ((dirtyFlags & 0xa0001L) != 0) {

            this.pbStep2.setVisibility(viewModelSecondStepProgressVisible);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {

            this.pbStep3.setVisibility(viewModelThirdStepProgressVisible);
        }
        if ((dirtyFlags & 0x80401L) != 0) {

            // Text goes through the data binding TextViewBindingAdapter rather than
            // TextView.setText directly; a null message reaches it when the model is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtAdviceMessage, viewModelAdviceMessage);
        }
        if ((dirtyFlags & 0x80801L) != 0) {

            this.txtAdviceMessage.setVisibility(viewModelAdviceMessageVisibilityViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x80201L) != 0) {

            this.txtAdviceTitle.setVisibility(viewModelAdviceTitleVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x81001L) != 0) {

            this.txtFinishMessage.setVisibility(viewModelFinalMessageVisibilityViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x80009L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtFirstStep, viewModelFirstStep);
        }
        if ((dirtyFlags & 0x80011L) != 0) {

            // setTextColor treats the getter's int as an ARGB colour value, not as a resource id.
            this.txtFirstStep.setTextColor(viewModelFirstStepColor);
        }
        if ((dirtyFlags & 0x80081L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtSecondStep, viewModelSecondStep);
        }
        if ((dirtyFlags & 0x80101L) != 0) {

            this.txtSecondStep.setTextColor(viewModelSecondStepColor);
        }
        if ((dirtyFlags & 0x80021L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtThirdStep, viewModelThirdStep);
        }
        if ((dirtyFlags & 0x80041L) != 0) {

            this.txtThirdStep.setTextColor(viewModelThirdStepColor);
        }
        if ((dirtyFlags & 0x80003L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitleMessage, viewModelTitleMessage);
        }
        // setAlpha needs API 11; on older builds the alpha bit is consumed, but the title keeps
        // its current alpha.
        if ((dirtyFlags & 0x80005L) != 0) {
            // api target 11

            if(getBuildSdkInt() >= 11) {

                    this.txtTitleMessage.setAlpha(viewModelTitleMessageAlpha);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.titleMessage
        flag 2 (0x4L): viewModel.titleMessageAlpha
        flag 3 (0x8L): viewModel.firstStep
        flag 4 (0x10L): viewModel.firstStepColor
        flag 5 (0x20L): viewModel.thirdStep
        flag 6 (0x40L): viewModel.thirdStepColor
        flag 7 (0x80L): viewModel.secondStep
        flag 8 (0x100L): viewModel.secondStepColor
        flag 9 (0x200L): viewModel.adviceTitleVisibility
        flag 10 (0x400L): viewModel.adviceMessage
        flag 11 (0x800L): viewModel.adviceMessageVisibility
        flag 12 (0x1000L): viewModel.finalMessageVisibility
        flag 13 (0x2000L): viewModel.firstStepFinished
        flag 14 (0x4000L): viewModel.secondStepFinished
        flag 15 (0x8000L): viewModel.thirdStepFinished
        flag 16 (0x10000L): viewModel.firstStepProgressVisible
        flag 17 (0x20000L): viewModel.secondStepProgressVisible
        flag 18 (0x40000L): viewModel.thirdStepProgressVisible
        flag 19 (0x80000L): invalidate all
        flag 20 (0x100000L): !viewModel.secondStepFinished  ?  View.VISIBLE : View.INVISIBLE
        flag 21 (0x200000L): viewModel.secondStepFinished  ?  View.VISIBLE : View.INVISIBLE
        flag 22 (0x400000L): !viewModel.adviceTitleVisibility ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): viewModel.adviceTitleVisibility ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): !viewModel.firstStepFinished  ?  View.VISIBLE : View.INVISIBLE
        flag 25 (0x2000000L): viewModel.firstStepFinished  ?  View.VISIBLE : View.INVISIBLE
        flag 26 (0x4000000L): !viewModel.finalMessageVisibility ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): viewModel.finalMessageVisibility ? View.VISIBLE : View.GONE
        flag 28 (0x10000000L): !viewModel.thirdStepFinished  ?  View.VISIBLE : View.INVISIBLE
        flag 29 (0x20000000L): viewModel.thirdStepFinished  ?  View.VISIBLE : View.INVISIBLE
        flag 30 (0x40000000L): !viewModel.adviceMessageVisibility  ?  View.VISIBLE : View.GONE
        flag 31 (0x80000000L): viewModel.adviceMessageVisibility  ?  View.VISIBLE : View.GONE
    flag mapping end*/
}
