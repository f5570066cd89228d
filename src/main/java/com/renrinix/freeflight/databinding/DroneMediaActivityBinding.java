/*
 * Declares typed view handles and factory methods for the drone media screen layout,
 * R.layout.drone_media_activity. Every inflate and bind overload goes through DataBindingUtil,
 * which creates the concrete binding and so fills the final view fields through the protected
 * constructor. Callers then attach a DroneMediaUIModel through setViewModel, which a subclass must
 * implement. The only mutable state here is mViewModel, which getViewModel reads back.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.media.DroneMediaUIModel;

/**
 * The setter for the view model and the binding pass live in a subclass, so this type exposes only
 * the views and the current model.
 */
public abstract class DroneMediaActivityBinding extends ViewDataBinding {

  @NonNull
  public final Barrier barrierParentBottom;

  @NonNull
  public final Barrier barrierTopBar;

  @NonNull
  public final View bottomBar;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one call on
   * any of these three groups shows or hides that set as a unit.
   */
  @NonNull
  public final Group groupBottomBar;

  @NonNull
  public final Group groupMediaBar;

  @NonNull
  public final Group groupPlaceHolder;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Button imgBack;

  @NonNull
  public final ConstraintLayout mediaActivityRootView;

  @NonNull
  public final ProgressBar prBarLoading;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final ToggleButton tgSelect;

  @NonNull
  public final TextView txtBottomBarTitle;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtDeleteFiles;

  @NonNull
  public final TextView txtDownloadAll;

  @NonNull
  public final TextView txtItemsFound;

  @NonNull
  public final TextView txtPlaceHolderMessage;

  @NonNull
  public final TextView txtPlaceHolderTitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewMediaBarBackground;

  @Bindable
  protected DroneMediaUIModel mViewModel;

  /**
   * The subclass supplies the views already found, in the fixed order of this parameter list, and
   * _localFieldCount tells the base class how many observable fields it may register.
   */
  protected DroneMediaActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierParentBottom, Barrier barrierTopBar, View bottomBar,
      Group groupBottomBar, Group groupMediaBar, Group groupPlaceHolder, Guideline guidelineEnd,
      Guideline guidelineStart, Button imgBack, ConstraintLayout mediaActivityRootView,
      ProgressBar prBarLoading, RecyclerView rvMedia, ToggleButton tgSelect,
      TextView txtBottomBarTitle, TextView txtCancel, TextView txtDeleteFiles,
      TextView txtDownloadAll, TextView txtItemsFound, TextView txtPlaceHolderMessage,
      TextView txtPlaceHolderTitle, TextView txtTitle, View viewMediaBarBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierParentBottom = barrierParentBottom;
    this.barrierTopBar = barrierTopBar;
    this.bottomBar = bottomBar;
    this.groupBottomBar = groupBottomBar;
    this.groupMediaBar = groupMediaBar;
    this.groupPlaceHolder = groupPlaceHolder;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.mediaActivityRootView = mediaActivityRootView;
    this.prBarLoading = prBarLoading;
    this.rvMedia = rvMedia;
    this.tgSelect = tgSelect;
    this.txtBottomBarTitle = txtBottomBarTitle;
    this.txtCancel = txtCancel;
    this.txtDeleteFiles = txtDeleteFiles;
    this.txtDownloadAll = txtDownloadAll;
    this.txtItemsFound = txtItemsFound;
    this.txtPlaceHolderMessage = txtPlaceHolderMessage;
    this.txtPlaceHolderTitle = txtPlaceHolderTitle;
    this.txtTitle = txtTitle;
    this.viewMediaBarBackground = viewMediaBarBackground;
  }

  /**
   * Implementations store the model in mViewModel, observe it and request a rebind, and they
   * accept null.
   */
  public abstract void setViewModel(@Nullable DroneMediaUIModel viewModel);

  @Nullable
  public DroneMediaUIModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; with false, root only supplies
   * layout parameters. This overload uses the default DataBindingComponent from DataBindingUtil.
   */
  @NonNull
  public static DroneMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DroneMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DroneMediaActivityBinding>inflate(inflater, R.layout.drone_media_activity, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static DroneMediaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DroneMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DroneMediaActivityBinding>inflate(inflater, R.layout.drone_media_activity, null, false, bindingComponent);
  }

  /**
   * Wraps a view that is already inflated. The cast in the two-argument form expects the view to
   * come from drone_media_activity.
   */
  public static DroneMediaActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DroneMediaActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (DroneMediaActivityBinding)bind(bindingComponent, view, R.layout.drone_media_activity);
  }
}
