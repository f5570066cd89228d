/*
 * Holds the media grid view of the fragment_flight_media layout and creates the binding either by
 * inflating that layout or by binding a root that is already inflated. Overloads without a
 * component pass DataBindingUtil's default component to the full overload. As a result, every path
 * reaches one DataBindingUtil call with the same layout id.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renrinix.freeflight.R;

/**
 * Binding for the media tab of a flight: a grid of the photos and videos taken during the run.
 */
public abstract class FragmentFlightMediaBinding extends ViewDataBinding {

    @NonNull
    public final GridView gvMedias;

    /**
     * The grid arrives already resolved from the view array that the subclass maps; callers reach
     * it through gvMedias.
     */
    protected FragmentFlightMediaBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , GridView gvMedias
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gvMedias = gvMedias;
    }

    @NonNull
    public static FragmentFlightMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters for the returned view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFlightMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFlightMediaBinding>inflate(inflater, R.layout.fragment_flight_media, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFlightMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFlightMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFlightMediaBinding>inflate(inflater, R.layout.fragment_flight_media, null, false, bindingComponent);
    }

    public static FragmentFlightMediaBinding bind(@NonNull View view) {
        // Serves the case where the layout was inflated some other way, such as by setContentView
        // or a plain LayoutInflater call.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated fragment_flight_media layout, or the cast fails.
     */
    public static FragmentFlightMediaBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentFlightMediaBinding)bind(bindingComponent, view, R.layout.fragment_flight_media);
    }
}
