/*
 * Declares the typed view handle for the drone_item_discovery layout. It holds a LinearLayout
 * content container, a drone ImageView and two TextViews, plus one bindable
 * ItemDroneDiscoveryModel variable. Instances come from the static inflate or bind overloads,
 * which pass the layout resource to DataBindingUtil. A concrete subclass supplies the views
 * through the protected constructor and implements setItemDrone, and getItemDrone returns whatever
 * was last stored.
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
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel;

public abstract class DroneItemDiscoveryBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null, assigned once in the constructor.
   */
  @NonNull
  public final LinearLayout droneItemDiscoveryContent;

  @NonNull
  public final ImageView droneItemDiscoveryDroneImage;

  @NonNull
  public final TextView droneItemDiscoveryKnownText;

  @NonNull
  public final TextView droneItemDiscoveryNameDroneText;

  @Bindable
  protected ItemDroneDiscoveryModel mItemDrone;

  /**
   * Argument order must match the slot order the subclass uses when casting views. localFieldCount
   * is the number of observable objects it tracks.
   */
  protected DroneItemDiscoveryBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, LinearLayout droneItemDiscoveryContent,
      ImageView droneItemDiscoveryDroneImage, TextView droneItemDiscoveryKnownText,
      TextView droneItemDiscoveryNameDroneText) {
    super(bindingComponent, root, localFieldCount);
    this.droneItemDiscoveryContent = droneItemDiscoveryContent;
    this.droneItemDiscoveryDroneImage = droneItemDiscoveryDroneImage;
    this.droneItemDiscoveryKnownText = droneItemDiscoveryKnownText;
    this.droneItemDiscoveryNameDroneText = droneItemDiscoveryNameDroneText;
  }

  /**
   * Implemented by the subclass, and the annotation permits null.
   */
  public abstract void setItemDrone(@Nullable ItemDroneDiscoveryModel itemDrone);

  @Nullable
  public ItemDroneDiscoveryModel getItemDrone() {
    // Returns the last stored model, or null before any has been set.
    return mItemDrone;
  }

  @NonNull
  public static DroneItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DroneItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters, and the inflated view is
    // not added to it.
    return DataBindingUtil.<DroneItemDiscoveryBinding>inflate(inflater, R.layout.drone_item_discovery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DroneItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DroneItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with a null parent and no attach, so no container layout parameters apply.
    return DataBindingUtil.<DroneItemDiscoveryBinding>inflate(inflater, R.layout.drone_item_discovery, null, false, bindingComponent);
  }

  public static DroneItemDiscoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DroneItemDiscoveryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view tree came from drone_item_discovery, since the lookup is keyed by
    // that layout id.
    return (DroneItemDiscoveryBinding)bind(bindingComponent, view, R.layout.drone_item_discovery);
  }
}
