/*
 * Gives the activity_update_tutorial layout a typed handle: an abstract ViewDataBinding whose
 * final fields point at the layout's named views, plus static factories that either inflate the
 * layout or wrap a view already inflated from it. Every factory ends in DataBindingUtil.inflate or
 * ViewDataBinding's bind with R.layout.activity_update_tutorial and casts the result, so the
 * object returned is the concrete subclass the library associates with that layout. Overloads
 * without a DataBindingComponent supply DataBindingUtil.getDefaultComponent().
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;

public abstract class ActivityUpdateTutorialBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned exactly once in the constructor; the annotation tells
   * callers they may use it without a null check.
   */
  @NonNull
  public final Button btnViaBluetooth;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guidelineHorizontalBottom;

  @NonNull
  public final Guideline guidelineHorizontalTop;

  @NonNull
  public final Guideline guidelineVerticalCenter;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBluetoothInstructionIcon;

  @NonNull
  public final ImageView imgPCInstructionIcon;

  @NonNull
  public final TextView txtBluetoothInstruction;

  @NonNull
  public final TextView txtFast;

  @NonNull
  public final TextView txtPCInstruction;

  @NonNull
  public final TextView txtParrotSiteLink;

  @NonNull
  public final TextView txtReconnectInstruction;

  @NonNull
  public final TextView txtSlow;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Subclasses pass the views by position, and many share a type (eight TextViews, three
   * ImageViews, three Guidelines), so swapping two of the same type still compiles but wires the
   * wrong widget to a field. _localFieldCount tells ViewDataBinding how many observable fields the
   * binding tracks.
   */
  protected ActivityUpdateTutorialBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnViaBluetooth, View divider,
      Guideline guidelineHorizontalBottom, Guideline guidelineHorizontalTop,
      Guideline guidelineVerticalCenter, ImageView imgBack, ImageView imgBluetoothInstructionIcon,
      ImageView imgPCInstructionIcon, TextView txtBluetoothInstruction, TextView txtFast,
      TextView txtPCInstruction, TextView txtParrotSiteLink, TextView txtReconnectInstruction,
      TextView txtSlow, TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViaBluetooth = btnViaBluetooth;
    this.divider = divider;
    this.guidelineHorizontalBottom = guidelineHorizontalBottom;
    this.guidelineHorizontalTop = guidelineHorizontalTop;
    this.guidelineVerticalCenter = guidelineVerticalCenter;
    this.imgBack = imgBack;
    this.imgBluetoothInstructionIcon = imgBluetoothInstructionIcon;
    this.imgPCInstructionIcon = imgPCInstructionIcon;
    this.txtBluetoothInstruction = txtBluetoothInstruction;
    this.txtFast = txtFast;
    this.txtPCInstruction = txtPCInstruction;
    this.txtParrotSiteLink = txtParrotSiteLink;
    this.txtReconnectInstruction = txtReconnectInstruction;
    this.txtSlow = txtSlow;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ActivityUpdateTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, the new tree is added to root only when attachToRoot is true and
    // root is non-null; otherwise root at most supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUpdateTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast throws ClassCastException if the layout is bound to a binding type other than this
    // one.
    return (ActivityUpdateTutorialBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_update_tutorial, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityUpdateTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is left detached and the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUpdateTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityUpdateTutorialBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_update_tutorial, null, false, bindingComponent);
  }

  public static ActivityUpdateTutorialBinding bind(@NonNull View view) {
    // Wraps a view hierarchy already inflated from activity_update_tutorial instead of creating a
    // new one; the layout id lets the library choose the binding class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUpdateTutorialBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityUpdateTutorialBinding)bind(bindingComponent, view, R.layout.activity_update_tutorial);
  }
}
