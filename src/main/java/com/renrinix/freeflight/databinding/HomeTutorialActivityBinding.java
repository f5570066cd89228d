/*
 * Holds typed references to the tutorial screen's back image, title text and tutorial list. It
 * also offers static factories that inflate the home_tutorial_activity layout, or attach to a view
 * already inflated from it, through DataBindingUtil. Overloads without a component fall back to
 * DataBindingUtil's default component, and overloads without a parent inflate detached. The class
 * is abstract: DataBindingUtil returns the concrete subclass for this layout, and callers then
 * read the public view fields directly.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;

/**
 * Binding for the tutorial list screen: the back image, the title and the list of tutorials.
 */
public abstract class HomeTutorialActivityBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageBack;

    @NonNull
    public final RecyclerView recyclerViewTutorial;

    @NonNull
    public final TextView tutorialText;

    /**
     * Subclasses pass the views they located. _localFieldCount is the number of objects the
     * subclass observes for changes; the implementation for this layout passes zero.
     */
    protected HomeTutorialActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView imageBack
        , RecyclerView recyclerViewTutorial
        , TextView tutorialText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageBack = imageBack;
        this.recyclerViewTutorial = recyclerViewTutorial;
        this.tutorialText = tutorialText;
    }

    @NonNull
    public static HomeTutorialActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component, so every overload ends in the four-argument form or in
        // DataBindingUtil itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeTutorialActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; when it is false, root
        // only supplies the layout params.
        return DataBindingUtil.<HomeTutorialActivityBinding>inflate(inflater, R.layout.home_tutorial_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeTutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeTutorialActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent the root element's layout params are not resolved against a container,
        // and the view stays detached until the caller adds it.
        return DataBindingUtil.<HomeTutorialActivityBinding>inflate(inflater, R.layout.home_tutorial_activity, null, false, bindingComponent);
    }

    public static HomeTutorialActivityBinding bind(@NonNull View view) {
        // Uses the default component; the view must already come from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated home_tutorial_activity layout, or the cast fails.
     */
    public static HomeTutorialActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (HomeTutorialActivityBinding)bind(bindingComponent, view, R.layout.home_tutorial_activity);
    }
}
