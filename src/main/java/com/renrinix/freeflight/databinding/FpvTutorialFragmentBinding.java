/*
 * Holds typed handles to the four views of R.layout.fpv_tutorial_fragment, plus static factories
 * that inflate or bind that layout through DataBindingUtil. No bindable variable is declared here,
 * so after creation callers work with the view fields directly.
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
import android.widget.TextView;

import com.renrinix.freeflight.R;

public abstract class FpvTutorialFragmentBinding extends ViewDataBinding {

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Receives the views already found by the concrete binding, and each final field is set only
   * here.
   */
  protected FpvTutorialFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionText, ImageView imageView2, TextView subtitleText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.imageView2 = imageView2;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public static FpvTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
    // parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FpvTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FpvTutorialFragmentBinding>inflate(inflater, R.layout.fpv_tutorial_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FpvTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FpvTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must place the returned root view in a hierarchy.
    return DataBindingUtil.<FpvTutorialFragmentBinding>inflate(inflater, R.layout.fpv_tutorial_fragment, null, false, bindingComponent);
  }

  public static FpvTutorialFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FpvTutorialFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast expects the view to have been inflated from fpv_tutorial_fragment.
    return (FpvTutorialFragmentBinding)bind(bindingComponent, view, R.layout.fpv_tutorial_fragment);
  }
}
