/*
 * Holds typed references to the views of the item_gamepad_discovery layout and to the
 * ItemGamePadUIModel they display. It also offers static inflate and bind entry points. Each
 * inflate overload loads the layout through DataBindingUtil, and the short forms pass the default
 * DataBindingComponent; bind wraps a view that is already inflated. A concrete subclass supplies
 * the model setter and decides how the views are refreshed from it. The getter here only returns
 * whatever was last stored.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.gamepaddiscovery.ItemGamePadUIModel;

public abstract class ItemGamepadDiscoveryBinding extends ViewDataBinding {
  @NonNull
  public final TextView droneItemDiscoveryKnownText;
  @NonNull
  public final RelativeLayout gamepadItemDiscoveryContent;
  @NonNull
  public final ImageView gamepadItemDiscoveryDroneImage;
  @NonNull
  public final TextView gamepadItemDiscoveryNameDroneText;
  @Bindable
  protected ItemGamePadUIModel mItemgamepadUiModel;

  /**
   * The subclass passes in the views it located; _localFieldCount tells the base class how many
   * observable slots to keep.
   */
  protected ItemGamepadDiscoveryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView droneItemDiscoveryKnownText,
      RelativeLayout gamepadItemDiscoveryContent, ImageView gamepadItemDiscoveryDroneImage,
      TextView gamepadItemDiscoveryNameDroneText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.droneItemDiscoveryKnownText = droneItemDiscoveryKnownText;
    this.gamepadItemDiscoveryContent = gamepadItemDiscoveryContent;
    this.gamepadItemDiscoveryDroneImage = gamepadItemDiscoveryDroneImage;
    this.gamepadItemDiscoveryNameDroneText = gamepadItemDiscoveryNameDroneText;
  }

  /**
   * Implementations must store the model, accept null and schedule a rebind rather than touch the
   * views directly.
   */
  public abstract void setItemgamepadUiModel(@Nullable ItemGamePadUIModel itemgamepadUiModel);

  @Nullable
  public ItemGamePadUIModel getItemgamepadUiModel() {
    return mItemgamepadUiModel;
  }

  @NonNull
  public static ItemGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params and the view stays detached.
    return (ItemGamepadDiscoveryBinding)DataBindingUtil.<ItemGamepadDiscoveryBinding>inflate(inflater, R.layout.item_gamepad_discovery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and attachToRoot false, so the returned root view is detached and gets no layout
    // params from a parent.
    return (ItemGamepadDiscoveryBinding)DataBindingUtil.<ItemGamepadDiscoveryBinding>inflate(inflater, R.layout.item_gamepad_discovery, null, false, bindingComponent);
  }

  public static ItemGamepadDiscoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemGamepadDiscoveryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from item_gamepad_discovery instead of inflating a new one.
    return (ItemGamepadDiscoveryBinding)bind(bindingComponent, view, R.layout.item_gamepad_discovery);
  }
}
