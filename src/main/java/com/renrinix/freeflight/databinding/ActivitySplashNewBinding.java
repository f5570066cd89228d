/*
 * Holds the splash screen's logo image and title text views and offers the usual ways to obtain
 * them. An instance comes from inflating activity_splash_new with or without a parent, or from
 * binding a view already inflated from that layout. Every route goes through DataBindingUtil, and
 * overloads lacking a component argument use the default component.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;

public abstract class ActivitySplashNewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageLogo;

    @NonNull
    public final TextView textFreeflight;

    /**
     * localFieldCount goes to the parent class to size its observer slots; the two views are
     * stored once in final fields.
     */
    protected ActivitySplashNewBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ImageView imageLogo, TextView textFreeflight
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.imageLogo = imageLogo;
        this.textFreeflight = textFreeflight;
    }

    @NonNull
    public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the new view is added to root or only takes layout
        // parameters from it.
        return DataBindingUtil.<ActivitySplashNewBinding>inflate(inflater, R.layout.activity_splash_new, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view is returned with no parent, so the caller must attach it.
        return DataBindingUtil.<ActivitySplashNewBinding>inflate(inflater, R.layout.activity_splash_new, null, false, bindingComponent);
    }

    public static ActivitySplashNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySplashNewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This works only on a view inflated from activity_splash_new, because the layout id
        // selects the binding class that the cast expects.
        return (ActivitySplashNewBinding)bind(bindingComponent, view, R.layout.activity_splash_new);
    }
}
