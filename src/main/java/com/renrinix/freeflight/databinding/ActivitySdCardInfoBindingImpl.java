/*
 * Keeps the SD card screen's views in step with two observable sources: a DelosModelBinding that
 * supplies the free-space title text, and an SdCardInfoModel that supplies the slider's maximum
 * and value plus the contains, capacity and media count texts. Setters and change callbacks only
 * OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits, reads just the properties whose bits are set, and pushes them to the views. Observers sit
 * in slots 0 and 1, and onFieldChange uses those slot numbers to route each change notification to
 * the right handler.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.ui.media.sdcard.SdCardInfoModel;

public class ActivitySdCardInfoBindingImpl extends ActivitySdCardInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 6 to 15 of the bindings array; expression-bound views take slots
        // 0 to 5 from their layout tags instead, so the size 16 given to mapBindings must cover
        // both ranges.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBack, 6);
        sViewsWithIds.put(R.id.txtTitle, 7);
        sViewsWithIds.put(R.id.guidelineVerticalCenter, 8);
        sViewsWithIds.put(R.id.guidelineHorizontalCenter, 9);
        sViewsWithIds.put(R.id.btnFormat, 10);
        sViewsWithIds.put(R.id.btnGallery, 11);
        sViewsWithIds.put(R.id.txtContains, 12);
        sViewsWithIds.put(R.id.txtTotalCapacity, 13);
        sViewsWithIds.put(R.id.txtMedias, 14);
        sViewsWithIds.put(R.id.txtCircularDescription, 15);
    }

    public ActivitySdCardInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns a 16-slot array indexed as
        // sViewsWithIds and the layout tags dictate.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySdCardInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two observer slots that updateRegistration uses, 0 for the Delos
        // model and 1 for the view model; the view arguments follow the parent constructor's
        // parameter order, not the slot order.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.support.constraint.Guideline) bindings[9]
            , (android.support.constraint.Guideline) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (com.renrinix.freeflight.update.view.CircularSlider) bindings[1]
            , (TextView) bindings[15]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[2]
            , (TextView) bindings[14]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (TextView) bindings[3]
            );
        // Clears the tags that located the expression-bound views, now that those views are held
        // in fields.
        this.root.setTag(null);
        this.sliderUpdateProgress.setTag(null);
        this.txtCircularTitle.setTag(null);
        this.txtContainsValue.setTag(null);
        this.txtMediasValue.setTag(null);
        this.txtTotalCapacityValue.setTag(null);
        setRootTag(root);
        // Sets only the invalidate-all bit 0x100, which every mask in executeBindings includes, so
        // the first pass writes all six bound values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because finer bits add nothing once 0x100 is set.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one added while a pass is running.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 and 126 match the ids the two setters pass to notifyPropertyChanged; any other id
        // returns false, which tells the caller this layout has no such variable.
        if (7 == variableId) {
            setDelosModel((DelosModelBinding) variable);
        }
        else if (126 == variableId) {
            setViewModel((SdCardInfoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDelosModel(@Nullable DelosModelBinding DelosModel) {
        // Moves the slot-0 observer from the previous Delos model to this one, so changes on the
        // old object stop marking this binding dirty.
        updateRegistration(0, DelosModel);
        this.mDelosModel = DelosModel;
        synchronized(this) {
            // Bit 0x1 is part of mask 0x105, so the next pass rereads sdCardFreeSpace from the new
            // object.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable SdCardInfoModel ViewModel) {
        // Slot 1 holds the view-model observer, and onFieldChange routes its callbacks to
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 appears in all five view-model masks, so a new view model refreshes the
            // slider and the three value texts together.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; an unknown slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeDelosModel((DelosModelBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((SdCardInfoModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDelosModel(DelosModelBinding DelosModel, int fieldId) {
        // fieldId 0 marks the whole model dirty, the same bit setDelosModel sets.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 130) {
            // sdCardFreeSpace
            synchronized(this) {
                    // Only mask 0x105 holds 0x4, so this change rewrites txtCircularTitle alone.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(SdCardInfoModel ViewModel, int fieldId) {
        // fieldId 0 marks the whole view model, so every property is reread. Each branch below
        // marks one property: for example, fieldId 36 sets 0x20, which only mask 0x122 contains,
        // so just txtContainsValue is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 124) {
            // sdCardSize
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 87) {
            // usedSdCardSpace
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 36) {
            // contains
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 100) {
            // totalCapacity
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 93) {
            // mediasCount
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Returning false tells the caller that nothing here depends on that property.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the same lock the setters use, so a change arriving
        // mid-pass sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works with one consistent pair
        // of models.
        DelosModelBinding delosModel = mDelosModel;
        java.lang.String delosModelSdCardFreeSpace = null;
        SdCardInfoModel viewModel = mViewModel;
        java.lang.String viewModelContains = null;
        // These defaults are what the views receive when the view model is null: null text, and 0
        // for both slider values.
        float viewModelUsedSdCardSpace = 0f;
        boolean viewModelUsedSdCardSpaceJavaLangObjectNull = false;
        java.lang.String viewModelMediasCount = null;
        float viewModelSdCardSize = 0f;
        java.lang.String viewModelTotalCapacity = null;

        // 0x105 is invalidate-all, sdCardFreeSpace, or a new Delos model; a null Delos model
        // leaves the title text null.
        if ((dirtyFlags & 0x105L) != 0) {



                if (delosModel != null) {
                    // read DelosModel.sdCardFreeSpace
                    delosModelSdCardFreeSpace = delosModel.getSdCardFreeSpace();
                }
        }
        // 0x1fa gathers 0x100, 0x2 and every view-model property bit, so this block is skipped
        // when only Delos bits are set.
        if ((dirtyFlags & 0x1faL) != 0) {


                // read viewModel != null
                viewModelUsedSdCardSpaceJavaLangObjectNull = (viewModel) != (null);


                // Each inner mask is 0x100, 0x2 and one property bit, so a single property change
                // calls only its own getter.
                if ((dirtyFlags & 0x122L) != 0) {

                        if (viewModelUsedSdCardSpaceJavaLangObjectNull) {
                            // read viewModel.contains
                            viewModelContains = viewModel.getContains();
                        }
                }
                if ((dirtyFlags & 0x182L) != 0) {

                        if (viewModelUsedSdCardSpaceJavaLangObjectNull) {
                            // read viewModel.mediasCount
                            viewModelMediasCount = viewModel.getMediasCount();
                        }
                }
                if ((dirtyFlags & 0x112L) != 0) {

                        if (viewModelUsedSdCardSpaceJavaLangObjectNull) {
                            // read viewModel.usedSdCardSpace
                            viewModelUsedSdCardSpace = viewModel.getUsedSdCardSpace();
                        }
                }
                if ((dirtyFlags & 0x10aL) != 0) {

                        if (viewModelUsedSdCardSpaceJavaLangObjectNull) {
                            // read viewModel.sdCardSize
                            viewModelSdCardSize = viewModel.getSdCardSize();
                        }
                }
                if ((dirtyFlags & 0x142L) != 0) {

                        if (viewModelUsedSdCardSpaceJavaLangObjectNull) {
                            // read viewModel.totalCapacity
                            viewModelTotalCapacity = viewModel.getTotalCapacity();
                        }
                }
        }
        // The view writes reuse the exact masks of the reads, so a view is touched only when its
        // value was recomputed in this pass.
        if ((dirtyFlags & 0x10aL) != 0) {

            this.sliderUpdateProgress.setMaxValue(viewModelSdCardSize);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            this.sliderUpdateProgress.setValue(viewModelUsedSdCardSpace);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            TextViewBindingAdapter.setText(this.txtCircularTitle, delosModelSdCardFreeSpace);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            TextViewBindingAdapter.setText(this.txtContainsValue, viewModelContains);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.txtMediasValue, viewModelMediasCount);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            TextViewBindingAdapter.setText(this.txtTotalCapacityValue, viewModelTotalCapacity);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: DelosModel
        0x2L: viewModel
        0x4L: DelosModel.sdCardFreeSpace
        0x8L: viewModel.sdCardSize
        0x10L: viewModel.usedSdCardSpace
        0x20L: viewModel.contains
        0x40L: viewModel.totalCapacity
        0x80L: viewModel.mediasCount
        0x100L: invalidate all
    flag mapping end*/
}
