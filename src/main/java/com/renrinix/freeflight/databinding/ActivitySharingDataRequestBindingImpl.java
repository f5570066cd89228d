/*
 * Builds the sharing data request binding from an inflated view tree. mapBindings collects the
 * nine views into an array, the private constructor hands them to the parent's fields, and the
 * dirty flag is set once. The layout has no variables or expressions, so executeBindings only
 * clears that flag and never writes a view.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;

public class ActivitySharingDataRequestBindingImpl extends ActivitySharingDataRequestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids fill slots 1 to 8 and the root takes slot 0, which is why mapBindings is asked
        // for 9 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 1);
        sViewsWithIds.put(R.id.txtThirdConditionTitle, 2);
        sViewsWithIds.put(R.id.txtThirdConditionMessage, 3);
        sViewsWithIds.put(R.id.grThirdConditionSelector, 4);
        sViewsWithIds.put(R.id.rdThirdLeft, 5);
        sViewsWithIds.put(R.id.rdThirdRight, 6);
        sViewsWithIds.put(R.id.txtThirdConditionLink, 7);
        sViewsWithIds.put(R.id.btnContinue, 8);
    }
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ActivitySharingDataRequestBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySharingDataRequestBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order (button, group, radios, then texts),
        // not the slot order; zero observer slots are reserved.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the root's tag once the view is held in mboundView0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the single 0x1 bit and requests a pass, and that pass only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
