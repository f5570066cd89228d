/*
 * Declares the binding of the MLS tutorial layout, exposing its three text views, together with
 * the static entry points that create one. Each inflate and bind overload either fills in
 * DataBindingUtil's default component and calls its sibling, or passes
 * R.layout.mls_tutorial_fragment to DataBindingUtil, which builds the concrete binding for that
 * layout. Callers get the abstract type and use the public view fields directly.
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
import android.widget.TextView;

import com.renrinix.freeflight.R;

/**
 * Binding for the MLS tutorial page: its title, subtitle and description texts.
 */
public abstract class MlsTutorialFragmentBinding extends ViewDataBinding {

    /**
     * Set once by the subclass constructor from the views found in the layout, so it is never
     * reassigned after construction.
     */
    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the MLS
     * implementation passes 0.
     */
    protected MlsTutorialFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView descriptionText
        , TextView subtitleText
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public static MlsTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MlsTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, a non-null root only supplies layout parameters; with true, the
        // inflated view is also added to root.
        return DataBindingUtil.<MlsTutorialFragmentBinding>inflate(inflater, R.layout.mls_tutorial_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MlsTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MlsTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root view gets no layout parameters from one until it is
        // added to a container.
        return DataBindingUtil.<MlsTutorialFragmentBinding>inflate(inflater, R.layout.mls_tutorial_fragment, null, false, bindingComponent);
    }

    /**
     * Same as the two-argument bind, with the default component.
     */
    public static MlsTutorialFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated mls_tutorial_fragment layout, or the cast fails.
     */
    public static MlsTutorialFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (MlsTutorialFragmentBinding)bind(bindingComponent, view, R.layout.mls_tutorial_fragment);
    }
}
