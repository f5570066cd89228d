/*
 * Runs the main piloting screen by binding drone state into the layout and routing every user
 * action back to the drone model or to helper controls. The constructor wires the layout bindings,
 * alerts, joystick, gamepad, accessory, recording and streaming helpers in a fixed order, and the
 * lifecycle callbacks then fan out to those helpers in turn. Drone updates arrive through
 * onChangeStateDelosModel, which refreshes alerts, camera state, record source, flying state and
 * accessory before recomputing enabled controls. Clicks all pass through one debounced onClick
 * switch, with lastClickTime shared with the radio-group listener. A few private static flags
 * outlive single instances and change what later screens show.
 */
package com.renrinix.freeflight.ui.piloting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.OnRebindCallback;
import android.databinding.ViewDataBinding;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBinding;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadKeysChecker;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.infos.BatteryInfoActivity;
import com.renrinix.freeflight.livestream.LiveStreamEntry;
import com.renrinix.freeflight.livestream.UiMainStreamControl;
import com.renrinix.freeflight.livestream.androidcamera.CameraOperationInterface;
import com.renrinix.freeflight.livestream.social.OnStreamSocialAccountStateChange;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.DelosJoystickPreferences;
import com.renrinix.freeflight.piloting.preference.JoystickState;
import com.renrinix.freeflight.piloting.ui.AccessoryChoiceActivity;
import com.renrinix.freeflight.piloting.ui.DelosCameraController;
import com.renrinix.freeflight.piloting.ui.DelosJoystickHandler;
import com.renrinix.freeflight.piloting.ui.JoystickController;
import com.renrinix.freeflight.piloting.ui.LiveConnectionFragment;
import com.renrinix.freeflight.piloting.ui.UIController;
import com.renrinix.freeflight.piloting.ui.accessory.AccessoryFactory;
import com.renrinix.freeflight.piloting.ui.accessory.IAccessoryController;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.piloting.ui.vr.OnCreatePhoto;
import com.renrinix.freeflight.piloting.ui.vr.VrPilotingActivity;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.ui.MainControl;
import com.renrinix.freeflight.ui.tutorialPiloting.TutorialPilotingActivity;
import com.renrinix.freeflight.util.AlertSound;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.utils.AnimationUtils;
import com.renrinix.freeflight.utils.TLambda;

/**
 * Acts as the listener for every clickable view, for radio-group changes, gamepad key
 * combinations, social-account login changes and the stream control's mini-camera switch. It also
 * holds the bound view-state object, so each callback ends by pushing values into
 * pilotingModelBinding or the generated binding.
 */
public class PilotingControl extends MainControl implements UIController, View.OnClickListener, RadioGroup.OnCheckedChangeListener, GamePadKeysChecker.CombinationListener, OnStreamSocialAccountStateChange, UiMainStreamControl.OnDisableMiniCameStreamLive {
    /**
     * Delay in milliseconds between flight-timer refreshes that startTimer's runnable schedules
     * for itself, so the displayed time advances once per second.
     */
    private static final int TIME_UPDATE_UI = 1000;

    /**
     * Bundle key that onSaveInstanceState writes with the accessory panel's open state and that
     * the constructor reads back to reopen the panel.
     */
    private static final String SAVED_STATE_ACCESSORY_STATE = "accessory_state";
    /**
     * Key in the activity's private preferences; it reads true until showDialogPermission has
     * shown the standard permission request once, and is then stored as false.
     */
    private static final String FIRST_REQUEST_KEY = "first_request_camera_sdcard";

    /**
     * Static counter that fpvClicked resets to 0 just before starting the VR activity.
     */
    private static int countDestroyActivity = 0;
    /**
     * Static and private, so only this class can assign it, and after initialization it only ever
     * assigns false: onDestroy does so when this instance had launched the VR activity. From then
     * on onResume hides pilotingModeGroup in every later instance in the same process.
     */
    private static boolean canStartVrPitlotingActivity = true;


    /*
     * View/helpers/managers...
     * */
    private BaseControlActivity activity;
    private ActivityPilotingDelosNewBinding binding;
    /**
     * View-state object bound into the layout; most UI changes in this class are made by setting
     * values here rather than by touching views directly.
     */
    PilotingModelBinding pilotingModelBinding;
    private CinematicControl cinematicControl;
    private GamePadControl gamePadControl;
    private final JoystickController<DelosModel> joystickController;
    private RecordControl recordControl;
    private IAccessoryController accessoryController;
    @Nullable
    private final Vibrator vibrator;
    @NonNull
    private final Handler timerHandle = new Handler();
    @NonNull
    private final AlertSound alertSound;
    @NonNull
    private PilotingModeViewControl pilotingModeViewControl;
    private final UiMainStreamControl uiMainStreamControl;
    private final LiveStreamEntry liveStreamEntry;
    private GamePadKeysChecker gamePadKeysChecker;
    private PermissionChecker permissionChecker;

    private StreamAccountInfo streamAccountInfo;
    private StreamSocialAccountManager streamSocialAccountManager;
    @NonNull
    private AlertsControl alertsControl;

    private final LocalSettingsModel localSettingsModel;
    private long lastClickTime;
    private int mFlyingState = -1;
    private long startTakeOffTime;
    private boolean dronePositionSaved = false;
    private int currentAccessory;
    private int supportedAccessory;
    private boolean isShouldAskPermission = false;
    private boolean isShouldOpenVR = false;
    private int photoCaptureState = -1;
    /**
     * Re-enables animations after a rebind, but only while the screen is resumed; onPause turns
     * animation off, so this is what turns it back on. The callback is removed in onDestroy.
     */
    private OnRebindCallback rebindCallback = new OnRebindCallback() {
        @Override
        public void onBound(ViewDataBinding binding) {
            super.onBound(binding);
            if (onResume && !pilotingModelBinding.isAllowAnimation()) {
                pilotingModelBinding.setAllowAnimation(true);
            }
        }
    };
    /**
     * True while the settings panel's open or close animation is running; settingsBack and
     * isExitSettingsView check it so a second request cannot start a competing animation.
     */
    boolean animationDoExitSettings = false;
    /**
     * Set by applyTheme when the theme changes while paused, so the settings view reload is
     * deferred to the next onStart instead of running on a paused screen.
     */
    private boolean mReloadSettingsView;
    /**
     * Whether the settings panel is logically open; prepareVisibilitySettingsView sets it, and it
     * gates settings updates, gamepad mode and accessory visibility.
     */
    private boolean visibilitySettingsView = false;
    /**
     * Last gamepad mode pushed to the joystick and accessory controllers; updateGamePadMode flips
     * it only when the real connection state differs.
     */
    private boolean isGamePadMode = false;
    private boolean isStartedVrPilotingActivity = false;
    /**
     * Cached result of the camera and storage permission checks; isPermissionGranted only moves it
     * from false to true, while the base permission dialog's callback can set it either way.
     */
    private boolean permissionGranted = false;
    private SharedPreferences permissionsPref;
    /**
     * True while a photo taken from the video surface is being stored; while set,
     * onChangeStateDelosModel does not overwrite the camera state shown in the layout.
     */
    boolean doSavingPhotoFromSurface;

