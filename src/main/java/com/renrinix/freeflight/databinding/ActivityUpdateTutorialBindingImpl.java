/*
 * Concrete binding for activity_update_tutorial with no variables or expressions: it only locates
 * the layout's views and keeps the pending-rebind bookkeeping that ViewDataBinding expects. A
 * static table maps each view id to a slot, the public constructor hands that table to mapBindings
 * to fill a 17-slot array from the root view, and the private constructor casts those slots into
 * the parent's fields. invalidateAll and executeBindings share mDirtyFlags under a lock: the first
 * sets bit 0 and requests a rebind, and the second clears the flags, which is all a rebind does
 * here.
 */
package com.renrinix.freeflight.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;

public class ActivityUpdateTutorialBindingImpl extends ActivityUpdateTutorialBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are array indices for the private constructor; for example, btnViaBluetooth
        // maps to 12 and is read back as bindings[12]. Slot 0 is held for the root, so the ids
        // start at 1.
        sViewsWithIds.put(R.id.imgBack, 1);
        sViewsWithIds.put(R.id.txtTitle, 2);
        sViewsWithIds.put(R.id.guidelineVerticalCenter, 3);
        sViewsWithIds.put(R.id.guidelineHorizontalTop, 4);
        sViewsWithIds.put(R.id.guidelineHorizontalBottom, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.imgPCInstructionIcon, 7);
        sViewsWithIds.put(R.id.txtPCInstruction, 8);
        sViewsWithIds.put(R.id.txtParrotSiteLink, 9);
        sViewsWithIds.put(R.id.imgBluetoothInstructionIcon, 10);
        sViewsWithIds.put(R.id.txtBluetoothInstruction, 11);
        sViewsWithIds.put(R.id.btnViaBluetooth, 12);
        sViewsWithIds.put(R.id.txtFast, 13);
        sViewsWithIds.put(R.id.txtSlow, 14);
        sViewsWithIds.put(R.id.txtReconnectInstruction, 15);
        sViewsWithIds.put(R.id.txtSubtitle, 16);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ActivityUpdateTutorialBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 17 slots cover the root at index 0 plus the 16 ids in sViewsWithIds; sIncludes is
        // null, so no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityUpdateTutorialBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[6]
            , (android.support.constraint.Guideline) bindings[5]
            , (android.support.constraint.Guideline) bindings[4]
            , (android.support.constraint.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tag the root carried into mapBindings, then setRootTag stores this binding on
        // the root so that DataBindingUtil.getBinding on that view returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        // Copying and zeroing the flags under the lock is what makes hasPendingBindings return
        // false after a rebind; no views are updated.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
