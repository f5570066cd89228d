/*
 * Stores the title and value strings, marking a separate dirty bit for each. executeBindings
 * pushes each string into its TextView only when that string's bit or the invalidate bit is set.
 * The setters can be called directly or by numeric id through setVariable. Either way they mark
 * the bit, notify the property and request a rebind, so a change reaches the view on the next
 * binding pass rather than at once.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the title and the value of a text setting row. Both variables are plain strings, so they
 * are not observed; each setter dirties its own bit.
 */
public class ItemEditSettingBindingImpl extends ItemEditSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id lookup is needed: the root and both text views are bound and are located by their
        // binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemEditSettingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the root LinearLayout, 1 the title text, 2 the value text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEditSettingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] becomes the value view and bindings[1] the title view, matching the parent's
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that were used to locate these views.
        this.itemEditSettingEditText.setTag(null);
        this.itemSettingTitleText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 already makes both texts refresh, so any pending
                // bits it overwrites are covered.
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
        // Any other id leaves variableSet false, telling the caller that this layout has no such
        // variable.
        boolean variableSet = true;
        // 40 is titleSetting and 125 is editValue.
        if (40 == variableId) {
            setTitleSetting((java.lang.String) variable);
        }
        else if (125 == variableId) {
            setEditValue((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleSetting(@Nullable java.lang.String TitleSetting) {
        this.mTitleSetting = TitleSetting;
        synchronized(this) {
            // 0x1 marks only the title, so the value text is left alone on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setEditValue(@Nullable java.lang.String EditValue) {
        this.mEditValue = EditValue;
        synchronized(this) {
            // 0x2 marks only the value text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered for observation, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are cleared; a setter that runs after this point
        // sets its bit again, and the next pass picks it up.
        java.lang.String titleSetting = mTitleSetting;
        java.lang.String editValue = mEditValue;
        // 0x6 means editValue (0x2) or invalidate (0x4). After only setTitleSetting the flags are
        // 0x1, and 0x1 & 0x6 is 0, so the value view is not touched.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemEditSettingEditText, editValue);
        }
        // 0x5 means titleSetting (0x1) or invalidate (0x4). After setEditValue alone the flags are
        // 0x2, 0x2 & 0x5 is 0, and the title keeps its text.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemSettingTitleText, titleSetting);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleSetting
        flag 1 (0x2L): editValue
        flag 2 (0x4L): null
    flag mapping end*/
}
