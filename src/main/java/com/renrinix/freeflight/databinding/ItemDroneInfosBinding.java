/*
 * Declares the two text views and the observable info variable of a drone information row. It also
 * offers static factories that inflate the item_drone_infos layout or attach to an existing view.
 * The concrete subclass implements setInfo and stores the entry in the protected mInfo field,
 * which getInfo returns. Overloads without a component use DataBindingUtil's default component,
 * and those without a parent inflate detached.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.droneinfo.DroneInfosAdapter.DataEntry;

/**
 * Binding for one row of the drone information list; the row shows the title and value of its
 * entry.
 */
public abstract class ItemDroneInfosBinding extends ViewDataBinding {

    @NonNull
    public final TextView textValue;

    @NonNull
    public final TextView title;

    /**
     * Bindable, so changing it can notify listeners of the info property; null until setInfo is
     * called.
     */
    @Bindable
    protected DataEntry mInfo;

    /**
     * Subclasses pass the value view and then the title view; the count is the number of observed
     * objects, which is one here, the entry.
     */
    protected ItemDroneInfosBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView textValue
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textValue = textValue;
        this.title = title;
    }

    /**
     * Observes the entry, so a changed title or value refreshes the row.
     */
    public abstract void setInfo(@Nullable DataEntry info);

    @Nullable
    public DataEntry getInfo() {
        // Returns the last entry passed to setInfo, or null before any call.
        return mInfo;
    }

    @NonNull
    public static ItemDroneInfosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDroneInfosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root is used only for layout params and the caller adds the
        // view itself.
        return DataBindingUtil.<ItemDroneInfosBinding>inflate(inflater, R.layout.item_drone_infos, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDroneInfosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDroneInfosBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attach; the caller must place the returned root view in a container.
        return DataBindingUtil.<ItemDroneInfosBinding>inflate(inflater, R.layout.item_drone_infos, null, false, bindingComponent);
    }

    public static ItemDroneInfosBinding bind(@NonNull View view) {
        // Uses the default component; the view must come from item_drone_infos.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated item_drone_infos layout, or the cast fails.
     */
    public static ItemDroneInfosBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemDroneInfosBinding)bind(bindingComponent, view, R.layout.item_drone_infos);
    }
}
