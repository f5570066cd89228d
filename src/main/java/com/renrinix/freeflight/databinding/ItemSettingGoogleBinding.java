/*
 * Declares typed access to the item_setting_google layout, with sign-in and logout buttons, a
 * status text and a title text, plus the StreamAccountInfo shown in them. Static inflate overloads
 * load the layout through DataBindingUtil and fall back to the default DataBindingComponent when
 * none is passed. bind wraps a view that already exists. Storing the account and refreshing the
 * views is left to an implementing subclass, and the getter returns the last stored value,
 * possibly null.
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
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;

public abstract class ItemSettingGoogleBinding extends ViewDataBinding {
  @NonNull
  public final Button itemSettingGoogleButton;
  @NonNull
  public final Button itemSettingGoogleButtonLogout;
  @NonNull
  public final TextView itemSettingStatusText;
  @NonNull
  public final TextView itemSettingTitleText;
  @Bindable
  protected StreamAccountInfo mAccountInfo;

  /**
   * The view fields are final, so the views passed in here stay fixed for the binding's lifetime.
   */
  protected ItemSettingGoogleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button itemSettingGoogleButton, Button itemSettingGoogleButtonLogout,
      TextView itemSettingStatusText, TextView itemSettingTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSettingGoogleButton = itemSettingGoogleButton;
    this.itemSettingGoogleButtonLogout = itemSettingGoogleButtonLogout;
    this.itemSettingStatusText = itemSettingStatusText;
    this.itemSettingTitleText = itemSettingTitleText;
  }

  /**
   * Implementations must accept null and are expected to schedule a rebind.
   */
  public abstract void setAccountInfo(@Nullable StreamAccountInfo accountInfo);

  @Nullable
  public StreamAccountInfo getAccountInfo() {
    return mAccountInfo;
  }

  @NonNull
  public static ItemSettingGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSettingGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // params.
    return (ItemSettingGoogleBinding)DataBindingUtil.<ItemSettingGoogleBinding>inflate(inflater, R.layout.item_setting_google, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemSettingGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSettingGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent, so the returned root view is detached.
    return (ItemSettingGoogleBinding)DataBindingUtil.<ItemSettingGoogleBinding>inflate(inflater, R.layout.item_setting_google, null, false, bindingComponent);
  }

  public static ItemSettingGoogleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSettingGoogleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from item_setting_google rather than inflating a new one.
    return (ItemSettingGoogleBinding)bind(bindingComponent, view, R.layout.item_setting_google);
  }
}
