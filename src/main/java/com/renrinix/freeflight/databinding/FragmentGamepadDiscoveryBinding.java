/*
 * Declares the typed view holder for the gamepad discovery screen. It exposes the layout's images,
 * containers, list and texts as final fields and holds one bindable GamePadDiscoveryUIModel. Every
 * inflate and bind overload routes through DataBindingUtil with
 * R.layout.fragment_gamepad_discovery, either inflating the layout or wrapping a view that is
 * already inflated. The subclass in this package implements the model setter and decides which
 * views the model's progress flag shows or hides. Callers set the model after obtaining the
 * binding, and until then the getter returns null.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.gamepaddiscovery.GamePadDiscoveryUIModel;

public abstract class FragmentGamepadDiscoveryBinding extends ViewDataBinding {

  /**
   * Set by the subclass's setGamepaduimodel and returned by getGamepaduimodel; null until a model
   * is supplied.
   */
  @Bindable
  protected GamePadDiscoveryUIModel mGamepaduimodel;
  @NonNull
  public final ImageView fragmentGamepadDiscoveryImageGamepad;
  @NonNull
  public final ImageView fragmentGamepadDiscoveryImagePropeller;
  @NonNull
  public final RelativeLayout fragmentGamepadDiscoveryProgressBarContent;
  @NonNull
  public final RelativeLayout fragmentGamepadDiscoveryProgressCard;
  @NonNull
  public final RecyclerView fragmentGamepadDiscoveryRecyclerView;
  @NonNull
  public final TextView fragmentGamepadDiscoverySkipText;
  @NonNull
  public final TextView fragmentGamepadDiscoverySubtitleText;
  @NonNull
  public final TextView fragmentGamepadDiscoveryTitleText;
  @NonNull
  public final TextView fragmentGamepadDiscoveryTurnOnFlypadText;
  /**
   * Receives views already located in the inflated hierarchy and stores them. localFieldCount
   * sizes the base class's table of observed objects, and the subclass passes 1 for the model.
   */
  protected FragmentGamepadDiscoveryBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView fragmentGamepadDiscoveryImageGamepad,
      ImageView fragmentGamepadDiscoveryImagePropeller,
      RelativeLayout fragmentGamepadDiscoveryProgressBarContent,
      RelativeLayout fragmentGamepadDiscoveryProgressCard,
      RecyclerView fragmentGamepadDiscoveryRecyclerView, TextView fragmentGamepadDiscoverySkipText,
      TextView fragmentGamepadDiscoverySubtitleText,
      TextView fragmentGamepadDiscoveryTitleText,
      TextView fragmentGamepadDiscoveryTurnOnFlypadText) {
    super(bindingComponent, root, localFieldCount);
    this.fragmentGamepadDiscoveryImageGamepad = fragmentGamepadDiscoveryImageGamepad;
    this.fragmentGamepadDiscoveryImagePropeller = fragmentGamepadDiscoveryImagePropeller;
    this.fragmentGamepadDiscoveryProgressBarContent = fragmentGamepadDiscoveryProgressBarContent;
    this.fragmentGamepadDiscoveryProgressCard = fragmentGamepadDiscoveryProgressCard;
    this.fragmentGamepadDiscoveryRecyclerView = fragmentGamepadDiscoveryRecyclerView;
    this.fragmentGamepadDiscoverySkipText = fragmentGamepadDiscoverySkipText;
    this.fragmentGamepadDiscoverySubtitleText = fragmentGamepadDiscoverySubtitleText;
    this.fragmentGamepadDiscoveryTitleText = fragmentGamepadDiscoveryTitleText;
    this.fragmentGamepadDiscoveryTurnOnFlypadText = fragmentGamepadDiscoveryTurnOnFlypadText;
  }

  /**
   * Implementations store the model, observe it for property changes and schedule a rebind. Null
   * is accepted; the subclass then reads the progress flag as false.
   */
  public abstract void setGamepaduimodel(@Nullable GamePadDiscoveryUIModel gamepaduimodel);

  @Nullable
  public GamePadDiscoveryUIModel getGamepaduimodel() {
    return mGamepaduimodel;
  }

  @NonNull
  public static FragmentGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, root only supplies layout
    // parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentGamepadDiscoveryBinding>inflate(inflater, R.layout.fragment_gamepad_discovery, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form falls through to the detached inflate below with the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentGamepadDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return DataBindingUtil.<FragmentGamepadDiscoveryBinding>inflate(inflater, R.layout.fragment_gamepad_discovery, null, false, bindingComponent);
  }
  public static FragmentGamepadDiscoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentGamepadDiscoveryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an existing view of the fragment_gamepad_discovery layout. The layout id picks the
    // binding class, and the cast depends on that match.
    return (FragmentGamepadDiscoveryBinding)bind(bindingComponent, view, R.layout.fragment_gamepad_discovery);
  }
}
