/*
 * Gives the activity_welcome layout a typed handle: an abstract ViewDataBinding holding the
 * layout's named views as final fields and three bindable variables, a WelcomeUIModel, a
 * DelosModelBinding and a GamePadModelBinding. The setters are abstract, so a concrete subclass
 * decides how a new model is stored, while the getters here return the protected fields. Callers
 * obtain an instance through the static inflate or bind factories, which pass
 * R.layout.activity_welcome to DataBindingUtil or ViewDataBinding's bind and cast the result, and
 * then hand in the models through the setters.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.gamepad.GamePadModelBinding;
import com.renrinix.freeflight.ui.home.WelcomeUIModel;
import com.renrinix.freeflight.utils.VectorTextView;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor; the annotation lets callers use it
   * without a null check.
   */
  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final View bottomBarBackground;

  @NonNull
  public final VectorTextView btnAbout;

  @NonNull
  public final VectorTextView btnBuyDrone;

  @NonNull
  public final VectorTextView btnDataConfidentiality;

  @NonNull
  public final Button btnFly;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final CardView cardGallery;

  @NonNull
  public final CardView cardTutorial;

  @NonNull
  public final View droneContainer;

  @NonNull
  public final View emptyPlaceHolder;

  @NonNull
  public final ConstraintLayout galleryLayout;

  @NonNull
  public final View gamePadContainer;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline guidelineVerticalRight;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgDroneIcon;

  @NonNull
  public final ImageView imgFlyAnimation;

  @NonNull
  public final ImageView imgGalleryPlaceHolder;

  @NonNull
  public final ImageView imgGamePadIcon;

  @NonNull
  public final ImageView imgMyParrot;

  @NonNull
  public final ImageView imgPreview1;

  @NonNull
  public final ImageView imgPreview2;

  @NonNull
  public final ImageView imgPreview3;

  @NonNull
  public final ImageView imgSdCardIcon;

  /**
   * A view of the layout, passed by position like the others; the view returned by getRoot() comes
   * from the separate _root constructor argument.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View sdCardContainer;

  @NonNull
  public final View topBarBackground;

  @NonNull
  public final View topBarChainPlaceHolder;

  @NonNull
  public final VectorTextView txtDroneInfo;

  @NonNull
  public final TextView txtFlightsCount;

  @NonNull
  public final TextView txtGalleryCardTitle;

  @NonNull
  public final TextView txtGalleryMediaCount;

  @NonNull
  public final TextView txtGalleryTitle;

  @NonNull
  public final VectorTextView txtGamePadInfo;

  @NonNull
  public final TextView txtRegister;

  @NonNull
  public final TextView txtSdCArdInfo;

  @NonNull
  public final TextView txtTopBarTitle;

  @NonNull
  public final TextView txtTutorialTitle;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final Group userProfileGroup;

  @Bindable
  protected WelcomeUIModel mViewModel;

  @Bindable
  protected DelosModelBinding mDelosModel;

  @Bindable
  protected GamePadModelBinding mGamePadModel;

  /**
   * Views arrive in alphabetical order of their field names, and many share a type, such as the
   * ten ImageViews, so swapping two of one type compiles but binds the wrong widget to a field.
   * _localFieldCount is the number of observable fields the subclass reports to ViewDataBinding.
   */
  protected ActivityWelcomeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout accountContainer, View bottomBarBackground,
      VectorTextView btnAbout, VectorTextView btnBuyDrone, VectorTextView btnDataConfidentiality,
      Button btnFly, ImageButton btnSettings, CardView cardGallery, CardView cardTutorial,
      View droneContainer, View emptyPlaceHolder, ConstraintLayout galleryLayout,
      View gamePadContainer, Guideline guidelineBottom, Guideline guidelineTop,
      Guideline guidelineVerticalRight, ImageView imgAvatar, ImageView imgDroneIcon,
      ImageView imgFlyAnimation, ImageView imgGalleryPlaceHolder, ImageView imgGamePadIcon,
      ImageView imgMyParrot, ImageView imgPreview1, ImageView imgPreview2, ImageView imgPreview3,
      ImageView imgSdCardIcon, ConstraintLayout root, View sdCardContainer, View topBarBackground,
      View topBarChainPlaceHolder, VectorTextView txtDroneInfo, TextView txtFlightsCount,
      TextView txtGalleryCardTitle, TextView txtGalleryMediaCount, TextView txtGalleryTitle,
      VectorTextView txtGamePadInfo, TextView txtRegister, TextView txtSdCArdInfo,
      TextView txtTopBarTitle, TextView txtTutorialTitle, TextView txtUserName, Group userProfileGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountContainer = accountContainer;
    this.bottomBarBackground = bottomBarBackground;
    this.btnAbout = btnAbout;
    this.btnBuyDrone = btnBuyDrone;
    this.btnDataConfidentiality = btnDataConfidentiality;
    this.btnFly = btnFly;
    this.btnSettings = btnSettings;
    this.cardGallery = cardGallery;
    this.cardTutorial = cardTutorial;
    this.droneContainer = droneContainer;
    this.emptyPlaceHolder = emptyPlaceHolder;
    this.galleryLayout = galleryLayout;
    this.gamePadContainer = gamePadContainer;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.guidelineVerticalRight = guidelineVerticalRight;
    this.imgAvatar = imgAvatar;
    this.imgDroneIcon = imgDroneIcon;
    this.imgFlyAnimation = imgFlyAnimation;
    this.imgGalleryPlaceHolder = imgGalleryPlaceHolder;
    this.imgGamePadIcon = imgGamePadIcon;
    this.imgMyParrot = imgMyParrot;
    this.imgPreview1 = imgPreview1;
    this.imgPreview2 = imgPreview2;
    this.imgPreview3 = imgPreview3;
    this.imgSdCardIcon = imgSdCardIcon;
    this.root = root;
    this.sdCardContainer = sdCardContainer;
    this.topBarBackground = topBarBackground;
    this.topBarChainPlaceHolder = topBarChainPlaceHolder;
    this.txtDroneInfo = txtDroneInfo;
    this.txtFlightsCount = txtFlightsCount;
    this.txtGalleryCardTitle = txtGalleryCardTitle;
    this.txtGalleryMediaCount = txtGalleryMediaCount;
    this.txtGalleryTitle = txtGalleryTitle;
    this.txtGamePadInfo = txtGamePadInfo;
    this.txtRegister = txtRegister;
    this.txtSdCArdInfo = txtSdCArdInfo;
    this.txtTopBarTitle = txtTopBarTitle;
    this.txtTutorialTitle = txtTutorialTitle;
    this.txtUserName = txtUserName;
    this.userProfileGroup = userProfileGroup;
  }

  /**
   * The concrete subclass decides how mViewModel is assigned; getViewModel only returns that
   * field, so it stays null until a subclass stores a value.
   */
  public abstract void setViewModel(@Nullable WelcomeUIModel viewModel);

  @Nullable
  public WelcomeUIModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same contract as setViewModel, for mDelosModel; getDelosModel returns null until the subclass
   * assigns the field.
   */
  public abstract void setDelosModel(@Nullable DelosModelBinding delosModel);

  @Nullable
  public DelosModelBinding getDelosModel() {
    return mDelosModel;
  }

  /**
   * Same contract again, for mGamePadModel, which getGamePadModel reads back.
   */
  public abstract void setGamePadModel(@Nullable GamePadModelBinding gamePadModel);

  @Nullable
  public GamePadModelBinding getGamePadModel() {
    return mGamePadModel;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root is the parent ViewGroup parameter, not the ConstraintLayout field of the same
    // name, which is an instance field and cannot be reached from a static method; attachToRoot
    // adds the tree to root only when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast throws ClassCastException if activity_welcome is bound to a binding type other than
    // this one.
    return (ActivityWelcomeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_welcome, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result's getRoot() is detached and must be added to a
    // container by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityWelcomeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_welcome, null, false, bindingComponent);
  }

  public static ActivityWelcomeBinding bind(@NonNull View view) {
    // Wraps a hierarchy already inflated from activity_welcome; as after inflate, the three model
    // fields start out null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWelcomeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityWelcomeBinding)bind(bindingComponent, view, R.layout.activity_welcome);
  }
}
