/*
 * Holds typed references to the four views of the my-flights fragment layout and the
 * MyFlightsUIModel bound to them, and offers static ways to get an instance. The inflate overloads
 * either inflate R.layout.fragment_my_flights into an optional parent or inflate it detached. The
 * bind overloads wrap a view that already holds that layout. Overloads without a component fall
 * back to DataBindingUtil.getDefaultComponent(). A subclass supplies setViewModel and has to store
 * the model in mViewModel for getViewModel to return it.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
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
import com.renrinix.freeflight.academy.widget.SwipeListView;
import com.renrinix.freeflight.ui.profile.flights.MyFlightsUIModel;

/**
 * Abstract; each view field is final and set once by the constructor from the views the subclass
 * matched in the inflated layout.
 */
public abstract class FragmentMyFlightsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout fragmentRoot;
    @NonNull
    public final SwipeListView lvFlights;
    @NonNull
    public final TextView txtMessage;
    @NonNull
    public final TextView txtTitle;
    /**
     * The model last passed to setViewModel, or null before any call; getViewModel returns it and
     * the subclass reads it when it rebinds.
     */
    @Bindable
    protected MyFlightsUIModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the base class tracks for change
     * listeners; the four views follow in alphabetical field order, which the subclass's casts
     * must match.
     */
    protected FragmentMyFlightsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout fragmentRoot
        , SwipeListView lvFlights
        , TextView txtMessage
        , TextView txtTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentRoot = fragmentRoot;
        this.lvFlights = lvFlights;
        this.txtMessage = txtMessage;
        this.txtTitle = txtTitle;
    }

    /**
     * FragmentMyFlightsBindingImpl registers for the model's change events, stores it in
     * mViewModel and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable MyFlightsUIModel viewModel);

    @Nullable
    public MyFlightsUIModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static FragmentMyFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMyFlightsBinding)DataBindingUtil.<FragmentMyFlightsBinding>inflate(inflater, R.layout.fragment_my_flights, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyFlightsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and detached, so the caller must add binding.getRoot() to a view
     * hierarchy itself.
     */
    @NonNull
    public static FragmentMyFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMyFlightsBinding)DataBindingUtil.<FragmentMyFlightsBinding>inflate(inflater, R.layout.fragment_my_flights, null, false, bindingComponent);
    }
    /**
     * Wraps a view that already holds the fragment_my_flights layout instead of inflating a new
     * one, using the default component.
     */
    public static FragmentMyFlightsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMyFlightsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMyFlightsBinding)bind(bindingComponent, view, R.layout.fragment_my_flights);
    }
}
