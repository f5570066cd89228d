/*
 * Declares the views of the fragment_flight_graph layout, among them a RunDetailsGraphicsView and
 * a share button, together with a bindable FlightGraphModel. It also provides the static factories
 * that inflate or bind that layout. Every inflate overload ends in DataBindingUtil.inflate with
 * the layout id; the shorter ones supply the default binding component or a detached inflation.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.widget.RunDetailsGraphicsView;
import com.renrinix.freeflight.ui.flights_details.graph.FlightGraphModel;

public abstract class FragmentFlightGraphBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RunDetailsGraphicsView graphicsView;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final ImageButton imgBtnShare;
    @NonNull
    public final TextView txtPlaceHolder;
    // variables
    @Bindable
    protected FlightGraphModel mViewModel;

    /**
     * Only stores the views located by the subclass; _localFieldCount is passed to ViewDataBinding
     * unchanged.
     */
    protected FragmentFlightGraphBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                         RunDetailsGraphicsView graphicsView, Guideline guidelineTop, ImageButton imgBtnShare,
                                         TextView txtPlaceHolder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.graphicsView = graphicsView;
        this.guidelineTop = guidelineTop;
        this.imgBtnShare = imgBtnShare;
        this.txtPlaceHolder = txtPlaceHolder;
    }

    /**
     * getViewModel returns mViewModel, so it reflects a model only once an implementation stores
     * one there.
     */
    public abstract void setViewModel(@Nullable FlightGraphModel ViewModel);

    @Nullable
    public FlightGraphModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentFlightGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFlightGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The explicit type argument lets the generic inflate return this binding type directly.
        return android.databinding.DataBindingUtil.<FragmentFlightGraphBinding>inflate(inflater, R.layout.fragment_flight_graph, root, attachToRoot, bindingComponent);
    }

    public static FragmentFlightGraphBinding bind(@NonNull View root) {
        return bind(root, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding for a root already inflated from fragment_flight_graph and casts it to
     * this type.
     */
    public static FragmentFlightGraphBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentFlightGraphBinding)bind(bindingComponent, root, R.layout.fragment_flight_graph);
    }

    @NonNull
    public static FragmentFlightGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFlightGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns the root detached, and the caller adds it
        // to a parent.
        return inflate(inflater, null, false, bindingComponent);
    }
}
