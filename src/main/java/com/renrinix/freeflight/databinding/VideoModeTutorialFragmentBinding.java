/*
 * Declares the typed view fields and the factory methods for the video mode tutorial layout. The
 * constructor stores four views: description, title and subtitle texts and one image. Every
 * inflate overload ends in DataBindingUtil.inflate, and every bind overload ends in the inherited
 * bind, both with layout video_mode_tutorial_fragment. Overloads without a DataBindingComponent
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class VideoModeTutorialFragmentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Receives the views already found and cast by the subclass, and hands localFieldCount to
     * ViewDataBinding unchanged.
     */
    protected VideoModeTutorialFragmentBinding(DataBindingComponent bindingComponent, View rootView, int localFieldCount
        , TextView descriptionText
        , ImageView imageView4
        , TextView subtitleText
        , TextView titleText) {
        super(bindingComponent, rootView, localFieldCount);
        this.descriptionText = descriptionText;
        this.imageView4 = imageView4;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
    /**
     * When attachToRoot is true, the inflated view is added to root. When it is false, root only
     * supplies layout parameters.
     */
    @NonNull
    public static VideoModeTutorialFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VideoModeTutorialFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<VideoModeTutorialFragmentBinding>inflate(inflater, com.renrinix.freeflight.R.layout.video_mode_tutorial_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static VideoModeTutorialFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and does not attach, so the caller must add the returned root view to a
     * hierarchy itself.
     */
    @NonNull
    public static VideoModeTutorialFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<VideoModeTutorialFragmentBinding>inflate(inflater, com.renrinix.freeflight.R.layout.video_mode_tutorial_fragment, null, false, bindingComponent);
    }
    public static VideoModeTutorialFragmentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The result of bind is cast to this type, so view is expected to be the root of a
     * video_mode_tutorial_fragment layout.
     */
    public static VideoModeTutorialFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (VideoModeTutorialFragmentBinding)bind(bindingComponent, view, com.renrinix.freeflight.R.layout.video_mode_tutorial_fragment);
    }
}
