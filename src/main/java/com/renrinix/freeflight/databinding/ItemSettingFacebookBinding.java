/*
 * Exposes the views of the item_setting_facebook layout together with the StreamAccountInfo they
 * reflect. The views are a Facebook SDK login widget, plain login and logout buttons, a status
 * text and a title text. Static inflate overloads load the layout through DataBindingUtil, using
 * the default DataBindingComponent when none is given, and bind wraps a view that is already
 * inflated. The subclass implements setAccountInfo and the view updates; this class only stores
 * the account and returns it.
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

import com.facebook.login.widget.LoginButton;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;

public abstract class ItemSettingFacebookBinding extends ViewDataBinding {
  /**
   * SDK login widget; the implementation never updates it from the account, so any setup is left
   * to the code that holds this binding.
   */
  @NonNull
  public final LoginButton itemSettingFacebookButton;
  @NonNull
  public final Button itemSettingFacebookButtonLogin;
  @NonNull
  public final Button itemSettingFacebookButtonLogout;
  @NonNull
  public final TextView itemSettingStatusText;
  @NonNull
  public final TextView itemSettingTitleText;
  /**
   * Account whose Facebook access flag drives the buttons and the status text; it is null until
   * set.
   */
  @Bindable
  protected StreamAccountInfo mAccountInfo;

  /**
   * Views arrive in the parameter order listed, already located by the subclass; _localFieldCount
   * sizes the observable slots.
   */
  protected ItemSettingFacebookBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LoginButton itemSettingFacebookButton, Button itemSettingFacebookButtonLogin,
      Button itemSettingFacebookButtonLogout, TextView itemSettingStatusText, TextView itemSettingTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSettingFacebookButton = itemSettingFacebookButton;
    this.itemSettingFacebookButtonLogin = itemSettingFacebookButtonLogin;
    this.itemSettingFacebookButtonLogout = itemSettingFacebookButtonLogout;
    this.itemSettingStatusText = itemSettingStatusText;
    this.itemSettingTitleText = itemSettingTitleText;
  }

  /**
   * Implementations store and observe the account, accept null and schedule a rebind.
   */
  public abstract void setAccountInfo(@Nullable StreamAccountInfo accountInfo);

  @Nullable
  public StreamAccountInfo getAccountInfo() {
    return mAccountInfo;
  }

  @NonNull
  public static ItemSettingFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSettingFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return (ItemSettingFacebookBinding)DataBindingUtil.<ItemSettingFacebookBinding>inflate(inflater, R.layout.item_setting_facebook, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemSettingFacebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSettingFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root view comes back detached.
    return (ItemSettingFacebookBinding)DataBindingUtil.<ItemSettingFacebookBinding>inflate(inflater, R.layout.item_setting_facebook, null, false, bindingComponent);
  }

  public static ItemSettingFacebookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSettingFacebookBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Reuses views already inflated from item_setting_facebook.
    return (ItemSettingFacebookBinding)bind(bindingComponent, view, R.layout.item_setting_facebook);
  }
}
