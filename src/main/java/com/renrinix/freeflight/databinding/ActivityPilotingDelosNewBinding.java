/*
 * Holds typed references to the views of the activity_piloting_delos_new layout and to six
 * observable model objects that the layout's binding expressions read. Callers get an instance
 * from one of the static inflate methods, or from bind for a view tree that is already inflated,
 * and all of these route through DataBindingUtil or ViewDataBinding with the same layout resource
 * id. The constructor receives every view in a fixed order and stores each in a final field, so
 * the references never change for the life of the binding. The model fields are filled only
 * through the abstract setters, which a concrete subclass implements. The getters read those
 * fields back.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.gamepad.GamePadModelBinding;
import com.renrinix.freeflight.livestream.LiveStreamEntry;
import com.renrinix.freeflight.piloting.ui.settings.DelosSettingsView;
import com.renrinix.freeflight.ui.piloting.CinematicModel;
import com.renrinix.freeflight.ui.piloting.PilotingModelBinding;
import com.renrinix.freeflight.ui.piloting.RecordControl;
import com.renrinix.freeflight.view.PointerProgressView;

/**
 * Abstract because the six model setters have no body here: a concrete subclass must store the
 * model and decide how the layout reacts. Code that only reads views or models can work against
 * this type alone. The static factories cast whatever DataBindingUtil returns to this type, so the
 * object they return is always that concrete subclass.
 */
public abstract class ActivityPilotingDelosNewBinding extends ViewDataBinding {

  @Bindable
  protected CinematicModel mCinemaControlModel;

  @Bindable
  protected LiveStreamEntry mLiveStreamEntry;

  @Bindable
  protected DelosModelBinding mDelosModelBinding;

  @Bindable
  protected GamePadModelBinding mGamePadBinding;

  @Bindable
  protected PilotingModelBinding mPilotingBinding;

  @Bindable
  protected RecordControl mRecordControl;

  @NonNull
  public final View animationBackground;

  /**
   * A ConstraintLayout Group shows or hides all the widgets it references together. Changing this
   * Group's visibility changes theirs too, so code that sets one member's visibility directly can
   * be overridden by the Group.
   */
  @NonNull
  public final Group animationGroup;

  @NonNull
  public final ImageButton autoTakeOffButton;

  @NonNull
  public final Button backswap;

  /**
   * A Barrier takes the position of the outermost edge among the widgets it references. Views
   * constrained to it move when any of those widgets grows, shrinks or goes GONE.
   */
  @NonNull
  public final Barrier barrierParentBottom;

  @NonNull
  public final View batteryBackground;

  @NonNull
  public final Group batteryGroup;

  @NonNull
  public final ImageView batteryImage;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView batteryUnitText;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Barrier bottomTakeOffZoneBarrier;

  @NonNull
  public final ImageView btnPilotingModeClose;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final RadioButton cameraBottomBarBackCamera;

  @NonNull
  public final RadioButton cameraBottomBarDesactivate;

  @NonNull
  public final RadioButton cameraBottomBarDroneCamera;

  @NonNull
  public final RadioButton cameraBottomBarPhoneCameraFront;

  @NonNull
  public final RadioGroup cameraBottomBarRadioGroup;

  @NonNull
  public final View cameraOptionBackground;

  @NonNull
  public final Group cameraOptionGroup;

  @NonNull
  public final ImageView cameraOptionImage;

  @NonNull
  public final TextView cameraOptionModeText;

  @NonNull
  public final TextView cameraOptionTitleText;

  /**
   * Guidelines are layout-only anchors that are never drawn. Moving one at runtime shifts every
   * view constrained to it.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final View cinematicBackground;

  @NonNull
  public final ImageView cinematicCloseButton;

  @NonNull
  public final Group cinematicGroup;

  @NonNull
  public final TextView cinematicHintText;

  @NonNull
  public final ImageView cinematicImage;

  @NonNull
  public final TextView cinematicNameText;

  @NonNull
  public final ProgressBar cinematicProgressBar;

  @NonNull
  public final ToggleButton cinematicToogleButton;

  @NonNull
  public final View cinematicsBackground;

  @NonNull
  public final Group cinematicsGroup;

  @NonNull
  public final Button cinematicsOrbitButton;

  @NonNull
  public final Button cinematicsRunawayButton;

  @NonNull
  public final Button cinematicsTornadeButton;

  @NonNull
  public final View droneBatteryZone;

  /**
   * Uses the project's own PointerProgressView type rather than a platform widget, so the field
   * can only be typed this way if the layout declares that exact class for this id.
   */
  @NonNull
  public final PointerProgressView droneBatteryZoneBatteryChargeLevel;

