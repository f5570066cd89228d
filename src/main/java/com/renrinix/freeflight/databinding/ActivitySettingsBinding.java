/*
 * Exposes the single settings view of the settings screen and builds the binding in one of two
 * ways: by inflating activity_settings or by binding a root that is already inflated. Every
 * inflate overload ends in DataBindingUtil.inflate with that layout. The overloads that take no
 * component pass DataBindingUtil's default component on, so a custom component only has to be
 * given once.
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

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.settings.DelosSettingsView;

/**
 * Binding for the settings screen, which holds only the settings view.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {

    /**
     * Set once in the constructor from the view the subclass resolves, and final, so it never
     * changes afterwards.
     */
    @NonNull
    public final DelosSettingsView settingsView;

    /**
     * The subclass passes _localFieldCount, the number of objects the base class watches, because
     * this class keeps no model field of its own.
     */
    protected ActivitySettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , DelosSettingsView settingsView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingsView = settingsView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySettingsBinding>inflate(inflater, R.layout.activity_settings, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the layout_ attributes of the root view are not applied against any
        // container, and the view stays detached until the caller adds it.
        return DataBindingUtil.<ActivitySettingsBinding>inflate(inflater, R.layout.activity_settings, null, false, bindingComponent);
    }

    public static ActivitySettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated activity_settings layout, or the cast fails.
     */
    public static ActivitySettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySettingsBinding)bind(bindingComponent, view, R.layout.activity_settings);
    }
}
