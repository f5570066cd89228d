/*
 * Declares the typed view holder for the live streaming account-connection screen. It exposes the
 * title, description, icons, connect and logout buttons, a Facebook SDK LoginButton and a centring
 * view as final fields, plus one bindable StreamAccountInfo. The static inflate overloads and bind
 * methods route through DataBindingUtil with R.layout.fragment_live_connection, and the overloads
 * without a component pass the default one. The subclass in this package implements
 * setAccountInfo. It uses the account's access flags to swap each service's connect button for its
 * logout button.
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

import com.facebook.login.widget.LoginButton;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;

public abstract class FragmentLiveConnectionBinding extends ViewDataBinding {

  /**
   * Account state shown by the layout. It is null until setAccountInfo is called and is returned
   * by getAccountInfo.
   */
  @Bindable
  protected StreamAccountInfo mAccountInfo;
  @NonNull
  public final TextView fragmentLiveConnectionAbout;
  @NonNull
  public final TextView fragmentLiveConnectionDescription;
  @NonNull
  public final Button fragmentLiveConnectionFacebookButton;
  @NonNull
  public final TextView fragmentLiveConnectionFacebookConnect;
  @NonNull
  public final ImageView fragmentLiveConnectionFacebookIcon;
  /**
   * Typed as the Facebook SDK LoginButton, so callers reach its SDK methods without casting.
   */
  @NonNull
  public final LoginButton fragmentLiveConnectionFacebookLogicButton;
  @NonNull
  public final Button fragmentLiveConnectionFacebookLogoutButton;
  @NonNull
  public final Button fragmentLiveConnectionGoogleButton;
  @NonNull
  public final TextView fragmentLiveConnectionGoogleConnect;
  @NonNull
  public final ImageView fragmentLiveConnectionGoogleIcon;
  @NonNull
  public final Button fragmentLiveConnectionGoogleLogoutButton;
  @NonNull
  public final View fragmentLiveConnectionHorizontalCenter;
  @NonNull
  public final ImageView fragmentLiveConnectionImageClose;
  @NonNull
  public final TextView fragmentLiveConnectionTitle;
  /**
   * Takes views already found in the inflated hierarchy. localFieldCount sizes the base class's
   * table of observed objects, and the subclass passes 1 for the account info.
   */
  protected FragmentLiveConnectionBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView fragmentLiveConnectionAbout,
      TextView fragmentLiveConnectionDescription, Button fragmentLiveConnectionFacebookButton,
      TextView fragmentLiveConnectionFacebookConnect,
      ImageView fragmentLiveConnectionFacebookIcon,
      LoginButton fragmentLiveConnectionFacebookLogicButton,
      Button fragmentLiveConnectionFacebookLogoutButton,
      Button fragmentLiveConnectionGoogleButton, TextView fragmentLiveConnectionGoogleConnect,
      ImageView fragmentLiveConnectionGoogleIcon, Button fragmentLiveConnectionGoogleLogoutButton,
      View fragmentLiveConnectionHorizontalCenter, ImageView fragmentLiveConnectionImageClose,
      TextView fragmentLiveConnectionTitle) {
    super(bindingComponent, root, localFieldCount);
    this.fragmentLiveConnectionAbout = fragmentLiveConnectionAbout;
    this.fragmentLiveConnectionDescription = fragmentLiveConnectionDescription;
    this.fragmentLiveConnectionFacebookButton = fragmentLiveConnectionFacebookButton;
    this.fragmentLiveConnectionFacebookConnect = fragmentLiveConnectionFacebookConnect;
    this.fragmentLiveConnectionFacebookIcon = fragmentLiveConnectionFacebookIcon;
    this.fragmentLiveConnectionFacebookLogicButton = fragmentLiveConnectionFacebookLogicButton;
    this.fragmentLiveConnectionFacebookLogoutButton = fragmentLiveConnectionFacebookLogoutButton;
    this.fragmentLiveConnectionGoogleButton = fragmentLiveConnectionGoogleButton;
    this.fragmentLiveConnectionGoogleConnect = fragmentLiveConnectionGoogleConnect;
    this.fragmentLiveConnectionGoogleIcon = fragmentLiveConnectionGoogleIcon;
    this.fragmentLiveConnectionGoogleLogoutButton = fragmentLiveConnectionGoogleLogoutButton;
    this.fragmentLiveConnectionHorizontalCenter = fragmentLiveConnectionHorizontalCenter;
    this.fragmentLiveConnectionImageClose = fragmentLiveConnectionImageClose;
    this.fragmentLiveConnectionTitle = fragmentLiveConnectionTitle;
  }

  /**
   * Implementations store the account info, observe it and request a rebind. Passing null makes
   * both access flags read as false in the subclass, which leaves both connect buttons visible.
   */
  public abstract void setAccountInfo(@Nullable StreamAccountInfo accountInfo);

  @Nullable
  public StreamAccountInfo getAccountInfo() {
    return mAccountInfo;
  }

  @NonNull
  public static FragmentLiveConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentLiveConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentLiveConnectionBinding>inflate(inflater, R.layout.fragment_live_connection, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentLiveConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form delegates with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentLiveConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached with no parent, so the caller must add the returned root view to a
    // hierarchy.
    return DataBindingUtil.<FragmentLiveConnectionBinding>inflate(inflater, R.layout.fragment_live_connection, null, false, bindingComponent);
  }
  public static FragmentLiveConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentLiveConnectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an existing view of the fragment_live_connection layout. The layout id picks the
    // binding class, and the cast depends on that match.
    return (FragmentLiveConnectionBinding)bind(bindingComponent, view, R.layout.fragment_live_connection);
  }
}