  @NonNull
  public final Group droneBatteryZoneGroup;

  @NonNull
  public final ImageView droneBatteryZoneImgBattery;

  @NonNull
  public final Group flightTimeGroup;

  @NonNull
  public final ImageView flightTimeImage;

  @NonNull
  public final TextView flightTimeText;

  @NonNull
  public final Button flipBack;

  @NonNull
  public final View flipBackground;

  @NonNull
  public final Button flipFront;

  @NonNull
  public final Group flipGroup;

  @NonNull
  public final Button flipLeft;

  @NonNull
  public final Button flipRight;

  @NonNull
  public final Group gamepadBatteryGroup;

  @NonNull
  public final View gamepadBatteryZone;

  @NonNull
  public final PointerProgressView gamepadBatteryZoneBatteryChargeLevel;

  @NonNull
  public final ImageView gamepadBatteryZoneImgGamepad;

  @NonNull
  public final ImageView gamepadBatteryZoneImgSpeed;

  @NonNull
  public final Group gamepadBatteryZoneSpeedGroup;

  @NonNull
  public final TextView gamepadBatteryZoneSpeedText;

  @NonNull
  public final TextView gamepadBatteryZoneSpeedUnit;

  @NonNull
  public final TextView gamepadBatteryZoneTime;

  @NonNull
  public final Group gamepadBatteryZoneTimeGroup;

  @NonNull
  public final ImageView gamepadBatteryZoneTimeImage;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineHorizontal2;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView imageParrotLogo;

  @NonNull
  public final ImageView imgHorizont;

  @NonNull
  public final ImageView imgPilotingModeCinema;

  @NonNull
  public final ImageView imgPilotingModeCinemaImage;

  @NonNull
  public final ImageView imgPilotingModeFPV;

  @NonNull
  public final ImageView imgPilotingModeFPVImage;

  @NonNull
  public final TextView imgPilotingModeFPVTitle;

  @NonNull
  public final ImageView imgPilotingModeSport;

  @NonNull
  public final ImageView imgPilotingModeSportImage;

  /**
   * The name joystikLayout is spelled as in the layout id, and the field name must match that id.
   */
  @NonNull
  public final RelativeLayout joystikLayout;

  @NonNull
  public final Button leftRoll;

  @NonNull
  public final Barrier leftTakeOffZoneBarrier;

  @NonNull
  public final Button liveButton;

  @NonNull
  public final Button looping;

