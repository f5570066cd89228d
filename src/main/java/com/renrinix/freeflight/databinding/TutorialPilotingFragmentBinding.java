/*
 * Gives typed, named access to the views of the tutorial_piloting_fragment layout, so callers use
 * fields instead of repeated findViewById lookups. The static inflate and bind factories are the
 * way in, because the constructor is protected. Each factory passes
 * R.layout.tutorial_piloting_fragment and a DataBindingComponent to DataBindingUtil or
 * ViewDataBinding and casts the result to this type. The constructor then stores each view it is
 * given in a public final field, so every reference stays fixed for the life of the binding
 * object.
 */
package com.renrinix.freeflight.databinding;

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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.widget.Joystick;
import com.renrinix.freeflight.ui.tutorialPiloting.BaseTutorialView;
import com.renrinix.freeflight.view.PointerProgressView;

/**
 * Abstract, so an instance only comes back from the inflate or bind factories below, never from a
 * direct new. All public fields are final and assigned once in the constructor, so code holding a
 * binding can read them without further lookups.
 */
public abstract class TutorialPilotingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton autoTakeOffButton;

  @NonNull
  public final TextView backwardTextJoystick;

  /**
   * A ConstraintLayout Barrier takes its position from the outermost edge of the views it
   * references, so views constrained to it move as those views change size or visibility.
   */
  @NonNull
  public final Barrier barrierParentBottom;

  @NonNull
  public final BaseTutorialView baseTutorialView;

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

  /**
   * The camera bottom-bar buttons are plain RadioButtons. Their checked states depend on the
   * RadioGroup that contains them in the layout.
   */
  @NonNull
  public final RadioButton cameraBottomBarBackCamera;

  @NonNull
  public final RadioButton cameraBottomBarDesactivate;

  @NonNull
  public final RadioButton cameraBottomBarDroneCamera;

  @NonNull
  public final RadioButton cameraBottomBarPhoneCameraFront;

  /**
   * A RadioGroup keeps at most one of its direct RadioButton children checked, so checking one
   * clears the others without extra code.
   */
  @NonNull
  public final RadioGroup cameraBottomBarRadioGroup;

  @NonNull
  public final View cameraOptionBackground;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references at once. Setting
   * visibility on a single member view directly can be overridden the next time the Group's
   * visibility is applied.
   */
  @NonNull
  public final Group cameraOptionGroup;

  @NonNull
  public final ImageView cameraOptionImage;

  @NonNull
  public final TextView cameraOptionModeText;

  @NonNull
  public final TextView cameraOptionTitleText;

  /**
   * A Guideline is an invisible anchor line in the ConstraintLayout. It never draws anything, and
   * it exists only so other views can be positioned against it.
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

  /**
   * A ToggleButton keeps its own checked state between clicks, unlike the plain Buttons declared
   * around it.
   */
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
  public final TextView downTextJoystick;

  @NonNull
  public final View droneBatteryZone;

  /**
   * PointerProgressView is a project view from the view package. The type is the same as
   * gamepadBatteryZoneBatteryChargeLevel, so take care not to confuse the two fields.
   */
  @NonNull
  public final PointerProgressView droneBatteryZoneBatteryChargeLevel;

  @NonNull
  public final Group droneBatteryZoneGroup;

  @NonNull
  public final ImageView droneBatteryZoneImgBattery;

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
  public final TextView forwardTextJoystick;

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

  /**
   * There are three guideline fields: guidelineHorizontal, guidelineHorizontal2 and
   * guidelineVertical. Each is a separate Guideline instance assigned in the constructor.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineHorizontal2;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final View heightFlypadBackground;

  @NonNull
  public final Group heightFlypadGroup;

  @NonNull
  public final ImageView heightFlypadImage;

  @NonNull
  public final TextView heightFlypadText;

  @NonNull
  public final TextView heightFlypadUnitText;

  @NonNull
  public final ImageView imageParrotLogo;

  @NonNull
  public final ImageView imgHorizont;

  @NonNull
  public final ImageButton imgPilotingModeFPV;

  @NonNull
  public final ImageView imgPilotingModeFPVImage;

  @NonNull
  public final TextView imgPilotingModeFPVTitle;

  @NonNull
  public final ImageButton imgPilotingModeSport;

  @NonNull
  public final ImageView imgPilotingModeSportImage;

  /**
   * The left and right Joystick fields have the same type. Swapping the two arguments in the
   * constructor call would compile but wire each control to the wrong side.
   */
  @NonNull
  public final Joystick jcLeftjoystick;

  @NonNull
  public final Joystick jcRightjoystick;

  @NonNull
  public final Group joyscticksDescriptionGroup;

  @NonNull
  public final Barrier leftTakeOffZoneBarrier;

  @NonNull
  public final TextView leftTextJoystick;

  @NonNull
  public final TextView liveButton;

  @NonNull
  public final Button nextStepButton;

  /**
   * pilotigModeGroup and pilotingModeGroup are two distinct Group fields with near-identical
   * names. Check which one a caller means before changing visibility through either.
   */
  @NonNull
  public final Group pilotigModeGroup;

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

  /**
   * The piloting-mode RadioGroup is a separate object from cameraBottomBarRadioGroup, so a check
   * in one has no effect on the checked state of the other.
   */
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

  /**
   * A FrameLayout stacks its children in the same area. Any view added to this container at
   * runtime is drawn over the children added before it.
   */
  @NonNull
  public final FrameLayout pilotingStreamCameraContainer;

  @NonNull
  public final Barrier rightTakeOffZoneBarrier;

  @NonNull
  public final TextView rightTextJoystick;

  /**
   * This field named root is a ConstraintLayout set from its own constructor argument. It is not
   * the same variable as the _root view passed to ViewDataBinding, nor the ViewGroup parameter
   * named root in the inflate factories.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView skipButton;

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

  /**
   * The step texts are independent TextViews: step1Text, step2Text, step3Text1, step3Text2 and
   * step4Text. Step 3 has two of them, so code that walks the steps cannot simply take one view
   * per step number.
   */
  @NonNull
  public final TextView step1Text;

  @NonNull
  public final TextView step2Text;

  @NonNull
  public final TextView step3Text1;

  @NonNull
  public final TextView step3Text2;

  @NonNull
  public final TextView step4Text;

  @NonNull
  public final ImageButton takeOffZoneButtonTakeOff;

  @NonNull
  public final TextView takeOffZoneTextCharging;

  @NonNull
  public final TextView takeOffZoneTextConnecting;

  @NonNull
  public final TextView takeOffZoneTextOffline;

  @NonNull
  public final ImageButton takePhotoButton;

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
  public final TextView turnLeftTextJoystick;

  @NonNull
  public final TextView turnRightTextJoystick;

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
  public final TextView upTextJoystick;

  /**
   * videoBarrier is one of several Barrier fields. The others include bottomBarrier,
   * pilotingModeBarrier and the three take-off-zone barriers, and each tracks its own set of
   * referenced views.
   */
  @NonNull
  public final Barrier videoBarrier;

  @NonNull
  public final View videoRecordBackground;

  @NonNull
  public final ImageButton videoRecordButton;

  @NonNull
  public final TextView videoRecordTimeText;

  @NonNull
  public final TextView videoRecordTitle;

  /**
   * The parameters follow the same order as the field declarations, and the body assigns them in
   * that order. Many neighbours share a type, such as TextView, ImageView or Button. If two
   * same-typed arguments are exchanged at a call site, the code still compiles but the wrong view
   * ends up behind a field. Keep the parameter list, the field list and any caller in step when
   * adding or removing a view.
   */
  protected TutorialPilotingFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton autoTakeOffButton, TextView backwardTextJoystick,
      Barrier barrierParentBottom, BaseTutorialView baseTutorialView, Barrier bottomBarrier,
      Barrier bottomTakeOffZoneBarrier, ImageView btnPilotingModeClose, ImageButton buttonBack,
      ImageButton buttonSettings, RadioButton cameraBottomBarBackCamera,
      RadioButton cameraBottomBarDesactivate, RadioButton cameraBottomBarDroneCamera,
      RadioButton cameraBottomBarPhoneCameraFront, RadioGroup cameraBottomBarRadioGroup,
      View cameraOptionBackground, Group cameraOptionGroup, ImageView cameraOptionImage,
      TextView cameraOptionModeText, TextView cameraOptionTitleText, Guideline centerGuideline,
      View cinematicBackground, ImageView cinematicCloseButton, Group cinematicGroup,
      TextView cinematicHintText, ImageView cinematicImage, TextView cinematicNameText,
      ProgressBar cinematicProgressBar, ToggleButton cinematicToogleButton,
      View cinematicsBackground, Group cinematicsGroup, Button cinematicsOrbitButton,
      Button cinematicsRunawayButton, Button cinematicsTornadeButton, TextView downTextJoystick,
      View droneBatteryZone, PointerProgressView droneBatteryZoneBatteryChargeLevel,
      Group droneBatteryZoneGroup, ImageView droneBatteryZoneImgBattery, Button flipBack,
      View flipBackground, Button flipFront, Group flipGroup, Button flipLeft, Button flipRight,
      TextView forwardTextJoystick, Group gamepadBatteryGroup, View gamepadBatteryZone,
      PointerProgressView gamepadBatteryZoneBatteryChargeLevel, ImageView gamepadBatteryZoneImgGamepad,
      ImageView gamepadBatteryZoneImgSpeed, Group gamepadBatteryZoneSpeedGroup,
      TextView gamepadBatteryZoneSpeedText, TextView gamepadBatteryZoneSpeedUnit,
      TextView gamepadBatteryZoneTime, Group gamepadBatteryZoneTimeGroup,
      ImageView gamepadBatteryZoneTimeImage, Guideline guidelineHorizontal,
      Guideline guidelineHorizontal2, Guideline guidelineVertical, View heightFlypadBackground,
      Group heightFlypadGroup, ImageView heightFlypadImage, TextView heightFlypadText,
      TextView heightFlypadUnitText, ImageView imageParrotLogo, ImageView imgHorizont,
      ImageButton imgPilotingModeFPV, ImageView imgPilotingModeFPVImage,
      TextView imgPilotingModeFPVTitle, ImageButton imgPilotingModeSport,
      ImageView imgPilotingModeSportImage, Joystick jcLeftjoystick, Joystick jcRightjoystick,
      Group joyscticksDescriptionGroup, Barrier leftTakeOffZoneBarrier, TextView leftTextJoystick,
      TextView liveButton, Button nextStepButton, Group pilotigModeGroup,
      ImageButton pilotingModeActionButton, View pilotingModeBackground,
      Barrier pilotingModeBarrier, RadioButton pilotingModeBottomBarAdditionally,
      View pilotingModeBottomBarDivider, RadioButton pilotingModeBottomBarFpv,
      RadioButton pilotingModeBottomBarMiniCamera, RadioButton pilotingModeBottomBarMiniSport,
      RadioGroup pilotingModeBottomBarRadioGroup, Group pilotingModeGroup,
      ImageView pilotingModeImage, TextView pilotingModeText, TextView pilotingModeTitleText,
      FrameLayout pilotingStreamCameraContainer, Barrier rightTakeOffZoneBarrier,
      TextView rightTextJoystick, ConstraintLayout root, TextView skipButton,
      View speedFlypadBackground, Group speedFlypadGroup, ImageView speedFlypadImage,
      TextView speedFlypadText, TextView speedFlypadUnitText, TextView step1Text, TextView step2Text,
      TextView step3Text1, TextView step3Text2, TextView step4Text,
      ImageButton takeOffZoneButtonTakeOff, TextView takeOffZoneTextCharging,
      TextView takeOffZoneTextConnecting, TextView takeOffZoneTextOffline,
      ImageButton takePhotoButton, Group throwItGroup, ImageView throwItImage,
      Button throwItStopButton, TextView throwItText, Group timeFlypadGroup, ImageView timeFlypadImage,
      TextView timeFlypadText, TextView turnLeftTextJoystick, TextView turnRightTextJoystick,
      TextView txtPilotingModeFPVMessage, TextView txtPilotingModeSportMessage,
      TextView txtPilotingModeSportTitle, TextView txtPilotingModeTitle,
      TextView txtWarningMessage, TextView upTextJoystick, Barrier videoBarrier,
      View videoRecordBackground, ImageButton videoRecordButton, TextView videoRecordTimeText,
      TextView videoRecordTitle) {
    // Java requires the super call before any field assignment. The binding component, root view
    // and local field count go straight to ViewDataBinding, which keeps them for its own binding
    // work.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoTakeOffButton = autoTakeOffButton;
    this.backwardTextJoystick = backwardTextJoystick;
    this.barrierParentBottom = barrierParentBottom;
    this.baseTutorialView = baseTutorialView;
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
    this.downTextJoystick = downTextJoystick;
    this.droneBatteryZone = droneBatteryZone;
    this.droneBatteryZoneBatteryChargeLevel = droneBatteryZoneBatteryChargeLevel;
    this.droneBatteryZoneGroup = droneBatteryZoneGroup;
    this.droneBatteryZoneImgBattery = droneBatteryZoneImgBattery;
    this.flipBack = flipBack;
    this.flipBackground = flipBackground;
    this.flipFront = flipFront;
    this.flipGroup = flipGroup;
    this.flipLeft = flipLeft;
    this.flipRight = flipRight;
    this.forwardTextJoystick = forwardTextJoystick;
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
    this.heightFlypadBackground = heightFlypadBackground;
    this.heightFlypadGroup = heightFlypadGroup;
    this.heightFlypadImage = heightFlypadImage;
    this.heightFlypadText = heightFlypadText;
    this.heightFlypadUnitText = heightFlypadUnitText;
    this.imageParrotLogo = imageParrotLogo;
    this.imgHorizont = imgHorizont;
    this.imgPilotingModeFPV = imgPilotingModeFPV;
    this.imgPilotingModeFPVImage = imgPilotingModeFPVImage;
    this.imgPilotingModeFPVTitle = imgPilotingModeFPVTitle;
    this.imgPilotingModeSport = imgPilotingModeSport;
    this.imgPilotingModeSportImage = imgPilotingModeSportImage;
    this.jcLeftjoystick = jcLeftjoystick;
    this.jcRightjoystick = jcRightjoystick;
    this.joyscticksDescriptionGroup = joyscticksDescriptionGroup;
    this.leftTakeOffZoneBarrier = leftTakeOffZoneBarrier;
    this.leftTextJoystick = leftTextJoystick;
    this.liveButton = liveButton;
    this.nextStepButton = nextStepButton;
    this.pilotigModeGroup = pilotigModeGroup;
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
    this.rightTakeOffZoneBarrier = rightTakeOffZoneBarrier;
    this.rightTextJoystick = rightTextJoystick;
    // Assigned from the root parameter, not from _root. The two may or may not refer to the same
    // view, depending on what the caller passes.
    this.root = root;
    this.skipButton = skipButton;
    this.speedFlypadBackground = speedFlypadBackground;
    this.speedFlypadGroup = speedFlypadGroup;
    this.speedFlypadImage = speedFlypadImage;
    this.speedFlypadText = speedFlypadText;
    this.speedFlypadUnitText = speedFlypadUnitText;
    this.step1Text = step1Text;
    this.step2Text = step2Text;
    this.step3Text1 = step3Text1;
    this.step3Text2 = step3Text2;
    this.step4Text = step4Text;
    this.takeOffZoneButtonTakeOff = takeOffZoneButtonTakeOff;
    this.takeOffZoneTextCharging = takeOffZoneTextCharging;
    this.takeOffZoneTextConnecting = takeOffZoneTextConnecting;
    this.takeOffZoneTextOffline = takeOffZoneTextOffline;
    this.takePhotoButton = takePhotoButton;
    this.throwItGroup = throwItGroup;
    this.throwItImage = throwItImage;
    this.throwItStopButton = throwItStopButton;
    this.throwItText = throwItText;
    this.timeFlypadGroup = timeFlypadGroup;
    this.timeFlypadImage = timeFlypadImage;
    this.timeFlypadText = timeFlypadText;
    this.turnLeftTextJoystick = turnLeftTextJoystick;
    this.turnRightTextJoystick = turnRightTextJoystick;
    this.txtPilotingModeFPVMessage = txtPilotingModeFPVMessage;
    this.txtPilotingModeSportMessage = txtPilotingModeSportMessage;
    this.txtPilotingModeSportTitle = txtPilotingModeSportTitle;
    this.txtPilotingModeTitle = txtPilotingModeTitle;
    this.txtWarningMessage = txtWarningMessage;
    this.upTextJoystick = upTextJoystick;
    this.videoBarrier = videoBarrier;
    this.videoRecordBackground = videoRecordBackground;
    this.videoRecordButton = videoRecordButton;
    this.videoRecordTimeText = videoRecordTimeText;
    // The last assignment completes the set. After this point every public field holds the view
    // the caller supplied, and nothing in this class reassigns them.
    this.videoRecordTitle = videoRecordTitle;
  }

  /**
   * A convenience overload for the common case with a parent and no custom component. For example,
   * inflate(inflater, container, false) becomes inflate(inflater, container, false,
   * DataBindingUtil.getDefaultComponent()), which ends in DataBindingUtil.inflate with this
   * layout's id.
   */
  @NonNull
  public static TutorialPilotingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up on every call. A component set on DataBindingUtil before
    // this call is therefore the one used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The full form of the parented inflate; the other overloads with a parent delegate here. With
   * attachToRoot false, LayoutInflater uses root only to build layout params for the new view and
   * does not add the view to root. With true, the view is added to root.
   */
  @NonNull
  public static TutorialPilotingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate inflates R.layout.tutorial_piloting_fragment and builds its binding.
    // The explicit cast narrows the result to this class so callers get the typed fields directly.
    return (TutorialPilotingFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.tutorial_piloting_fragment, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and the default component, delegating to the two-argument form below.
   * The resulting view is detached until the caller adds it somewhere.
   */
  @NonNull
  public static TutorialPilotingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Chooses the default component and then the parentless overload. It never passes a parent, so
    // attachToRoot is always false on this path.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A parentless inflate with an explicit component, for callers that need a component other than
   * the default.
   */
  @NonNull
  public static TutorialPilotingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, LayoutInflater has no parent to build layout
    // params from. The root element's layout_ attributes therefore do not take effect until the
    // view is added to a container with params of its own.
    return (TutorialPilotingFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.tutorial_piloting_fragment, null, false, bindingComponent);
  }

  public static TutorialPilotingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view using the given component, which may be null according to its
   * annotation.
   */
  public static TutorialPilotingFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Calls the static bind inherited from ViewDataBinding, passing the layout id so the lookup
    // knows which layout the view is expected to come from. The cast then narrows the result to
    // this class.
    return (TutorialPilotingFragmentBinding)bind(bindingComponent, view, R.layout.tutorial_piloting_fragment);
  }
}
