/*
 * Exposes the views of the activity_onboard layout as final fields and holds two bindable
 * variables, an OnboardUiModel and a StreamAccountInfo. The getters return the stored fields, and
 * the setters are abstract, so a concrete subclass must store and observe the values. Static
 * inflate and bind methods create an instance from the activity_onboard layout through
 * DataBindingUtil, using the default component unless one is passed in.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.ui.model.OnboardUiModel;

public abstract class ActivityOnboardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityOnboardArrowToFlyImage;

  /**
   * The layout is split into Ble, Delos, Drone and Fly sections, each with its own container,
   * number and description views.
   */
  @NonNull
  public final RelativeLayout activityOnboardBleContainer;

  @NonNull
  public final TextView activityOnboardBleDescription;

  @NonNull
  public final TextView activityOnboardBleNumber;

  @NonNull
  public final RelativeLayout activityOnboardDelosContainer;

  @NonNull
  public final TextView activityOnboardDelosDescription;

  @NonNull
  public final TextView activityOnboardDelosNumber;

  /**
   * The Delos and Fly sections also have LinearLayout groups around their title and pad content.
   */
  @NonNull
  public final LinearLayout activityOnboardDelosTitleContainer;

  @NonNull
  public final TextView activityOnboardDelosTitleText;

  @NonNull
  public final RelativeLayout activityOnboardDroneContainer;

  @NonNull
  public final TextView activityOnboardDroneDescription;

  @NonNull
  public final TextView activityOnboardDroneNumber;

  @NonNull
  public final TextView activityOnboardDroneSkipText;

  @NonNull
  public final TextView activityOnboardDroneTitleText;

  @NonNull
  public final RelativeLayout activityOnboardFlyContainer;

  @NonNull
  public final TextView activityOnboardFlyDescription;

  @NonNull
  public final TextView activityOnboardFlyNumber;

  /**
   * Typed as LinearLayout, so any code that casts it or adds children depends on that layout type.
   */
  @NonNull
  public final LinearLayout activityOnboardFlyPadContainer;

  @NonNull
  public final TextView activityOnboardFlyText;

  @NonNull
  public final LinearLayout activityOnboardFlyTextConteiner;

  @NonNull
  public final TextView activityOnboardFlyTimer;

  @NonNull
  public final TextView activityOnboardFlyTitleText;

  @NonNull
  public final RelativeLayout activityOnboardFragmentContainer;

  @NonNull
  public final TextView activityOnboardTitleText;

  /**
   * The four barrier fields are plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View leftDelosBarrier;

  @NonNull
  public final View leftDroneBarrier;

  @NonNull
  public final View rightDelosBarrier;

  @NonNull
  public final View rightDroneBarrier;

  /**
   * Holds the last value passed to setOnboardUiModel; getOnboardUiModel returns it as is and may
   * return null.
   */
  @Bindable
  protected OnboardUiModel mOnboardUiModel;

  /**
   * Holds the stream account variable; like the model above, only a subclass setter writes it.
   */
  @Bindable
  protected StreamAccountInfo mStreamAccountInfo;

  /**
   * The argument order must match the order in which the subclass unpacks its bindings array;
   * localFieldCount tells ViewDataBinding how many observable slots to reserve.
   */
  protected ActivityOnboardBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView activityOnboardArrowToFlyImage,
      RelativeLayout activityOnboardBleContainer, TextView activityOnboardBleDescription,
      TextView activityOnboardBleNumber, RelativeLayout activityOnboardDelosContainer,
      TextView activityOnboardDelosDescription, TextView activityOnboardDelosNumber,
      LinearLayout activityOnboardDelosTitleContainer, TextView activityOnboardDelosTitleText,
      RelativeLayout activityOnboardDroneContainer, TextView activityOnboardDroneDescription,
      TextView activityOnboardDroneNumber, TextView activityOnboardDroneSkipText,
      TextView activityOnboardDroneTitleText, RelativeLayout activityOnboardFlyContainer,
      TextView activityOnboardFlyDescription, TextView activityOnboardFlyNumber,
      LinearLayout activityOnboardFlyPadContainer, TextView activityOnboardFlyText,
      LinearLayout activityOnboardFlyTextConteiner, TextView activityOnboardFlyTimer,
      TextView activityOnboardFlyTitleText, RelativeLayout activityOnboardFragmentContainer,
      TextView activityOnboardTitleText, View leftDelosBarrier, View leftDroneBarrier,
      View rightDelosBarrier, View rightDroneBarrier) {
    super(bindingComponent, root, localFieldCount);
    this.activityOnboardArrowToFlyImage = activityOnboardArrowToFlyImage;
    this.activityOnboardBleContainer = activityOnboardBleContainer;
    this.activityOnboardBleDescription = activityOnboardBleDescription;
    this.activityOnboardBleNumber = activityOnboardBleNumber;
    this.activityOnboardDelosContainer = activityOnboardDelosContainer;
    this.activityOnboardDelosDescription = activityOnboardDelosDescription;
    this.activityOnboardDelosNumber = activityOnboardDelosNumber;
    this.activityOnboardDelosTitleContainer = activityOnboardDelosTitleContainer;
    this.activityOnboardDelosTitleText = activityOnboardDelosTitleText;
    this.activityOnboardDroneContainer = activityOnboardDroneContainer;
    this.activityOnboardDroneDescription = activityOnboardDroneDescription;
    this.activityOnboardDroneNumber = activityOnboardDroneNumber;
    this.activityOnboardDroneSkipText = activityOnboardDroneSkipText;
    this.activityOnboardDroneTitleText = activityOnboardDroneTitleText;
    this.activityOnboardFlyContainer = activityOnboardFlyContainer;
    this.activityOnboardFlyDescription = activityOnboardFlyDescription;
    this.activityOnboardFlyNumber = activityOnboardFlyNumber;
    this.activityOnboardFlyPadContainer = activityOnboardFlyPadContainer;
    this.activityOnboardFlyText = activityOnboardFlyText;
    this.activityOnboardFlyTextConteiner = activityOnboardFlyTextConteiner;
    this.activityOnboardFlyTimer = activityOnboardFlyTimer;
    this.activityOnboardFlyTitleText = activityOnboardFlyTitleText;
    this.activityOnboardFragmentContainer = activityOnboardFragmentContainer;
    this.activityOnboardTitleText = activityOnboardTitleText;
    this.leftDelosBarrier = leftDelosBarrier;
    this.leftDroneBarrier = leftDroneBarrier;
    this.rightDelosBarrier = rightDelosBarrier;
    this.rightDroneBarrier = rightDroneBarrier;
  }

  /**
   * Left abstract so that the subclass can register observation and request a rebind, not just
   * store the value.
   */
  public abstract void setOnboardUiModel(@Nullable OnboardUiModel OnboardUiModel);

  @Nullable
  public OnboardUiModel getOnboardUiModel() {
    return mOnboardUiModel;
  }

  public abstract void setStreamAccountInfo(@Nullable StreamAccountInfo StreamAccountInfo);

  @Nullable
  public StreamAccountInfo getStreamAccountInfo() {
    return mStreamAccountInfo;
  }

  /**
   * Uses the default DataBindingComponent; attachToRoot decides whether the inflated layout is
   * added to root.
   */
  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Always inflates R.layout.activity_onboard, whatever the caller's root, and casts the result
    // to this type.
    return DataBindingUtil.<ActivityOnboardBinding>inflate(inflater, R.layout.activity_onboard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout parameters are not resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passing null as root and false as attachToRoot returns a detached view tree.
    return DataBindingUtil.<ActivityOnboardBinding>inflate(inflater, R.layout.activity_onboard, null, false, component);
  }

  /**
   * Binds a view tree that is already inflated, using the default component.
   */
  public static ActivityOnboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOnboardBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id is passed so that the view is bound as activity_onboard.
    return (ActivityOnboardBinding)bind(component, view, R.layout.activity_onboard);
  }
}