  /**
   * mainRoot and root are two separate ConstraintLayout children of the tree. Neither is the view
   * passed to super as root_, which ViewDataBinding.getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final Group pilotigModeGroupForBottomBar;

  @NonNull
  public final ImageButton pilotingModeActionButton;

  @NonNull
  public final View pilotingModeBackground;

  @NonNull
  public final Barrier pilotingModeBarrier;

  @NonNull
  public final RadioButton pilotingModeBottomBarAdditionally;

  @NonNull
  public final View pilotingModeBottomBarDivider;

  @NonNull
  public final RadioButton pilotingModeBottomBarFpv;

  @NonNull
  public final RadioButton pilotingModeBottomBarMiniCamera;

  @NonNull
  public final RadioButton pilotingModeBottomBarMiniSport;

  @NonNull
  public final RadioGroup pilotingModeBottomBarRadioGroup;

  @NonNull
  public final Group pilotingModeGroup;

  @NonNull
  public final ImageView pilotingModeImage;

  @NonNull
  public final TextView pilotingModeText;

  @NonNull
  public final TextView pilotingModeTitleText;

  @NonNull
  public final FrameLayout pilotingStreamCameraContainer;

  @NonNull
  public final TextView pilotingStyleText;

  @NonNull
  public final Group recordGroup;

  @NonNull
  public final Button rightRoll;

  @NonNull
  public final Barrier rightTakeOffZoneBarrier;

  /**
   * The constructor names its top-level view parameter root_ so that it does not clash with this
   * field's parameter, which is also called root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final DelosSettingsView settingsView;

  @NonNull
  public final View speedFlypadBackground;

  @NonNull
  public final Group speedFlypadGroup;

  @NonNull
  public final ImageView speedFlypadImage;

  @NonNull
  public final TextView speedFlypadText;

  @NonNull
  public final TextView speedFlypadUnitText;

  @NonNull
  public final ImageButton takeOffZoneButtonTakeOff;

  @NonNull
  public final TextView takeOffZoneConnectionInfoText;

  @NonNull
  public final ImageButton takePhotoButton;

  @NonNull
  public final ImageView takePhotoProgress;

  @NonNull
  public final FrameLayout takePhotoWrapper;

  @NonNull
  public final Group throwItGroup;

  @NonNull
  public final ImageView throwItImage;

  @NonNull
  public final Button throwItStopButton;

  @NonNull
  public final TextView throwItText;

  @NonNull
  public final Group timeFlypadGroup;

  @NonNull
  public final ImageView timeFlypadImage;

  @NonNull
  public final TextView timeFlypadText;

  @NonNull
  public final TextView txtPilotingModeCinemaMessage;

  @NonNull
  public final TextView txtPilotingModeCinemaTitle;

  @NonNull
  public final TextView txtPilotingModeFPVMessage;

  @NonNull
  public final TextView txtPilotingModeSportMessage;

  @NonNull
  public final TextView txtPilotingModeSportTitle;

  @NonNull
  public final TextView txtPilotingModeTitle;

  @NonNull
  public final TextView txtWarningMessage;

  @NonNull
  public final Barrier videoBarrier;

  @NonNull
  public final View videoRecordBackground;

  @NonNull
  public final ImageButton videoRecordButton;

  @NonNull
  public final View videoRecordSubstrate;

  @NonNull
  public final TextView videoRecordTimeText;

  @NonNull
  public final TextView videoRecordTitle;

  /**
   * Parameter order is positional and many neighbours share a type (View, TextView, ImageView,
   * Group). Swapping two arguments of the same type would still compile but wire the wrong widget
   * to a field. When adding or removing a view, the field, this parameter list and the assignment
   * list must all change together and in the same order as the caller passes them.
   */
  protected ActivityPilotingDelosNewBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, View animationBackground, Group animationGroup,
      ImageButton autoTakeOffButton, Button backswap, Barrier barrierParentBottom,
      View batteryBackground, Group batteryGroup, ImageView batteryImage, TextView batteryText,
      TextView batteryUnitText, Barrier bottomBarrier, Barrier bottomTakeOffZoneBarrier,
      ImageView btnPilotingModeClose, ImageButton buttonBack, ImageButton buttonSettings,
      RadioButton cameraBottomBarBackCamera, RadioButton cameraBottomBarDesactivate,
      RadioButton cameraBottomBarDroneCamera, RadioButton cameraBottomBarPhoneCameraFront,
      RadioGroup cameraBottomBarRadioGroup, View cameraOptionBackground, Group cameraOptionGroup,
      ImageView cameraOptionImage, TextView cameraOptionModeText, TextView cameraOptionTitleText,
      Guideline centerGuideline, View cinematicBackground, ImageView cinematicCloseButton,
      Group cinematicGroup, TextView cinematicHintText, ImageView cinematicImage,
      TextView cinematicNameText, ProgressBar cinematicProgressBar,
      ToggleButton cinematicToogleButton, View cinematicsBackground, Group cinematicsGroup,
      Button cinematicsOrbitButton, Button cinematicsRunawayButton, Button cinematicsTornadeButton,
      View droneBatteryZone, PointerProgressView droneBatteryZoneBatteryChargeLevel,
      Group droneBatteryZoneGroup, ImageView droneBatteryZoneImgBattery, Group flightTimeGroup,
      ImageView flightTimeImage, TextView flightTimeText, Button flipBack, View flipBackground,
      Button flipFront, Group flipGroup, Button flipLeft, Button flipRight,
      Group gamepadBatteryGroup, View gamepadBatteryZone,
      PointerProgressView gamepadBatteryZoneBatteryChargeLevel, ImageView gamepadBatteryZoneImgGamepad,
      ImageView gamepadBatteryZoneImgSpeed, Group gamepadBatteryZoneSpeedGroup,
      TextView gamepadBatteryZoneSpeedText, TextView gamepadBatteryZoneSpeedUnit,
      TextView gamepadBatteryZoneTime, Group gamepadBatteryZoneTimeGroup,
      ImageView gamepadBatteryZoneTimeImage, Guideline guidelineHorizontal,
      Guideline guidelineHorizontal2, Guideline guidelineVertical, ImageView imageParrotLogo,
      ImageView imgHorizont, ImageView imgPilotingModeCinema, ImageView imgPilotingModeCinemaImage,
      ImageView imgPilotingModeFPV, ImageView imgPilotingModeFPVImage,
      TextView imgPilotingModeFPVTitle, ImageView imgPilotingModeSport,
      ImageView imgPilotingModeSportImage, RelativeLayout joystikLayout, Button leftRoll,
      Barrier leftTakeOffZoneBarrier, Button liveButton, Button looping, ConstraintLayout mainRoot,
      Group pilotigModeGroupForBottomBar, ImageButton pilotingModeActionButton,
      View pilotingModeBackground, Barrier pilotingModeBarrier,
      RadioButton pilotingModeBottomBarAdditionally, View pilotingModeBottomBarDivider,
      RadioButton pilotingModeBottomBarFpv, RadioButton pilotingModeBottomBarMiniCamera,
      RadioButton pilotingModeBottomBarMiniSport, RadioGroup pilotingModeBottomBarRadioGroup,
      Group pilotingModeGroup, ImageView pilotingModeImage, TextView pilotingModeText,
      TextView pilotingModeTitleText, FrameLayout pilotingStreamCameraContainer,
      TextView pilotingStyleText, Group recordGroup, Button rightRoll,
      Barrier rightTakeOffZoneBarrier, ConstraintLayout root, DelosSettingsView settingsView,
      View speedFlypadBackground, Group speedFlypadGroup, ImageView speedFlypadImage,
      TextView speedFlypadText, TextView speedFlypadUnitText, ImageButton takeOffZoneButtonTakeOff,
      TextView takeOffZoneConnectionInfoText, ImageButton takePhotoButton,
      ImageView takePhotoProgress, FrameLayout takePhotoWrapper, Group throwItGroup,
      ImageView throwItImage, Button throwItStopButton, TextView throwItText, Group timeFlypadGroup,
      ImageView timeFlypadImage, TextView timeFlypadText, TextView txtPilotingModeCinemaMessage,
      TextView txtPilotingModeCinemaTitle, TextView txtPilotingModeFPVMessage,
      TextView txtPilotingModeSportMessage, TextView txtPilotingModeSportTitle,
      TextView txtPilotingModeTitle, TextView txtWarningMessage, Barrier videoBarrier,
      View videoRecordBackground, ImageButton videoRecordButton, View videoRecordSubstrate,
      TextView videoRecordTimeText, TextView videoRecordTitle) {
    // super has to be the first statement. It receives the binding component, the top-level view
    // and localFieldCount, which the ViewDataBinding base class uses to size its table of observed
    // fields. The view fields are only set after it returns.
    super(bindingComponent, root_, localFieldCount);
    // Plain one-to-one copies from each parameter to the field of the same name. A final field
    // that misses its assignment here would not compile, so this list always covers every view
    // field.
    this.animationBackground = animationBackground;
    this.animationGroup = animationGroup;
    this.autoTakeOffButton = autoTakeOffButton;
    this.backswap = backswap;
    this.barrierParentBottom = barrierParentBottom;
    this.batteryBackground = batteryBackground;
    this.batteryGroup = batteryGroup;
    this.batteryImage = batteryImage;
    this.batteryText = batteryText;
    this.batteryUnitText = batteryUnitText;
    this.bottomBarrier = bottomBarrier;
    this.bottomTakeOffZoneBarrier = bottomTakeOffZoneBarrier;
    this.btnPilotingModeClose = btnPilotingModeClose;
    this.buttonBack = buttonBack;
    this.buttonSettings = buttonSettings;
    this.cameraBottomBarBackCamera = cameraBottomBarBackCamera;
    this.cameraBottomBarDesactivate = cameraBottomBarDesactivate;
    this.cameraBottomBarDroneCamera = cameraBottomBarDroneCamera;
    this.cameraBottomBarPhoneCameraFront = cameraBottomBarPhoneCameraFront;
    this.cameraBottomBarRadioGroup = cameraBottomBarRadioGroup;
    this.cameraOptionBackground = cameraOptionBackground;
    this.cameraOptionGroup = cameraOptionGroup;
    this.cameraOptionImage = cameraOptionImage;
    this.cameraOptionModeText = cameraOptionModeText;
    this.cameraOptionTitleText = cameraOptionTitleText;
    this.centerGuideline = centerGuideline;
    this.cinematicBackground = cinematicBackground;
    this.cinematicCloseButton = cinematicCloseButton;
    this.cinematicGroup = cinematicGroup;
    this.cinematicHintText = cinematicHintText;
    this.cinematicImage = cinematicImage;
    this.cinematicNameText = cinematicNameText;
    this.cinematicProgressBar = cinematicProgressBar;
    this.cinematicToogleButton = cinematicToogleButton;
    this.cinematicsBackground = cinematicsBackground;
    this.cinematicsGroup = cinematicsGroup;
    this.cinematicsOrbitButton = cinematicsOrbitButton;
    this.cinematicsRunawayButton = cinematicsRunawayButton;
    this.cinematicsTornadeButton = cinematicsTornadeButton;
    this.droneBatteryZone = droneBatteryZone;
    this.droneBatteryZoneBatteryChargeLevel = droneBatteryZoneBatteryChargeLevel;
    this.droneBatteryZoneGroup = droneBatteryZoneGroup;
    this.droneBatteryZoneImgBattery = droneBatteryZoneImgBattery;
    this.flightTimeGroup = flightTimeGroup;
    this.flightTimeImage = flightTimeImage;
    this.flightTimeText = flightTimeText;
    this.flipBack = flipBack;
    this.flipBackground = flipBackground;
    this.flipFront = flipFront;
    this.flipGroup = flipGroup;
    this.flipLeft = flipLeft;
    this.flipRight = flipRight;
    this.gamepadBatteryGroup = gamepadBatteryGroup;
    this.gamepadBatteryZone = gamepadBatteryZone;
    this.gamepadBatteryZoneBatteryChargeLevel = gamepadBatteryZoneBatteryChargeLevel;
    this.gamepadBatteryZoneImgGamepad = gamepadBatteryZoneImgGamepad;
    this.gamepadBatteryZoneImgSpeed = gamepadBatteryZoneImgSpeed;
    this.gamepadBatteryZoneSpeedGroup = gamepadBatteryZoneSpeedGroup;
    this.gamepadBatteryZoneSpeedText = gamepadBatteryZoneSpeedText;
    this.gamepadBatteryZoneSpeedUnit = gamepadBatteryZoneSpeedUnit;
    this.gamepadBatteryZoneTime = gamepadBatteryZoneTime;
    this.gamepadBatteryZoneTimeGroup = gamepadBatteryZoneTimeGroup;
    this.gamepadBatteryZoneTimeImage = gamepadBatteryZoneTimeImage;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineHorizontal2 = guidelineHorizontal2;
    this.guidelineVertical = guidelineVertical;
    this.imageParrotLogo = imageParrotLogo;
    this.imgHorizont = imgHorizont;
    this.imgPilotingModeCinema = imgPilotingModeCinema;
    this.imgPilotingModeCinemaImage = imgPilotingModeCinemaImage;
    this.imgPilotingModeFPV = imgPilotingModeFPV;
    this.imgPilotingModeFPVImage = imgPilotingModeFPVImage;
    this.imgPilotingModeFPVTitle = imgPilotingModeFPVTitle;
    this.imgPilotingModeSport = imgPilotingModeSport;
    this.imgPilotingModeSportImage = imgPilotingModeSportImage;
    this.joystikLayout = joystikLayout;
    this.leftRoll = leftRoll;
    this.leftTakeOffZoneBarrier = leftTakeOffZoneBarrier;
    this.liveButton = liveButton;
    this.looping = looping;
    this.mainRoot = mainRoot;
    this.pilotigModeGroupForBottomBar = pilotigModeGroupForBottomBar;
    this.pilotingModeActionButton = pilotingModeActionButton;
    this.pilotingModeBackground = pilotingModeBackground;
    this.pilotingModeBarrier = pilotingModeBarrier;
    this.pilotingModeBottomBarAdditionally = pilotingModeBottomBarAdditionally;
    this.pilotingModeBottomBarDivider = pilotingModeBottomBarDivider;
    this.pilotingModeBottomBarFpv = pilotingModeBottomBarFpv;
    this.pilotingModeBottomBarMiniCamera = pilotingModeBottomBarMiniCamera;
    this.pilotingModeBottomBarMiniSport = pilotingModeBottomBarMiniSport;
    this.pilotingModeBottomBarRadioGroup = pilotingModeBottomBarRadioGroup;
    this.pilotingModeGroup = pilotingModeGroup;
    this.pilotingModeImage = pilotingModeImage;
    this.pilotingModeText = pilotingModeText;
    this.pilotingModeTitleText = pilotingModeTitleText;
    this.pilotingStreamCameraContainer = pilotingStreamCameraContainer;
    this.pilotingStyleText = pilotingStyleText;
    this.recordGroup = recordGroup;
    this.rightRoll = rightRoll;
    this.rightTakeOffZoneBarrier = rightTakeOffZoneBarrier;
    this.root = root;
    this.settingsView = settingsView;
    this.speedFlypadBackground = speedFlypadBackground;
    this.speedFlypadGroup = speedFlypadGroup;
    this.speedFlypadImage = speedFlypadImage;
    this.speedFlypadText = speedFlypadText;
    this.speedFlypadUnitText = speedFlypadUnitText;
    this.takeOffZoneButtonTakeOff = takeOffZoneButtonTakeOff;
    this.takeOffZoneConnectionInfoText = takeOffZoneConnectionInfoText;
    this.takePhotoButton = takePhotoButton;
    this.takePhotoProgress = takePhotoProgress;
    this.takePhotoWrapper = takePhotoWrapper;
    this.throwItGroup = throwItGroup;
    this.throwItImage = throwItImage;
    this.throwItStopButton = throwItStopButton;
    this.throwItText = throwItText;
    this.timeFlypadGroup = timeFlypadGroup;
    this.timeFlypadImage = timeFlypadImage;
    this.timeFlypadText = timeFlypadText;
    this.txtPilotingModeCinemaMessage = txtPilotingModeCinemaMessage;
    this.txtPilotingModeCinemaTitle = txtPilotingModeCinemaTitle;
    this.txtPilotingModeFPVMessage = txtPilotingModeFPVMessage;
    this.txtPilotingModeSportMessage = txtPilotingModeSportMessage;
    this.txtPilotingModeSportTitle = txtPilotingModeSportTitle;
    this.txtPilotingModeTitle = txtPilotingModeTitle;
    this.txtWarningMessage = txtWarningMessage;
    this.videoBarrier = videoBarrier;
    this.videoRecordBackground = videoRecordBackground;
    this.videoRecordButton = videoRecordButton;
    this.videoRecordSubstrate = videoRecordSubstrate;
    this.videoRecordTimeText = videoRecordTimeText;
    this.videoRecordTitle = videoRecordTitle;
  }

  /**
   * Returns the field as it currently stands, so the result is null until a setter has stored a
   * model. It also reflects whatever the last setter call stored, including null.
   */
  @Nullable
  public CinematicModel getCinemaControlModel() {
    return mCinemaControlModel;
  }