    /**
     * Builds the screen in dependency order: the binding models go first because the helpers read
     * them; localSettingsModel must exist before the settings view and joystick controller are
     * initialised; uiMainStreamControl must exist before the settings listener that calls it is
     * registered. The final calls run checks and theming that need every helper in place.
     */
    PilotingControl(@NonNull BaseControlActivity activity,
                    @NonNull ActivityPilotingDelosNewBinding binding,
                    @NonNull final PermissionChecker permissionChecker, Bundle savedInstanceState) {
        super(activity);
        // Forwards photo-capture states into the bound camera state, so the photo button reflects
        // capture progress.
        photoCapturelistener = state -> pilotingModelBinding.setCameraState(state);
        this.permissionChecker = permissionChecker;
        this.activity = activity;
        this.binding = binding;
        pilotingModelBinding = new PilotingModelBinding();
        binding.setPilotingBinding(pilotingModelBinding);
        binding.setDelosModelBinding(delosModelBinding);
        binding.setGamePadBinding(gamePadModelBinding);
        binding.addOnRebindCallback(rebindCallback);
        alertsControl = new AlertsControl(activity, binding, pilotingModelBinding);
        binding.pilotingModeActionButton.setSelected(false);
        setUiHelper(new PilotingUiHelper(binding));
        permissionsPref = activity.getPreferences(Context.MODE_PRIVATE);
        streamSocialAccountManager = StreamSocialAccountManager.getInstance();
        streamAccountInfo = streamSocialAccountManager.getAccountInfo();
        cinematicControl = new CinematicControl(activity, binding);
        gamePadKeysChecker = CoreManager.getInstance().getGamePadKeysChecker();
        gamePadControl = new GamePadControl(activity, binding, this);
        // The system may return no vibrator, which is why the field is nullable and
        // updateAlertMessage checks it before vibrating.
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        alertSound = new AlertSound(mContext);
        prepareCameraOptionMode();
        prepareListeners();
        prepareAnimations();
        DelosJoystickPreferences preferences = new DelosJoystickPreferences();

        localSettingsModel = new LocalSettingsModel(mContext, preferences);
        // Forces the joypad controller type at construction; onStart repeats this for a hydrofoil
        // with a connected gamepad.
        localSettingsModel.getJoystickState().setControllerType(DelosJoystickHandler.CONTROLLER_TYPE_JOYPAD);
        binding.settingsView.initController(delosModel, localSettingsModel, null, null, productColor);
        pilotingModelBinding.setCameraEnabled(localSettingsModel.getJoystickState().isCameraPreviewEnable());
        DelosJoystickHandler handler = new DelosJoystickHandler(mContext, preferences, productColor);
        // The controller starts in gamepad mode only if a gamepad is already connected;
        // updateGamePadMode at the end of the constructor then aligns isGamePadMode and the
        // accessory controller with that state.
        joystickController = new JoystickController<>(mContext, binding.getRoot(), handler,
                preferences, (gamePad != null && gamePad.isConnected()));
        joystickController.fixJoystick(true);

        uiMainStreamControl = new UiMainStreamControl(activity, binding.pilotingStreamCameraContainer);
        uiMainStreamControl.setCanStartStream(true);
        uiMainStreamControl.setLocalSettingsModel(localSettingsModel);
        uiMainStreamControl.setAlertsControl(alertsControl);
        uiMainStreamControl.setOnDisableMiniCameStreamLive(this);

        liveStreamEntry = uiMainStreamControl.getLiveStreamEntry();
        binding.setLiveStreamEntry(liveStreamEntry);

        recordControl = new RecordControl(mContext, binding.videoRecordButton);
        recordControl.setDelosModel(delosModel);
        recordControl.setTimeListener(updateVideoTime -> pilotingModelBinding.setCurrentTimeVideoRecord(updateVideoTime));
        recordControl.updateSourceRecord(pilotingModelBinding.getCurrentSourceRecord());
        binding.setRecordControl(recordControl);


        // Runs on every local settings change: refreshes the settings view only when it is shown,
        // mirrors the camera-preview flag into the layout, and lets the stream control decide
        // whether the phone camera should be open.
        localSettingsModel.addListener(() -> {

            if (binding.settingsView.getVisibility() == View.VISIBLE)
                binding.settingsView.update();
            pilotingModelBinding.setCameraEnabled(localSettingsModel.getJoystickState().isCameraPreviewEnable());
            uiMainStreamControl.checkOpenPhoneCamera();
        });
         /*
         * Setup accessory controller UI.
         * */

        accessoryController = AccessoryFactory.create(delosModel, productColor, binding.mainRoot, pilotingModelBinding);

        // Restores the accessory panel state: it opens only when a saved bundle holds true; a
        // first launch with a null bundle, or a bundle without the key, closes it.
        if (accessoryController != null) {
            final boolean isNeedOpen = savedInstanceState != null && savedInstanceState.getBoolean(SAVED_STATE_ACCESSORY_STATE, false);
            if (isNeedOpen) {
                accessoryController.open();
            } else {
                accessoryController.close();
            }

            accessoryController.update();
            accessoryController.refreshVisibility();

            gamePadControl.setAccessoryController(accessoryController);
        }

        binding.settingsView.setPermissionChecker(permissionChecker);
        binding.settingsView.setOnBackButtonClickListener(() -> settingsBack());
        checkAlerts();
        // Maps the drone's mode onto the layout index, 1 for cinema mode and 0 otherwise; the same
        // mapping is used wherever the mode selector is resynchronised.
        if (delosModel != null) {
            onChange();
            if (delosModel.getPilotingModeState().isCinemaMode()) {
                pilotingModelBinding.setCurrentPilotingMode(1);
            } else {
                pilotingModelBinding.setCurrentPilotingMode(0);
            }
        }
        fixPreLollipopTheme();
        updateGamePadMode();
        applyTheme();
        applyFonts();
        showFirstTutorial();
    }

    /**
     * Shows up to two start-up warnings. A connected, Wi-Fi-linked Mambo with a camera accessory
     * and a battery under 90, for example 85, gets a short yellow warning unless an alert is
     * already shown. Any connected drone with a camera accessory in power mode 1 gets the
     * camera-sleep warning with no timeout.
     */
    private void checkAlerts() {
        if (delosModel != null && delosModel.getConnectionState().isDroneConnected() && delosModel.hasCameraAccessory() &&
                delosModel.isMambo() && delosModel.isConnectedThroughWiFi() && delosModel.getBatteryLevel() < 90 && !alertsControl.isShown()) {
            alertsControl.showForciblyJustOnceWithTimeout(3);
            alertsControl.showWarningMessage(activity.getString(R.string.battery_is_not_full), R.color.warning_yellow, AlertsControl.SHORT, false);
        }
        alertsControl.showForciblyJustOnceWithTimeout(3);
        if (delosModel != null && delosModel.getConnectionState().isDroneConnected() && delosModel.hasCameraAccessory() &&
                delosModel.getPowerModeState() == 1) {
            alertsControl.showWarningMessage(AlertsControl.WARNING_ENUM.CAMERA_SLEEP_MODE, AlertsControl.INDEFINITE, false);
        }
    }

    /**
     * Hides the settings panel with a circular reveal anchored on the settings button. The start
     * action sets the animation guard; the end action restores the mode selector, refreshes the
     * live-stream source and clears the guard. Calls made while an animation runs are ignored.
     */
    private void settingsBack() {
        if (!animationDoExitSettings) {
            pilotingModelBinding.setVisibleSettings(false);
            AnimationUtils.AnimationHelper helper = getUiHelper().buildAnimationHelper(binding.settingsView, false,
                    new TLambda(
                            transition -> {
                                animationDoExitSettings = true;
                            },
                            transition -> {
                                // For a hydrofoil with accessory 2 whose action button is still
                                // selected, the deselection is posted 20 ms later rather than done
                                // directly inside the end action.
                                if (delosModel.isHydrofoil() && delosModel.getAccessoryState().getCurrentAccessory() == 2 && pilotingModelBinding.isSelectedPilotingModeActionButton())
                                    new Handler().postDelayed(() -> getUiHelper().setSelected(binding.pilotingModeActionButton, false), 20);
                                prepareVisibilitySettingsView(false);

                                updateLiveStreamUi();
                                animationDoExitSettings = false;
                            }));

            // The root view is excluded from the transition so that only the settings view is
            // animated.
            helper.addExcludeViewId(binding.root.getId());
            AnimationUtils.circularReveal(helper, binding.buttonSettings);
        }
    }

    /**
     * Opens the piloting tutorial once, for a Mambo with a camera accessory that is connected over
     * Wi-Fi. The flag is saved before the activity starts, so returning to this screen does not
     * open the tutorial again.
     */
    private void showFirstTutorial() {
        if (delosModel.isMambo() && delosModel.isConnectedThroughWiFi() && delosModel.hasCameraAccessory() &&
                delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED &&
                !localSettingsModel.getJoystickState().isUseFirstMamboFpv()) {
            localSettingsModel.getJoystickState().setUseFirstMamboFpv(true);
            activity.startActivity(new Intent(activity, TutorialPilotingActivity.class));
        }

    }

