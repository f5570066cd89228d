/*
 * Declares the binding type for the activity_flight_details layout: it holds each view with an id
 * as a public final field and one FlightDetailsModel variable. Every static inflate and bind
 * overload resolves to DataBindingUtil with this layout id, using the default component when none
 * is passed, and the concrete subclass supplies setViewModel and the rebinding.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.flights_details.FlightDetailsModel;

public abstract class ActivityFlightDetailsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout blank;
    @NonNull
    public final RadioGroup grBottomBar;
    @NonNull
    public final Button imgBack;
    @NonNull
    public final RadioButton rbGraph;
    @NonNull
    public final RadioButton rbMedia;
    @NonNull
    public final RadioButton rbResume;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView txtTitle;
    /**
     * Set only through setViewModel; getViewModel returns it, or null before any model is set.
     */
    @Bindable
    protected FlightDetailsModel mViewModel;

    /**
     * _localFieldCount is handed to ViewDataBinding to size the observed-field slots; the view
     * arguments arrive already resolved from the inflated tree.
     */
    protected ActivityFlightDetailsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            FrameLayout blank, RadioGroup grBottomBar, Button imgBack, RadioButton rbGraph, RadioButton rbMedia,
            RadioButton rbResume, ConstraintLayout root, TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blank = blank;
        this.grBottomBar = grBottomBar;
        this.imgBack = imgBack;
        this.rbGraph = rbGraph;
        this.rbMedia = rbMedia;
        this.rbResume = rbResume;
        this.root = root;
        this.txtTitle = txtTitle;
    }

    /**
     * Implementations store the model, observe it and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable FlightDetailsModel viewModel);

    @Nullable
    public FlightDetailsModel getViewModel() {
        return mViewModel;
    }

    /**
     * The parent supplies layout parameters; attachToRoot decides whether the new view is also
     * added to it.
     */
    @NonNull
    public static ActivityFlightDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFlightDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityFlightDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_flight_details, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFlightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the returned tree is not attached to anything.
     */
    @NonNull
    public static ActivityFlightDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return (ActivityFlightDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_flight_details, null, false, bindingComponent);
    }

    /**
     * Binds to a view that is already inflated rather than inflating a new one.
     */
    public static ActivityFlightDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFlightDetailsBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the view having been inflated from activity_flight_details.
        return (ActivityFlightDetailsBinding)bind(bindingComponent, view, R.layout.activity_flight_details);
    }
}
