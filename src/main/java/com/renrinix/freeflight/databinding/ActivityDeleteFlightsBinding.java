/*
 * Gives typed access to the views of the activity_delete_flights layout: two button texts, a
 * message, a title and the root constraint layout. The inflate overloads pass this layout's
 * resource id to DataBindingUtil, which inflates it and returns the concrete binding, cast here to
 * this type. The bind overloads wrap a view that is already inflated from the same layout.
 * Overloads without a component fall back to DataBindingUtil's default component, so every inflate
 * path ends in one of two DataBindingUtil.inflate calls.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;

public abstract class ActivityDeleteFlightsBinding extends ViewDataBinding {
    // UI Field
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnDelete;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView txtMessage;

    @NonNull
    public final TextView txtTitle;

    /**
     * Stores each view that the concrete subclass has already looked up in its matching final
     * field. The local field count goes to ViewDataBinding unchanged.
     */
    protected ActivityDeleteFlightsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnCancel, TextView btnDelete, ConstraintLayout root, TextView txtMessage, TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
        this.root = root;
        this.txtMessage = txtMessage;
        this.txtTitle = txtTitle;
    }

    @NonNull
    public static ActivityDeleteFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeleteFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return ((ActivityDeleteFlightsBinding) (DataBindingUtil.inflate(inflater, R.layout.activity_delete_flights, root, attachToRoot, component)));
    }

    @NonNull
    public static ActivityDeleteFlightsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeleteFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent and attachToRoot false, the returned root view stays detached, and
        // its root layout parameters are not resolved against any parent.
        return ((ActivityDeleteFlightsBinding) (DataBindingUtil.inflate(inflater, R.layout.activity_delete_flights, null, false, component)));
    }

    public static ActivityDeleteFlightsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDeleteFlightsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Delegates to ViewDataBinding's static bind with this layout id, so the cast only holds
        // for a view inflated from activity_delete_flights.
        return ((ActivityDeleteFlightsBinding) (bind(component, view, R.layout.activity_delete_flights)));
    }
}