public abstract void setCinemaControlModel(@Nullable CinematicModel cinemaControlModel);

  /**
   * Plain read of mLiveStreamEntry with no copy and no null check. A caller that dereferences the
   * result must handle null first.
   */
  @Nullable
  public LiveStreamEntry getLiveStreamEntry() {
    return mLiveStreamEntry;
  }

/**
 * As with the other setters, the subclass implementation decides how passing null affects views
 * whose expressions read this entry.
 */
public abstract void setLiveStreamEntry(@Nullable LiveStreamEntry liveStreamEntry);

  /**
   * Reads back the model last stored by setDelosModelBinding, or null if none has been stored yet.
   */
  @Nullable
  public DelosModelBinding getDelosModelBinding() {
    return mDelosModelBinding;
  }

/**
 * Accepts null. The getter above returns exactly what the subclass stores in mDelosModelBinding.
 */
public abstract void setDelosModelBinding(@Nullable DelosModelBinding delosModelBinding);

  /**
   * Reads mGamePadBinding directly, so two calls without a set in between return the same
   * reference.
   */
  @Nullable
  public GamePadModelBinding getGamePadBinding() {
    return mGamePadBinding;
  }

/**
 * Implemented by the concrete subclass. Until it has been called with a non-null value,
 * getGamePadBinding returns null.
 */
