/*
 * Exposes the views of the activity_sd_card_info layout and holds two bindable variables, an
 * SdCardInfoModel and a DelosModelBinding. Getters return the stored fields, while the abstract
 * setters are left to a concrete subclass to store and observe. Static inflate and bind methods
 * build an instance from the layout through DataBindingUtil, defaulting to the default component.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.ui.media.sdcard.SdCardInfoModel;
import com.renrinix.freeflight.update.view.CircularSlider;

public abstract class ActivitySdCardInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFormat;

  @NonNull
  public final Button btnGallery;

  @NonNull
  public final Guideline guidelineHorizontalCenter;

  @NonNull
  public final Guideline guidelineVerticalCenter;

  /**
   * Back is a Button here, unlike the ImageView types used elsewhere.
   */
  @NonNull
  public final Button imgBack;

  /**
   * This root field is a view from the layout, not the constructor's view parameter, so both can
   * refer to different objects.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A CircularSlider, used together with the circular title and description texts.
   */
  @NonNull
  public final CircularSlider sliderUpdateProgress;

  @NonNull
  public final TextView txtCircularDescription;

  @NonNull
  public final TextView txtCircularTitle;

  /**
   * Label views pair with their Value views: Contains, Medias and TotalCapacity each have one
   * label and one value.
   */
  @NonNull
  public final TextView txtContains;

  @NonNull
  public final TextView txtContainsValue;

  @NonNull
  public final TextView txtMedias;

  @NonNull
  public final TextView txtMediasValue;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTotalCapacity;

  @NonNull
  public final TextView txtTotalCapacityValue;

  /**
   * Written only by the subclass's setViewModel; getViewModel may return null before it is set.
   */
  @Bindable
  protected SdCardInfoModel mViewModel;

  @Bindable
  protected DelosModelBinding mDelosModel;

  /**
   * Parameters follow the same order as the fields, and localFieldCount sizes the observable slots
   * in ViewDataBinding.
   */
  protected ActivitySdCardInfoBinding(DataBindingComponent bindingComponent, View view,
      int localFieldCount, Button btnFormat, Button btnGallery,
      Guideline guidelineHorizontalCenter, Guideline guidelineVerticalCenter, Button imgBack,
      ConstraintLayout root, CircularSlider sliderUpdateProgress,
      TextView txtCircularDescription, TextView txtCircularTitle, TextView txtContains,
      TextView txtContainsValue, TextView txtMedias, TextView txtMediasValue, TextView txtTitle,
      TextView txtTotalCapacity, TextView txtTotalCapacityValue) {
    super(bindingComponent, view, localFieldCount);
    this.btnFormat = btnFormat;
    this.btnGallery = btnGallery;
    this.guidelineHorizontalCenter = guidelineHorizontalCenter;
    this.guidelineVerticalCenter = guidelineVerticalCenter;
    this.imgBack = imgBack;
    this.root = root;
    this.sliderUpdateProgress = sliderUpdateProgress;
    this.txtCircularDescription = txtCircularDescription;
    this.txtCircularTitle = txtCircularTitle;
    this.txtContains = txtContains;
    this.txtContainsValue = txtContainsValue;
    this.txtMedias = txtMedias;
    this.txtMediasValue = txtMediasValue;
    this.txtTitle = txtTitle;
    this.txtTotalCapacity = txtTotalCapacity;
    this.txtTotalCapacityValue = txtTotalCapacityValue;
  }

  /**
   * The parameter type is SdCardInfoModel, even though the method is named setViewModel.
   */
  public abstract void setViewModel(@Nullable SdCardInfoModel SdCardInfoModel);

  @Nullable
  public SdCardInfoModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract for the same reason as setViewModel: the subclass handles storing, observing and
   * rebinding.
   */
  public abstract void setDelosModel(@Nullable DelosModelBinding DelosModelBinding);

  @Nullable
  public DelosModelBinding getDelosModel() {
    return mDelosModel;
  }

  @NonNull
  public static ActivitySdCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySdCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Always inflates R.layout.activity_sd_card_info and returns it typed as this binding.
    return DataBindingUtil.<ActivitySdCardInfoBinding>inflate(inflater, R.layout.activity_sd_card_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySdCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySdCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null root and false attach give a detached tree that the caller must add to a parent.
    return DataBindingUtil.<ActivitySdCardInfoBinding>inflate(inflater, R.layout.activity_sd_card_info, null, false, component);
  }

  public static ActivitySdCardInfoBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySdCardInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast relies on the view being bound for activity_sd_card_info.
    return (ActivitySdCardInfoBinding)bind(component, view, R.layout.activity_sd_card_info);
  }
}