    /**
     * Applies the semibold or bold variant to each text view of the piloting layout; each call
     * affects only the view it names.
     */
    private void applyFonts() {
        FontUtils.applyFont(activity, binding.pilotingStyleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.takeOffZoneConnectionInfoText, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
        FontUtils.applyFont(activity, binding.liveButton, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
        FontUtils.applyFont(activity, binding.pilotingModeTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.pilotingModeText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.txtWarningMessage, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.videoRecordTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.videoRecordTimeText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.gamepadBatteryZoneSpeedText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.gamepadBatteryZoneSpeedUnit, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.gamepadBatteryZoneTime, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.cameraOptionTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.cameraOptionModeText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(activity, binding.cameraOptionModeText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(activity, binding.pilotingModeBottomBarMiniCamera, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.pilotingModeBottomBarMiniSport, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.cameraBottomBarBackCamera, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.cameraBottomBarDroneCamera, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.cameraBottomBarPhoneCameraFront, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.cameraBottomBarDesactivate, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.txtPilotingModeSportMessage, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.txtPilotingModeSportTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.txtPilotingModeFPVMessage, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.flipBack, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.flipFront, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.flipRight, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.flipLeft, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.throwItText, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
        FontUtils.applyFont(activity, binding.throwItImage, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
    }

    /**
     * Switches the gamepad mapping between settings and piloting, then records the new visibility.
     * On closing it re-checks the phone camera, resyncs the mode index from the drone, and
     * deselects the piloting action button.
     */
    private void prepareVisibilitySettingsView(boolean value) {
        gamePadControl.updateCurrentMapper(value);
        visibilitySettingsView = value;
        if (!visibilitySettingsView) {
            uiMainStreamControl.checkOpenPhoneCamera();
            if (delosModel.getPilotingModeState().isCinemaMode()) {
                pilotingModelBinding.setCurrentPilotingMode(1);
            } else {
                pilotingModelBinding.setCurrentPilotingMode(0);
            }
            getUiHelper().setSelected(binding.pilotingModeActionButton, false);
        }
    }

    /**
     * Reports whether the settings panel is visible and, if it is and no animation is running,
     * starts closing it. A true result therefore means the call has already acted on the request.
     */
    public boolean isExitSettingsView() {
        boolean result = binding.settingsView.getVisibility() == View.VISIBLE;
        if (result && !animationDoExitSettings) {
            settingsBack();
        }
        return result;
    }

    /**
     * Chooses the initial camera option: the drone camera for a Mambo with a camera accessory,
     * otherwise the phone's back camera. Nothing changes when no drone model is set.
     */
    private void prepareCameraOptionMode() {
        if (delosModel != null) {
            if (delosModel.isMambo() && delosModel.hasCameraAccessory()) {
                pilotingModelBinding.setCurrentCameraOption(R.drawable.camera_white, R.string.piloting_settings_drone);
                binding.cameraBottomBarDroneCamera.setChecked(true);
            } else {
                pilotingModelBinding.setCurrentCameraOption(R.drawable.phone_camera_back, R.string.camera_selection_phone_back_short);
                binding.cameraBottomBarBackCamera.setChecked(true);
            }
        }
    }

    private void fixPreLollipopTheme() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //this is for fix wrong color applying and color state list for image view on devices under Lollipop
            binding.takeOffZoneButtonTakeOff
                    .setImageDrawable(ThemeTintDrawable
                            .getTintedDrawable(activity, binding
                                    .takeOffZoneButtonTakeOff.getDrawable(), R.color.take_off_foreground_color_state_list));
            binding.pilotingModeActionButton
                    .setImageDrawable(ThemeTintDrawable
                            .getTintedDrawable(activity, binding
                                    .pilotingModeActionButton.getDrawable(), R.color.piloting_mode_action_button_color_state_list));
            //this is for fix color applying and styling button text for button with
            // color state list on devices under Lollipop
            binding.pilotingModeActionButton.setSelected(false);
        }
    }

    /**
     * Every listed view is handled by the single onClick switch, so a new clickable view needs
     * both a registration here and a case there.
     */
    private void prepareListeners() {
        binding.takeOffZoneButtonTakeOff.setOnClickListener(this);
        binding.buttonBack.setOnClickListener(this);
        binding.pilotingModeBackground.setOnClickListener(this);
        binding.pilotingModeActionButton.setOnClickListener(this);
        binding.cameraOptionBackground.setOnClickListener(this);
        binding.autoTakeOffButton.setOnClickListener(this);
        binding.throwItStopButton.setOnClickListener(this);
        binding.flipBack.setOnClickListener(this);
        binding.flipFront.setOnClickListener(this);
        binding.flipLeft.setOnClickListener(this);
        binding.flipRight.setOnClickListener(this);
        binding.buttonSettings.setOnClickListener(this);
        binding.cinematicsOrbitButton.setOnClickListener(this);
        binding.cinematicsTornadeButton.setOnClickListener(this);
        binding.cinematicsRunawayButton.setOnClickListener(this);
        binding.cinematicCloseButton.setOnClickListener(this);
        binding.takePhotoButton.setOnClickListener(this);
        binding.liveButton.setOnClickListener(this);
        binding.videoRecordBackground.setOnClickListener(this);
        binding.btnPilotingModeClose.setOnClickListener(this);
        binding.imgPilotingModeFPV.setOnClickListener(this);
        binding.imgPilotingModeSport.setOnClickListener(this);
        binding.imgPilotingModeCinema.setOnClickListener(this);
        binding.videoRecordButton.setOnClickListener(this);
        binding.looping.setOnClickListener(this);
        binding.rightRoll.setOnClickListener(this);
        binding.leftRoll.setOnClickListener(this);
        binding.backswap.setOnClickListener(this);
        binding.takeOffZoneConnectionInfoText.setOnClickListener(this);
        binding.pilotingModeBottomBarMiniSport.setOnClickListener(this);
        binding.pilotingModeBottomBarMiniCamera.setOnClickListener(this);
        binding.pilotingModeBottomBarFpv.setOnClickListener(this);
        binding.cameraBottomBarDesactivate.setOnClickListener(this);
        binding.cameraBottomBarDroneCamera.setOnClickListener(this);
        binding.cameraBottomBarBackCamera.setOnClickListener(this);
        binding.cameraBottomBarPhoneCameraFront.setOnClickListener(this);
        binding.pilotingModeBottomBarAdditionally.setOnClickListener(this);
    }

    public GamePadControl getGamePadControl() {
        return gamePadControl;
    }

    /**
     * Acts only when the gamepad's real connection state differs from isGamePadMode. The second
     * argument is true unless the settings view is visible and gamepad mode is being turned off.
     * For example, with settings visible and the gamepad just disconnected it is false.
     */
    private void updateGamePadMode() {
        if (isGamePadMode != (gamePad != null && gamePad.isConnected())) {
            isGamePadMode = !isGamePadMode;
            joystickController.setGamePadMode(isGamePadMode, binding.settingsView.getVisibility() != View.VISIBLE || isGamePadMode);
            if (accessoryController != null) {
                accessoryController.setGamePadMode(isGamePadMode);
            }
        }
    }

    /**
     * Resumes helpers in the same order they pause, re-registers the key-combination and account
     * listeners, clears the pending VR launch and the VR-started mark, and reselects the live
     * button if streaming is still active. A leftover running-animation count is reset to 0 so
     * later animations are not blocked.
     */
    @Override
    public void onResume() {

        super.onResume();
        resume();
        if (!canStartVrPitlotingActivity) {
            binding.pilotingModeGroup.setVisibility(View.GONE);
        }
        alertsControl.resume();
        uiMainStreamControl.setCanStartStream(true);
        isShouldOpenVR = false;
        gamePadControl.onResume();
        uiMainStreamControl.onResume();
        cinematicControl.onResume();
        gamePadKeysChecker.registerCombinationListener(this);
        binding.settingsView.onResume();
        recordControl.onResume();
        streamSocialAccountManager.addOnStreamSocialAccountStateChange(this);
        isStartedVrPilotingActivity = false;
        updateLiveButton();
        if (AnimationUtils.countRunningAnimation > 0) {
            AnimationUtils.countRunningAnimation = 0;
        }
    }

    /**
     * Mirrors onResume: stops the repeating alert sound, unregisters listeners and closes the
     * phone camera. Turning animation off here is undone by the rebind callback after the next
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
        alertsControl.pause();
        gamePadControl.onPause();
        joystickController.pause();
        uiMainStreamControl.onPause();
        cinematicControl.onPause();
        alertSound.stopRepeatSound();
        gamePadKeysChecker.unregisterCombinationListener();
        binding.settingsView.onPause();
        uiMainStreamControl.closeCamera();
        recordControl.onPause();
        pilotingModelBinding.setAllowAnimation(false);
        streamSocialAccountManager.removeOnStreamSocialAccountStateChange(this);
    }

    /**
     * Runs a settings reload that was deferred while paused, but only if the settings panel is
     * closed. It then starts helpers and local settings events, and checks for a forced update on
     * every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        start();
        if (mReloadSettingsView) {
            if (!visibilitySettingsView) {
                binding.settingsView.reload();
            }
            mReloadSettingsView = false;
        }

        gamePadControl.onStart();
        joystickController.start();
        uiMainStreamControl.onStart();
        cinematicControl.onStart();
        localSettingsModel.listenEvents(activity, true);
        // A hydrofoil driven by a connected gamepad is switched back to the joypad controller type
        // each time the screen starts.
        if (gamePad != null && delosModel.isHydrofoil() && gamePad.isConnected()) {
            localSettingsModel.getJoystickState().setControllerType(DelosJoystickHandler.CONTROLLER_TYPE_JOYPAD);
        }
        recordControl.onStart();

        if (isForceUpdate()) {
            startForceUpdate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stop();
        gamePadControl.onStop();
        joystickController.stop();
        uiMainStreamControl.onStop();
        cinematicControl.onStop();
        localSettingsModel.listenEvents(activity, false);
        recordControl.onStop();
    }

    /**
     * The SD-card video record of a Mambo is stopped before the parent is torn down. If this
     * instance launched the VR activity, the static flag is cleared so later instances hide the
     * mode group. Removing the handler's callbacks stops the flight timer runnable, which would
     * otherwise keep rescheduling itself.
     */
    @Override
    public void onDestroy() {
        if (delosModel != null && delosModel.isMambo()) {
            delosModel.stopSdCardVideoRecord();
        }
        super.onDestroy();
        if (isStartedVrPilotingActivity) {
            canStartVrPitlotingActivity = false;
        }
        destroy();
        timerHandle.removeCallbacksAndMessages(null);
        binding.removeOnRebindCallback(rebindCallback);
        gamePadControl.onDestroy();
        cinematicControl.onDestroy();
        localSettingsModel.close();
        alertSound.release();
        uiMainStreamControl.setCanStartStream(false);
        uiMainStreamControl.onDestroy();
        recordControl.onDestroy();
        alertsControl.onDestroy();
        destoroyStatic();
    }

    /**
     * Also called from the constructor. Reapplies the product background and model to the
     * joystick, themes the accessory controller, then reloads the settings view at once, or marks
     * it for onStart if the screen is paused. An open settings view is never reloaded here.
     */
    @Override
    protected void applyTheme() {
        if (binding != null && binding.getRoot() != null) {
            binding.getRoot().setBackground(productColor.getProductBackgroundDrawable());
            joystickController.updateModel(delosModel);
        }
        if (accessoryController != null) {
            accessoryController.applyTheme();
        }
        if (!visibilitySettingsView && binding != null) {
            if (onPause) {
                mReloadSettingsView = true;
            } else {
                mReloadSettingsView = false;
                binding.settingsView.reload();
            }
        }
    }

    /**
     * Only stamps lastClickTime; because onClick reads the same field, a click within 100 ms of a
     * radio change is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 100)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Debounces all clicks to one per 100 ms of elapsed time. For example, a click at 1000 ms
     * blocks one at 1050 ms, and one at 1100 ms passes because 100 is not below 100. Then it
     * dispatches on the view id.
     */
    @Override
    public synchronized void onClick(View v) {

        if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.take_off_zone_button_take_off:
                // A charging drone opens the battery screen instead of flying.
                if (delosModel != null) {
                    if (delosModel.isCharging()) {
                        mContext.startActivity(BatteryInfoActivity.getStartingIntent(mContext, delosModel.getProduct()));
                    } else {
                        int flyingState = delosModel.getFlyingState();
                        // only these flying states allow a take-off, any other one lands
                        if (flyingState == DelosModel.LANDED
                                || flyingState == DelosModel.LANDING
                                || flyingState == 6) {
                            delosModel.takeOff();
                        } else {
                            delosModel.land();
                        }
                    }
                }
                break;
            // Runs the activity's back handling and then also finishes the activity.
            case R.id.button_back:
                activity.onBackPressed();
                activity.finish();
                break;
            // Pre-checks the mini button that matches the current mode, sport for index 0 and
            // camera for index 1, before toggling the bottom-bar mode group open or closed.
            case R.id.piloting_mode_background:
                if (pilotingModelBinding.getCurrentPilotingMode() == 0) {
                    binding.pilotingModeBottomBarMiniSport.setChecked(true);
                } else {
                    binding.pilotingModeBottomBarMiniCamera.setChecked(true);
                }
                getUiHelper().setSelected(binding.pilotigModeGroupForBottomBar, !binding.pilotigModeGroupForBottomBar.isSelected());

                break;

            case R.id.piloting_mode_action_button:
                getUiHelper().setSelected(binding.pilotingModeActionButton, !binding.pilotingModeActionButton.isSelected());
                break;

            // Three paths. A Mambo on the ARDrone3 network config either toggles the live stream
            // or records video. A drone without a camera accessory toggles phone-side recording
            // only when not on that config and the camera preview is enabled. Any other case
            // records nothing.
            case R.id.video_record_button:
                if (delosModel.isMambo() && delosModel.isARDrone3ARNetworkConfig()) {
                    if (isLiveStreamModeEnabled()) {
                        if (recordControl.isRecordingRun()) {
                            uiMainStreamControl.stopLiveStream();
                        } else {
                            uiMainStreamControl.startLiveStream();
                        }
                    } else {
                        requestVideoRecord();
                    }
                } else if (!delosModel.hasCameraAccessory()) {
                    JoystickState joystickState = localSettingsModel.getJoystickState();
                    if (!delosModel.isARDrone3ARNetworkConfig() && joystickState.isCameraPreviewEnable()) {
                        if (recordControl.isRecordingRun()) {
                            uiMainStreamControl.stopVideoRecord(true);
                        } else {
                            uiMainStreamControl.startVideoRecord();
                        }
                    }
                }

                // Runs after every path, so the record button is refreshed even when nothing was
                // started.
                recordControl.onChangeStateDelosModel();
                break;

            case R.id.cinematics_orbit_button:
                pilotingModelBinding.setCurrentCinematic(PilotingModelBinding.Cinematic.ORBIT);
                break;

            case R.id.cinematic_close_button:
                pilotingModelBinding.setCurrentCinematic(PilotingModelBinding.Cinematic.NONE);
                break;

            case R.id.cinematics_tornade_button:
                pilotingModelBinding.setCurrentCinematic(PilotingModelBinding.Cinematic.TORNADE);
                break;

            case R.id.cinematics_runaway_button:
                pilotingModelBinding.setCurrentCinematic(PilotingModelBinding.Cinematic.RUNAWAY);
                break;

            case R.id.auto_take_off_button:
                delosModel.requestAutoTakeOff(true);
                getUiHelper().unSelectAllButtons();
                break;

            case R.id.throw_it_stop_button:
                delosModel.requestAutoTakeOff(false);
                break;

            // takePicture is always sent. For a Wi-Fi Mambo without an SD card the photo is also
            // grabbed from the video surface once storage permission is granted. If that
            // permission is denied with no rationale, only the denied-permission dialog appears.
            case R.id.take_photo_button:
                delosModel.takePicture();
                if (delosModel.isMambo() && !delosModel.isCameraSdCardPlugged() && delosModel.isConnectedThroughWiFi()) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mContext), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionChecker.showDeniedPermissionDialog(new int[]{R.string.permission_write_external_storage});
                    } else {
                        permissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new int[]{R.string.permission_write_external_storage},
                                R.string.permission_write_external_storage_explanation,
                                (isGranted, deniedPermissions) ->
                                {
                                    if (isGranted) {
                                        uiMainStreamControl.onCreatePhotoFromSurface(onCreatePhoto);
                                    }
                                });
                    }

                    Analytic.getInstance().trackMainConnedDroneCamera();
                }
                break;

            // Either toggles live mode or, without a linked streaming account, opens the account
            // connection screen.
            case R.id.live_button:
                liveClicked();

                break;
            case R.id.camera_option_background:
                getUiHelper().setSelected(binding.cameraOptionGroup, !binding.cameraOptionGroup.isSelected());
                break;

            // Opens battery details only while the drone is both connected and charging.
            case R.id.take_off_zone_connection_info_text:
                if (delosModel.isCharging() && delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                    activity.startActivity(BatteryInfoActivity.getStartingIntent(mContext, delosModel.getProduct()));
                }
                break;

            case R.id.btnPilotingModeClose:
                closePilotingModeGroup();
                break;
            // Highlights the FPV tile and decides, from the permissions, whether to launch VR or
            // ask for access. The decision is acted on by fpvClicked at the end of the closing
            // animation.
            case R.id.imgPilotingModeFPV:
                binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
                if (isPermissionGranted()) {
                    isShouldOpenVR = true;
                } else {
                    isShouldAskPermission = true;
                }
                closePilotingModeGroup();
                break;
            // The layout index and the argument passed to changePilotingMode are opposite here, 0
            // with 1 for sport and 1 with 0 for cinema below; both must change together. The new
            // state is then sent to the drone.
            case R.id.imgPilotingModeSport:
                binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
                binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                isShouldOpenVR = false;
                pilotingModelBinding.setCurrentPilotingMode(0);
                delosModel.getPilotingModeState().changePilotingMode(1);
                delosModelBinding.setPilotingModeActionButtonVisible(delosModel.getPilotingModeState().isCinemaMode());
                delosModel.sendPilotingModeState();
                closePilotingModeGroup();
                break;
            case R.id.imgPilotingModeCinema:
                binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
                binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                isShouldOpenVR = false;
                pilotingModelBinding.setCurrentPilotingMode(1);
                delosModel.getPilotingModeState().changePilotingMode(0);
                delosModelBinding.setPilotingModeActionButtonVisible(delosModel.getPilotingModeState().isCinemaMode());
                delosModel.sendPilotingModeState();
                closePilotingModeGroup();
                break;

            case R.id.button_settings:
                onSettingsPressed();
                break;

            // Animation codes are passed unchanged to the model; each roll or loop button has a
            // fixed code.
            case R.id.right_roll:
                delosModel.startAnimation(3);
                break;

            case R.id.left_roll:
                delosModel.startAnimation(4);
                break;

            case R.id.looping:
                delosModel.startAnimation(2);
                break;

            case R.id.backswap:
                delosModel.startAnimation(5);
                break;
            // Flip directions are sent as fixed codes, one per button.
            case R.id.flip_left:
                delosModel.requestFlip(2);
                break;

            case R.id.flip_right:
                delosModel.requestFlip(3);
                break;
            case R.id.flip_front:
                delosModel.requestFlip(0);
                break;

            case R.id.flip_back:
                delosModel.requestFlip(1);
                break;
            // Same permission decision as the FPV tile, but fpvClicked runs immediately, not after
            // an animation.
            case R.id.piloting_mode_bottom_bar_fpv:
                if (isPermissionGranted()) {
                    isShouldOpenVR = true;
                } else {
                    isShouldAskPermission = true;
                }
                fpvClicked();
                getUiHelper().unSelectAllButtons();
                break;
            // Slides the mode group open. The button stays unclickable while the animation runs,
            // so repeated taps cannot start a second slide. The tile matching the drone's current
            // mode is highlighted, and the settings-visible flag is set at the end.
            case R.id.piloting_mode_bottom_bar_additionally:
                AnimationUtils.slide(getUiHelper().buildAnimationHelper(binding.pilotingModeGroup, true,
                        new TLambda(transaction -> {
                            binding.pilotingModeBottomBarAdditionally.setClickable(false);
                            if (delosModel.getPilotingModeState().isCinemaMode()) {
                                pilotingModelBinding.setCurrentPilotingMode(1);
                                binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
                                binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                                binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                            } else {
                                pilotingModelBinding.setCurrentPilotingMode(0);
                                binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                                binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
                                binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                            }

                        }, transaction -> {
                            binding.pilotingModeBottomBarAdditionally.setClickable(true);
                            pilotingModelBinding.setVisibleSettings(true);
                        })), false);
                getUiHelper().unSelectAllButtons();
                break;

            case R.id.piloting_mode_bottom_bar_mini_sport:
                pilotingModelBinding.setCurrentPilotingMode(0);
                delosModel.getPilotingModeState().changePilotingMode(1);
                delosModelBinding.setPilotingModeActionButtonVisible(delosModel.getPilotingModeState().isCinemaMode());
                delosModel.sendPilotingModeState();
                getUiHelper().unSelectAllButtons();
                break;

            case R.id.piloting_mode_bottom_bar_mini_camera:
                pilotingModelBinding.setCurrentPilotingMode(1);
                delosModel.getPilotingModeState().changePilotingMode(0);
                delosModelBinding.setPilotingModeActionButtonVisible(delosModel.getPilotingModeState().isCinemaMode());
                delosModel.sendPilotingModeState();
                getUiHelper().unSelectAllButtons();
                break;


            // Only changes the displayed option; no stream or camera call is made.
            case R.id.camera_bottom_bar_desactivate:
                pilotingModelBinding.setCurrentCameraOption(R.drawable.no_camera_white, R.string.need_create_resource_desactivate);
                getUiHelper().unSelectAllButtons();
                break;

            // Switching to the drone camera also restarts the mini stream; the phone options open
            // the matching phone camera instead.
            case R.id.camera_bottom_bar_drone_camera:
                pilotingModelBinding.setCurrentCameraOption(R.drawable.camera_white, R.string.piloting_settings_drone);
                uiMainStreamControl.startMiniCameStream();
                getUiHelper().unSelectAllButtons();
                break;

            case R.id.camera_bottom_bar_back_camera:
                pilotingModelBinding.setCurrentCameraOption(R.drawable.phone_camera_back, R.string.camera_selection_phone_back_short);
                uiMainStreamControl.openCamera(CameraOperationInterface.CameraType.BACK);
                getUiHelper().unSelectAllButtons();
                break;

            case R.id.camera_bottom_bar_phone_camera_front:
                pilotingModelBinding.setCurrentCameraOption(R.drawable.phone_camera_selfie, R.string.camera_selection_phone_front_short);
                uiMainStreamControl.openCamera(CameraOperationInterface.CameraType.PORT);
                getUiHelper().unSelectAllButtons();
                break;
        }
    }

    /**
     * Slides the mode group closed. At the start it blocks the close button, clears the
     * settings-visible flag and resyncs the mode index. At the end it re-enables the button,
     * highlights the tile for the drone's actual mode, updates the action button, and calls
     * fpvClicked so a pending VR launch or permission request runs only after the slide.
     */
    private void closePilotingModeGroup() {
        AnimationUtils.slide(getUiHelper().buildAnimationHelper(binding.pilotingModeGroup, false, new TLambda(
                transaction -> {
                    binding.btnPilotingModeClose.setClickable(false);
                    pilotingModelBinding.setVisibleSettings(false);
                    if (delosModel.getPilotingModeState().isCinemaMode()) {
                        pilotingModelBinding.setCurrentPilotingMode(1);
                    } else {
                        pilotingModelBinding.setCurrentPilotingMode(0);
                    }

                }, transaction -> {
            binding.btnPilotingModeClose.setClickable(true);
            binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
            binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
            binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
            delosModelBinding.setPilotingModeActionButtonVisible(delosModel.getPilotingModeState().isCinemaMode());
            if (delosModel.getPilotingModeState().isCinemaMode()) {
                pilotingModelBinding.setCurrentPilotingMode(1);
                binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
                binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
            } else {
                pilotingModelBinding.setCurrentPilotingMode(0);
                binding.imgPilotingModeCinema.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
                binding.imgPilotingModeSport.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector_invert));
                binding.imgPilotingModeFPV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dr_green_rectangle_selector));
            }
            fpvClicked();
        })), false);
    }

    /**
     * Live mode needs Lollipop or later, the ARDrone3 network config, and a live button that is
     * both selected and visible; any one missing disables it.
     */
    private boolean isLiveStreamModeEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                delosModel.isARDrone3ARNetworkConfig() &&
                binding.liveButton.isSelected() && binding.liveButton.getVisibility() == View.VISIBLE;
    }

    /**
     * With no linked account it opens the connection screen. Otherwise it acts only when live is
     * off or the stream is not ready to publish, so a selected button on a ready stream ignores
     * the tap. Camera and audio permissions are requested first, and everything else runs in the
     * grant callback.
     */
    private void liveClicked() {
        if (streamAccountInfo.isYoutubeAccess() || streamAccountInfo.isFacebookAccess()) {
            if (!binding.liveButton.isSelected() ||
                    !liveStreamEntry.isReadyToPublish()) {

                permissionChecker.checkAndAskPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        },
                        new int[]{
                                R.string.permission_read_external_storage,
                                R.string.permission_read_external_storage
                        },
                        R.string.permission_read_external_storage_explanation_3,
                        (isGranted, deniedPermissions) -> {
                            if (isGranted) {

                                // When turning live on while a video records, requestVideoRecord
                                // is called first; on the phone path that stops the running
                                // recording.
                                if (!binding.liveButton.isSelected() && delosModel.isVideoRecording()) {
                                    requestVideoRecord();
                                }

                                getUiHelper().setSelected(binding.liveButton, !binding.liveButton.isSelected());
                                uiMainStreamControl.setLiveStreamMode(binding.liveButton.isSelected());

                                // Turning live off stops the stream, restores the drone mini
                                // stream and checks the drone camera option. Turning it on opens
                                // the camera for live mode instead.
                                if (!binding.liveButton.isSelected()) {
                                    uiMainStreamControl.stopLiveStream();
                                    uiMainStreamControl.startMiniCameStream();
                                    binding.cameraBottomBarDroneCamera.setChecked(true);
                                } else {
                                    uiMainStreamControl.checkOpenCameraForLiveMode();
                                }
                                // The source goes back to the SD card or the phone when live is
                                // off; when live is on, the social stream source comes from the
                                // account type.
                                if (!binding.liveButton.isSelected()) {
                                    pilotingModelBinding.setCurrentSourceRecord(
                                            delosModel.isCameraSdCardPlugged() ? PilotingModelBinding.SourceRecord.SDCARD :
                                                    PilotingModelBinding.SourceRecord.PHONE
                                    );
                                } else {
                                    updateLiveStreamUi();
                                }

                                recordControl.updateSourceRecord(pilotingModelBinding.getCurrentSourceRecord());
                                updateUI();
                            }
                        });
            }

        } else {
            openLiveScreenConnection();
        }
    }

    /**
     * Consumes the two flags set by the FPV buttons. A pending VR launch disables animations,
     * switches to the drone camera stream and starts the VR activity. A pending permission request
     * is cleared before the dialog opens, so it is asked only once per tap.
     */
    private void fpvClicked() {
        pilotingModelBinding.setVisibleSettings(false);
        if (isShouldOpenVR) {
            pilotingModelBinding.setAllowAnimation(false);
            pilotingModelBinding.setCurrentCameraOption(R.drawable.camera_white, R.string.piloting_settings_drone);
            binding.cameraBottomBarDroneCamera.setChecked(true);
            uiMainStreamControl.startMiniCameStream();
            isStartedVrPilotingActivity = true;
            countDestroyActivity = 0;
            Intent mIntent = new Intent(activity, VrPilotingActivity.class);
            activity.startActivity(mIntent);
        }
        if (isShouldAskPermission) {
            isShouldAskPermission = false;
            showDialogPermission();
        }

    }

    /**
     * Central handler for drone state updates. Alerts are handled first, then photo capture,
     * camera state and settings. Controllers, accessory, flying state, auto take-off, connection
     * info and the record source follow, and the enabled state of the controls is recomputed last.
     */
    @Override
    protected void onChangeStateDelosModel() {
        super.onChangeStateDelosModel();

        // Several messages are each shown in turn; a single message is shown if non-null; a null
        // array clears an alert already on screen.
        if (delosModel.isAlertChanged()) {
            String[] messages = delosModel.getAlertMessages(mContext);
            if (messages != null) {
                if (messages.length > 1) {
                    for (String message : messages) {
                        if (message != null) {
                            updateAlertMessage(message);
                        }
                    }
                } else if (messages[0] != null)
                    updateAlertMessage(messages[0]);
            } else if (isAlertShown)
                updateAlertMessage(null);
        }

        // The photo capture listener is registered only while an SD card is plugged in.
        if (delosModel.isCameraSdCardPlugged()) {
            registerPhotoCaptureListener();
        } else {
            unregisterPhotoCaptureListener();
        }
        // Camera state comes from the model only for a drone with no SD card and not on Wi-Fi, and
        // never while a surface photo is being stored.
        if (!doSavingPhotoFromSurface && !delosModel.isCameraSdCardPlugged() && !delosModel.isConnectedThroughWiFi())
            pilotingModelBinding.setCameraState(delosModel.getPhotoCaptureState());

        if (visibilitySettingsView) {
            binding.settingsView.update();
        }
        updateControllers();
        updateAccessory(delosModel.getAccessoryState());
        updateFlyingState(delosModel.getFlyingState());
        updateAutoTakeOff(delosModel.isAutoTakeoffEnable());
        pilotingModelBinding.setDroneConnectionInfo(delosModel.getConnectionState(), delosModel.isCharging());
        // A social-network stream source is kept as is; any other source follows the SD card, SD
        // card when plugged and phone otherwise. Both branches push the result into recordControl.
        if (!pilotingModelBinding.getCurrentSourceRecord().isSocialNetworkStream()) {
            pilotingModelBinding.setCurrentSourceRecord(
                    delosModel.isCameraSdCardPlugged() ? PilotingModelBinding.SourceRecord.SDCARD :
                            PilotingModelBinding.SourceRecord.PHONE
            );
            recordControl.updateSourceRecord(pilotingModelBinding.getCurrentSourceRecord());
        } else {
            recordControl.updateSourceRecord(pilotingModelBinding.getCurrentSourceRecord());
        }

        updateUI();
        recordControl.onChangeStateDelosModel();
    }

    /**
     * Closes the bottom-bar mode group for a camera Mambo that is not on Wi-Fi or is on Wi-Fi but
     * disconnected. Then it decides whether recording is allowed and refreshes the record button.
     */
    private void updateUI() {
        if ((delosModel.isMambo() && delosModel.hasCameraAccessory() && !delosModel.isConnectedThroughWiFi() && binding.pilotigModeGroupForBottomBar.isSelected()) ||
                (delosModel.isMambo() && delosModel.hasCameraAccessory() && delosModel.isConnectedThroughWiFi() && delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_NOT_CONNECTED && binding.pilotigModeGroupForBottomBar.isSelected())) {
            getUiHelper().setSelected(binding.pilotigModeGroupForBottomBar, false);
        }

        boolean allowRecord = delosModel.isMambo() && delosModel.hasCameraAccessory();
        boolean isDroneWiFiDisconnected = allowRecord && delosModel.isConnectedThroughWiFi() && delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;

        // Recording is disabled for a camera Mambo not on Wi-Fi, for one on Wi-Fi that has
        // disconnected, or for one on Wi-Fi in power mode 1 with live off. A drone without a
        // camera accessory always keeps the group enabled.
        if (allowRecord && !delosModel.isConnectedThroughWiFi()
                || isDroneWiFiDisconnected
                || (allowRecord && delosModel.isConnectedThroughWiFi() && delosModel.getPowerModeState() == 1 && !binding.liveButton.isSelected())) {
            // A Wi-Fi disconnect during live mode also turns live off and returns the record
            // source to the SD card or the phone.
            if (isDroneWiFiDisconnected && binding.liveButton.isSelected()) {
                getUiHelper().setSelected(binding.liveButton, false);
                uiMainStreamControl.setLiveStreamMode(false);
                pilotingModelBinding.setCurrentSourceRecord(
                        delosModel.isCameraSdCardPlugged() ? PilotingModelBinding.SourceRecord.SDCARD :
                                PilotingModelBinding.SourceRecord.PHONE
                );
                recordControl.updateSourceRecord(pilotingModelBinding.getCurrentSourceRecord());
            }
            getUiHelper().setEnabled(binding.recordGroup, false);
        } else {
            getUiHelper().setEnabled(binding.recordGroup, true);
        }
        recordControl.updateRecordImageButton();
    }

    /**
     * The accessory controls are hidden while auto take-off is enabled or the settings panel is
     * open, and shown otherwise.
     */
    private void updateAutoTakeOff(boolean isAutoTakeoffEnable) {
        if (isAutoTakeoffEnable || visibilitySettingsView) {
            if (accessoryController != null) {
                accessoryController.hide();
            }
        } else if (accessoryController != null) {
            accessoryController.show();
        }
    }


    /**
     * Skipped entirely while the cached flying state is 7. The accessory reads as -1 when the
     * drone is not connected. A change of accessory always counts; a change of the supported set
     * counts only when not paused. On a change, either the choice screen opens or accessory 100 is
     * reset to 0 with cut-out enabled.
     */
    private void updateAccessory(@NonNull final AccessoryState state) {
        if (mFlyingState == 7) {
            return;
        }

        int accessory = state.getCurrentAccessory();
        if (delosModel.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
            accessory = -1;
        }
        final int suportedAccesories = state.getSupportedAccessory();

        if (currentAccessory != accessory || (supportedAccessory != suportedAccesories && !onPause)) {
            currentAccessory = accessory;
            supportedAccessory = suportedAccesories;

            if (isShowAccessoryChoiceScreen()) {
                mContext.startActivity(new Intent(mContext, AccessoryChoiceActivity.class));
            } else if (currentAccessory == 100) {
                delosModel.setAccessory(0);
                delosModel.setCutOutState(true);
            }
        }
    }

    /**
     * Because && binds tighter than ||, this is true when the accessory is 100 on a MINIDRONE
     * product, or for any BLESERVICE or MINIDRONE_EVO_HYDROFOIL product regardless of the
     * accessory.
     */
    private boolean isShowAccessoryChoiceScreen() {
        return currentAccessory == 100
                && delosModel.getProduct() == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE
                || delosModel.getProduct() == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE
                || delosModel.getProduct() == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL;
    }

    /**
     * Pushes the latest drone state to every helper and to the joystick, whose online mode follows
     * the drone connection.
     */
    protected void updateControllers() {
        gamePadControl.updateDelosModelState();
        cinematicControl.updateDelosModelState();
        recordControl.updateDelosModelState();

        joystickController.setOnlineMode(delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED);
        joystickController.updateModel(delosModel);

        boolean isGamepadConnected = false;

        final GamePad selectedGamePad = gamePadManager.getSelectedGamePad();
        if (selectedGamePad != null && selectedGamePad.isConnected()) {
            isGamepadConnected = true;
        }

        // Without a connected gamepad and with settings closed, gamepad mode follows
        // isTinnosConnetToMambo; otherwise updateGamePadMode owns that setting.
        if (!visibilitySettingsView && !isGamepadConnected) {
            joystickController.setGamePadMode(delosModel.isTinnosConnetToMambo(), !visibilitySettingsView);
        }

        if (accessoryController != null) {
            accessoryController.update();
        }
    }

    /**
     * Hands the new drone model to the helpers that keep their own reference to it.
     */
    @Override
    protected void onChangeEntryDelosModel(DelosModel model) {
        super.onChangeEntryDelosModel(model);

        gamePadControl.onChangeEntryDelosModel(model);
        cinematicControl.onChangeEntryDelosModel(model);
        recordControl.setDelosModel(model);
    }

    /**
     * Auto-record applies only when enabled in settings and live mode is off.
     */
    private boolean isNeedStartAutoRecord() {
        return localSettingsModel.getJoystickState().isAutoRecordEnable() && !isLiveStreamModeEnabled();
    }

    /**
     * Acts only on a change of flying state. LANDED stops and resets the timer. TAKING_OFF records
     * the take-off time and starts the timer. Both toggle auto-recording through
     * requestVideoRecord. TAKING_OFF, HOVERING and FLYING fall through to saveDronePosition after
     * the switch. LANDING and state 6 save the position only if none was saved since take-off, and
     * any other state does nothing.
     */
    private void updateFlyingState(int flyingState) {
        if (mFlyingState != flyingState) {
            mFlyingState = flyingState;

            switch (flyingState) {
                case DelosModel.LANDED:
                    stopTimer(true);
                    if (!isLiveStreamModeEnabled() && delosModel.isVideoRecording() && isNeedStartAutoRecord()) {
                        requestVideoRecord();
                    }
                    return;

                case DelosModel.TAKING_OFF:
                    dronePositionSaved = false;
                    startTakeOffTime = SystemClock.elapsedRealtime();
                    localSettingsModel.getFlightDuration().setTakeOffTime(startTakeOffTime);
                    pilotingModelBinding.setTakeOffTime(startTakeOffTime);
                    startTimer();

                    if (!isLiveStreamModeEnabled() && isNeedStartAutoRecord() && !delosModel.isVideoRecording()) {
                        requestVideoRecord();
                    }

                    // With live mode on, the stream control decides whether to start streaming on
                    // take-off.
                    if (isLiveStreamModeEnabled()) {
                        uiMainStreamControl.checkAutoStartLiveStream();
                    }
                    break;

                case DelosModel.HOVERING:
                case DelosModel.FLYING:
                    break;

                case DelosModel.LANDING:
                    if (!dronePositionSaved) {
                        saveDronePosition();
                    }
                    if (!isLiveStreamModeEnabled() && delosModel.isVideoRecording() && isNeedStartAutoRecord()) {
                        requestVideoRecord();
                    }
                    return;

                case 6:
                    if (!dronePositionSaved) {
                        saveDronePosition();
                    }
                    stopTimer(true);
                    return;

                default:
                    return;
            }
            saveDronePosition();
        } else if (delosModel.isNewFlyingStateReceived()) {
            switch (flyingState) {
                default:
                    break;
            }
        }
    }

    /**
     * Cancels the pending tick. On landing, the take-off time becomes -1, so the next startTimer
     * call treats it as unset, and the flight duration is reset to match.
     */
    private void stopTimer(boolean isLanding) {
        timerHandle.removeCallbacksAndMessages(null);
        if (isLanding) {
            startTakeOffTime = -1;
            localSettingsModel.getFlightDuration().setTakeOffTime(startTakeOffTime);
        }
    }

    /**
     * Cancels any earlier tick so only one runnable is scheduled. An unset take-off time starts
     * counting now. The runnable shows the time elapsed since take-off and reschedules itself; for
     * example, a take-off at 50000 ms read at 53000 ms shows 3000.
     */
    private void startTimer() {
        timerHandle.removeCallbacksAndMessages(null);
        if (startTakeOffTime < 0) {
            startTakeOffTime = SystemClock.elapsedRealtime();
        }

        final Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                final long result = SystemClock.elapsedRealtime() - startTakeOffTime;

                pilotingModelBinding.setTakeOffTime(result);
                timerHandle.postDelayed(this, TIME_UPDATE_UI);
            }
        };

        timerHandle.post(timerRunnable);
    }

    /**
     * Marks the position as saved before checking anything, so a missing permission or location
     * still counts as saved for this flight. With location access it stores "latitude/longitude",
     * for example "1.5/-2.25", under the run id or, when that is empty, under a fallback key in a
     * separate preferences file.
     */
    private void saveDronePosition() {
        dronePositionSaved = true;
        // Below Android M location permission is granted at install time, so the check is skipped
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final Location lastKnownLocation = CoreManager.getInstance().getSmartLocationManager().getLastKnownLocation();
            if (lastKnownLocation != null) {
                final String droneLocation = lastKnownLocation.getLatitude() + "/" + lastKnownLocation.getLongitude();
                final SharedPreferences preferences = mContext.getSharedPreferences("runs_positions_preferences", Context.MODE_PRIVATE);
                final String runId = delosModel.getRunId();
                if (!TextUtils.isEmpty(runId)) {
                    preferences.edit().putString(runId, droneLocation).apply();
                } else {
                    preferences.edit().putString("empty_run_id", droneLocation).apply();
                }
            } else {
                Log.e("FFMini.Pilot.ui", "saveDronePosition, lastKnownLocation is null");
            }
        }
    }

    /**
     * Called from onStop; it only silences the repeating alert sound.
     */
    @Override
    public void stop() {
        updateAlertSound(false);
    }

    /**
     * Saves the accessory panel state for the constructor to restore; nothing is saved when there
     * is no accessory controller.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
        if (accessoryController != null) {
            instanceState.putBoolean(SAVED_STATE_ACCESSORY_STATE, accessoryController.isOpened());
        }
    }

    /**
     * Reveals the settings panel from the settings button. The start action sets the animation
     * guard, reinitialises the settings with the current model and blocks the button; the end
     * action unblocks it and clears the guard.
     */
    @Override
    public void onSettingsPressed() {
        AnimationUtils.circularReveal(getUiHelper().buildAnimationHelper(binding.settingsView, true,
                new TLambda(
                        transaction -> {
                            animationDoExitSettings = true;
                            pilotingModelBinding.setVisibleSettings(true);
                            binding.settingsView.initController(delosModel, localSettingsModel, null, null, productColor);
                            binding.buttonSettings.setClickable(false);
                            prepareVisibilitySettingsView(true);
                        }, transaction -> {
                    binding.buttonSettings.setClickable(true);
                    animationDoExitSettings = false;
                })), binding.buttonSettings);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    /**
     * Only feeds key-up codes to the combination checker and returns false, so the event still
     * reaches other handlers.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (gamePadKeysChecker != null) {
            gamePadKeysChecker.onKeyUp(keyCode);
        }
        return false;
    }

    @Override
    protected void updateConnectedStatusGamePad(int status) {
        super.updateConnectedStatusGamePad(status);
        updateGamePadMode();
    }

    /**
     * Once true, the cached value is returned without checking the permissions again here.
     */
    private boolean isPermissionGranted() {
        if (!permissionGranted && isPermissionForCameraEnabled()) {
            permissionGranted = true;
        }
        return permissionGranted;
    }

    /**
     * Both storage and camera access must be granted; one alone is not enough.
     */
    private boolean isPermissionForCameraEnabled() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Counts as permanently denied when not granted and the system offers no rationale, meaning a
     * normal request would not prompt the user.
     */
    private boolean isDeniedPermissionCamera() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity
                , Manifest.permission.CAMERA);
    }

    private boolean isDeniedPermissionSDcard() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for camera and storage together; the callback stores the combined grant result in
     * permissionGranted.
     */
    private void showBasePermissionDialog() {
        permissionChecker.checkAndAskPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{R.string.permission_use_camera, R.string.permission_save_video},
                R.string.permission_explanation_camera_minidrone,
                (isGranted, deniedPermissions) ->
                {
                    if (permissionGranted != isGranted) {
                        permissionGranted = isGranted;
                    }
                });
    }

    /**
     * Does nothing once permissions are cached as granted. The first ever request always uses the
     * standard dialog. Later ones use it only if neither permission is permanently denied;
     * otherwise the custom dialog points to app settings.
     */
    private void showDialogPermission() {
        if (!permissionGranted) {
            boolean firstRequest = permissionsPref.getBoolean(FIRST_REQUEST_KEY, true);
            if (firstRequest) {
                permissionsPref.edit().putBoolean(FIRST_REQUEST_KEY, false).apply();
                showBasePermissionDialog();
            } else {
                if (!isDeniedPermissionCamera() && !isDeniedPermissionSDcard()) {
                    showBasePermissionDialog();
                } else {
                    showCustomPermissionDialog();
                }
            }
        }
    }

    /**
     * Lists only the permissions still missing under the heading text, then the explanation. OK
     * opens this app's system settings page, where the user can grant them by hand.
     */
    private void showCustomPermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.permission_denied);
        StringBuilder builder = new StringBuilder();
        builder.append(activity.getResources().getString(R.string.permission_need));
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            builder.append("\n  - ");
            builder.append(activity.getResources().getString(R.string.permission_use_camera));
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            builder.append("\n  - ");
            builder.append(activity.getResources().getString(R.string.permission_save_video));
        }
        builder.append("\n");
        builder.append(activity.getResources().getString(R.string.permission_explanation_camera_minidrone));
        dialog.setMessage(builder.toString());
        dialog.setPositiveButton(R.string.ok, (dialog1, which) -> {
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            activity.startActivity(intent);
            dialog1.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel, (dialog12, which) -> dialog12.dismiss());
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Gamepad video key: ignored in live mode and when a claw or gun accessory is fitted.
     */
    @Override
    public void onVideoKeyUp() {
        if (!isLiveStreamModeEnabled()) {
            if (!delosModel.hasClawAccessories() && !delosModel.hasGunAccessories()) {
                requestVideoRecord();
            }
        }
    }

    /**
     * With an SD card the drone handles recording. Otherwise it toggles phone-side recording: a
     * running recording stops the media recorder if started, then stops phone recording. A new one
     * needs storage permission and starts the plain video record unless this is a Mambo on the
     * ARDrone3 config, which records on the phone only while connected.
     */
    private void requestVideoRecord() {
        if (delosModel.isCameraSdCardPlugged()) {
            delosModel.requestVideoRecord();
        } else {
            if (delosModel.isVideoRecording()) {
                if (uiMainStreamControl.isMediaRecorderStarted()) {
                    uiMainStreamControl.stopVideoRecord(true);
                }
                uiMainStreamControl.stopRecordingVideoOnPhone();
            } else {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mContext), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionChecker.showDeniedPermissionDialog(new int[]{R.string.permission_write_external_storage});
                } else {
                    permissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new int[]{R.string.permission_write_external_storage},
                            R.string.permission_write_external_storage_explanation,
                            (isGranted, deniedPermissions) ->
                            {
                                if (isGranted) {
                                    if (!delosModel.isMambo() || !delosModel.isARDrone3ARNetworkConfig()) {
                                        uiMainStreamControl.startVideoRecord();
                                    } else if (delosModel.getConnectionState().isDroneConnected()) {
                                        uiMainStreamControl.startRecordingVideoOnPhone(delosModel.getProduct());
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * A Mambo on the ARDrone3 config without an SD card takes the photo from the video surface;
     * every other drone is asked to take it.
     */
    @Override
    public void onPhotoKeyUp() {
        if (delosModel.isMambo() && delosModel.isARDrone3ARNetworkConfig() && !delosModel.isCameraSdCardPlugged()) {
            uiMainStreamControl.onCreatePhotoFromSurface(onCreatePhoto);
        } else {
            delosModel.takePicture();
        }
    }

    /**
     * Hands a surface bitmap to the saving task and mirrors each save state into the layout.
     * doSavingPhotoFromSurface stays true only while the state is 1, so camera-state updates from
     * the model are held back during the save.
     */
    private OnCreatePhoto onCreatePhoto = bitmap -> DelosCameraController.PhotoSavingTask.executeSaving(bitmap, delosModel, new DelosCameraController.PhotoCapture() {
        @Override
        public void update(int state) {
            // state 1: the photo taken from the surface is being stored
            if (state == 1) {
                doSavingPhotoFromSurface = true;
            }

            pilotingModelBinding.setCameraState(state);
            if (state != 1) {
                doSavingPhotoFromSurface = false;
            }
        }
    });

    /**
     * A successful login refreshes the live source; a logout changes nothing here.
     */
    @Override
    public void onFacebookAccountUpdate(boolean isAuth) {
        if (isAuth) {
            updateLiveStreamUi();
        }
    }

    @Override
    public void onYoutubeAccountUpdate(boolean isAuth) {
        if (isAuth) {
            updateLiveStreamUi();
        }
    }

    /**
     * Applies only in live mode; any stream type other than the YouTube one is shown as the
     * Facebook source.
     */
    private void updateLiveStreamUi() {
        if (isLiveStreamModeEnabled()) {
            switch (streamAccountInfo.getStreamType()) {
                case StreamAccountInfo.STREAM_FACEBOOK:
                    pilotingModelBinding.setCurrentSourceRecord(PilotingModelBinding.SourceRecord.FACEBOOK);
                    break;

                case StreamAccountInfo.STREAM_YOUTUBE:
                    pilotingModelBinding.setCurrentSourceRecord(PilotingModelBinding.SourceRecord.YOUTUBE);
                    break;
                default:
                    pilotingModelBinding.setCurrentSourceRecord(PilotingModelBinding.SourceRecord.FACEBOOK);
                    break;
            }
        }
    }

    /**
     * Refreshes the settings panel only when it is open.
     */
    public void updateSettingsState() {
        if (visibilitySettingsView) {
            binding.settingsView.update();
        }
    }

    /**
     * Only reacts for a connected drone with a camera accessory while animation is allowed. Power
     * mode 1 shows the sleep warning; any other value hides it if a warning is visible.
     */
    @Override
    public void powerModeChanged(int value) {
        super.powerModeChanged(value);
        if (delosModel != null && delosModel.getConnectionState().isDroneConnected() && delosModel.hasCameraAccessory() && pilotingModelBinding.isAllowAnimation()) {
            if (value == 1) {
                alertsControl.showWarningMessage(AlertsControl.WARNING_ENUM.CAMERA_SLEEP_MODE, AlertsControl.INDEFINITE, false);
            } else {
                if (binding.txtWarningMessage.getVisibility() == View.VISIBLE) {
                    alertsControl.hideWarningAndShowNext(AlertsControl.WARNING_ENUM.CAMERA_SLEEP_MODE);
                }
            }
        }
    }

    /**
     * Shown only if the alert control accepts the message. A temporal alert vibrates and shows a
     * short yellow warning without sound. Other alerts show a red warning with no timeout and a
     * repeating sound. A null message or a disconnected drone hides the warning and silences it.
     */
    @Override
    public void updateAlertMessage(String message) {
        super.updateAlertMessage(message);
        if (alertsControl.isShouldBeShown(message)) {
            if (message != null && delosModel.getConnectionState().isDroneConnected()) {
                if (vibrator != null) {
                    vibrator.vibrate(100);
                }
                if (delosModel.isAlertTemporal()) {
                    alertsControl.showWarningMessage(message, R.color.warning_yellow, AlertsControl.SHORT, false);
                    updateAlertSound(false);
                } else {
                    alertsControl.showWarningMessage(message, R.color.warning_red, AlertsControl.INDEFINITE, false);
                    updateAlertSound(true);
                }
            } else {
                alertsControl.hideWarningMessage();
                updateAlertSound(false);
            }
        }
    }

    /**
     * Never starts the sound while paused; a play request during pause stops it instead.
     */
    private void updateAlertSound(boolean play) {
        if (play && !onPause) {
            alertSound.startRepeatSound();
        } else {
            alertSound.stopRepeatSound();
        }
    }

    /**
     * Only a full-memory video error shows the SD-card-full warning, and only while animation is
     * allowed.
     */
    @Override
    public void updateSdCardAlertMessage(int messageKey) {
        super.updateSdCardAlertMessage(messageKey);
        if (messageKey == DelosModel.CAMERA_VIDEO_ERROR_ERROR_MEMORYFULL && pilotingModelBinding.isAllowAnimation()) {
            alertsControl.showWarningMessage(AlertsControl.WARNING_ENUM.SD_CARD_FULL, AlertsControl.LONG, false);
        }
    }

    /**
     * On reconnect it clears the warnings and re-applies the power-mode warning, then checks for a
     * forced update. On disconnect it silences and hides any warning.
     */
    @Override
    public void connectionStateChanged(boolean isConnectedNew) {
        super.connectionStateChanged(isConnectedNew);
        if (delosModel.hasCameraAccessory() && pilotingModelBinding.isAllowAnimation() && isConnectedNew) {
            alertsControl.hideWarningMessage();
            powerModeChanged(delosModel.getPowerModeState());
        }
        if (isConnectedNew) {
            if (isForceUpdate()) {
                startForceUpdate();
            }
        }
        if (!isConnectedNew) {
            updateAlertSound(false);
            alertsControl.hideWarningMessage();
        }
    }

    /**
     * The tag lookup keeps a second connection fragment from being added; putting it on the back
     * stack lets back remove it.
     */
    private void openLiveScreenConnection() {
        if (activity.getSupportFragmentManager().findFragmentByTag(LiveConnectionFragment.class.getName()) == null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.main_root, LiveConnectionFragment.newInstance(false), LiveConnectionFragment.class.getName())
                    .addToBackStack(LiveConnectionFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Called back when the drone mini stream is turned off, so the option falls back to the
     * phone's back camera.
     */
    @Override
    public void onDisableMiniCameStreamLive() {
        pilotingModelBinding.setCurrentCameraOption(R.drawable.phone_camera_back, R.string.camera_selection_phone_back_short);
        binding.cameraBottomBarBackCamera.setChecked(true);
    }

    @Override
    public void onEnabledMiniCameStreamLive() {
        pilotingModelBinding.setCurrentCameraOption(R.drawable.camera_white, R.string.piloting_settings_drone);
        binding.cameraBottomBarDroneCamera.setChecked(true);
    }

    /**
     * Only ever selects the live button, setting the matching social source; it never deselects it
     * when streaming has stopped.
     */
    private void updateLiveButton() {
        if (delosModel != null && delosModel.getConnectionState().isDroneConnected() && liveStreamEntry.isLiveStreamMode()) {
            getUiHelper().setSelected(binding.liveButton, true);
            if (StreamSocialAccountManager.getInstance().getAccountInfo().getStreamType() == StreamAccountInfo.STREAM_FACEBOOK) {
                pilotingModelBinding.setCurrentSourceRecord(PilotingModelBinding.SourceRecord.FACEBOOK);
            } else if (StreamSocialAccountManager.getInstance().getAccountInfo().getStreamType() == StreamAccountInfo.STREAM_YOUTUBE) {
                pilotingModelBinding.setCurrentSourceRecord(PilotingModelBinding.SourceRecord.YOUTUBE);
            }
        }
    }

    private void prepareAnimations() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void lowMemory() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onJoystickEvent(float leftX, float leftY, float rightX, float rightY) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void start() {
    }
}
