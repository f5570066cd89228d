/*
 * Declares the typed view handle for the activity_wifi_change layout. It holds fifteen public
 * final view references and one bindable DelosModelBinding variable. Callers get an instance
 * through the static inflate or bind overloads, which pass the layout resource to DataBindingUtil.
 * A concrete subclass hands in the views through the protected constructor and implements
 * setDelosModelBinding. The stored model is shared state: getDelosModelBinding reads it back, and
 * the subclass reads it each time it refreshes the views.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.view.UnclickableEditText;

public abstract class ActivityWifiChangeBinding extends ViewDataBinding {
  /**
   * Every view field is non-null and final, and each is set exactly once in the constructor from
   * the view that the subclass located.
   */
  @NonNull
  public final Button activityWifiChangeBackImage;

  @NonNull
  public final Button activityWifiChangeCancelButton;

  @NonNull
  public final Button activityWifiChangeClearPasswordButton;

  /**
   * Each password edit has a companion View with its own id, held in the matching EditClick field.
   */
  @NonNull
  public final UnclickableEditText activityWifiChangeConfirmPasswordEdit;

  @NonNull
  public final View activityWifiChangeConfirmPasswordEditClick;

  @NonNull
  public final TextView activityWifiChangeConfirmPasswordText;

  @NonNull
  public final TextView activityWifiChangeDescriptionText;

  @NonNull
  public final UnclickableEditText activityWifiChangePasswordEdit;

  @NonNull
  public final View activityWifiChangePasswordEditClick;

  @NonNull
  public final TextView activityWifiChangePasswordHelpText;

  @NonNull
  public final TextView activityWifiChangePasswordText;

  @NonNull
  public final TextView activityWifiChangeSecondDescriptionText;

  @NonNull
  public final ImageView activityWifiChangeSecondDescriptionWarningIcon;

  @NonNull
  public final Button activityWifiChangeSetPasswordButton;

  @NonNull
  public final TextView activityWifiChangeTitleText;

  @Bindable
  protected DelosModelBinding mDelosModelBinding;

  /**
   * Parameter order must match the subclass's casts, which pick views by binding-slot index.
   * Several parameters share the type Button or TextView, so swapping two of them would compile
   * but wire the wrong view. localFieldCount is the number of observable objects the subclass
   * tracks.
   */
  protected ActivityWifiChangeBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, Button activityWifiChangeBackImage,
      Button activityWifiChangeCancelButton, Button activityWifiChangeClearPasswordButton,
      UnclickableEditText activityWifiChangeConfirmPasswordEdit,
      View activityWifiChangeConfirmPasswordEditClick,
      TextView activityWifiChangeConfirmPasswordText, TextView activityWifiChangeDescriptionText,
      UnclickableEditText activityWifiChangePasswordEdit,
      View activityWifiChangePasswordEditClick, TextView activityWifiChangePasswordHelpText,
      TextView activityWifiChangePasswordText, TextView activityWifiChangeSecondDescriptionText,
      ImageView activityWifiChangeSecondDescriptionWarningIcon,
      Button activityWifiChangeSetPasswordButton, TextView activityWifiChangeTitleText) {
    super(bindingComponent, root, localFieldCount);
    this.activityWifiChangeBackImage = activityWifiChangeBackImage;
    this.activityWifiChangeCancelButton = activityWifiChangeCancelButton;
    this.activityWifiChangeClearPasswordButton = activityWifiChangeClearPasswordButton;
    this.activityWifiChangeConfirmPasswordEdit = activityWifiChangeConfirmPasswordEdit;
    this.activityWifiChangeConfirmPasswordEditClick = activityWifiChangeConfirmPasswordEditClick;
    this.activityWifiChangeConfirmPasswordText = activityWifiChangeConfirmPasswordText;
    this.activityWifiChangeDescriptionText = activityWifiChangeDescriptionText;
    this.activityWifiChangePasswordEdit = activityWifiChangePasswordEdit;
    this.activityWifiChangePasswordEditClick = activityWifiChangePasswordEditClick;
    this.activityWifiChangePasswordHelpText = activityWifiChangePasswordHelpText;
    this.activityWifiChangePasswordText = activityWifiChangePasswordText;
    this.activityWifiChangeSecondDescriptionText = activityWifiChangeSecondDescriptionText;
    this.activityWifiChangeSecondDescriptionWarningIcon = activityWifiChangeSecondDescriptionWarningIcon;
    this.activityWifiChangeSetPasswordButton = activityWifiChangeSetPasswordButton;
    this.activityWifiChangeTitleText = activityWifiChangeTitleText;
  }

  /**
   * The subclass moves its observer onto the new model, stores the model, marks it dirty and
   * schedules a rebind. Passing null leaves both password buttons disabled at the next binding
   * pass.
   */
  public abstract void setDelosModelBinding(@Nullable DelosModelBinding delosModelBinding);

  /**
   * Returns the model last given to the setter, or null if none has been set.
   */
  @Nullable
  public DelosModelBinding getDelosModelBinding() {
    return mDelosModelBinding;
  }

  /**
   * Delegates with the process-wide default DataBindingComponent.
   */
  @NonNull
  public static ActivityWifiChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the returned root view
   * is not added to it.
   */
  @NonNull
  public static ActivityWifiChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityWifiChangeBinding>inflate(inflater, R.layout.activity_wifi_change, root, attachToRoot, bindingComponent);
  }

  /**
   * Same as the overload below, using the default component.
   */
  @NonNull
  public static ActivityWifiChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWifiChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with a null parent and no attach, so no container layout parameters are applied to
    // the root view.
    return DataBindingUtil.<ActivityWifiChangeBinding>inflate(inflater, R.layout.activity_wifi_change, null, false, bindingComponent);
  }

  public static ActivityWifiChangeBinding bind(@NonNull View view) {
    // Binds an already inflated tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWifiChangeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view tree was inflated from activity_wifi_change, because the lookup is
    // keyed by that layout id.
    return (ActivityWifiChangeBinding)bind(bindingComponent, view, R.layout.activity_wifi_change);
  }
}