public abstract void setGamePadBinding(@Nullable GamePadModelBinding gamePadBinding);

  /**
   * Returns the piloting model currently held, or null.
   */
  @Nullable
  public PilotingModelBinding getPilotingBinding() {
    return mPilotingBinding;
  }

/**
 * Abstract setter. The value is expected to end up in mPilotingBinding, since the getter above
 * reads that field.
 */
public abstract void setPilotingBinding(@Nullable PilotingModelBinding pilotingBinding);

  /**
   * Returns the record-control object currently held, or null if none has been set.
   */
  @Nullable
  public RecordControl getRecordControl() {
    return mRecordControl;
  }

public abstract void setRecordControl(@Nullable RecordControl recordControl);

  /**
   * Convenience overload that fills in DataBindingUtil's default component and delegates to the
   * four-argument inflate below. The result is the same as calling that overload with
   * getDefaultComponent().
   */
  @NonNull
  public static ActivityPilotingDelosNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPilotingDelosNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates R.layout.activity_piloting_delos_new through DataBindingUtil, then casts the
    // ViewDataBinding it returns to this type. When attachToRoot is true, the new tree is added to
    // root. When root is null, the XML layout parameters of the top-level view cannot be resolved
    // against a parent, following LayoutInflater's usual rules. The cast throws ClassCastException
    // if the binding created for this layout is not an ActivityPilotingDelosNewBinding.
    return (ActivityPilotingDelosNewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_piloting_delos_new, root, attachToRoot, bindingComponent);
  }

  /**
   * Overload without a parent: it uses the default component and delegates to the two-argument
   * inflate, which never attaches the result anywhere.
   */
  @NonNull
  public static ActivityPilotingDelosNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPilotingDelosNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and attachToRoot false, so the returned tree is detached. The caller
    // must add binding.getRoot() to a window or container itself, for example through
    // setContentView.
    return (ActivityPilotingDelosNewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_piloting_delos_new, null, false, bindingComponent);
  }

  /**
   * Wraps a view tree that has already been inflated, using the default binding component. The
   * call goes through the two-argument bind below.
   */
  public static ActivityPilotingDelosNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPilotingDelosNewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Calls ViewDataBinding's static bind with the same layout id used by inflate. view should be
    // the top-level view of an activity_piloting_delos_new tree. The cast to this type fails with
    // ClassCastException if the binding returned is of another class. The method carries no
    // @NonNull on its result, unlike inflate.
    return (ActivityPilotingDelosNewBinding)bind(bindingComponent, view, R.layout.activity_piloting_delos_new);
  }
}
