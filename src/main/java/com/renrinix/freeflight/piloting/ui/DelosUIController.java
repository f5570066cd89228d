/*
 * Drives the piloting HUD for a drone. It binds views from the activity window, reacts to
 * DelosModel and local-settings changes by refreshing buttons, alerts, the flight timer and the
 * camera UI, and routes game pad input through command mappers. The host builds it, then calls
 * start, resume, pause, stop and destroy in activity lifecycle order; start registers the model
 * and game pad listeners that stop and destroy remove. Most update methods compare a cached value
 * with the model's value and touch views only on a change, or when mIsApplyTheme forces a full
 * repaint after applyTheme. mHideHud switches between the HUD and the settings view, and it also
 * chooses between the navigation mapper and the piloting mapper.
 */
package com.renrinix.freeflight.piloting.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.ArStreamController;
import com.renrinix.freeflight.camera.control.ControllerProvider;
import com.renrinix.freeflight.camera.control.DroneCameraUIController;
import com.renrinix.freeflight.camera.control.IDroneCameraController;
import com.renrinix.freeflight.camera.control.IDroneCameraUIController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.DelosPreset;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadKeysChecker;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.mapper.CommandMapper;
import com.renrinix.freeflight.gamepad.mapper.Mapper;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.infos.BatteryInfoActivity;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.DelosJoystickPreferences;
import com.renrinix.freeflight.piloting.ui.accessory.AccessoryFactory;
import com.renrinix.freeflight.piloting.ui.accessory.IAccessoryController;
import com.renrinix.freeflight.piloting.ui.animations.AnimationControllerListener;
import com.renrinix.freeflight.piloting.ui.animations.DelosAnimationController;
import com.renrinix.freeflight.piloting.ui.animations.WingXAnimationController;
import com.renrinix.freeflight.piloting.ui.settings.DelosSettingsView;
import com.renrinix.freeflight.piloting.ui.settings.SettingsAnimation;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.piloting.ui.vr.VrPilotingActivity;
import com.renrinix.freeflight.piloting.widget.AlertView;
import com.renrinix.freeflight.settings.model.PilotingStyleState;
import com.renrinix.freeflight.util.AlertSound;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.MetricsServant;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DelosUIController implements UIController
{
    private static final boolean DEBUG_HUD_BUTTON = true;

    /**
     * Bundle keys written by onSaveInstanceState and read back in the constructor. Renaming one on
     * only one side makes the restored value fall back to its default after recreation.
     */
    private static final String SAVED_STATE_HUD_HIDDEN = "hud_hidden";
    private static final String SAVED_STATE_IS_CHARGING = "is_charging";
    private static final String SAVED_STATE_START_TAKEOFF_TIME = "start_takeoff_time";
    private static final String SAVED_STATE_ACCESSORY_STATE = "accessory_state";

    /**
     * Length of the slide used by showAutoTakeOffButton and hideAutoTakeOffButton, in
     * milliseconds.
     */
    private static final int AUTO_TAKE_OFF_ANIMATION_DURATION_MS = 500;
    /**
     * Delay in milliseconds between two refreshes of the flight duration text in startTimer, which
     * gives one refresh per displayed second of the mm:ss format.
     */
    private static final int TIME_UPDATE_UI = 1000;
    /**
     * Tint colour that applyTheme passes to applyToDrawable for the take-off button.
     */
    private static final int AUTO_TAKE_OFF_DEFAULT_COLOR = Color.WHITE;

    /**
     * Implemented by the host; updateFlyingState calls it when the cached flying state changes to
     * DelosModel.INIT.
     */
    public interface OnDroneNotInitListener
    {
        void onDroneNotInit();
    }

    /**
     * Frame animation taken from the auto take-off button drawable. It stays null until
     * updateAutoTakeOffButton(boolean) first starts it, and it is reset to null when the model has
     * no throw-it support.
     */
    @Nullable
    private AnimationDrawable mAutoTakeOffAnimation;
    /**
     * Input connection rooted at the content view. It is created when a game pad is selected, and
     * updatePilotingMapper() reuses it to rebuild the mapping.
     */
    @Nullable
    private BaseInputConnection mConnection;

    /**
     * The cached model values start at -1 or unknown so that the first comparison in the update
     * methods normally differs and draws the view.
     */
    private int mFlyingState = -1;
    /**
     * Set by applyTheme when the settings view must reload while paused; start performs the
     * deferred reload and clears the flag.
     */
    private boolean mReloadSettingsView;
    private boolean mIsApplyTheme;
    /**
     * Last auto take-off state applied to the button. resetAnimation leaves the frame untouched
     * while this is true.
     */
    private boolean mIsAutoTakeOffPending;
    private int mBatteryLevel = -1;
    /**
     * True while the settings view covers the HUD. Only hideUI changes it, and updateView, hideUI
     * and updateCurrentMapper all branch on it.
     */
    private boolean mHideHud;
    private boolean mGamePadMode;
    private int mCurrentAccessory = -1;
    private int mSupportedAccessory = -1;
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_UNKNOWN;
    private int mPhotoCaptureState = -1;
    /**
     * SystemClock.elapsedRealtime at take-off, or -1 when no flight is being timed. It is saved
     * across recreation and mirrored in the local settings flight duration.
     */
    private long mStartTakeOffTime = -1;
    /**
     * Previous game pad state, kept so that only the drop from connected to another state triggers
     * setWingXQuadMode.
     */
    private int mPreviousGamePadState = GamePad.STATE_DISCONNECTED;
    private int mGamePadBatteryLevel = -1;

    /**
     * Receives the key, joystick, trigger and motion events forwarded below. It points at
     * mPilotingMapper while the HUD shows and at mNavigationMapper while settings show.
     */
    @Nullable
    private Mapper mCurrentMapper;
    @Nullable
    private CommandMapper mPilotingMapper;
    @Nullable
    private CommandMapper mNavigationMapper;
    @Nullable
    private GamePad mSelectedGamePad;

    private String[] mCurrentAlertStrings;
    private boolean isGoToVR = false;

    /**
     * Follows the game pad manager's selection. It moves the state listener from the old pad to
     * the new one, builds both mappers for a new pad, or drops them when no pad remains.
     */
    @NonNull
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener()
    {
        @Override
        public void onGamePadChange(@Nullable GamePad gamePad)
        {
            if (mSelectedGamePad != gamePad)
            {
                if (mSelectedGamePad != null)
                {
                    mSelectedGamePad.removeStateListener(mGamePadStateListener);
                }

                mSelectedGamePad = gamePad;
                if (mSelectedGamePad != null)
                {
                    Log.d("FFMini.Pilot.ui", "game pad found");

                    // A new input connection is made for each newly selected pad. Both mappers are
                    // built from it before updateCurrentMapper picks one, so these steps must stay
                    // in this order.
                    mConnection = new BaseInputConnection(mActivityWindow.findViewById(android.R.id.content), true);
                    updatePilotingMapper(mConnection);
                    updateNavigationMapper(mConnection);
                    updateCurrentMapper();
                    updateGamePadBatteryLevel(mSelectedGamePad.getBatteryLevel());

                    mSelectedGamePad.addStateListener(mGamePadStateListener);
                    // The state listener is added before the mapping is sent, so a state change
                    // caused by sendMapping still reaches it.
                    mGamePadManager.sendMapping(mSelectedGamePad);
                }
                else
                {
                    // When the selection becomes null, setWingXQuadMode runs first. Then the
                    // active mapper is cleared before all three mapper references are dropped, so
                    // later input events find no mapper and return false.
                    setWingXQuadMode();
                    if (mCurrentMapper != null)
                    {
                        mCurrentMapper.clear();
                    }
                    mPilotingMapper = null;
                    mNavigationMapper = null;
                    mCurrentMapper = null;
                }
            }
            // This runs even when the same pad is reported again, so a connect or disconnect of an
            // unchanged pad still switches the HUD layout.
            setGamePadMode(gamePad != null && gamePad.isConnected());
        }
    };

    @NonNull
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener()
    {
        @Override
        public void onChange(@NonNull GamePad gamePad)
        {
            if (mSelectedGamePad != null)
            {
                // Only the transition away from STATE_CONNECTED triggers the flying mode reset.
                // mPreviousGamePadState starts at STATE_DISCONNECTED, so the first callback cannot
                // trigger it.
                if (mSelectedGamePad.getState() != GamePad.STATE_CONNECTED && mPreviousGamePadState == GamePad.STATE_CONNECTED)
                {
                    setWingXQuadMode();
                }

                mPreviousGamePadState = mSelectedGamePad.getState();
            }

            // Refreshes the battery text from the pad that reported the change, which can be a pad
            // other than mSelectedGamePad.
            updateGamePadBatteryLevel(gamePad.getBatteryLevel());
        }
    };

    /**
     * Runs on every DelosModel change. It refreshes the camera and accessory controllers, rebuilds
     * the piloting mapping when the accessory command choice changes (or, for
     * ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3, when the accessory type changes), then repaints the
     * views, the stream and the horizon matrix.
     */
    private final Model.Listener mDelosModelListener = new Model.Listener()
    {
        @Override
        public void onChange()
        {
            mDelosCameraController.update();

            if (mAccessoryController != null)
            {
                // The command choice is read before and after update() because update() is what
                // can change it.
                final int lastCommandChoice = mAccessoryController.getCommandChoice();

                mAccessoryController.update();

                final int commandChoice = mAccessoryController.getCommandChoice();

                final boolean commandChoiceChanged = lastCommandChoice != commandChoice;
                boolean mustUpdateMapper = commandChoiceChanged;

                // Only this product also treats an accessory type change as a reason to rebuild
                // the mapping; mLastAccessoryType is kept up to date even when no pad is selected.
                if (mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3)
                {
                    final int newAccessoryType = mDelosModel.getAccessoryType();
                    mustUpdateMapper = mustUpdateMapper || mLastAccessoryType != newAccessoryType;
                    mLastAccessoryType = newAccessoryType;
                }

                // The copy into mCurrentCommandChoice happens only inside this block, so the
                // choice used to build mappings follows the accessory only while a pad is
                // selected.
                if (mSelectedGamePad != null && mustUpdateMapper)
                {
                    if (commandChoiceChanged)
                    {
                        mCurrentCommandChoice = commandChoice;
                    }

                    updatePilotingMapper();
                    updateCurrentMapper();
                }
            }

            // updateView runs after the controllers above are updated, so the views it refreshes
            // see their new state.
            updateView();
            mArStreamController.updateModelListener();
            mDroneCameraUIController.updateImageHorizontMatrix(mDelosModel);
        }
    };

    /**
     * Local settings changes refresh the settings view only while it is visible, and always
     * refresh the camera controller, which reads the joystick state.
     */
    private final Model.Listener mLocalSettingsListener = new Model.Listener()
    {
        @Override
        public void onChange()
        {
            if (mSettingsView.getVisibility() == View.VISIBLE)
            {
                mSettingsView.update();
            }
            mDelosCameraController.update();
        }
    };

    /**
     * Whether hideUI last paused the stream for the settings view. It is kept apart from mHideHud
     * so the stream pauses and resumes once per transition.
     */
    private boolean inStateHide = false;
    private boolean mCharging;

    /**
     * True for the 10 seconds the SD card write error owns mAlertView; updateAlertMessage does
     * nothing in that window so model alerts cannot replace it.
     */
    boolean isSdCardErrorShown = false;

    private boolean wasConnected = false;
    /**
     * Arms the battery-not-full alert in resume. It is cleared after the alert shows, when state
     * is restored, and when the VR screen opens.
     */
    private boolean isShowingAlertNotFullBattery = true;
    private boolean isShowingAccessoryChoice = false;
    /**
     * Counts calls to resume since construction or since the last reset in resume. Together with
     * isShowingAccessoryChoice it re-arms the battery alert on the second resume.
     */
    int countCallResume = 0;

    /**
     * Chooses one camera UI layout from three inputs: isMambo(), the software version or
     * connection path, and whether a game pad counts as connected. It then sets the VR and record
     * buttons, the WiFi connection state and the recording source, and finishes with battery and
     * flight mode for every drone. For example, isMambo() true, a version above the threshold, a
     * WiFi link and no pad select uiMamboNewWiFi and leave the VR button disabled and tinted.
     */
    private void updateDroneCameraUI()
    {
        boolean droneConnected = mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
        GamePad gamePad = mGamePadManager.getSelectedGamePad();
        boolean isGamePadConnected = gamePad != null && gamePad.isConnected();

        // With no connected physical pad, the model's isTinnosConnetToMambo flag stands in for
        // one. setGamePadMode may call this method again, but only when the mode actually changes,
        // so the nested call finds the mode unchanged and stops there.
        if (!isGamePadConnected)
        {
            isGamePadConnected = mDelosModel.isTinnosConnetToMambo();
            setGamePadMode(isGamePadConnected);
        }

        boolean connectedThroughWiFi = mDelosModel.isConnectedThroughWiFi();

        //check if it is Mambo or not
        if(!mDelosModel.isMambo())
        {
            //Other drones. No Mambo
            if(isGamePadConnected)
            {
                mDroneCameraUIController.uiOtherDronesTinos();
            }
            else
            {
                mDroneCameraUIController.uiOtherDrones();
            }

        }
        else// it is Mambo
        {
            // Check if it is a old version (2.6.8)
            if(ARUpdaterManager.comparePlfVersions(mDelosModel.getSoftwareVersion(), "2.6.8") <= 0)
            {
                if(isGamePadConnected)
                {
                    mDroneCameraUIController.uiMamboOldTinos();
                }
                else
                {
                    mDroneCameraUIController.uiMamboOld();
                }

            }
            else if(connectedThroughWiFi)
            {
                if(isGamePadConnected)
                {
                    mDroneCameraUIController.uiMamboNewWiFiTinos();
                    updateFPVTutorial();
                    // The VR button follows the drone connection; the tinted drawable marks it as
                    // disabled.
                    vrModeButton.setEnabled(droneConnected);
                    if (!droneConnected)
                    {
                        ((ImageButton) vrModeButton).setImageDrawable(ThemeTintDrawable.getTintedDrawable(mContext, ((ImageButton) vrModeButton).getDrawable()));
                    }
                }
                else
                {
                    mDroneCameraUIController.uiMamboNewWiFi();
                    vrModeButton.setEnabled(false);
                    ((ImageButton) vrModeButton).setImageDrawable(ThemeTintDrawable.getTintedDrawable(mContext, ((ImageButton) vrModeButton).getDrawable()));
                }
            }
            else if(mDelosModel.hasCameraAccessory())
            {
                if(isGamePadConnected)
                {
                    mDroneCameraUIController.uiMamboNewCameraBLETinos();
                }
                else
                {
                    mDroneCameraUIController.uiMamboNewCameraBLE();
                }
                // With a camera accessory over BLE but no drone connection, the WiFi state is set
                // to 1, the record button is hidden and VR is disabled.
                if (!droneConnected)
                {
                    mDroneCameraUIController.updateWiFiConnectionState(1);
                    mDelosCameraController.getRecordButton().setVisibility(View.INVISIBLE);
                    vrModeButton.setEnabled(false);
                    ((ImageButton) vrModeButton).setImageDrawable(ThemeTintDrawable.getTintedDrawable(mContext, ((ImageButton) vrModeButton).getDrawable()));
                }
            }
            else
            {
                //Mambo without camera accessory
                if(isGamePadConnected)
                {
                    mDroneCameraUIController.uiMamboNewBLETinos();
                    mDroneCameraUIController.updateDroneSpeed(mDelosModel.getSpeedDrone(mUsesImperialUnits), mUsesImperialUnits? IDroneCameraUIController.MPH : IDroneCameraUIController.KM_H);
                }
                else
                {
                    mDroneCameraUIController.uiMamboNewBLE();
                }
            }

            // This runs after the layout branches and can override them: only a WiFi link with the
            // drone connected sets state 2, and any other case sets state 1 and disables VR again.
            if(connectedThroughWiFi && droneConnected)
            {
                // wasConnected is latched here and is never cleared in this class.
                wasConnected = true;
                mDroneCameraUIController.updateWiFiConnectionState(2);
            }
            else
            {
                //Not connected to the drone through WiFi
                mDroneCameraUIController.updateWiFiConnectionState(1);
                vrModeButton.setEnabled(false);
                ((ImageButton)vrModeButton).setImageDrawable(ThemeTintDrawable.getTintedDrawable(mContext, ((ImageButton)vrModeButton).getDrawable()));
            }

            //Record button for Mambo with camera accessory
            if(mDelosModel.hasCameraAccessory())
            {
                mRecordButton.setVisibility(View.VISIBLE);

                if(!mDelosModel.isConnectedThroughWiFi() && (mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_DISCONNECTING || mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_NOT_CONNECTED))
                {
                    mRecordButton.setEnabled(false);
                    ThemeTintDrawable.tintImageViewDrawable(mRecordButton, ContextCompat.getColor(mContext, R.color.grey));
                }
                else if(!mDelosModel.isConnectedThroughWiFi())
                {
                    mRecordButton.setEnabled(false);
                    ThemeTintDrawable.tintImageViewDrawable(mRecordButton, ContextCompat.getColor(mContext, R.color.grey));
                }
                else if(mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_DISCONNECTING || mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_NOT_CONNECTED)
                {
                    mRecordButton.setEnabled(false);
                    ThemeTintDrawable.tintImageViewDrawable(mRecordButton, ContextCompat.getColor(mContext, R.color.grey));
                }
                else
                {
                    if (mDelosModel.getPowerModeState() > 0x01)
                    {
                        // The icon is reset only when no animation is attached, so an animation
                        // already running on the button keeps its image.
                        if (mRecordButton.getAnimation() == null) {
                            mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.common_icn_record));
                            ThemeTintDrawable.tintImageViewDrawable(mRecordButton, ContextCompat.getColor(mContext, R.color.black));
                        }
                        mRecordButton.setEnabled(true);
                    }
                    else
                    {
                        mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.common_icn_record));
                        mRecordButton.setEnabled(false);
                        ThemeTintDrawable.tintImageViewDrawable(mRecordButton, ContextCompat.getColor(mContext, R.color.grey));
                    }
                }

            }
            else
            {
                // Without a camera accessory, the record button follows the camera preview setting
                // of the joystick state and is shown black and enabled.
                if(!mLocalSettingsModel.getJoystickState().isCameraPreviewEnable())
                {
                    mRecordButton.setVisibility(View.INVISIBLE);
                }
                else
                {
                    //Show Record without animation
                    mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.common_icn_record));
                    ThemeTintDrawable.tintImageViewDrawable(mRecordButton, ContextCompat.getColor(mContext, R.color.black));
                    mRecordButton.setEnabled(true);
                    mRecordButton.setVisibility(View.VISIBLE);
                }

            }
            // The recording source is SD_CARD when an SD card is in the camera and PHONE otherwise.
            mDroneCameraUIController.setRecordingSource(mDelosModel.isCameraSdCardPlugged() ? IDroneCameraUIController.SD_CARD : IDroneCameraUIController.PHONE);

        }

        // Battery and flight mode are pushed for every drone type, including those that are not
        // isMambo().
        mDroneCameraUIController.updateBatteryChargeLevel(mDelosModel.getBatteryLevel());
        mDroneCameraUIController.updateFlightMode(mDelosModel.getPilotingStyleState().getPilotingStyle());

        // This only ever hides the tutorial text; showing it again is left to updateFPVTutorial.
        if(!mDelosModel.isShowFpvTutorial())
        {
            text_fpv_tutorial.setVisibility(View.GONE);
        }
    }

    /**
     * The tutorial shows only while the model still asks for it and the VR button it points to is
     * visible.
     */
    private void updateFPVTutorial()
    {
        text_fpv_tutorial.setVisibility(mDelosModel.isShowFpvTutorial() && vrModeButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Accessory.
     */
    @Nullable
    private IAccessoryController mAccessoryController;

    // Menu animation
    @Nullable
    private AnimationControllerInterface mAnimationControllerInterface;

    // Animations menu
    private boolean mAnimationMenuHasExpanded;
    /**
     * Receives events from the animation menu. The logo is hidden while a type 1 menu is expanded
     * and shown again when it closes, and flip or animation picks go straight to the model.
     */
    @NonNull
    private final AnimationControllerListener mAnimationControllerListener = new AnimationControllerListener() {
        @Override
        public void onMenuOpening(final int type)
        {
            // Only menu type 1 hides the logo; mAnimationMenuHasExpanded lets onMenuClosing
            // restore the logo only when this path hid it.
            if (type == 1)
            {
                mAnimationMenuHasExpanded = true;
                mParrotLogoImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onMenuClosing()
        {
            if(mAnimationMenuHasExpanded)
            {
                mAnimationMenuHasExpanded = false;
                mParrotLogoImageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCurrentAnimationChange(final int flipConfig)
        {
            mDelosModel.requestFlip(flipConfig);
        }

        @Override
        public void onStartAnimation(final int animationType)
        {
            mDelosModel.startAnimation(animationType);
        }
    };
    // Ends Animations menu

    @NonNull
    final AlertSound mAlertSound;
    @Nullable
    final Vibrator mVibrator;

    @NonNull
    final BaseAppCompatActivity mContext;
    @NonNull
    final DelosModel mDelosModel;
    /**
     * Both flags are fixed at construction from the model and are not re-read later.
     */
    private final boolean mIsWingX;
    /**
     * Throw-it is available on every model where isWingX() is false, and on the others only when
     * hasWingXThrowIt() reports it.
     */
    private final boolean mHasThrowIt;
    private FragmentManager mFragmentManager;
    @NonNull
    private final ViewGroup mRootView;
    @NonNull
    private final JoystickController<DelosModel> mJoystickController;
    @NonNull
    private final ImageButton mPhotoCaptureButton;
    @NonNull
    private final ImageView mPhotoProgress;
    @NonNull
    private final ImageButton mBackButton;
    @NonNull
    private final ImageButton mSettingsButton;
    @NonNull
    private final ImageButton mTakeOffButton;
    @NonNull
    private final TextView mOfflineTextView;
    @NonNull
    private final TextView mThrowItTextView;
    @NonNull
    private final ImageView mParrotLogoImageView;
    @NonNull
    private final ImageButton mAutoTakeOffButton;
    @NonNull
    final DelosCameraController mDelosCameraController;
    @NonNull
    private final Window mActivityWindow;
    @NonNull
    private final TextView mBatteryTextView;
    @NonNull
    private final TextView mDurationTextView;
    @NonNull
    final AlertView mAlertView;
    @NonNull
    private final TextView mBattery4GamePadText;
    @NonNull
    private final TextView mDuration4GamePadText;
    @NonNull
    private final DelosSettingsView mSettingsView;

    @NonNull
    private final GamePadManager mGamePadManager;

    private final ViewGroup mStreamCameraContainer;
    private final ArStreamController mArStreamController;

    private ImageButton mRecordButton;
    private PermissionChecker mPermissionChecker;

    /**
     * Views swapped out in game pad mode: the duration and battery icons and texts. Their text is
     * copied into the game pad zone copies by setGamePadMode.
     */
    @NonNull
    private final List<View> mUselessView4GamePadMode;
    @NonNull
    private final View mGamePadZone;
    @NonNull
    private final View mGamePadBatteryView;
    @NonNull
    private final TextView mGamePadBatteryText;
    @NonNull
    private final OnDroneNotInitListener mOnDroneNotInitListener;
    @NonNull
    private final LocalSettingsModel mLocalSettingsModel;
    @NonNull
    private final ProductColor mProductColor;
    /**
     * The mm:ss format in UTC turns elapsed milliseconds into a duration with no zone offset;
     * 75000 ms prints as 01:15. Past an hour the minutes wrap, so 3661000 ms prints as 01:01.
     */
    @NonNull
    private final DateFormat mTimeFormat;
    /**
     * Posts the timer ticks. startTimer and stopTimer remove all of its callbacks, so at most one
     * tick chain runs.
     */
    @NonNull
    private final Handler mTimerHandle;
    private final DroneCameraUIController mDroneCameraUIController;
    @NonNull
    private ARDISCOVERY_PRODUCT_ENUM mProduct;
    /**
     * Accessory command choice passed to the mapping factory. It starts at 0 and is changed only
     * by the model listener.
     */
    private int mCurrentCommandChoice;
    /**
     * Last accessory type seen by the model listener for ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3; it
     * starts at 0.
     */
    private int mLastAccessoryType;
    @NonNull
    private final LinearLayout layout_sleep_mode_message;
    private GamePad gamePad;
    private GamePadKeysChecker mGamePadKeysChecker;
    private final View vrModeButton;
    @NonNull
    private final TextView text_fpv_tutorial;

    /**
     * Builds the controller from the window's views. Listeners and helpers are created in
     * dependency order, saved state is restored, and the drawing ends with applyTheme. The game
     * pad manager comes from CoreManager.
     */
    public DelosUIController(@NonNull final BaseAppCompatActivity context, @NonNull final Model model, @NonNull final Window window, @Nullable final Bundle savedInstanceState, @NonNull final PermissionChecker permissionChecker, @NonNull final GamePadManager gamePadManager, @NonNull ARDISCOVERY_PRODUCT_ENUM mProduct, @Nullable UIController.OnBackButtonClickListener listener, @NonNull final OnDroneNotInitListener onDroneNotInitListener)
    {
        mFragmentManager = context.getSupportFragmentManager();
        mContext = context;
        mGamePadManager = CoreManager.getInstance().getGamePadManager();

        mDelosModel = (DelosModel) model;
        mIsWingX = mDelosModel.isWingX();
        // Throw-it support is decided once here and then checked by every show, hide and update of
        // the auto take-off button.
        mHasThrowIt = !mDelosModel.isWingX() || mDelosModel.hasWingXThrowIt();

        mActivityWindow = window;
        this.mProduct = mProduct;
        mPermissionChecker =  permissionChecker;
        mOnDroneNotInitListener = onDroneNotInitListener;
        mTimeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimerHandle = new Handler();
        mProductColor = new ProductColor(mContext);

        mVibrator = (Vibrator) context.getSystemService(BaseAppCompatActivity.VIBRATOR_SERVICE);
        mAlertSound = new AlertSound(context);
        mRootView = (ViewGroup) window.findViewById(R.id.layout_root);
        layout_sleep_mode_message = (LinearLayout) window.findViewById(R.id.layout_sleep_mode_message);

        mCurrentCommandChoice = 0;


        vrModeButton = window.findViewById(R.id.image_switch_fpv);

        gamePad= mGamePadManager.getSelectedGamePad();

        // One preferences object is shared by the local settings model, the joystick handler and
        // the joystick controller, so all three read the same stored joystick settings.
        final DelosJoystickPreferences joystickPreferences = new DelosJoystickPreferences();
        mLocalSettingsModel = new LocalSettingsModel(context, joystickPreferences);
        final DelosJoystickHandler joystickHandler = new DelosJoystickHandler(context, joystickPreferences, mProductColor);
        // The joystick starts in the game pad layout when a connected pad is already selected, and
        // it is fixed in place.
        mJoystickController = new JoystickController<>(context, mRootView, joystickHandler, joystickPreferences, gamePad != null && gamePad.isConnected());
        mJoystickController.fixJoystick(true);

        mPhotoCaptureButton = (ImageButton) window.findViewById(R.id.button_photo);
        mPhotoProgress = (ImageView) window.findViewById(R.id.img_photo_progress);
        mBackButton = (ImageButton) window.findViewById(R.id.button_back);
        mSettingsButton = (ImageButton) window.findViewById(R.id.button_settings);
        mTakeOffButton = (ImageButton) window.findViewById(R.id.button_take_off);
        mOfflineTextView = (TextView) window.findViewById(R.id.text_offline);

        mThrowItTextView = (TextView) window.findViewById(R.id.text_view_throw_it);
        mParrotLogoImageView = (ImageView) window.findViewById(R.id.image_parrot_logo);
        mAutoTakeOffButton = (ImageButton) window.findViewById(R.id.button_throw_it);

        text_fpv_tutorial = (TextView) window.findViewById(R.id.text_fpv_tutorial);
        mBatteryTextView = (TextView) window.findViewById(R.id.text_battery);
        mDurationTextView = (TextView) window.findViewById(R.id.text_duration);
        // The duration text reads 00:00 until startTimer runs.
        mDurationTextView.setText(mTimeFormat.format(0));

        mAlertView = (AlertView) window.findViewById(R.id.alert_view);
        mAlertView.setItemLayout(R.layout.alert_item_layout);
        mAlertView.setItemTextId(R.id.text_alert);

        mGamePadZone = mRootView.findViewById(R.id.layout_gamepad_zone);
        mBattery4GamePadText = (TextView) mGamePadZone.findViewById(R.id.text_gamepad_battery);
        mDuration4GamePadText = (TextView) mGamePadZone.findViewById(R.id.text_gamepad_duration);
        mGamePadBatteryView = mRootView.findViewById(R.id.layout_gamepad_battery);

        mStreamCameraContainer = (ViewGroup) mRootView.findViewById(R.id.piloting_stream_camera_container);
        mArStreamController = new ArStreamController(mStreamCameraContainer, true);
        mArStreamController.setDelosModel(mDelosModel);

        mGamePadBatteryText = (TextView) mGamePadBatteryView.findViewById(R.id.text_controller_battery);

        final TextureView cameraPreview = (TextureView) window.findViewById(R.id.camera_preview_texture_view);

        /* Initialize record button*/
        mRecordButton = window.findViewById(R.id.button_record);
        // The camera controller shares the record button and the joystick state, so the camera
        // preview setting and the record button visibility stay linked.
        mDelosCameraController = new DelosCameraController(context, permissionChecker, cameraPreview, mRecordButton, mDelosModel, mLocalSettingsModel.getJoystickState(), null);

        // The animation controller class depends on isWingX(). Both classes bind the same layout,
        // and both branches assign it, so it is non-null after this point.
        if (mIsWingX)
        {
            mAnimationControllerInterface = new WingXAnimationController(mContext, window.findViewById(R.id.animations_controller_layout));
        }
        else
        {
            mAnimationControllerInterface = new DelosAnimationController(mContext, window.findViewById(R.id.animations_controller_layout));
        }

        if(mAnimationControllerInterface != null)
        {
            mAnimationControllerInterface.setAnimationControllerListener(mAnimationControllerListener);
            mAnimationControllerInterface.updateView(mDelosModel);
            // spaceChanged receives whether the record button is visible; hideUI passes the value
            // again each time the HUD reappears.
            mAnimationControllerInterface.spaceChanged(mDelosCameraController.getRecordButton().getVisibility() == View.VISIBLE);
        }

        fixPreLollipopTheme(context);

        // The capacity of 4 matches the four views added just below.
        mUselessView4GamePadMode = new ArrayList<>(4);
        mUselessView4GamePadMode.add(mRootView.findViewById(R.id.image_duration));
        mUselessView4GamePadMode.add(mDurationTextView);
        mUselessView4GamePadMode.add(mRootView.findViewById(R.id.image_battery));
        mUselessView4GamePadMode.add(mBatteryTextView);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null)
                {
                    listener.onBackButtonClick();
                }
            }
        });

        // The photo button disables itself at once so it cannot fire twice, and
        // updatePhotoCaptureState enables it again when the capture state leaves busy. When
        // isMambo() is true and no SD card is plugged, the picture is also saved on the phone,
        // which needs the storage write permission.
        mPhotoCaptureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mDelosModel.getConnectionState().isDroneConnected())
                {
                    mPhotoCaptureButton.setEnabled(false);
                    mDelosModel.takePicture();

                    if (mDelosModel.isMambo() && !mDelosModel.isCameraSdCardPlugged())
                    {
                        // Denied with no rationale to show leads to the denied-permission dialog
                        // instead of a new request; in every other case the permission is asked,
                        // and the photo is recorded when it is granted.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            permissionChecker.showDeniedPermissionDialog(new int[]{R.string.permission_write_external_storage});
                        }
                        else
                        {
                            permissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new int[]{R.string.permission_write_external_storage}, R.string.permission_write_external_storage_explanation, new PermissionChecker.Listener()
                                    {
                                        @Override
                                        public void onPermissionsChanged(final boolean isGranted, final @Nullable Map<String, Boolean> permissionsHashMap)
                                        {
                                            if (isGranted)
                                            {
                                                mDelosCameraController.requestPhotoRecord((state) ->
                                                {
                                                    updatePhotoCaptureState(state, mDelosModel.isCharging());
                                                });
                                            }
                                        }
                                    });
                        }
                    }

                    Analytic.getInstance().trackMainConnedDroneCamera();
                }
            }
        });

        // The button's selection flips right after the request; updateAutoTakeoffState later
        // brings it back in line with what the model reports.
        mAutoTakeOffButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean checked = !v.isSelected();
                Log.d("FFMini.Pilot.ui", "click on auto take off checkBox : " + checked);

                mDelosModel.requestAutoTakeOff(checked);
                v.setSelected(checked);

                Analytic.getInstance().trackMainConnectedDroneThrowIt();
            }
        });

        // While charging, the take-off button opens battery info instead of flying. Otherwise it
        // disables itself until updateFlyingState sees the next state, takes off from LANDED,
        // LANDING or EMERGENCY, and lands from any other state.
        mTakeOffButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCharging)
                {
                    mContext.startActivity(BatteryInfoActivity.getStartingIntent(mContext, mDelosModel.getProduct()));
                }
                else
                {
                    mTakeOffButton.setEnabled(false);

                    switch (mDelosModel.getFlyingState())
                    {
                        case DelosModel.LANDED:
                        case DelosModel.LANDING:
                        case DelosModel.EMERGENCY:
                            Log.d("FFMini.Pilot.ui", "click on take off button");
                            mDelosModel.takeOff();
                            break;

                        default:
                            Log.d("FFMini.Pilot.ui", "click on landing button");
                            mDelosModel.land();
                            break;
                    }
                }
            }
        });

        mThrowItTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        mSettingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d("FFMini.Pilot.ui", "click on settings button");
                Analytic.getInstance().trackMainConnectedDroneSettingsJoypadDefault();
                onSettingsPressed();
                // The animation menu closes and the logo is shown again because the settings view
                // is about to cover the HUD.
                mAnimationControllerInterface.hideMenu();
                mParrotLogoImageView.setVisibility(View.VISIBLE);
            }
        });

        mSettingsView = (DelosSettingsView) mRootView.findViewById(R.id.settings_view);
        // The settings view drops its game pad listener before onBackPressed animates it away.
        mSettingsView.setOnBackButtonClickListener(new DelosSettingsView.OnBackButtonClickListener()
        {
            @Override
            public void onBackButtonClick()
            {
                mSettingsView.removeGamePadListener();
                onBackPressed();
            }
        });
        mSettingsView.setPermissionChecker(mPermissionChecker);

        // The factory can return null for models without an accessory. The open state is restored
        // from the bundle and defaults to closed.
        mAccessoryController = AccessoryFactory.create(mDelosModel, mProductColor, mRootView, null);
        if (mAccessoryController != null)
        {
            final boolean isAccessoryOpened = savedInstanceState != null && savedInstanceState.getBoolean(SAVED_STATE_ACCESSORY_STATE, false);
            if (isAccessoryOpened)
            {
                mAccessoryController.open();
            }
            else
            {
                mAccessoryController.close();
            }
        }

        // The VR button hides the tutorial on first use and needs the camera permission. isGoToVR
        // tells pause to keep any video recording, the battery alert is disarmed, and any alert is
        // hidden at once before the VR activity starts.
        vrModeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mDelosModel.isShowFpvTutorial()) {
                    mDelosModel.hideFpvTutorial();
                }
                if (mDelosCameraController.isPermissionGranted()) {
                    isGoToVR = true;
                    isShowingAlertNotFullBattery = false;
                    mRunnableHideAlert.run();
                    context.startActivity(new Intent(context, VrPilotingActivity.class));
                } else {
                    mDelosCameraController.showDialogPermission();
                }
            }

        });

        // On recreation the battery alert stays disarmed. If settings were showing, they come back
        // over a hidden HUD, and the charging flag and take-off time are restored so
        // checkFlyingState can resume the timer from the original take-off.
        if (savedInstanceState != null)
        {
            isShowingAlertNotFullBattery = false;
            if(mAnimationControllerInterface != null)
                mAnimationControllerInterface.onRestoreInstanceState(savedInstanceState);
            if (savedInstanceState.getBoolean(SAVED_STATE_HUD_HIDDEN))
            {
                mSettingsView.show(mDelosModel, mLocalSettingsModel, null, null, mProductColor);
                hideUI(true);
            }

            mCharging = savedInstanceState.getBoolean(SAVED_STATE_IS_CHARGING);
            mStartTakeOffTime = savedInstanceState.getLong(SAVED_STATE_START_TAKEOFF_TIME);
        }

        mLocalSettingsModel.addListener(mLocalSettingsListener);

        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener()
        {
            @Override
            public void onThemeChanged()
            {
                if (mAccessoryController != null)
                {
                    mAccessoryController.update();
                }

                applyTheme();
            }
        });

        // Models where isWingX() is true always use controller type 2 on the joystick state.
        if (mIsWingX)
        {
            mLocalSettingsModel.getJoystickState().setControllerType(2);
        }

        // The pad battery text is filled before any state listener is attached.
        if(gamePad != null)
        {
            updateGamePadBatteryLevel(gamePad.getBatteryLevel());
        }

        // Only error status 1 is handled: the SD card write error is shown with a sound and a 100
        // ms vibration, and a delayed task hides it after 10 seconds. isSdCardErrorShown blocks
        // updateAlertMessage until then.
        mDroneCameraListener = new IDroneCameraController.DroneCameraListener()
        {
            @Override
            public void error(int status)
            {
                if (status == 1)
                {
                    isSdCardErrorShown = true;
                    mAlertView.refresh(new String[] {mContext.getString(R.string.sdcard_write_error)}, false);
                    mAlertSound.playAlertSound();
                    if (mVibrator != null)
                    {
                        mVibrator.vibrate(100);
                    }
                    new Handler().postDelayed(() ->
                    {
                        mAlertView.hide();
                        isSdCardErrorShown = false;
                    }, 10000);
                }
            }

            @Override
            public void format()
            {

            }

            @Override
            public void recordState(boolean recording)
            {

            }

            @Override
            public void updated()
            {

            }

        };
        mDroneCameraUIController = (DroneCameraUIController) ControllerProvider.provideDroneCameraUIController(mActivityWindow);
        // The camera UI and the speed listener are set up only when the controller was not
        // restored into the settings view. Speed is shown in MPH or KM_H according to
        // mUsesImperialUnits.
        if (mSettingsView.getVisibility() != View.VISIBLE)
        {
            updateDroneCameraUI();

            mDelosModel.setSpeedUpdateListener(new DelosModel.SpeedUpdate() {
                @Override
                public void onSpeedUpdate(float value)
                {
                    mDroneCameraUIController.updateDroneSpeed(value, mUsesImperialUnits? IDroneCameraUIController.MPH : IDroneCameraUIController.KM_H);
                }
            });
        }
        mDroneCameraUIController.setDelosModel(mDelosModel);

        // Seeds the WiFi latch from the model so that a camera connected before recreation counts
        // as connected.
        wasConnected = mDelosModel.cameraWasConnected();

        // The tutorial's own click listener is attached only when the tutorial is still shown at
        // construction.
        if (mDelosModel.isShowFpvTutorial())
        {
            FontUtils.applyFont(mContext, text_fpv_tutorial);

            text_fpv_tutorial.setOnClickListener((v) -> {
                mDelosModel.hideFpvTutorial();
            });
        }
        updateFPVTutorial();

        FontUtils.applyFont(context, mAutoTakeOffButton);
        FontUtils.applyFont(context, mOfflineTextView);
        FontUtils.applyFont(context, mThrowItTextView, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
        FontUtils.applyFont(context, mBatteryTextView);
        FontUtils.applyFont(context, mDurationTextView);
        FontUtils.applyFont(context, mGamePadZone);
        FontUtils.applyFont(context, mGamePadBatteryText);

        // applyTheme leaves mIsApplyTheme true, so the next updateView, normally the first model
        // change, repaints every cached value and then clears the flag.
        applyTheme();


        // Listen to the photo capture state when an SD card is plugged
        if (mDelosModel.isCameraSdCardPlugged())
        {
            mDelosModel.registerPhotoCaptureListener((state) -> updatePhotoCaptureState(state, mDelosModel.isCharging()));
        }
        mGamePadKeysChecker = CoreManager.getInstance().getGamePadKeysChecker();
    }

    /**
     * Registers the model, local settings and game pad listeners, stops pad scanning, and resumes
     * the flight timer if the drone is airborne. It then asks for the storage read permission and
     * runs a local media update when it is granted.
     */
    @Override
    public void start()
    {
        mPause = false;
        // A settings reload deferred by applyTheme while paused happens here, and only if settings
        // are still showing.
        if (mReloadSettingsView)
        {
            if (mHideHud)
            {
                mSettingsView.reload();
            }
            mReloadSettingsView = false;
        }

        mLocalSettingsModel.listenEvents(mContext, true);

        mJoystickController.start();
        mDelosCameraController.start();

        // Adds back the state listener that stop removed, for a pad that stayed selected.
        if (mSelectedGamePad != null)
        {
            mSelectedGamePad.addStateListener(mGamePadStateListener);
        }
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
        mGamePadManager.stopScan();

        mDelosModel.addListener(mDelosModelListener);
        // checkFlyingState restarts the timer for a drone that is still in the air.
        checkFlyingState();
        mPhotoCaptureButton.setEnabled(mDelosModel.getConnectionState().isDroneConnected());

        // A hydrofoil with a connected pad switches the joystick state to controller type 2 and
        // refreshes the camera controller, which reads that state.
        if (gamePad != null && mDelosModel.isHydrofoil() && gamePad.isConnected())
        {
            mLocalSettingsModel.getJoystickState().setControllerType(2);
            mDelosCameraController.update();
        }

        mPermissionChecker.checkAndAskPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {R.string.permission_read_external_storage}, R.string.permission_read_external_storage_explanation_2, new PermissionChecker.Listener()
                {
                    @Override
                    public void onPermissionsChanged(final boolean isGranted, final @Nullable Map<String, Boolean> permissionsHashMap)
                    {
                        if (isGranted)
                        {
                            CoreManager.getInstance().getMediaManager().executeLocalUpdate();
                        }
                    }
                });

        mArStreamController.onStart();

        updateAutoTakeOffButton();
    }

    private boolean mPause;

    /**
     * Registers the pad key combinations again. The video key toggles recording; the photo key
     * goes through the camera controller without an SD card and asks the drone directly with one.
     */
    @Override
    public void resume()
    {
        mPause = false;
        isGoToVR = false;
        mSettingsView.onResume();
        mArStreamController.onResume();
        mGamePadKeysChecker.registerCombinationListener(new GamePadKeysChecker.CombinationListener() {
            @Override
            public void onVideoKeyUp() {
                //触发录像
                mDelosCameraController.requestVideoRecord();
            }

            @Override
            public void onPhotoKeyUp() {
                //触发拍照
                if (!mDelosModel.isCameraSdCardPlugged())
                {
                    mDelosCameraController.requestPhotoRecord((state) ->
                    {
                        updatePhotoCaptureState(state, mDelosModel.isCharging());
                    });
                }
                else
                {
                    mDelosModel.takePicture();
                }
            }
        });
        // The second resume after the accessory choice screen re-arms the battery alert that
        // opening that screen left pending.
        countCallResume++;
        if (isShowingAccessoryChoice && countCallResume == 2) {
            isShowingAlertNotFullBattery = true;
        }
        // The battery alert needs a connected drone with isMambo() true, a camera accessory and a
        // WiFi link, a battery level below 90, an armed flag and no other model alerts. A level of
        // 85 shows it for 4 seconds, during which waitAlert stops updateAlertMessage from
        // replacing it.
        if (mDelosModel.getConnectionState().isDroneConnected() && mDelosModel.hasCameraAccessory() && mDelosModel.isMambo() && mDelosModel.isConnectedThroughWiFi() && mDelosModel.getBatteryLevel() < 90 && isShowingAlertNotFullBattery && mDelosModel.getAlertMessages(mContext) == null)
        {
            if (isShowingAccessoryChoice && countCallResume == 2) {
                isShowingAccessoryChoice = false;
                countCallResume = 0;
            }
            mAlertView.refresh(new String[] { mContext.getString(R.string.battery_is_not_full)}, mHideHud);
            waitAlert = true;
            mVibrator.vibrate(100);
            // Removing the pending hide first restarts the 4-second window instead of stacking two
            // hides.
            mHandlerHideAlert.removeCallbacks(mRunnableHideAlert);
            mHandlerHideAlert.postDelayed(mRunnableHideAlert, 4000);
            isShowingAlertNotFullBattery = false;
        }

    }

    /**
     * Pausing calls setWingXQuadMode, silences the alert loop, stops the joystick, camera, stream
     * and settings view, and drops the key combination listener.
     */
    @Override
    public void pause()
    {
        mPause = true;
        setWingXQuadMode();

        mAlertSound.stopRepeatSound();
        mJoystickController.pause();
        mDelosCameraController.stop();
        mArStreamController.onPause();
        mSettingsView.onPause();
        //取消按键监听
        mGamePadKeysChecker.unregisterCombinationListener();

        // Keep the video recording when going to the VR screen
        if (!isGoToVR)
        {
            mDelosCameraController.stopVideoRecordingIfNeeded();
        }
    }

    /**
     * stopTimer(false) stops the ticks but keeps the take-off time, so the checkFlyingState call
     * in start can resume the count. The pad is set to mode 1 and its mapper is cleared.
     */
    @Override
    public void stop()
    {
        mJoystickController.stop();
        mLocalSettingsModel.listenEvents(mContext, false);

        stopTimer(false);
        mDelosModel.removeListener(mDelosModelListener);

        if (mSelectedGamePad != null)
        {
            mSelectedGamePad.setMode(1);
            if (mCurrentMapper != null)
            {
                mCurrentMapper.clear();
            }
            mSelectedGamePad.removeStateListener(mGamePadStateListener);
        }

        mArStreamController.onStop();

        updateAutoTakeOffButton();
    }

    /**
     * Acts only once an animation exists: it stops the animation if the model turned auto take-off
     * off, or restarts it from the button drawable if the model turned it on.
     */
    private void updateAutoTakeOffButton()
    {
        if (mAutoTakeOffAnimation != null && mAutoTakeOffAnimation.isRunning() && !mDelosModel.isAutoTakeoffEnable())
        {
            resetAnimation();
        }
        else if (mAutoTakeOffAnimation != null && !mAutoTakeOffAnimation.isRunning() && mDelosModel.isAutoTakeoffEnable())
        {
            mAutoTakeOffAnimation = (AnimationDrawable) mAutoTakeOffButton.getDrawable();
            mAutoTakeOffAnimation.start();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState)
    {
        outState.putBoolean(SAVED_STATE_HUD_HIDDEN, mHideHud);
        outState.putBoolean(SAVED_STATE_IS_CHARGING, mCharging);
        outState.putLong(SAVED_STATE_START_TAKEOFF_TIME, mStartTakeOffTime);

        // The accessory state is saved only when a controller exists; the constructor reads it
        // back with a default of closed.
        if (mAccessoryController != null) outState.putBoolean(SAVED_STATE_ACCESSORY_STATE, mAccessoryController.isOpened());
        if (mAnimationControllerInterface != null)
        {
            mAnimationControllerInterface.onSaveInstanceState(outState);
        }
    }

    /**
     * Cancels the pending alert hide, unregisters the model callbacks and the pad listener, and
     * releases the helpers. It also asks CoreManager to destroy the shared key checker.
     */
    @Override
    public void destroy()
    {
        mHandlerHideAlert.removeCallbacks(mRunnableHideAlert);
        waitAlert = false;

        mDelosModel.unregisterPhotoCaptureListener();
        mDelosModel.unregisterSpeedUpdateListener();

        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
        gamePad = null;
        mLocalSettingsModel.close();
        mPermissionChecker.closePermissionRequestDialog();
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
        mAlertSound.release();
        mSettingsView.removeGamePadListener();
        mDroneCameraUIController.destroy();
        CoreManager.getInstance().destroyGamePadKeysChecker();
    }

    @Override
    public void lowMemory()
    {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults)
    {
        mDelosCameraController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The key checker sees every key-up before the mapper, so the combination listener fires even
     * when no mapper exists. The method returns true only when a mapper consumed the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event)
    {
        if (mGamePadKeysChecker != null) {
            mGamePadKeysChecker.onKeyUp(keyCode);
        }
        return mCurrentMapper != null && mCurrentMapper.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
    {

        return mCurrentMapper != null && mCurrentMapper.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onJoystickEvent(float x, float y, float z, float rz)
    {

        return mCurrentMapper != null && mCurrentMapper.onJoystickEvent(x, y, z, rz);
    }

    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger)
    {
        return mCurrentMapper != null && mCurrentMapper.onTriggerEvent(leftTrigger, rightTrigger);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event)
    {
        return mCurrentMapper != null && mCurrentMapper.onGenericMotionEvent(event);
    }

    /**
     * Acts as a toggle: with settings open it behaves like back; otherwise it calls
     * setWingXQuadMode, reveals settings and hides the HUD.
     */
    @Override
    public void onSettingsPressed()
    {
        if (mHideHud)
        {
            onBackPressed();
        }
        else
        {
            mSettingsView.removeGamePadListener();
            setWingXQuadMode();
            SettingsAnimation.revealSettings(mDelosModel, mLocalSettingsModel, null, mRootView, mSettingsView, mSettingsButton, null, mProductColor);
            hideUI(true);
        }
    }

    /**
     * The unit system is read once when the object is created and is used for every speed shown
     * afterwards.
     */
    private final boolean mUsesImperialUnits = MetricsServant.isUsesImperialUnits();

    /**
     * When the mode changes and the HUD is showing, it swaps the standard battery and duration
     * views for the game pad zone and copies the texts across so the values carry over. Leaving
     * game pad mode requests a piloting mode change and shows the preset piloting style. The
     * joystick and accessory controllers are told the mode on every call.
     */
    private void setGamePadMode(boolean show)
    {
        if (mGamePadMode != show)
        {
            mGamePadMode = show;
            if (!mHideHud)
            {
                for (View view : mUselessView4GamePadMode)
                {
                    view.setVisibility(mGamePadMode ? View.GONE : View.VISIBLE);
                }

                mGamePadZone.setVisibility(mGamePadMode ? View.VISIBLE : View.GONE);
                mGamePadBatteryView.setVisibility(mGamePadMode ? View.VISIBLE : View.GONE);

                if (mGamePadMode)
                {
                    mDuration4GamePadText.setText(mDurationTextView.getText());
                    mBattery4GamePadText.setText(mBatteryTextView.getText());
                }
                else
                {
                    mDurationTextView.setText(mDuration4GamePadText.getText());
                    mBatteryTextView.setText(mBattery4GamePadText.getText());
                }
            }
            if (!show)
            {
                mDelosModel.requestPilotingModeChange();
                mDroneCameraUIController.updateFlightMode(PilotingStyleState.copyOf(DelosPreset.PILOTING_STYLE_STATE).getPilotingStyle());
            }
            if (mSettingsView.getVisibility() != View.VISIBLE)
            {
                updateDroneCameraUI();
            }
        }
        mJoystickController.setGamePadMode(show, !mHideHud);
        if (mAccessoryController != null) mAccessoryController.setGamePadMode(mGamePadMode);
    }

    private void updateGamePadBatteryLevel(int gamePadBatteryLevel)
    {
        // The text is redrawn only on a new level or during a theme pass; for example, 42 gives
        // "42 %".
        if (gamePadBatteryLevel != mGamePadBatteryLevel || mIsApplyTheme)
        {
            mGamePadBatteryLevel = gamePadBatteryLevel;
            mGamePadBatteryText.setText(String.format(Locale.US, "%d %%", gamePadBatteryLevel));
        }
    }

    /**
     * Builds the piloting mapper with the joystick parameters stored in the pad's local
     * preferences. The mode arguments here are 1, 2 and 1, while the navigation mapper uses 0, 2
     * and 0.
     */
    private void updatePilotingMapper(@NonNull BaseInputConnection connection)
    {
        final GamePadMapping gamePadMapping = GamePadMappingFactory.create(mContext, mSelectedGamePad, mProduct, mCurrentCommandChoice, 1, 2, 1, mDelosModel, this, connection);
        final GamePadLocalPreferences localPreferences = new GamePadLocalPreferences(mContext, mSelectedGamePad, mProduct, mCurrentCommandChoice, null, null);
        mPilotingMapper = new CommandMapper(mContext, gamePadMapping, localPreferences.getGamePadJoystickParams());
    }

    /**
     * Updates the existing piloting mapper in place after resetting its command. It does nothing
     * when no pad is selected or no mapper was built yet.
     */
    private void updatePilotingMapper()
    {
        if (mSelectedGamePad != null)
        {
            final GamePadMapping newMapping = GamePadMappingFactory.create(mContext, mSelectedGamePad, mProduct, mCurrentCommandChoice, 1, 2, 1, mDelosModel, this, mConnection);
            if (mPilotingMapper != null)
            {
                mPilotingMapper.resetCommand();
                mPilotingMapper.update(newMapping);
            }
        }
    }

    private void updateNavigationMapper(@NonNull BaseInputConnection connection)
    {
        if (mSelectedGamePad != null)
        {
            final GamePadMapping gamePadMapping = GamePadMappingFactory.create(mContext, mSelectedGamePad, mProduct, mCurrentCommandChoice, 0, 2, 0, mDelosModel, this, connection);
            mNavigationMapper = new CommandMapper(mContext, gamePadMapping);
        }
    }

    /**
     * Clears the old mapper before switching, then picks the navigation mapper while settings show
     * and the piloting mapper otherwise. Without a selected pad it leaves mCurrentMapper as it is.
     */
    private void updateCurrentMapper()
    {
        Log.d("FFMini.Pilot.ui", "updateMapper mSelectedGamePad " + mSelectedGamePad);
        if (mSelectedGamePad != null)
        {
            if (mCurrentMapper != null) mCurrentMapper.clear();

            if (mHideHud)
            {
                Log.d("FFMini.Pilot.ui", "updateMapper: mNavigationMapper");
                this.mCurrentMapper = mNavigationMapper;
            }
            else
            {
                Log.d("FFMini.Pilot.ui", "updateMapper: mPilotingMapper");
                this.mCurrentMapper = mPilotingMapper;
            }
        }
    }

    /**
     * Requests flying mode 0 only when the model type is 3 and its mode is not already 0, so
     * repeated calls send nothing.
     */
    private void setWingXQuadMode()
    {
        if (mDelosModel.getType() == 3)
        {
            if (mDelosModel.getWingXFlyingMode() != 0)
            {
                mDelosModel.requestWingXFlyingMode(0);
            }
        }
    }

    /**
     * With settings open, it animates them away, then restores the HUD and camera UI, and returns
     * true to consume back. Otherwise it prepares the camera executor to stop and returns false so
     * the host handles back.
     */
    @Override
    public boolean onBackPressed()
    {
        if (mHideHud)
        {
            SettingsAnimation.hideSettings(mSettingsView, mSettingsButton, new Runnable() {
                @Override
                public void run() {
                    hideUI(false);
                    updateDroneCameraUI();
                    updateFPVTutorial();
                }
            });
            return true;
        }

        mDelosCameraController.readyToStopExecutor();
        return false;
    }

    /**
     * Pauses or resumes the stream once per transition through inStateHide, then toggles every
     * root child except the exempt ones and swaps the active mapper.
     */
    private void hideUI(boolean hide)
    {
        if (hide)
        {
            if (inStateHide != hide)
            {
                mArStreamController.onPause();
                mSettingsView.setHideUi(hide);
                inStateHide = hide;
            }

            Analytic.getInstance().trackScreenSettings();
        }
        else
        {

            if (inStateHide != hide)
            {
                mSettingsView.setHideUi(hide);
                mArStreamController.onResume();
                inStateHide = hide;
            }

            Analytic.getInstance().trackScreenHUB();
        }

        if (mHideHud != hide)
        {
            mHideHud = hide;

            int visibility = mHideHud ? View.INVISIBLE : View.VISIBLE;

            int childCount = mRootView.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View view = mRootView.getChildAt(i);

                // Skipped children: the settings view and camera preview, views the accessory or
                // joystick controllers want to manage, views that game pad mode hides, and game
                // pad views outside that mode.
                boolean shouldSkip = view == mSettingsView || view == mDelosCameraController.getPreview();

                shouldSkip = shouldSkip || (mAccessoryController != null && !mAccessoryController.shouldChangeVisibility(view, !hide));
                shouldSkip = shouldSkip || !mJoystickController.shouldChangeVisibility(view);
                shouldSkip = shouldSkip || (mUselessView4GamePadMode.contains(view) && mGamePadMode);
                shouldSkip = shouldSkip || (view == mGamePadZone && !mGamePadMode);
                shouldSkip = shouldSkip || (view == mGamePadBatteryView && !mGamePadMode);


                if (!shouldSkip)
                {
                    view.setVisibility(visibility);
                }
            }

            // updateView skips HUD updates while settings show, so it runs on return to catch up
            // on every model change missed meanwhile.
            if (!hide)
            {
                updateView();

                if (mAccessoryController != null)
                {
                    mAccessoryController.refreshVisibility();
                }

                if (mAnimationControllerInterface != null)
                {
                    mAnimationControllerInterface.hideMenu();
                }
            }

            mDelosCameraController.updateRecordButtonVisibility(mHideHud);

            if (!hide && mAnimationControllerInterface != null)
            {
                // The record button visibility was just updated, so the menu spacing is computed
                // from its new value.
                final boolean showLargeSeekbar = mDelosCameraController.getRecordButton().getVisibility() == View.VISIBLE;
                mAnimationControllerInterface.spaceChanged(showLargeSeekbar);
            }

            updateCurrentMapper();
        }

    }

    /**
     * Sets mIsApplyTheme, which updateView clears later, and paints the take-off button and
     * background from the product colours. A settings reload is deferred to start when the
     * controller is paused.
     */
    private void applyTheme()
    {
        mIsApplyTheme = true;
        mTakeOffButton.setBackgroundResource(R.drawable.hud_take_off_background_drawable);
        mProductColor.applyToBackground(mTakeOffButton);
        mProductColor.applyToDrawable(mTakeOffButton, AUTO_TAKE_OFF_DEFAULT_COLOR);

        // Before Lollipop the auto take-off frame is reset as part of applying the theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            resetAnimation();
        }

        if (mAccessoryController != null)
        {
            mAccessoryController.applyTheme();
        }

        mJoystickController.updateModel(mDelosModel);

        if (mHideHud)
        {
            if (mPause)
            {
                mReloadSettingsView = true;
            }
            else
            {
                mReloadSettingsView = false;
                mSettingsView.reload();
            }
        }
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }

    /**
     * Refreshes the state that applies in both modes, then either the HUD values or the settings
     * view. It clears mIsApplyTheme only after every forced update has run, and refreshes the
     * camera UI only while settings are hidden.
     */
    private void updateView()
    {
        updateAutoTakeoffState(mDelosModel.isAutoTakeoffEnable());

        updateAlertMessage();

        updateSleepModeAlertMessage();

        updateConnectionState(mDelosModel.getConnectionState());

        updateAccessory(mDelosModel.getAccessoryState());

        if (!mHideHud)
        {

            updateFlyingState(mDelosModel.getFlyingState());
            updateBatteryLevel(mDelosModel.getBatteryLevel());

            updateBatteryChargeState(mDelosModel.isCharging());

            updatePhotoCaptureState(mDelosModel.getPhotoCaptureState(), mDelosModel.isCharging());
            updateVideoState(mDelosModel.getCameraVideoState(), mDelosModel.isCharging());

            mJoystickController.updateModel(mDelosModel);
            mDelosCameraController.updateRecordingButtonStateToCurrent();

        }
        else
        {
            mSettingsView.update();
        }

        // During a theme pass the auto take-off state is applied again after the charge state
        // above has been refreshed.
        if (mIsApplyTheme)
        {
            updateAutoTakeoffState(mDelosModel.isAutoTakeoffEnable());
        }

        if(mAnimationControllerInterface != null)
            mAnimationControllerInterface.updateView(mDelosModel);

        // Without throw-it the button is removed from the layout; while charging a visible button
        // only becomes invisible.
        if (!mHasThrowIt)
        {
            mAutoTakeOffButton.setVisibility(View.GONE);
        }
        else if (mDelosModel.isCharging() && mAutoTakeOffButton.getVisibility() == View.VISIBLE)
        {
            mAutoTakeOffButton.setVisibility(View.INVISIBLE);
        }

        if (mSelectedGamePad != null)
        {
            updateGamePadBatteryLevel(mSelectedGamePad.getBatteryLevel());
        }

        mIsApplyTheme = false;
        if (mSettingsView.getVisibility() != View.VISIBLE)
        {
            updateDroneCameraUI();
        }
    }

    private Handler mHandlerHideAlert = new Handler();
    /**
     * Ends a timed alert. Clearing waitAlert lets updateAlertMessage refresh the alert from model
     * messages again.
     */
    private Runnable mRunnableHideAlert = new Runnable()
    {
        @Override
        public void run()
        {
            mAlertView.hide();
            waitAlert = false;
        }
    };
    private boolean waitAlert = false;

    /**
     * Does nothing while the SD card error is shown. When connected, it refreshes the model alerts
     * unless a timed alert is waiting, and vibrates when refresh reports true. When disconnected,
     * it hides alerts and disables the photo button. The repeating alert sound plays only while an
     * alert is needed and not paused.
     */
    private void updateAlertMessage()
    {
        if (!isSdCardErrorShown)
        {
            if (mDelosModel.getConnectionState().isDroneConnected())
            {
                String[] pilotingAlertMessage = mDelosModel.getAlertMessages(mContext);

                if (!waitAlert && mAlertView.refresh(pilotingAlertMessage, mHideHud) && mVibrator != null)
                {
                    mVibrator.vibrate(100);
                }
            }
            else
            {
                mAlertView.hide();
                mPhotoCaptureButton.setEnabled(false);
            }

            if (mAlertView.isNeeded() && !mPause)
            {
                mAlertSound.startRepeatSound();
            }
            else
            {
                mAlertSound.stopRepeatSound();
            }
        }

    }

    private void updateSleepModeAlertMessage()
    {
        //Optimize, just update view when need
        if (mSettingsView.getVisibility() != View.VISIBLE)
        {
            // The sleep-mode banner needs isMambo() true, a connected drone, POWER_MODE_MEDIUM and
            // a camera accessory.
            layout_sleep_mode_message.setVisibility(mDelosModel.isMambo() &&
                    mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED &&
                    mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_MEDIUM &&
                    mDelosModel.hasCameraAccessory() ?
                    View.VISIBLE : View.GONE);

            // In medium power over WiFi without an SD card, any record animation is cleared and
            // the plain record icon comes back.
            if(mDelosModel.isMambo() && mDelosModel.isConnectedThroughWiFi()
                    && !mDelosModel.isCameraSdCardPlugged()
                    && mDelosModel.getPowerModeState() == DelosModel.POWER_MODE_MEDIUM)
            {
                mRecordButton.clearAnimation();
                mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.common_icn_record));
            }
        }

    }

    /**
     * Runs when the button selection or the pending flag disagrees with the model, or during a
     * theme pass. During a theme pass while charging it skips updating the take-off icons and
     * animation.
     */
    private void updateAutoTakeoffState(boolean autoTakeoffState)
    {
        if (mAutoTakeOffButton.isSelected() != autoTakeoffState || mIsAutoTakeOffPending != autoTakeoffState || mIsApplyTheme)
        {
            mAutoTakeOffButton.setSelected(autoTakeoffState);
            mIsAutoTakeOffPending = autoTakeoffState;

            if (!mIsApplyTheme || !mDelosModel.isCharging())
            {
                updateAutoTakeOffButton(autoTakeoffState);
            }
        }
    }

    private void updateConnectionState(@NonNull ConnectionManager.ConnectionState newState)
    {
        // Repaints only on a new state or during a theme pass, so repeated model notifications
        // with the same state cost nothing here.
        if (mConnectionState != newState || mIsApplyTheme)
        {
            mConnectionState = newState;

            boolean isConnected = mConnectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            mArStreamController.setDelosModel(mDelosModel);
            // The stream's connector state is set to 4 when connected and 5 otherwise.
            mArStreamController.updateDeviceConnectorState(isConnected ? 4 : 5);
            mTakeOffButton.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
            mOfflineTextView.setVisibility(isConnected ? View.INVISIBLE : View.VISIBLE);

            if (!isConnected)
            {
                mThrowItTextView.setVisibility(View.INVISIBLE);
                mDelosCameraController.setRecordingInProgress(false);

                // The record reset is posted, so it runs after the current update pass, and it
                // ends by rebuilding the camera UI for the disconnected state.
                mDelosCameraController.getRecordButton().post(() ->
                {
                    mDelosCameraController.getRecordButton().clearAnimation();
                    mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.common_icn_record));
                    updateDroneCameraUI();
                });
            }

            // The throw-it button appears only when connected, without the hydrofoil, with
            // throw-it support and flying state LANDED. It is otherwise hidden without animation.
            if (isConnected && !mIsHydrofoil && mHasThrowIt && mFlyingState == DelosModel.LANDED)
            {
                showAutoTakeOffButton(true);
            }
            else
            {
                hideAutoTakeOffButton(false);
            }

            mJoystickController.setOnlineMode(isConnected);

            // On reconnect the timer resumes if the drone reports it is still airborne.
            if (isConnected)
            {
                checkFlyingState();
            }
        }
    }

    private boolean mDronePositionSaved;

    /**
     * Stores the phone's last known position as "latitude/longitude" in private preferences under
     * the run id, or under "empty_run_id" when the model has none; for example 48.5 and 2.25 are
     * stored as "48.5/2.25". Before Android M the permission check is skipped, since permissions
     * are then granted at install.
     */
    private void saveDronePosition()
    {
        mDronePositionSaved = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            final Location location = CoreManager.getInstance().getSmartLocationManager().getLastKnownLocation();

            if (location != null)
            {
                final String position = location.getLatitude() + "/" + location.getLongitude();
                final SharedPreferences preferences = mContext.getSharedPreferences("runs_positions_preferences", Context.MODE_PRIVATE);
                final String runId = mDelosModel.getRunId();

                if (!TextUtils.isEmpty(runId))
                {
                    preferences.edit().putString(runId, position).apply();
                }
                else
                {
                    preferences.edit().putString("empty_run_id", position).apply();
                }
            }
            else
            {
                Log.e("FFMini.Pilot.ui", "saveDronePosition, lastKnownLocation is null");
            }
        }
    }

    private void updateFlyingState(int newState)
    {
        if (mFlyingState != newState || mIsApplyTheme)
        {
            mFlyingState = newState;
            // HOVERING saves the position on every entry. LANDING and EMERGENCY save it only if it
            // was not saved since the last TAKING_OFF.
            if (mFlyingState == DelosModel.HOVERING)
            {
                saveDronePosition();
            }
            switch (mFlyingState)
            {
                case DelosModel.LANDED:
                    // Entering LANDED clears the stored take-off time and stops any recording
                    // still in progress.
                    stopTimer(true);
                    showAutoTakeOffButton(true);
                    mTakeOffButton.setSelected(false);
                    mTakeOffButton.setEnabled(true);
                    if (mDelosCameraController.isVideoRecording() || mDelosModel.isVideoRecording())
                    {
                        mDelosCameraController.requestVideoRecord();
                    }
                    break;

                // TAKING_OFF clears the saved-position flag, stores the take-off time locally and
                // in the local settings flight duration, starts the timer, hides throw-it with the
                // slide, starts video when auto record is on, then falls through to the airborne
                // button state.
                case DelosModel.TAKING_OFF:
                    mDronePositionSaved = false;
                    mStartTakeOffTime = SystemClock.elapsedRealtime();
                    mLocalSettingsModel.getFlightDuration().setTakeOffTime(mStartTakeOffTime);

                    startTimer();
                    hideAutoTakeOffButton(true);

                    if (mDelosCameraController.isAutoRecord() && !mDelosModel.isVideoRecording())
                    {
                        mDelosCameraController.requestVideoRecord();
                    }
                    // falls through
                case DelosModel.HOVERING:
                case DelosModel.FLYING:
                    mTakeOffButton.setSelected(true);
                    mTakeOffButton.setEnabled(true);
                    if (mAutoTakeOffAnimation != null && mAutoTakeOffAnimation.isRunning())
                    {
                        resetAnimation();
                    }
                    break;

                case DelosModel.LANDING:
                    if (!mDronePositionSaved)
                    {
                        saveDronePosition();
                    }
                    mTakeOffButton.setSelected(false);
                    mTakeOffButton.setEnabled(true);
                    if (mDelosModel.isVideoRecording())
                    {
                        mDelosCameraController.requestVideoRecord();
                    }
                    break;

                case DelosModel.EMERGENCY:
                    if (!mDronePositionSaved)
                    {
                        saveDronePosition();
                    }
                    stopTimer(true);
                    mTakeOffButton.setSelected(false);
                    mTakeOffButton.setEnabled(true);
                    showAutoTakeOffButton(true);
                    break;

                case DelosModel.INIT:
                    // INIT is passed to the listener. updateAccessory also ignores accessories
                    // in this state.
                    mOnDroneNotInitListener.onDroneNotInit();
                    break;
                default:
                    break;
            }
        }
        else if (mDelosModel.isNewFlyingStateReceived() && !mTakeOffButton.isEnabled())
        {
            switch (newState)
            {
                case DelosModel.LANDED:
                case DelosModel.TAKING_OFF:
                case DelosModel.HOVERING:
                case DelosModel.FLYING:
                case DelosModel.LANDING:
                case DelosModel.EMERGENCY:
                    mTakeOffButton.setEnabled(true);
                    break;


            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateBatteryLevel(int newLevel)
    {
        // -2 prints as "-- %"; any other level prints as a number, so 57 gives "57 %" in whichever
        // text is showing for the current mode.
        if (mBatteryLevel != newLevel || mIsApplyTheme)
        {
            mBatteryLevel = newLevel;

            String batterLevelText;

            if (mBatteryLevel != -2)
            {
                batterLevelText = String.format("%d %%", mBatteryLevel);
            }
            else
            {
                batterLevelText = "-- %";
            }

            if(mGamePadMode)
            {
                mBattery4GamePadText.setText(batterLevelText);
            }
            else
            {
                mBatteryTextView.setText(batterLevelText);
            }
            mDroneCameraUIController.updateBatteryChargeLevel(mBatteryLevel);
        }
    }

    private boolean mIsHydrofoil;

    /**
     * Ignored in INIT. A disconnected drone counts as accessory -1, and accessory 2 sets
     * mIsHydrofoil, which blocks throw-it. A change to accessory 100 opens the accessory choice
     * screen once if not paused. While the HUD shows and no accessory panel is open, the throw-it
     * button follows the LANDED state.
     */
    private void updateAccessory(@NonNull AccessoryState state)
    {
        if(mFlyingState == DelosModel.INIT)
        {
            return;
        }
        int currentAccessory = state.getCurrentAccessory();
        int newAccessory = mConnectionState.isDroneConnected() ? currentAccessory : -1;
        int newSupportedAccessory = state.getSupportedAccessory();
        mIsHydrofoil = currentAccessory == 2;

        if (mCurrentAccessory != newAccessory || mSupportedAccessory != newSupportedAccessory || mIsApplyTheme)
        {
            mCurrentAccessory = newAccessory;
            mSupportedAccessory = newSupportedAccessory;

            if (mCurrentAccessory == 100) {
                if (!mPause) {
                    isShowingAccessoryChoice = true;
                    mContext.startActivity(new Intent(mContext, AccessoryChoiceActivity.class));
                }
            }
        }

        if (!mHideHud)
        {
            if ((mAccessoryController == null || !mAccessoryController.isOpened()))
            {
                if (!mIsHydrofoil && mHasThrowIt && mFlyingState == DelosModel.LANDED)
                {
                    showAutoTakeOffButton(false);
                }
                else
                {
                    hideAutoTakeOffButton(false);
                }
            }
        }
    }

    /**
     * Before Lollipop the button drawables are tinted in code because the theme tint does not
     * reach them.
     */
    private void fixPreLollipopTheme(@NonNull Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            mBackButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, mBackButton.getDrawable()));
            mSettingsButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, mSettingsButton.getDrawable()));
            mPhotoCaptureButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, mPhotoCaptureButton.getDrawable()));
            mTakeOffButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, mTakeOffButton.getDrawable(), R.color.take_off_foreground_color_state_list));
            mDelosCameraController.getRecordButton().setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, mDelosCameraController.getRecordButton().getDrawable(), R.color.record_foreground_color_state_list));
        }
    }

    private void updateBatteryChargeState(final boolean newState)
    {
        // While charging, the take-off button shows the charging icon on red, and tapping it opens
        // battery info instead of flying.
        if (mCharging != newState || mIsApplyTheme)
        {
            mCharging = newState;

            if (mCharging)
            {
                mTakeOffButton.setImageResource(R.drawable.charging);
                mTakeOffButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
            }
            else
            {
                mTakeOffButton.setImageResource(R.drawable.drawable_hud_takeoff);
                mTakeOffButton.setBackgroundResource(R.drawable.hud_take_off_background_drawable);
                mProductColor.applyToBackground(mTakeOffButton);
            }
        }
    }

    private boolean needUpdateEnabledCamera = false;

    /**
     * While charging, the button is disabled once and needUpdateEnabledCamera is set, so the first
     * call after charging ends repaints even if the capture state did not change.
     */
    final void updatePhotoCaptureState(int state, boolean isCharging)
    {
        if (isCharging)
        {
            if (!needUpdateEnabledCamera)
            {
                mPhotoCaptureButton.setEnabled(false);
                needUpdateEnabledCamera = true;
            }
        }
        else
        {
            if (mPhotoCaptureState != state || mIsApplyTheme || needUpdateEnabledCamera)
            {
                needUpdateEnabledCamera = false;
                mPhotoCaptureState = state;

                // PHOTO_CAPTURE_BUSY disables the button and spins the progress image. Any other
                // state re-enables it, but only when connected.
                if (mPhotoCaptureState != DelosModel.PHOTO_CAPTURE_BUSY)
                {
                    if (mDelosModel.getConnectionState().isDroneConnected())
                    {
                        mPhotoCaptureButton.setEnabled(true);
                    }
                    stopPhotoProgressAnimation();
                }
                else
                {
                    mPhotoCaptureButton.setEnabled(false);
                    startPhotoProgressAnimation();
                }
            }

        }
    }

    /**
     * Ignored while charging, and runs only on a new video state. If a drone with isMambo() true
     * records while not connected, recording is cleared and the icon reset after the current pass;
     * otherwise recording follows the state.
     */
    private void updateVideoState(int videoState, boolean isCharging)
    {
        if (!isCharging && videoState != mVideoRecordingState)
        {
            mVideoRecordingState = videoState;

            final boolean isRecording = mVideoRecordingState == DelosModel.CAMERA_VIDEO_STATE_STARTED || mDelosModel.isVideoRecording();

            if (mDelosModel.isMambo() && mDelosModel.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED && isRecording)
            {
                mDelosCameraController.setRecordingInProgress(false);
                mRecordButton.post(() ->
                {
                    mRecordButton.clearAnimation();
                    mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.common_icn_record));
                    updateDroneCameraUI();
                });
            }
            else
            {
                mDelosCameraController.setRecordingInProgress(isRecording);
            }
        }
    }

    private int mVideoRecordingState;

    private void startPhotoProgressAnimation()
    {
        // 1450 degrees over 10 seconds at a linear rate is about four turns; the next non-busy
        // state cancels it.
        mPhotoProgress.animate()
                .rotationBy(1450.0F)
                .setDuration(10000)
                .setInterpolator(new LinearInterpolator())
                .start();
        mPhotoProgress.setVisibility(View.VISIBLE);

    }

    private void stopPhotoProgressAnimation()
    {
        mPhotoProgress.animate().cancel();
        mPhotoProgress.clearAnimation();
        mPhotoProgress.setVisibility(View.INVISIBLE);
    }

    private void checkFlyingState()
    {
        final int currentFlyingState = mDelosModel.getFlyingState();
        Log.d("FFMini.Pilot.ui", "current flying state : " + currentFlyingState);

        // LANDED, EMERGENCY and UNKNOWN count as not flying. Any other state restarts the timer,
        // reusing the persisted take-off time when none is held.
        if (currentFlyingState != DelosModel.LANDED && currentFlyingState != DelosModel.EMERGENCY && currentFlyingState != DelosModel.UNKNOWN)
        {
            if (mStartTakeOffTime < 0)
            {
                mStartTakeOffTime = mLocalSettingsModel.getFlightDuration().getTakeOffTime();
            }
            startTimer();
        }
    }

    /**
     * Removes any pending tick first, so only one chain runs, and starts from now when no take-off
     * time is held. Each tick reschedules itself every TIME_UPDATE_UI ms and writes the elapsed
     * time to the text for the current mode; 125 seconds after take-off it shows 02:05.
     */
    private void startTimer()
    {
        mTimerHandle.removeCallbacksAndMessages(null);

        if (mStartTakeOffTime < 0)
        {
            mStartTakeOffTime = SystemClock.elapsedRealtime();
        }

        final Runnable updateTimeTask = new Runnable()
        {
            @Override
            public void run()
            {
                long duration = SystemClock.elapsedRealtime() - mStartTakeOffTime;
                String time = mTimeFormat.format(duration);

                if(mGamePadMode)
                {
                    mDuration4GamePadText.setText(time);
                }
                else
                {
                    mDurationTextView.setText(time);
                }
                mTimerHandle.postDelayed(this, TIME_UPDATE_UI);
            }
        };

        mTimerHandle.post(updateTimeTask);
    }

    /**
     * clearTime true forgets the take-off time both here and in the local settings; false, as used
     * by stop, keeps both for a later resume. Either way the shown duration returns to 00:00.
     */
    private void stopTimer(boolean clearTime)
    {
        mTimerHandle.removeCallbacksAndMessages(null);

        if (clearTime)
        {
            mStartTakeOffTime = -1;
            mLocalSettingsModel.getFlightDuration().setTakeOffTime(mStartTakeOffTime);
        }
        if(mGamePadMode)
        {
            mDuration4GamePadText.setText(mTimeFormat.format(0));
        }
        else
        {
            mDurationTextView.setText(mTimeFormat.format(0));
        }
    }

    /**
     * Selected shows the throw-it label, blanks the take-off icon and starts the free-fall
     * animation unless one is already running. Unselected brings back the tinted take-off icon and
     * resets the animation. Without throw-it the button is removed and the animation reference
     * dropped.
     */
    private void updateAutoTakeOffButton(boolean isSelected)
    {
        if (mHasThrowIt)
        {
            if (isSelected)
            {
                mThrowItTextView.setVisibility(View.VISIBLE);
                mTakeOffButton.setImageResource(R.drawable.transparent_drawable);

                if (mAutoTakeOffAnimation == null || !mAutoTakeOffAnimation.isRunning())
                {
                    mAutoTakeOffButton.setImageResource(R.drawable.free_fall_anim);
                    mAutoTakeOffAnimation = (AnimationDrawable) mAutoTakeOffButton.getDrawable();
                    mAutoTakeOffAnimation.start();
                }
            }
            else
            {
                mThrowItTextView.setVisibility(View.INVISIBLE);
                mTakeOffButton.setImageResource(R.drawable.drawable_hud_takeoff);
                mTakeOffButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(mContext, mTakeOffButton.getDrawable(), R.color.take_off_foreground_color_state_list));
                if (mAutoTakeOffAnimation != null && mAutoTakeOffAnimation.isRunning())
                {
                    resetAnimation();
                }
            }
        }
        else
        {
            mAutoTakeOffButton.setVisibility(View.GONE);
            mAutoTakeOffAnimation = null;
        }
    }

    /**
     * Acts only on a visible button. It hides instantly without throw-it, with a hydrofoil, or
     * when no animation is asked for; otherwise it slides up by its own height and becomes
     * invisible when the slide ends.
     */
    private void hideAutoTakeOffButton(boolean withAnim)
    {
        if (mAutoTakeOffButton.getVisibility() == View.VISIBLE)
        {
            if (!mHasThrowIt || mIsHydrofoil || !withAnim)
            {
                mAutoTakeOffButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                TranslateAnimation hideAnim = new TranslateAnimation(0, 0, 0, -mAutoTakeOffButton.getHeight());
                hideAnim.setDuration(AUTO_TAKE_OFF_ANIMATION_DURATION_MS);
                hideAnim.setZAdjustment(Animation.ZORDER_BOTTOM);
                hideAnim.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(final Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(final Animation animation)
                    {
                        mAutoTakeOffButton.clearAnimation();
                        mAutoTakeOffButton.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation)
                    {

                    }
                });

                mAutoTakeOffButton.startAnimation(hideAnim);
            }
        }
    }

    /**
     * Shows the button only with throw-it, no hydrofoil, a connected and non-charging drone, and a
     * button not already visible. The animated path makes it visible at the start of a slide down
     * from one button height above.
     */
    private void showAutoTakeOffButton(boolean withAnim)
    {
        if (mHasThrowIt && !mIsHydrofoil && mAutoTakeOffButton.getVisibility() != View.VISIBLE && mConnectionState.isDroneConnected() && !mDelosModel.isCharging())
        {
            if (!withAnim)
            {
                mAutoTakeOffButton.setVisibility(View.VISIBLE);
            }
            else
            {
                TranslateAnimation showAnim = new TranslateAnimation(0, 0, -mAutoTakeOffButton.getHeight(), 0);
                showAnim.setDuration(AUTO_TAKE_OFF_ANIMATION_DURATION_MS);
                showAnim.setZAdjustment(Animation.ZORDER_BOTTOM);
                showAnim.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(final Animation animation)
                    {
                        mAutoTakeOffButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation)
                    {
                        mAutoTakeOffButton.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation)
                    {

                    }
                });

                mAutoTakeOffButton.startAnimation(showAnim);
            }
        }
    }

    /**
     * Leaves the frame alone while auto take-off is pending. Otherwise it stops the animation and
     * shows one fixed frame.
     */
    private void resetAnimation()
    {
        if (!mIsAutoTakeOffPending)
        {
            if (mAutoTakeOffAnimation != null)
            {
                mAutoTakeOffAnimation.stop();
            }
            mAutoTakeOffButton.setImageResource(R.drawable.throwit_00009);
        }
    }

    private IDroneCameraController.DroneCameraListener mDroneCameraListener;
}
