/*
 * Declares the typed view handle for the custom_media_controller layout. It holds five public
 * final views (a control image, a RelativeLayout field named root, a Slider and two time
 * TextViews) and no bindable variable. The static inflate and bind overloads pass the layout
 * resource to DataBindingUtil. A concrete subclass supplies the views through the protected
 * constructor.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.settings.widget.Slider;

public abstract class CustomMediaControllerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgVideoControl;

  /**
   * This field is the layout's RelativeLayout. The constructor's parameter for the binding root is
   * named view, so the two names do not clash.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Slider sbProgressMediaController;

  @NonNull
  public final TextView txtCurrentTime;

  @NonNull
  public final TextView txtEndTime;

  /**
   * Argument order must match the subclass's casts by slot index. localFieldCount counts the
   * observed objects.
   */
  protected CustomMediaControllerBinding(DataBindingComponent bindingComponent, View view,
      int localFieldCount, ImageView imgVideoControl, RelativeLayout root,
      Slider sbProgressMediaController, TextView txtCurrentTime, TextView txtEndTime) {
    super(bindingComponent, view, localFieldCount);
    this.imgVideoControl = imgVideoControl;
    this.root = root;
    this.sbProgressMediaController = sbProgressMediaController;
    this.txtCurrentTime = txtCurrentTime;
    this.txtEndTime = txtEndTime;
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only lends layout parameters, and the inflated view is not
    // added to it.
    return DataBindingUtil.<CustomMediaControllerBinding>inflate(inflater, R.layout.custom_media_controller, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so no container layout parameters are applied.
    return DataBindingUtil.<CustomMediaControllerBinding>inflate(inflater, R.layout.custom_media_controller, null, false, bindingComponent);
  }

  public static CustomMediaControllerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CustomMediaControllerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the tree came from custom_media_controller, since the lookup is keyed by
    // that layout id.
    return (CustomMediaControllerBinding)bind(bindingComponent, view, R.layout.custom_media_controller);
  }
}
