package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renrinix.freeflight.ui.droneinfo.DroneInfosAdapter.DataEntry;

/**
 * Binds one DataEntry to the row's title and value texts. The entry only notifies whole-object
 * changes (BR._all), so a single bit covers both texts.
 */
public class ItemDroneInfosBindingImpl extends ItemDroneInfosBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both texts are bound, so they are found by their binding tags and no id is listed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemDroneInfosBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 3 slots: the root and the two texts. All three are found by their binding
        // tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDroneInfosBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the value text and slot 1 is the title. The order follows the superclass
        // constructor.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Removes the binding tags once mapped, so the views carry no leftover layout tags.
        this.textValue.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. executeBindings tests 0x3, so it redraws both texts.
                mDirtyFlags = 0x2L;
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
        // 105 is the id of the info variable.
        if (105 == variableId) {
            setInfo((DataEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable DataEntry Info) {
        // A recycled row drops its old entry here, so only the new entry's changes reach it.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized(this) {
            // Bit 0x1 marks a new entry. It is set even when the same entry is passed again.
            mDirtyFlags |= 0x1L;
        }
        // 105 must match the id tested in setVariable, so property listeners hear the same id.
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so any other id falls through to false.
                return onChangeInfo((DataEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(DataEntry Info, int fieldId) {
        // A change to a single property, notified alone, returns false and leaves the texts stale.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change during the bind sets fresh bits
            // and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoTitle = null;
        java.lang.String infoValues = null;
        // Read once, so the title and value come from the same entry even if setInfo runs
        // meanwhile.
        DataEntry info = mInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null entry leaves both texts empty.
                if (info != null) {
                    // read info.title
                    infoTitle = info.getTitle();
                    // read info.values
                    infoValues = info.getValues();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textValue, infoValues);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, infoTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}
