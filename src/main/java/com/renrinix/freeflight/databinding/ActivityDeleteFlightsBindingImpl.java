/*
 * Concrete binding for the delete flights layout. It maps the layout's views to array slots, hands
 * them to the parent constructor and tracks pending updates in a dirty flag. Nothing is bound to
 * these views, so a rebind only clears that flag.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;

public class ActivityDeleteFlightsBindingImpl extends ActivityDeleteFlightsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root
        // view, so the ids start at 1.
        sViewsWithIds = new SparseIntArray();
        ActivityDeleteFlightsBindingImpl.sViewsWithIds.put(R.id.txtTitle, 1);
        ActivityDeleteFlightsBindingImpl.sViewsWithIds.put(R.id.txtMessage, 2);
        ActivityDeleteFlightsBindingImpl.sViewsWithIds.put(R.id.btnCancel, 3);
        ActivityDeleteFlightsBindingImpl.sViewsWithIds.put(R.id.btnDelete, 4);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first rebind.
     * invalidateAll then sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityDeleteFlightsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are the root plus the four views listed in sViewsWithIds.
        this(bindingComponent, root, ActivityDeleteFlightsBindingImpl.mapBindings(bindingComponent, root, 5, ActivityDeleteFlightsBindingImpl.sIncludes,
                ActivityDeleteFlightsBindingImpl.sViewsWithIds));
    }

    private ActivityDeleteFlightsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow sViewsWithIds: 3 is btnCancel, 4 is btnDelete, 0 is the root, 2 is
        // txtMessage and 1 is txtTitle.
        super(bindingComponent, root, 0, ((TextView) (bindings[3])), ((TextView) (bindings[4])), ((ConstraintLayout) (bindings[0])),
                ((TextView) (bindings[2])), ((TextView) (bindings[1])));
        // Clears the root layout's own tag, then marks the root view as belonging to this binding.
        this.root.setTag(null);
        this.setRootTag(root);
        // runs a bindings update on the next frame.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != (long) 0) {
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags under the same lock used by invalidateAll. With nothing
            // to apply, clearing them is the whole update, and hasPendingBindings returns false
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can report a change.
        return false;
    }
}
