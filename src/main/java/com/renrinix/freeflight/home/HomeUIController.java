/*
 * Drives the home screen of the app. The constructor binds the window's views and wires click
 * handlers. It listens to the model store, the device connector, the gamepad manager, the academy
 * manager, the Wi-Fi manager and local broadcasts, and turns their events into updates of the
 * drone status bar, the gamepad bar, the battery and memory indicators, and the tiles. The hosting
 * activity must call start, resume, pause, stop and destroy in that order: start registers the
 * listeners that stop removes, and the model-store listener lives from the constructor until
 * destroy. The shared fields mUserDrone, mDroneConnectorState, mDroneState and mModel hold the
 * latest state, and each listener passes them back into updateStatusBar. The inner MessageWifi
 * class handles the prompts and status text for connecting the phone to a camera drone's Wi-Fi.
 */
package com.renrinix.freeflight.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyUser;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.about.AboutActivity;
import com.renrinix.freeflight.academy.ProfileActivity;
import com.renrinix.freeflight.academy.MyFlightsActivity;
import com.renrinix.freeflight.arstreamminicam.video.VideoStreamingController;
import com.renrinix.freeflight.camera.ArStreamController;
import com.renrinix.freeflight.camera.FFWifiManager;
import com.renrinix.freeflight.camera.OnCameraConnectionEvent;
import com.renrinix.freeflight.camera.OnWifiStateChanged;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.BitmapCache;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunCollection;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadConfigurationActivity;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.mapper.CommandMapper;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.home.connection.DiscoveredDroneActivity;
import com.renrinix.freeflight.infos.BatteryInfoActivity;
import com.renrinix.freeflight.media.DroneMemoryInitializationInfoBuilder;
import com.renrinix.freeflight.media.MediaCountCompat;
import com.renrinix.freeflight.media.model.DroneMemoryInitializationInfo;
import com.renrinix.freeflight.myparrot.CheckerOpenScreenConnectParrot;
import com.renrinix.freeflight.piloting.ui.FlyPadConnectionDialog;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.piloting.widget.RoundedCornerLayout;
import com.renrinix.freeflight.purchase.Purchaser;
import com.renrinix.freeflight.shop.ShopActivity;
import com.renrinix.freeflight.shop.TutorialActivity;
import com.renrinix.freeflight.ui.droneinfo.DroneInfosActivity;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.ui.media.DroneMediaUIControl;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;
import com.renrinix.freeflight.update.ForceUpdateActivity;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.update.updates_list_screen.activity.UpdateActivity;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.UiUtilit;
import com.renrinix.freeflight.util.WebUrlBuilder;
import com.renrinix.freeflight.util.ui.CustomTypefaceSpan;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.utils.ProductsUtils;
import com.renrinix.freeflight.view.UnclickableEditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Each GamePadInputListener callback below forwards to mMapper, which exists only while a gamepad
 * is selected. With no gamepad selected, every input callback returns false, so the event stays
 * unhandled and reaches the activity's normal handling.
 */
public class HomeUIController implements GamePadInputListener {


    public static final String TRANSITION_NAME = "DroneName";

    public static final String DRONE_NAME_EXTRA_KEY = "DroneNameText";

    /**
     * Name of the private preferences file. It holds the two rating-prompt keys below and also the
     * per-product firmware-warning snooze timestamps written by showWarningDialog, so clearing
     * this file resets both features.
     */
    public static final String SHARED_PREFERENCES_EVALUATE_APP = "evaluate_app_shared_preferences";
    /**
     * Millisecond timestamp written on the first resume and rewritten when the user answers
     * "later". The rating dialog appears once at least 7 whole days have passed since this value.
     */
    private static final String PREFS_FIRST_TIME_APP_START = "first_time_app_start";
    /**
     * Defaults to true when absent. It is set to false when the user picks "like" or "never",
     * which stops the rating dialog for good.
     */
    private static final String PREFS_NEED_SHOW_DIALOG_EVALUATION = "need_show_dialog_evaluation";

    /**
     * Length of one fade in updateDroneInfo. The charging animations repeat in REVERSE mode, so
     * one full fade-in and fade-out cycle takes 2000 ms.
     */
    public static final int BATTERY_CHARGING_ANIMATION_DURATION = 1000;
    public static final float BATTERY_CHARGING_MIN_ALPHA = 0f;
    public static final float BATTERY_CHARGING_MAX_ALPHA = 1f;

    private static final String DRONE_STORE_URL = "http://www.drone-vendor.example/%s/buy/minidrone/";

    private static final String DRONE_SCHOOL_URL = "http://www.drone-vendor.example/%s/drones-tutorial/new-minidrones/";

    /**
     * Set to true just before this screen launches DroneConnectionActivity, and reset in start().
     * While it is true, model changes are not passed to the Wi-Fi helper, so it does not raise
     * camera Wi-Fi prompts during that hand-off.
     */
    private boolean isInDroneConnectionRunning = false;

    @NonNull
    final Activity mContext;

    @NonNull
    private FragmentManager mFragmentManager;

    @NonNull
    private final ModelStore mModelStore;

    @NonNull
    private final DroneMediaController mMediaController;

    @NonNull
    private final DeviceConnector mDeviceConnector;

    @NonNull
    final AcademyManager mAcademyManager;

    @NonNull
    private final OnStopPudDownloadListener mOnStopPudDownloadListener;

    @NonNull
    private final BitmapCache mBitmapCache;

    /**
     * Last colour applied to the battery icons. It starts at 0, so the first computed colour is
     * applied unless that colour is itself 0.
     */
    @ColorInt
    private int currentColorBattery;

    @Nullable
    private MediaCountCompat mMediaCountCompat;

    @Nullable
    private String mMassStoragePath;

    @Nullable
    private String mCurrentSoftwareVersion;

    @NonNull
    private final NavigationView mNavigationView;

    @NonNull
    private Toolbar mToolbar;

    @NonNull
    private final DrawerLayout mDrawer;

    @NonNull
    private final Point mWindowSizePoint;

    @NonNull
    private final PermissionChecker mPermissionChecker;

    @NonNull
    private final SharedPreferences mSharedPreferences;

    private final Handler mTimingHandler = new Handler();

    @NonNull
    private final View mRootLayout;

    @NonNull
    private final TextView mToolBarTitleTextView;

    @NonNull
    private final TextView mMyFlightsButton;

    @NonNull
    private Window mActivityWindow;

    @NonNull
    private final RoundedCornerLayout mStatusBar;

    @NonNull
    private final LinearLayout mStatusBarRootLayout;

    @NonNull
    private final PercentRelativeLayout mCardParentLayout;

    @NonNull
    private final ImageView mDroneStatusImageView;

    @NonNull
    private final ImageView mDroneStatusLoadingImageView;

    @NonNull
    private final UnclickableEditText mDroneNameEditText;

    @NonNull
    private final View mDroneMemoryButtonView;

    @NonNull
    private final ImageView mDroneMemorySpaceImageView;

    @NonNull
    private final TextView mDroneMemorySpaceTextView;

    @NonNull
    private final TextView mUnreadMediaTextView;

    @NonNull
    private final View mDroneBatteryButtonView;

    @NonNull
    private final View mDroneBatteryFrameLayout;

    @NonNull
    private final ImageView mDroneBatteryImageView;

    @NonNull
    private final ImageView mDroneFullBatteryImageView;

    @NonNull
    private final TextView mDroneBatteryTextView;

    @NonNull
    private final View mDroneUpdateButtonView;

    @NonNull
    private final ImageView mDroneUpdateImageView;

    @NonNull
    private final ImageButton mDropDownImageButton;

    @NonNull
    private final RoundedCornerLayout mFirstCard;

    @NonNull
    private final ImageView mFirstCardBackgroundImageView;

    @NonNull
    private final TextView mFirstCardTextView;

    @NonNull
    private final ImageView mFirstCardImageView;

    @NonNull
    private final RoundedCornerLayout mSecondCard;

    @NonNull
    private final ImageView mSecondCardBackgroundView;

    @NonNull
    private final TextView mSecondCardTextView;

    @NonNull
    private final ImageView mSecondCardImageView;

    @NonNull
    private final TextView mConnectionStatusTextView;

    @NonNull
    private final PercentRelativeLayout mPilotingCardLayout;

    @NonNull
    private final ImageView mDroneImageView;

    @NonNull
    private final ImageView mStartIconImageView;

    @NonNull
    final DroneListView mDroneListView;

    @NonNull
    private final RoundedCornerLayout mGamePadStatusBar;

    @NonNull
    private final RelativeLayout mGamePadStatusBarRootLayout;

    private final RoundedCornerLayout mMyFlightsRoindedConrner;
    private final ViewGroup mFlightButtonContainer;

    @NonNull
    private final ImageView mRemoteStatusImageView;

    @NonNull
    private final TextView mGamepadCountTextView;
    private final View mDroneBuyBackgroundView;
    private final View mAccessoryBuyBackgroundView;
    private final View mStartPilotingBackgroundView;
    private final TextView mWifiStatus;
    private final MessageWifi mWifiMessageController;


    /**
     * Resource id of the drone image currently shown. The value -1 matches no drawable, so the
     * first updateDroneIcon call always loads a bitmap.
     */
    @DrawableRes
    private int mDroneIconId = -1;

    @NonNull
    private final ProductColor mProductColor;

    @NonNull
    private final ImageView mNavigationViewHeaderImageView;

    @NonNull
    private final TextView mNavigationViewHeaderTextView;

    private final ImageView mNavBackgroundImageView;

    @NonNull
    private final ViewGroup mNavigationViewHeader;

    @NonNull
    private final RoundedBitmapDrawable mAcademyDefaultAvatar;

    @NonNull
    final Button myFlightsBtn;

    /**
     * Set when the user leaves for piloting from this screen. stop() then keeps the gamepad scan
     * running, and resume() clears the flag.
     */
    private boolean mOnPilotingCardClicked;

    /**
     * Set when the gamepad configuration screen is opened. It keeps the scan alive through stop()
     * and stops start() from restarting it, because the flag is cleared only in resume, which runs
     * after start.
     */
    private boolean mOnGamePadStatusBarClicked;

    private View mStartPilotingButton;


    private boolean mCharging;

    /**
     * The value -1 forces the first real battery reading to be written to the text view. After
     * that, the text is rewritten only when the percentage changes.
     */
    private int mBatteryLevel = -1;

    /**
     * Caches for the memory counter and the unread badge in the path without a camera. The value
     * -1 makes the first comparison in updatePhotosCount always differ.
     */
    private int mPhotosCount = -1;
    private int mUnreadCount = -1;

    private boolean isShoulUpdate = false;

    @Nullable
    private UserDrone mUserDrone;

    ArStreamController mArStreamController;

    /**
     * Discovery-level state reported with the last DeviceConnector callback. While the connector
     * is waiting, updateStatusBar uses it to choose between the "connected to controller", the
     * "connected to flypad" and the "not connected" text.
     */
    @NonNull
    private ARDISCOVERY_CONNECTION_STATE_ENUM mDroneState = ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_UNKNOWN;

    private final View mMediaBackgroundView;

    private final ViewGroup mDroneBuyContainer;

    /**
     * Last state reported by DeviceConnector. updateView compares it with the incoming state to
     * decide whether to swap tiles, and only then overwrites it.
     */
    int mDroneConnectorState = 0;

    @Nullable
    private GamePad mGamePad;

    /**
     * mGamePadState is the current state of the selected gamepad. mLastGamePadSate is the last
     * state acted on. resume() resets the latter to -1, so the next updateGamePadBar re-applies
     * the colour and the update tracking even if the state has not changed.
     */
    private int mGamePadState;
    private int mLastGamePadSate = -1;

    @Nullable
    private CommandMapper mMapper;

    /**
     * Listener that redirects Academy's changes (login, log-out.. etc) to corresponding UI-adaptations
     */
    @NonNull
    private final AcademyManager.Listener mAcademyManagerListener = this::updateProfileInfos;

    /**
     * Each academy change (login, logout and so on) starts a flight-list request. Its result
     * reaches myFlightsRequestSucceed through AcademyFlightListener and refreshes the new-flights
     * badge.
     */
    @NonNull
    private final AcademyManager.Listener mAcademyManagerListenerFlight = new AcademyManager.Listener() {
        @Override
        public void onChange() {
            mAcademyManager.requestFlights(mFlightCountListener);
        }
    };

    @NonNull
    private GamePadManager mGamePadManager;

    /**
     * Registered in start() for the blacklist-updated action. A refreshed blacklist can change the
     * firmware verdicts, so the status bar is recomputed from the cached drone state.
     */
    @NonNull
    private final BroadcastReceiver mBlacklistUpdatedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateStatusBar(mUserDrone, mDroneConnectorState, mDroneState);
        }
    };

    @NonNull
    private final BroadcastReceiver mUpdatedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            updateStatusBar(mUserDrone, mDroneConnectorState, mDroneState);
        }
    };

    /**
     * Reacts to the warning-list action registered in start() by showing the firmware warning
     * dialog. That dialog applies its own snooze and "never" checks.
     */
    @NonNull
    private final BroadcastReceiver mWarningUpdatedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showWarningDialog();
        }
    };
    /**
     * The single firmware-warning dialog. showWarningDialog dismisses it before building a new
     * one, so warnings never stack.
     */
    private AlertDialog mDialog;

    @Nullable
    Model mModel;

    /**
     * Assigned only when the new model is a DelosModel, so it keeps its previous value when the
     * model becomes null or another type. mModelListener reads its connection state.
     */
    private DelosModel mDelosModel = null;

    /**
     * Runs whenever the store publishes a model. The same instance is ignored. Otherwise the
     * listener moves off the old model, the new model is handed to the Wi-Fi helper and the stream
     * controller, both bars are redrawn, and the listener is attached to the new model. The last
     * step is a check for a pending "photos taken" snackbar.
     */
    private final ModelStore.Listener mModelStoreListener = new ModelStore.Listener() {

        @Override
        public void onModelChange(@Nullable Model model) {
            if (mModel != model) {
                if (mModel != null) {
                    mModel.removeListener(mModelListener);
                }
                mModel = model;

                if (mModel instanceof DelosModel) {
                    mDelosModel = (DelosModel) model;
                }
                // Skipped while a connection activity started from this screen is running. The
                // flag is set before that startActivity call and is cleared again in start().
                if (!isInDroneConnectionRunning)
                    mWifiMessageController.checkDelosModelToWiFi(mModel);

                mArStreamController.setDelosModel(mModel instanceof DelosModel ? (DelosModel) model : null);

                updateStatusBar(mUserDrone, mDroneConnectorState, mDroneState);
                updateGamePadBar(mGamePad);

                if (mModel != null) {
                    mModel.addListener(mModelListener);

                    showLastMediasTakenSnackbar();

                }
            }
        }
    };

    /**
     * Connection state of the DelosModel as of the last status-bar refresh triggered by
     * mModelListener. Comparing against it limits those refreshes to real transitions.
     */
    private ConnectionManager.ConnectionState mCurrentConnectionState = ConnectionManager.ConnectionState.STATE_UNKNOWN;

    /**
     * Runs on every change of the current model. It refreshes the battery and memory info, starts
     * or stops photo counting for older firmware, and updates the Wi-Fi helper and the stream. It
     * redraws the status bar only on a version or connection change, then updates the drone icon.
     */
    private final Model.Listener mModelListener = new Model.Listener() {

        @Override
        public void onChange() {
            updateDroneInfo();

            updateFwCompatInfo();
            if (!isInDroneConnectionRunning)
                mWifiMessageController.checkDelosModelToWiFi(mModel);
            mArStreamController.updateModelListener();

            // The refresh happens when the software version differs from the one cached by the
            // last updateStatusBar, or when the DelosModel connection state differs from
            // mCurrentConnectionState. For example, a cached version "1.0" with the model now
            // reporting "1.1" redraws the bar. A null cached version never triggers the first
            // condition.
            if ((mModel != null && (mCurrentSoftwareVersion != null && !mCurrentSoftwareVersion.equals(mModel.getSoftwareVersion())))
                    || (mDelosModel != null && mCurrentConnectionState != mDelosModel.getConnectionState())) {
                updateStatusBar(mUserDrone, mDroneConnectorState, mDroneState);
                mCurrentConnectionState = mDelosModel.getConnectionState();
            }
            if (mUserDrone != null) {
                updateDroneIcon(mUserDrone.getProduct());
            }
        }
    };

    /**
     * Called when the manager selects a gamepad or clears the selection. For the same instance,
     * only the bar is refreshed. For a new gamepad, the state listener moves to it, a key mapping
     * is built for the user drone's product (or the minidrone product when no drone is known), and
     * the mapping is sent to the gamepad. A null gamepad drops the mapper, so input callbacks
     * return false.
     */
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad gamePad) {
            if (mGamePad == gamePad) {
                if (mGamePad != null)
                    updateGamePadBar(mGamePad);
                return;
            }
            if (mGamePad != null) {
                mGamePad.removeStateListener(mGamePadStateListener);
            }
            mGamePad = gamePad;
            if (mGamePad != null) {
                gamePad.addStateListener(mGamePadStateListener);

                // The mapping gets an input connection on the window's content view.
                BaseInputConnection baseInputConnection = new BaseInputConnection(
                        mActivityWindow.findViewById(android.R.id.content), true);

                GamePadMapping mapping = GamePadMappingFactory.create(mContext, gamePad,
                        mUserDrone != null ? mUserDrone.getProduct() : ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE
                        , 0, 0, 2, 0, null, null, baseInputConnection);

                mMapper = new CommandMapper(mContext, mapping);
                mGamePadManager.sendMapping(gamePad);
            } else {
                mMapper = null;
            }
        }
    };


    /**
     * Each state change of the selected gamepad goes through updateGamePadBar, which acts only
     * when the state differs from the last one handled.
     */
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener() {

        @Override
        public void onChange(@NonNull GamePad gamePad) {
            updateGamePadBar(gamePad);
        }
    };

    /**
     * Gamepad proposed in FlyPadConnectionDialog when the user starts piloting. It is chosen by
     * mGamePadListListener, cleared when the drone is not a connected DelosModel, and read by
     * connectToGamePad.
     */
    private GamePad gpToConnect = null;

    /**
     * Updates the gamepad count badge and picks a gamepad to offer. The pick happens only when
     * gamepads exist, the model is a connected DelosModel and isTinnosConnetToMambo is false.
     * Otherwise the candidate is cleared, and a pending "start piloting after connect" is
     * completed right away.
     */
    private final GamePadManager.GamePadListListener mGamePadListListener = new GamePadManager.GamePadListListener() {

        @Override
        public void onGamePadListChange(@NonNull List<GamePad> previews, @NonNull List<GamePad> gamePads) {
            mGamepadCountTextView.setText(String.valueOf(gamePads.size()));

            // The badge is hidden when a gamepad is already connected or none are listed. For
            // example, 2 listed gamepads with none connected show "2".
            int visibility = mGamePadState == GamePad.STATE_CONNECTED || gamePads.size() <= 0 ? View.INVISIBLE : View.VISIBLE;
            if (mGamepadCountTextView.getVisibility() != visibility)
                mGamepadCountTextView.setVisibility(visibility);

            // If any listed gamepad is already connected, no candidate is picked and gpToConnect
            // keeps its value. Otherwise a gamepad whose uid also appears in the previous list is
            // preferred. For example, previews [A] and gamePads [B, A'] with A'.uid equal to A.uid
            // pick A'. With an empty previous list, the first listed gamepad is used.
            if (gamePads.size() > 0 && mModel != null && mModel instanceof DelosModel && ((DelosModel) mModel).getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED && !((DelosModel) mModel).isTinnosConnetToMambo()) {
                boolean isCampatibleGamePadFound = false;

                for (GamePad gp : gamePads) {
                    isCampatibleGamePadFound = gp.isConnected();
                    if (isCampatibleGamePadFound)
                        break;
                }

                if (!isCampatibleGamePadFound) {
                    if (previews.size() > 0) {
                        for (GamePad gp : previews) {
                            for (GamePad n : gamePads) {
                                if (gp.getUid().equals(n.getUid())) {
                                    gpToConnect = n;
                                    break;
                                }
                            }
                            if (gpToConnect != null)
                                break;
                        }
                    } else if (gamePads.size() > 0) {
                        gpToConnect = gamePads.get(0);
                    }
                }

            } else {
                gpToConnect = null;
                if (startActivityAfterConnect && mDismissDialogListener != null) {
                    startActivityAfterConnect = false;
                    mDismissDialogListener.hide();
                    startPilotingActivity();
                }
            }
        }
    };

    /**
     * Answer from Updater when gamepad firmware tracking is on. An available update shows the
     * green update button only while the gamepad is connected. tinosFWUpdate records this so that
     * hideButtonUpdate, called after drone checks, does not hide a button owed to the gamepad.
     */
    private Updater.GetGamePadUpdateInfo gamePadUpdate = new Updater.GetGamePadUpdateInfo() {

        @Override
        public void isGamePadUpdate(boolean arg) {
            if (arg && mGamePadState == GamePad.STATE_CONNECTED) {
                tinosFWUpdate = true;
                mDroneUpdateImageView.setVisibility(View.VISIBLE);
                changeUpdateButtonDisplay(R.string.update_profile, R.color.green, R.drawable.green_ring_background, R.id.image_memory_space);
            } else {
                tinosFWUpdate = false;
                hideButtonUpdate();

            }

        }
    };


    /**
     * True once an automatic connection activity has been launched. While it is true,
     * foundDeviceForAutoConnect does nothing. resume() schedules mAutoConnectRunnable 6 s later to
     * clear the flag and try again.
     */
    private boolean autoConnectionDroneStarted = false;

    private Runnable mAutoConnectRunnable = new Runnable() {

        @Override
        public void run() {
            autoConnectionDroneStarted = false;
            foundDeviceForAutoConnect();
        }
    };

    private boolean tinosFWUpdate = false;

    private boolean needDroneUpdate = false;

    private int mCameraPhotoCount = -1;

    private int mUnreadCameraPhotoCount = -1;
    /**
     * Receives every connector state change. It stores the user drone and discovery state, passes
     * the state to the stream controller, updates the tiles and status, and re-themes the screen.
     * Any state other than DRONE_CONNECTED closes an open FlyPad connection dialog.
     */
    private final DeviceConnector.IListener mDroneConnectorListener = new DeviceConnector.IListener() {

        @Override
        public void onStateChanged(int state, @NonNull ARDISCOVERY_CONNECTION_STATE_ENUM droneState, @Nullable UserDrone userDrone) {

            mUserDrone = userDrone;
            mDroneState = droneState;
            mArStreamController.updateDeviceConnectorState(state);
            updateView(state);
            applyUiTheme();
            if (mDismissDialogListener != null && state != DeviceConnector.DRONE_CONNECTED) {
                mDismissDialogListener.hide();
            }
        }

    };

    /**
     * Debounce for the status-bar click. canClick drops to false on a click, and mCanClickRunnable
     * restores it 500 ms later, so a double tap opens only one drone-info screen.
     */
    private final Handler mClickHandler = new Handler();

    private boolean canClick = true;

    private Runnable mCanClickRunnable = () -> canClick = true;

    /**
     * The unfiltered device list from the last discovery callback. Auto-connect walks this list,
     * not the deduplicated one shown in mDroneListView.
     */
    private List<ARDiscoveryDeviceService> mFoundsDeviceList;

    /**
     * True when the current drone's BLE entry in discovery reports
     * ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS. updateStatusBar then shows the "connected
     * to flypad" text while waiting.
     */
    public boolean mModelHaveTinosConnection = false;
    /**
     * Runs on each discovery update. It may start auto-connection, leaves the current drone out of
     * the visible list (updating its Tinos flag instead), collapses BLE and network entries with
     * the same name into the network one, and shows the result. With no usable radio, it shows an
     * empty list.
     */
    private DeviceConnector.IDeviceListListener mDeviceListListener = new DeviceConnector.IDeviceListListener() {

        @Override
        public void onDeviceListChanged(@NonNull List<ARDiscoveryDeviceService> deviceList) {
            mFoundsDeviceList = deviceList;

            List<ARDiscoveryDeviceService> devicesList = new LinkedList<>();

            // The list is used when Wi-Fi is available and has devices, or when Bluetooth is on.
            // Otherwise the list view is emptied.
            if ((FFWifiManager.getInstance().isNetworkWiFiAvailable() && deviceList.size() > 0) || isBluetoothOn()) {
                foundDeviceForAutoConnect();

                // Entries named like the current DelosModel are kept out of the list. For such an
                // entry on BLE, a change of its Tinos connection flag forces a status-bar refresh.
                // Entries with a null name are always listed.
                if (mModel instanceof DelosModel) {


                    DelosModel nDelosModel = ((DelosModel) mModel);
                    for (ARDiscoveryDeviceService device : deviceList) {
                        if (device.getName() == null || !device.getName().equals(nDelosModel.getName())) {
                            devicesList.add(device);
                        } else {
                            if (device.getDevice() instanceof ARDiscoveryDeviceBLEService) {
                                ARDiscoveryDeviceBLEService deviceBle = (ARDiscoveryDeviceBLEService) device.getDevice();
                                boolean tinosConnection = false;
                                if (deviceBle.getConnectionState() == ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS) {
                                    tinosConnection = true;
                                }

                                if (mModelHaveTinosConnection != tinosConnection) {
                                    mModelHaveTinosConnection = tinosConnection;
                                    updateStatusBar(mUserDrone, mDroneConnectorState, mDroneState);
                                }
                            }
                        }
                    }
                } else {
                    devicesList.addAll(deviceList);
                }
                // The first network entry found is the one kept. For example, [BLE "X", Net "X",
                // BLE "Y"] with current model "Y" becomes [BLE "X", Net "X"], and the BLE "X" twin
                // is then removed, leaving [Net "X"]. Only one same-named twin is removed.
                ARDiscoveryDeviceService deviceNet = null;
                for (ARDiscoveryDeviceService deviceService : devicesList) {
                    if (deviceService.getDevice() instanceof ARDiscoveryDeviceNetService) {
                        deviceNet = deviceService;
                        break;
                    }
                }
                if (deviceNet != null) {
                    for (ARDiscoveryDeviceService deviceService : devicesList) {
                        if (deviceService.getName() != null && deviceService.getName().equals(deviceNet.getName()) && deviceService != deviceNet) {
                            // Removing inside the for-each works only because the loop breaks
                            // right after. Going on iterating after the removal would throw
                            // ConcurrentModificationException.
                            devicesList.remove(deviceService);
                            break;
                        }
                    }
                }
                mDroneListView.update(devicesList);
            } else {
                mDroneListView.update(new ArrayList<>());
            }

        }
    };
    @NonNull
    protected final LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Registered on the application context in start(). Bluetooth turning on refreshes the view
     * and starts the gamepad scan. Turning off or off refreshes the view and empties the drone
     * list, and the scan is stopped only once the state is fully off.
     */
    private final BroadcastReceiver mAndroidConnectionStateChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null && action.equals(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                if (state == BluetoothAdapter.STATE_ON) {
                    updateView(mDroneConnectorState);
                    mGamePadManager.startScan();
                } else if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                    updateView(mDroneConnectorState);
                    mDroneListView.update(new ArrayList<>());
                    if (state == BluetoothAdapter.STATE_OFF) {
                        mGamePadManager.stopScan();
                    }
                }
            }
        }
    };

    /**
     * A changed run record from the academy triggers a fresh flight-list request, which refreshes
     * the new-flights badge.
     */
    private RunCollection.OnUpdateAcademyRun mOnUpdateAcademyRun = new RunCollection.OnUpdateAcademyRun() {

        @Override
        public void onUpdateRunInformation(RunInformation information) {
            mAcademyManager.requestFlights(mFlightCountListener);
        }
    };

    /**
     * Must be forwarded by the hosting activity. Only the media screen's request code is handled,
     * and a result of RESULT_IS_SDCARD_VIDEO sets resetVideostream.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MEDIA_ACTIVITY_REQUEST_CODE) {
            if (resultCode == DroneMediaUIControl.RESULT_IS_SDCARD_VIDEO)
                resetVideostream = true;
        }
    }

    @NonNull
    private final AcademyManager.AcademyRequestListener<HomeUIController, RoundedBitmapDrawable> mAvatarRequestListener;
    private final AcademyFlightListener mFlightCountListener;

    /**
     * Set by connectToGamePad while the user waits for a gamepad before piloting. It is consumed
     * when the gamepad reaches the connected state (updateGamePadBar) or when the drone stops
     * qualifying (mGamePadListListener). Both paths start piloting and hide the dialog.
     */
    private boolean startActivityAfterConnect = false;

    /**
     * Request code used with startActivityForResult for the media screen and matched in
     * onActivityResult.
     */
    int MEDIA_ACTIVITY_REQUEST_CODE = 3;

    private boolean resetVideostream = false;

    /**
     * Gets every helper and view from the window and wires the click handlers, but registers no
     * manager listener except the model store's at the very end. The other listeners wait for
     * start(). Every view id used below must exist in the activity layout, or the casts and calls
     * fail.
     */
    public HomeUIController(@NonNull Activity context, @Nullable Bundle savedInstanceState, @NonNull ModelStore modelStore, @NonNull DroneMediaController mediaController,
                            @NonNull DeviceConnector deviceConnector, @NonNull AcademyManager academyManager, @NonNull VideoStreamingController videoStreamingController, @NonNull Window window
            , @NonNull NavigationView navigationView, @NonNull Toolbar toolbar, @NonNull DrawerLayout drawer, @NonNull BitmapCache bitmapCache, @NonNull GamePadManager gamePadManager,
                            @NonNull PermissionChecker permissionChecker, @NonNull Purchaser purchaser,
                            @NonNull FragmentManager fragmentManager, @NonNull OnStopPudDownloadListener onStopPudDownloadListener
    ) {
        mContext = context;
        mActivityWindow = window;

        // Both academy listeners take this controller. AcademyListener reads it back through a
        // weak reference in onSuccess.
        mAvatarRequestListener = new AcademyListener(this);
        mFlightCountListener = new AcademyFlightListener(this);


        mModelStore = modelStore;
        mMediaController = mediaController;
        mDeviceConnector = deviceConnector;
        mAcademyManager = academyManager;
        mGamePadManager = gamePadManager;
        mBitmapCache = bitmapCache;
        mNavigationView = navigationView;
        mToolbar = toolbar;
        mDrawer = drawer;
        mWindowSizePoint = new Point();
        mPermissionChecker = permissionChecker;
        mOnStopPudDownloadListener = onStopPudDownloadListener;
        mFragmentManager = fragmentManager;
        mSharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCES_EVALUATE_APP, Context.MODE_PRIVATE);
        mRootLayout = window.findViewById(R.id.layout_root);
        mToolBarTitleTextView = (TextView) window.findViewById(R.id.text_toolbar_title);
        mMyFlightsButton = (TextView) window.findViewById(R.id.button_toolbar_my_flights);
        mCountFlightTextView = (TextView) window.findViewById(R.id.button_toolbar_my_flights_count_flight_text);

        mStatusBar = (RoundedCornerLayout) window.findViewById(R.id.root_drone_status_bar);
        mStatusBarRootLayout = (LinearLayout) window.findViewById(R.id.layout_drone_status_bar);
        mCardParentLayout = (PercentRelativeLayout) window.findViewById(R.id.layout_card_parent);
        mDroneStatusImageView = (ImageView) window.findViewById(R.id.image_drone_status);
        mDroneStatusLoadingImageView = (ImageView) window.findViewById(R.id.image_drone_status_progress);
        mDroneNameEditText = (UnclickableEditText) window.findViewById(R.id.text_drone_name);
        mDroneMemoryButtonView = window.findViewById(R.id.view_memory_space_button);
        mDroneMemorySpaceImageView = (ImageView) window.findViewById(R.id.image_memory_space);
        mDroneMemorySpaceTextView = (TextView) window.findViewById(R.id.text_memory_space);
        mUnreadMediaTextView = (TextView) window.findViewById(R.id.text_unread_media_count);
        mDroneBatteryButtonView = window.findViewById(R.id.view_battery_button);
        mDroneBatteryFrameLayout = window.findViewById(R.id.layout_battery_icons);
        mDroneBatteryImageView = (ImageView) window.findViewById(R.id.image_battery);
        mDroneFullBatteryImageView = (ImageView) window.findViewById(R.id.image_full_battery);
        mDroneBatteryTextView = (TextView) window.findViewById(R.id.text_battery);
        mDroneUpdateButtonView = window.findViewById(R.id.view_update_button);
        mDroneUpdateImageView = (ImageView) window.findViewById(R.id.image_update);
        mDropDownImageButton = (ImageButton) window.findViewById(R.id.button_drop_down);
        mFirstCard = (RoundedCornerLayout) window.findViewById(R.id.card_first);
        mFirstCardBackgroundImageView = (ImageView) window.findViewById(R.id.image_first_card_background);
        mFirstCardTextView = (TextView) window.findViewById(R.id.text_first_card_title);
        mFirstCardImageView = (ImageView) window.findViewById(R.id.image_first_card);
        mSecondCard = (RoundedCornerLayout) window.findViewById(R.id.card_second);
        mSecondCardBackgroundView = (ImageView) window.findViewById(R.id.image_second_card_background);
        mSecondCardTextView = (TextView) window.findViewById(R.id.text_second_card_title);
        mSecondCardImageView = (ImageView) window.findViewById(R.id.image_second_card);
        mConnectionStatusTextView = (TextView) window.findViewById(R.id.text_discovering_status);
        mPilotingCardLayout = (PercentRelativeLayout) window.findViewById(R.id.layout_piloting_card);
        mDroneImageView = (ImageView) window.findViewById(R.id.image_drone);
        mStartIconImageView = (ImageView) window.findViewById(R.id.image_start_icon);
        mDroneListView = (DroneListView) window.findViewById(R.id.view_discovery_list);
        mGamePadStatusBar = (RoundedCornerLayout) window.findViewById(R.id.root_gamepad_status_bar);
        mGamePadStatusBarRootLayout = (RelativeLayout) window.findViewById(R.id.layout_gamepad_status_bar);
        mMyFlightsRoindedConrner = (RoundedCornerLayout) window.findViewById(R.id.button_toolbar_my_flights_rounded_corener_layout);
        mFlightButtonContainer = (ViewGroup) window.findViewById(R.id.button_toolbar_my_flights_container_click);
        mRemoteStatusImageView = (ImageView) window.findViewById(R.id.image_gamepad_status);
        mGamepadCountTextView = (TextView) window.findViewById(R.id.text_gamepad_count);
        mDroneBuyBackgroundView = window.findViewById(R.id.activity_home_background_drone_buy);
        mAccessoryBuyBackgroundView = window.findViewById(R.id.activity_home_background_accessory_buy);
        mStartPilotingBackgroundView = window.findViewById(R.id.activity_home_background_start_piloting);
        mStartPilotingButton = window.findViewById(R.id.activity_home_button_start_piloting);
        mWifiStatus = (TextView) window.findViewById(R.id.activity_home_wifi_status);
        // The Wi-Fi helper must exist before mModelStoreListener is registered at the end of the
        // constructor, because that listener calls into it.
        mWifiMessageController = new MessageWifi();

        mArStreamController = new ArStreamController((ViewGroup) window.findViewById(R.id.activity_main_camera_layout));

        mMediaBackgroundView = window.findViewById(R.id.activity_home_media_background);
        mDroneBuyContainer = (ViewGroup) window.findViewById(R.id.activity_home_column_drone_info);
        mNavigationViewHeader = (ViewGroup) mNavigationView.getHeaderView(0);
        mNavigationViewHeaderTextView = (TextView) mNavigationViewHeader.findViewById(R.id.text_header);
        mNavigationViewHeaderImageView = (ImageView) mNavigationViewHeader.findViewById(R.id.image_header);
        mNavBackgroundImageView = (ImageView) window.findViewById(R.id.nav_view_background_image);

        final Resources resources = mContext.getResources();

        // The default avatar is cropped to a square of profile_avatar_size and rounded with a
        // radius of half that size, which gives a circle. For example, a size of 96 px gives a
        // radius of 48 px.
        final Bitmap defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.aracademy_icn_profile_avatar_default);
        final int targetSize = (int) resources.getDimension(R.dimen.profile_avatar_size);

        mAcademyDefaultAvatar =
                RoundedBitmapDrawableFactory.create(resources, ThumbnailUtils.extractThumbnail(defaultAvatar, targetSize, targetSize));
        mAcademyDefaultAvatar.setCornerRadius(resources.getDimension(R.dimen.profile_avatar_size) / 2);
        mAcademyDefaultAvatar.setAntiAlias(true);
        mAcademyDefaultAvatar.setDither(true);

        mNavigationViewHeaderImageView.setImageDrawable(mAcademyDefaultAvatar);

        mProductColor = new ProductColor(mContext);
        // A product theme change re-applies colours and backgrounds through applyUiTheme.
        // destroy() removes this callback.
        mProductColor.setOnThemeChangedListener(this::applyUiTheme);

        TextView appVersionTextView = (TextView) mNavigationView.findViewById(R.id.nav_view_app_version);
        appVersionTextView.setText(mContext.getString(R.string.app_version, "5.5.9"));

        mNavigationViewHeader.setOnClickListener(view -> {
            Analytic.getInstance().trackMenuProfile();
            mContext.startActivity(new Intent(mContext, ProfileActivity.class));
            mDrawer.closeDrawer(GravityCompat.START);
        });


        myFlightsBtn = (Button) mActivityWindow.findViewById(R.id.button_toolbar_my_flights_click_view);

        // A READ_EXTERNAL_STORAGE permission that is denied with no rationale to show gets only
        // the denied-permission dialog. Otherwise the button is disabled for the duration of the
        // request, and on grant the academy download is stopped before the flights screen opens.
        // Too many academy media show an info dialog instead.
        myFlightsBtn.setOnClickListener(v -> {

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mPermissionChecker.showDeniedPermissionDialog(new int[]{R.string.permission_read_external_storage});
            } else {
                myFlightsBtn.setClickable(false);
                mPermissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new int[]{R.string.permission_read_external_storage},
                        R.string.permission_read_external_storage_explanation, new PermissionChecker.OnPermissionRequest() {
                            @Override
                            public void onPermissionRequestFinished(boolean result, Map<String, Boolean> permissions) {
                                if (result) {
                                    mOnStopPudDownloadListener.onStopPudDownload();
                                    if (mMediaController.getAcademyMediaCount() > MediaCountCompat.MAX_MEDIA_FOR_SEND) {
                                        new AlertDialog.Builder(mContext).setMessage(R.string.too_many_medias)
                                                .setPositiveButton(R.string.OK, null).setCancelable(true)
                                                .setTitle(R.string.too_many_medias_info).create().show();

                                    } else {
                                        Intent intent = new Intent(mContext,
                                                MyFlightsActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                }

                                // The button is re-enabled whether the request was granted or not.
                                // resume() also re-enables it.
                                myFlightsBtn.setClickable(true);
                            }
                        });
            }

        });

        // Kept in a field so that the list animations can remove it and put it back.
        mStatusBarClickListener = v -> onStatusBarClicked();
        mStatusBar.setOnClickListener(mStatusBarClickListener);

        // A long press starts renaming the drone only while a user drone is connected. Returning
        // false otherwise lets the press fall through as unhandled.
        mStatusBar.setOnLongClickListener(v -> {
            if (mUserDrone != null && mDroneConnectorState == DeviceConnector.DRONE_CONNECTED) {
                mDroneNameEditText.startEdition();
                return true;
            } else {
                return false;
            }
        });

        // Only a DelosModel can be renamed. Action 1 writes the edited text to the drone, and
        // action 0 restores the model's current name. Unchanged text and other action values are
        // ignored.
        mDroneNameEditText.setOnActionListener(action -> {
            if (mModel instanceof DelosModel) {
                DelosModel delosModel = (DelosModel) mModel;

                String drone = mDroneNameEditText.getText().toString();
                String lastName = delosModel.getName();

                if (!drone.equals(lastName)) {
                    if (action == 1) {
                        delosModel.setName(drone);
                    } else if (action == 0) {
                        mDroneNameEditText.setText(lastName);
                    }
                }
            }
        });

        mGamePadStatusBar.setOnClickListener(view -> onGamePadStatusBarClicked());

        mDroneMemoryButtonView.setOnClickListener(view -> startDroneMemoryActivity());

        mDroneUpdateButtonView.setOnClickListener(view ->

        {
            onStopPudDownloadListener.onStopPudDownload();
            mContext.startActivity(new Intent(mContext, UpdateActivity.class));
        });

        // When the list is open, this calls switchVisibility(true). When it is closed, it only
        // requests ACCESS_COARSE_LOCATION, and the result callback does nothing.
        mDropDownImageButton.setOnClickListener(v -> {
            if (mDroneListView.isOpened()) {
                mDroneListView.switchVisibility(true);
            } else {
                mPermissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        new int[]{R.string.permission_location_needed},
                        R.string.permission_location, new PermissionChecker.OnPermissionRequest() {
                            @Override
                            public void onPermissionRequestFinished(boolean result, Map<String, Boolean> permissions) {
                            }
                        });
            }
        });

        // Keeps the piloting card and the buy column in step with the list. A closed list is
        // restored only when the discovering tiles are not showing, so the tiles and cards are
        // never visible together.
        mDroneListView.setOnVisibilityChangeListener(opened -> {
            if (mDroneListView.isOpened()) {
                if (!opened) {
                    mPilotingCardLayout.setTranslationY(mPilotingCardLayout.getHeight());
                    mPilotingCardLayout.setVisibility(View.INVISIBLE);
                    mDroneBuyContainer.setTranslationY(mPilotingCardLayout.getHeight());
                    mDroneBuyContainer.setVisibility(View.INVISIBLE);
                    mDropDownImageButton.setRotation(180);
                }
            } else {
                if (!opened && mCardParentLayout.getVisibility() != View.VISIBLE) {
                    mPilotingCardLayout.setTranslationY(0);
                    mPilotingCardLayout.setVisibility(View.VISIBLE);
                    mDroneBuyContainer.setTranslationY(0);
                    mDroneBuyContainer.setVisibility(View.VISIBLE);
                    mDropDownImageButton.setRotation(0);
                }
            }
        });


        // A BLE drone is connectable unless it is connected to another controller, or connected to
        // a Tinos without a minicam. Without a minicam, the connection activity starts and this
        // activity finishes. With a minicam, or for a network device, the Wi-Fi helper takes over.
        // The listener always returns false.
        DeviceListView.OnDeviceClickListener<ARDiscoveryDeviceService> deviceClickListener = deviceService -> {
            if (deviceService.getDevice() instanceof ARDiscoveryDeviceBLEService) {
                ARDiscoveryDeviceBLEService bleDevice = (ARDiscoveryDeviceBLEService) deviceService.getDevice();
                if (bleDevice.getConnectionState() != ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_OTHER
                        && (bleDevice.getConnectionState() != ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS || bleDevice.hasMinicam())
                        ) {

                    if (!bleDevice.hasMinicam()) {

                        isInDroneConnectionRunning = true;

                        Intent intentConnectVideo = DroneConnectionActivity.getStartingIntent(mContext, deviceService);
                        mContext.startActivity(intentConnectVideo);
                        mWifiMessageController.clearWiFiConnect();
                        mWifiMessageController.reseteState();
                        mDroneListView.switchVisibility(true);
                        // Finishing here means this controller's stop and destroy follow.
                        // isInDroneConnectionRunning, set above, keeps the Wi-Fi checks quiet
                        // until then.
                        mContext.finish();
                    } else {
                        mWifiMessageController.connectionToDroneWithCamera(deviceService);
                        mDroneListView.switchVisibility(true);

                    }
                }

            } else {
                mWifiMessageController.connectionToDroneWithCamera(deviceService);
                mDroneListView.switchVisibility(true);
            }

            return false;
        };

        mDroneBatteryButtonClickListener = v -> onBatteryClicked();
        mDroneBatteryButtonView.setOnClickListener(mDroneBatteryButtonClickListener);

        // While the list animates, the status bar and battery clicks are removed so they cannot
        // fire mid-transition, and they are restored when the animation ends. Device clicks are
        // removed while the list closes and restored when it starts opening.
        mDroneListView.setOnAnimationListener(new DeviceListView.OnAnimationListener() {
            @Override
            public void onClose() {
                mStatusBar.setOnClickListener(mStatusBarClickListener);
                mDroneBatteryButtonView.setOnClickListener(mDroneBatteryButtonClickListener);
            }

            @Override
            public void onOpen() {
                mStatusBar.setOnClickListener(mStatusBarClickListener);
                mDroneBatteryButtonView.setOnClickListener(mDroneBatteryButtonClickListener);
            }

            @Override
            public void onClosingAnimationStart() {
                mStatusBar.setOnClickListener(null);
                mDroneListView.setOnDeviceClickListener(null);
                mDroneBatteryButtonView.setOnClickListener(null);
                switchPilotingCardVisibility(false, true);
                switchDropDownImageOrientation(false, true);
            }

            @Override
            public void onOpeningAnimationStart() {
                mStatusBar.setOnClickListener(null);
                mDroneBatteryButtonView.setOnClickListener(null);
                mDroneListView.setOnDeviceClickListener(deviceClickListener);
                switchPilotingCardVisibility(true, true);
                switchDropDownImageOrientation(true, true);
            }
        });

        mDroneListView.setOnDeviceClickListener(deviceClickListener);

        mFirstCard.setOnClickListener(view -> onFirstCardClicked());

        mSecondCard.

                setOnClickListener(view ->

                {
                    Analytic.getInstance().trackDrone();
                    onSecondCardClicked();
                });

        mStartPilotingButton.

                setOnClickListener(v ->

                {
                    Analytic.getInstance().trackMainFreeFlightNeverConnected();
                    mStartPilotingButton.setClickable(false);
                    onPilotingCardClicked();

                });

        // Menu titles may contain line breaks. The update item's breaks are turned into spaces so
        // that it renders on one line in the drawer.
        final MenuItem updataMenuItem = mNavigationView.getMenu().findItem(R.id.nav_update);
        if (updataMenuItem != null)

        {
            final String updateTitle = updataMenuItem.getTitle().toString();
            updataMenuItem.setTitle(updateTitle.replace("\n", " "));
        }

        // Each selection, including unknown ids, closes the drawer and returns true. Media and
        // update first stop the academy download through the listener or a permission flow, like
        // the toolbar button.
        mNavigationView.setNavigationItemSelectedListener(item ->

        {
            final int id = item.getItemId();

            if (id == R.id.nav_school) {
                mContext.startActivity(new Intent(mContext, TutorialActivity.class));
                Analytic.getInstance().trackMenuTutorial();
            } else if (id == R.id.nav_store) {
                Analytic.getInstance().trackMenuBuy();
                mContext.startActivity(new Intent(mContext, ShopActivity.class));
            } else if (id == R.id.nav_update) {
                Analytic.getInstance().trackMenuUpdate();
                onStopPudDownloadListener.onStopPudDownload();
                mContext.startActivity(new Intent(mContext, UpdateActivity.class));
            } else if (id == R.id.nav_media) {

                // Same permission flow as the toolbar flights button, but it opens the flights
                // screen with KEY_FULL_UI, does not disable any view and does not stop the
                // download.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    mPermissionChecker.showDeniedPermissionDialog(new int[]{R.string.permission_read_external_storage});
                } else {
                    mPermissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            new int[]{R.string.permission_read_external_storage},
                            R.string.permission_read_external_storage_explanation_3, new PermissionChecker.OnPermissionRequest() {
                                @Override
                                public void onPermissionRequestFinished(boolean result, Map<String, Boolean> permissions) {
                                    if (result) {

                                        if (mMediaController.getAcademyMediaCount() > MediaCountCompat.MAX_MEDIA_FOR_SEND) {
                                            new AlertDialog.Builder(mContext).setMessage(R.string.too_many_medias)
                                                    .setPositiveButton(R.string.OK, null).setCancelable(true)
                                                    .setTitle(R.string.too_many_medias_info).create().show();

                                        } else {
                                            Intent intent = new Intent(mContext,
                                                    MyFlightsActivity.class);
                                            intent.putExtra(MyFlightsActivity.KEY_FULL_UI, true);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            });
                }
            } else if (id == R.id.nav_about)

            {
                Analytic.getInstance().trackMenuAbout();
                mContext.startActivity(new Intent(mContext, AboutActivity.class));
            }

            mDrawer.closeDrawer(GravityCompat.START);
            return true;
        });

        mNavigationView.setClickable(true);

        // Both shop buttons open ShopActivity and differ only in the open_url_at_startup extra: 1
        // for the drone button and 0 for the accessory button.
        window.findViewById(R.id.activity_home_button_drone_buy).

                setOnClickListener(view ->

                {
                    Intent buy = new Intent(mContext, ShopActivity.class);
                    buy.putExtra("open_url_at_startup", 1);
                    mContext.startActivity(buy);
                });

        window.findViewById(R.id.activity_home_button_accessory_buy).

                setOnClickListener(view ->

                {
                    final Intent buy = new Intent(mContext, ShopActivity.class);
                    buy.putExtra("open_url_at_startup", 0);
                    mContext.startActivity(buy);
                });


        mLocalBroadcastManager = LocalBroadcastManager.

                getInstance(mContext);

        ThemeTintDrawable.

                tintBackgroundColor(mUnreadMediaTextView, ContextCompat.getColor(mContext, R.color.red));

        ThemeTintDrawable.

                tintBackgroundColor(mGamepadCountTextView, ContextCompat.getColor(mContext, R.color.red));
        // The splash background is decoded at the display size, so the cached bitmap matches the
        // window, and it is shared by the root layout and the drawer.
        window.getWindowManager().

                getDefaultDisplay().

                getSize(mWindowSizePoint);

        final Bitmap background =
                mBitmapCache.getBitmap(R.drawable.splash_bg, mWindowSizePoint.x, mWindowSizePoint.y);

        final BitmapDrawable backgroundDrawable = new BitmapDrawable(mRootLayout.getResources(), background);

        mRootLayout.setBackground(backgroundDrawable);

        mNavigationView.setBackground(backgroundDrawable);

        applyThemeToNavigationView();

        FontUtils.applyFont(mContext, mToolBarTitleTextView);
        FontUtils.applyFont(mContext, mMyFlightsButton);
        FontUtils.applyFont(mContext, mCountFlightTextView);

        FontUtils.applyFont(mContext, mDroneNameEditText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, mConnectionStatusTextView);
        FontUtils.applyFont(mContext, mDroneMemorySpaceTextView, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, mUnreadMediaTextView);
        FontUtils.applyFont(mContext, mGamepadCountTextView);
        FontUtils.applyFont(mContext, mDroneBatteryTextView, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, mFirstCardTextView, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
        FontUtils.applyFont(mContext, mSecondCardTextView, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
        FontUtils.applyFont(mContext, appVersionTextView);

        // Registered last, after every field that the listener reads has been assigned. It stays
        // registered until destroy(), across stop and start.
        mModelStore.addListener(mModelStoreListener);
    }

    /**
     * Shows the firmware warning at most once at a time. The preference value under the product's
     * key controls it: -1 means "never", a future timestamp means snoozed, and the default 0 lets
     * the dialog show. Without a known user drone, nothing is shown.
     */
    private void showWarningDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mUserDrone == null) {
            return;
        }

        final String key = FirmwareVersionChecker.getWarningListSharedPrefNameForTimeout(mUserDrone.getProduct());
        long currentTime = mSharedPreferences.getLong(key, 0);

        // For example, "later" chosen at time T stores T + 604,800,000 ms (7 days). Any call
        // before then returns here.
        if (currentTime == -1 || currentTime > System.currentTimeMillis()) {
            return;
        }

        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(R.string.warning)
                .setCancelable(false)
                .setMessage(R.string.device_up_to_date_warning)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    mDialog.dismiss();
                    mContext.startActivity(new Intent(mContext, UpdateActivity.class));
                })
                .setNegativeButton(R.string.rateApplication_later, (dialog, which) -> {
                    // 1000 ms × 60 × 60 × 24 × 7 gives 604,800,000 ms, one week from now.
                    editor.putLong(key, System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 7);
                    editor.apply();
                    mDialog.dismiss();
                })
                .setNeutralButton(R.string.rateApplication_never, (dialog, which) -> {
                    // The value -1 is the "never" marker checked above, and it is never
                    // overwritten by a later timestamp from here.
                    editor.putLong(key, -1);
                    editor.apply();
                    mDialog.dismiss();
                });
        mDialog = builder.show();
    }

    /**
     * Re-run on every academy change. The avatar is reset to the default first, so a previous
     * user's picture is not shown while the new avatar request is pending. With no profile, the
     * header is hidden.
     */
    private void updateProfileInfos() {
        final ARAcademyProfile profile = mAcademyManager.getProfile();

        // AcademyListener.onSuccess later replaces this with the downloaded avatar when one
        // arrives.
        mNavigationViewHeaderImageView.setImageDrawable(mAcademyDefaultAvatar);

        if (profile == null) {
            /*
                No profile, User isn't currently logged in.
             */
            mNavigationViewHeader.setVisibility(View.GONE);
        } else {
            mNavigationViewHeader.setVisibility(View.VISIBLE);
            final ARAcademyUser user = profile.getUser();

            if (user != null) {
                mNavigationViewHeaderTextView.setText(user.getUsername());
            }

            mAcademyManager.requestAvatar(mAvatarRequestListener);
        }
    }

    @NonNull
    private String getDroneStoreUrl() {
        return WebUrlBuilder.buildUrl(DRONE_STORE_URL);
    }

    @NonNull
    private String getDroneSchoolUrl() {
        return WebUrlBuilder.buildUrl(DRONE_SCHOOL_URL);
    }

    /**
     * Registers everything that stop() removes, in matching pairs. The Wi-Fi scan interval is 5000
     * ms while the home screen is active, and stop() raises it to 60000 ms.
     */
    public void start() {

        mArStreamController.setCanStartStream(  true);
        mDeviceConnector.setAutoReconnectUserDrone(true);
        isInDroneConnectionRunning = false;

        FFWifiManager.getInstance().addOnWifiStateChangedListener(mWifiMessageController);
        FFWifiManager.getInstance().addOnCameraConnectionEventsListener(mWifiMessageController);
        FFWifiManager.getInstance().setTimeScan(5000);

        // Because start precedes resume, mOnGamePadStatusBarClicked still carries the click from
        // before stop. Returning from the gamepad screen therefore does not restart a scan that
        // stop left running.
        if (isBluetoothOn() && !mOnGamePadStatusBarClicked) {
            mGamePadManager.startScan();
        }

        IntentFilter filter = new IntentFilter(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the application context, so stop() must unregister it on the same context.
        mContext.getApplicationContext().registerReceiver(mAndroidConnectionStateChangedReceiver, filter);
        mDeviceConnector.registerListener(mDroneConnectorListener);
        if (mModel != null)
            mModel.addListener(mModelListener);
        mAcademyManager.registerListener(mAcademyManagerListener);
        mAcademyManager.registerListener(mAcademyManagerListenerFlight);
        mAcademyManager.addOnUpdateAcademyRun(mOnUpdateAcademyRun);
        if (mGamePad != null) {
            mGamePad.addStateListener(mGamePadStateListener);
        }
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
        mGamePadManager.addGamePadListListener(mGamePadListListener);



        mLocalBroadcastManager.registerReceiver(mUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.request_finished"));
        mLocalBroadcastManager.registerReceiver(mBlacklistUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.blacklist_updated"));
        mLocalBroadcastManager.registerReceiver(mWarningUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.warninglist_updated"));
        mArStreamController.onStart();

    }

    /**
     * Re-applies the theme and re-enables the buttons disabled by their own click handlers. It
     * also forces the gamepad bar to re-evaluate, and clears the "left for piloting or gamepad"
     * flags. Discovery restarts here and stops in pause().
     */
    public void resume() {
        applyUiTheme();
        // The value -1 matches no gamepad state, so the next updateGamePadBar runs its switch even
        // if the state has not changed.
        mLastGamePadSate = -1;
        myFlightsBtn.setClickable(true);
        mStartPilotingButton.setClickable(true);


        updatePhotosNbFwCompat();

        if (mUserDrone == null)
            mDroneNameEditText.setText(R.string.connect_to_drone);
        mOnPilotingCardClicked = false;
        mOnGamePadStatusBarClicked = false;
        // An auto-connect launched earlier blocks new attempts. After 6000 ms, the runnable clears
        // the block and retries with the latest device list.
        if (autoConnectionDroneStarted) {
            mTimingHandler.postDelayed(mAutoConnectRunnable, TimeUnit.SECONDS.toMillis(6));
        }
        showIsNeedEvaluationDialog();

        mArStreamController.onResume();
        mDeviceConnector.requestDiscovery(mDeviceListListener);
        // Picks up the return from the system Wi-Fi settings opened by startWifiSetting.
        mWifiMessageController.recheckUserSettingUsedWifi();

    }

    /**
     * Stops discovery and pauses the stream. Listeners stay registered until stop().
     */
    public void pause() {
        mArStreamController.onPause();
        mDeviceConnector.stopDiscovery();
    }

    /**
     * Undoes start(). The gamepad scan keeps running if the user went to piloting or to the
     * gamepad screen, and gamepad-update tracking is cancelled so Updater stops calling back.
     */
    public void stop() {

        FFWifiManager.getInstance().removeOnWifiStateChangedListener(mWifiMessageController);
        FFWifiManager.getInstance().removeOnCameraConnectionEventsListener(mWifiMessageController);
        FFWifiManager.getInstance().setTimeScan(60000);

        // Leaving the scan running here pairs with the check in start() that avoids restarting it.
        if (!mOnGamePadStatusBarClicked && !mOnPilotingCardClicked) {
            mGamePadManager.stopScan();
        }

        cancelTrackTinosUpdate();

        mLocalBroadcastManager.unregisterReceiver(mUpdatedReceiver);
        mLocalBroadcastManager.unregisterReceiver(mBlacklistUpdatedReceiver);
        mLocalBroadcastManager.unregisterReceiver(mWarningUpdatedReceiver);
        // Unregister for bluetooth broadcasts
        mContext.getApplicationContext().unregisterReceiver(mAndroidConnectionStateChangedReceiver);

        if (mModel != null)
            mModel.removeListener(mModelListener);

        mAcademyManager.unregisterListener(mAcademyManagerListenerFlight);
        mDeviceConnector.unregisterListener(mDroneConnectorListener);

        mAcademyManager.unregisterListener(mAcademyManagerListener);
        mAcademyManager.removeOnUpdateAcademyRun(mOnUpdateAcademyRun);

        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
        mGamePadManager.removeGamePadListListener(mGamePadListListener);

        if (mMapper != null) {
            mMapper.clear();
        }
        if (mGamePad != null) {
            mGamePad.removeStateListener(mGamePadStateListener);
        }
        stopFwCompatInfoUpdate();

        mArStreamController.onStop();

        // Drops a pending auto-connect retry, so it cannot fire while the screen is hidden.
        mTimingHandler.removeCallbacks(mAutoConnectRunnable);
        mWifiMessageController.clearDelosModel();
    }

    /**
     * Removes the model-store listener added in the constructor, and detaches and releases the
     * theme helper.
     */
    public void destroy() {
        mPermissionChecker.closePermissionRequestDialog();
        mModelStore.removeListener(mModelStoreListener);
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    /**
     * Returns true when it consumed the press: first it closes the drawer, then the drone list
     * through the drop-down button's own handler. false lets the activity handle the press.
     */
    public boolean onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
            return true;
        }
        if (mDroneListView.isOpened()) {
            mDropDownImageButton.callOnClick();
            return true;
        }
        return false;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return mMapper != null && mMapper.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return mMapper != null && mMapper.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        return mMapper != null && mMapper.onGenericMotionEvent(event);
    }

    @Override
    public boolean onJoystickEvent(float leftStickHorizontal, float leftStickVertical, float rightStickHorizontal, float rightStickVertical) {
        return mMapper != null && mMapper.onJoystickEvent(leftStickHorizontal, leftStickVertical, rightStickHorizontal, rightStickVertical);
    }

    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {
        return mMapper != null && mMapper.onTriggerEvent(leftTrigger, rightTrigger);
    }

    /**
     * Tiles change only on a real state transition. Going to NO_DRONE shows the discovering tiles,
     * and leaving NO_DRONE or UNKNOWN for any other state shows the piloting tiles. For example,
     * UNKNOWN to CONNECTING_DRONE swaps to piloting tiles, while CONNECTING_DRONE to
     * DRONE_CONNECTED keeps them and only closes an open list. The status bar, the gamepad bar and
     * the snackbar check run on every call.
     */
    private void updateView(int state) {
        if (mDroneConnectorState != state) {
            if (state == DeviceConnector.DRONE_CONNECTED) {
                if (mDroneListView.isOpened())
                    mDroneListView.switchVisibility(true);
            }
            if (state == DeviceConnector.NO_DRONE) {
                showDiscoveringTiles();
            } else if (mDroneConnectorState == DeviceConnector.NO_DRONE || mDroneConnectorState == DeviceConnector.UNKNOWN) {
                showPilotingTiles();
            }

        }
        mDroneConnectorState = state;
        showLastMediasTakenSnackbar();
        updateStatusBar(mUserDrone, state, mDroneState);
        updateGamePadBar(mGamePad);
    }

    /**
     * Applies the app font to the header text and to each top-level menu item, and tints the item
     * icons with the product's main colour.
     */
    private void applyThemeToNavigationView() {
        final TextView navView = (TextView) ((ViewGroup) mNavigationView.getHeaderView(0)).findViewById(R.id.text_header);
        FontUtils.applyFont(mContext, navView);


        mNavigationView.setItemIconTintList(ColorStateList.valueOf(mProductColor.getProductMainColor()));

        final Menu menu = mNavigationView.getMenu();
        final int menuItemCount = menu.size();
        for (int menuItemIndex = 0; menuItemIndex < menuItemCount; menuItemIndex++) {
            applyFontToMenuItem(menu.getItem(menuItemIndex));
        }
    }

    private void applyFontToMenuItem(@NonNull MenuItem item) {
        final SpannableString spannableString = new SpannableString(item.getTitle());
        final CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("",
                FontUtils.TYPEFACE.getFont(mContext.getApplicationContext()));
        // The span covers the whole title, and INCLUSIVE_INCLUSIVE makes it extend over text
        // inserted at either end.
        spannableString.setSpan(customTypefaceSpan, 0,
                spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spannableString);
    }

    /**
     * Shows the piloting card and the buy column and hides the discovering tiles. The theme is
     * re-applied only when a model exists.
     */
    private void showPilotingTiles() {
        mPilotingCardLayout.setVisibility(View.VISIBLE);
        mDroneBuyContainer.setVisibility(View.VISIBLE);
        mCardParentLayout.setVisibility(View.GONE);
        if (mModel != null)
            applyUiTheme();
    }

    /**
     * Hides the piloting card and the buy column and fills the two discovering tiles with the
     * learn-to-fly and shop content.
     */
    private void showDiscoveringTiles() {
        mPilotingCardLayout.setVisibility(View.GONE);
        mDroneBuyContainer.setVisibility(View.GONE);
        mCardParentLayout.setVisibility(View.VISIBLE);

        mFirstCardTextView.setText(R.string.learn_to_fly);
        // The icons are requested at the image views' current size, which is 0 before the first
        // layout pass. The backgrounds are requested with 0, 0.
        final Bitmap learnToFlyIcon =
                mBitmapCache.getBitmap(R.drawable.learn, mFirstCardImageView.getWidth(), mFirstCardImageView.getHeight());
        mFirstCardImageView.setImageBitmap(learnToFlyIcon);
        final Bitmap learnToFlyBitmap =
                mBitmapCache.getBitmap(R.drawable.welcome_learn_to_fly, 0, 0);
        mFirstCardBackgroundImageView.setImageBitmap(learnToFlyBitmap);

        mSecondCardTextView.setText(R.string.buy_shop);
        final Bitmap buyDronesIcon =
                mBitmapCache.getBitmap(R.drawable.store, mSecondCardImageView.getWidth(), mSecondCardImageView.getHeight());
        mSecondCardImageView.setImageBitmap(buyDronesIcon);
        final Bitmap buyDronesBitmap =
                mBitmapCache.getBitmap(R.drawable.welcome_buy_minidrones, 0, 0);
        mSecondCardBackgroundView.setImageBitmap(buyDronesBitmap);
    }

    /**
     * A null gamepad counts as disconnected. The list listeners are notified on every call, after
     * mGamePadState is set, so the count badge and gpToConnect see the new state. The rest runs
     * only when the state differs from mLastGamePadSate, and states other than the three handled
     * leave the bar unchanged.
     */
    private void updateGamePadBar(@Nullable GamePad gamePad) {


        mGamePadState = gamePad == null ? GamePad.STATE_DISCONNECTED : gamePad.getState();
        mGamePadManager.notifyGamePadListListeners();
        if (mLastGamePadSate != mGamePadState) {
            mLastGamePadSate = mGamePadState;
            switch (mGamePadState) {
                case GamePad.STATE_CONNECTED:
                    starTrackTinosUpdate();

                    mRemoteStatusImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.green));
                    // Completes a connectToGamePad request: once the chosen gamepad is connected,
                    // piloting starts and the FlyPad dialog is hidden.
                    if (startActivityAfterConnect) {
                        startActivityAfterConnect = false;
                        startPilotingActivity();
                        if (mDismissDialogListener != null) {
                            mDismissDialogListener.hide();
                        }

                    }

                    break;
                case GamePad.STATE_DISCONNECTED:
                case GamePad.STATE_CONNECTING:
                    tinosFWUpdate = false;
                    cancelTrackTinosUpdate();
                    mRemoteStatusImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.red));
                    hideButtonUpdate();
                    break;
            }
        }
    }


    /**
     * Updater answers through gamePadUpdate. Passing null in cancelTrackTinosUpdate replaces the
     * callback, so later answers are not delivered here.
     */
    private void starTrackTinosUpdate() {
        Updater.getInstance().isGamePadUpdateAvailable(gamePadUpdate);
    }

    private void cancelTrackTinosUpdate() {
        Updater.getInstance().isGamePadUpdateAvailable(null);
    }

    /**
     * Acts only when the model is a DelosModel whose isMambo check passes and its firmware is
     * mandatory to update. It then stops photo counting and the academy download and opens
     * ForceUpdateActivity. Callers use the true result to skip starting piloting.
     */
    private boolean isForceUpdate() {
        if (mModel instanceof DelosModel && ((DelosModel) mModel).isMambo()) {
            DelosModel delosModel = (DelosModel) mModel;

            if (FirmwareVersionChecker.isUpdateMandatory(delosModel, mModel.getSoftwareVersion())) {
                if (mMediaCountCompat != null) {
                    mMediaCountCompat.destroy();
                }
                CoreManager.getInstance().getAcademyManager().stopPudDownload();
                mContext.startActivity(ForceUpdateActivity.getStartingIntent(mContext, delosModel.getProduct()));
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the drone status bar from the given drone, connector state and discovery state.
     * This covers the name field, the firmware verdicts, the spinner or coloured status icon, the
     * battery and memory block, and either the update button, the warning dialog or the connection
     * status text, in that priority.
     */
    private void updateStatusBar(@Nullable UserDrone userDrone, int state, @NonNull ARDISCOVERY_CONNECTION_STATE_ENUM droneState) {
        boolean isUpdateMandetory = false;
        boolean isUpdateWarning = false;
        needDroneUpdate = false;

        boolean blutoothOn = isBluetoothOn();

        if (userDrone == null) {
            mDroneNameEditText.setAlpha(1);
            mDroneNameEditText.setText(R.string.connect_to_drone);
            mDroneNameEditText.cancelEdition();
        } else {
            // The drone name field accepts at most 13 characters while a user drone is shown.
            mDroneNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            mDroneNameEditText.setAlpha(state == DeviceConnector.DRONE_CONNECTED ? 1 : 0.5f);

            if (mModel instanceof DelosModel) {
                mDroneNameEditText.setText(((DelosModel) mModel).getName());
            } else {
                mDroneNameEditText.setText(userDrone.getName());
            }
            if (state != DeviceConnector.DRONE_CONNECTED) {
                mDroneNameEditText.cancelEdition();
            }

            final ARDISCOVERY_PRODUCT_ENUM droneProduct = userDrone.getProduct();
            // The firmware verdicts are computed only while connected. A mandatory update
            // suppresses the regular-update check, and isForceUpdate may open the force-update
            // screen as a side effect. The version is cached for the comparison in mModelListener.
            if (mModel != null) {
                mCurrentSoftwareVersion = mModel.getSoftwareVersion();

                if (state == DeviceConnector.DRONE_CONNECTED) {
                    isUpdateMandetory = FirmwareVersionChecker.isProductUpdateMandatory(mContext, droneProduct, mModel.getSoftwareVersion());
                    isUpdateWarning = FirmwareVersionChecker.isProductUpdateWarning(mContext, droneProduct, mModel.getSoftwareVersion());
                    isForceUpdate();
                }
                if (state == DeviceConnector.DRONE_CONNECTED && !isUpdateMandetory) {
                    needDroneUpdate = FirmwareVersionChecker.shouldUpdateProduct(mContext, droneProduct, mModel.getSoftwareVersion());


                }
            }
            isShoulUpdate = isUpdateMandetory || needDroneUpdate || isUpdateWarning;
        }

        DelosModel nDelosModel = null;

        if (mModel instanceof DelosModel) {
            nDelosModel = (DelosModel) mModel;
        }

        // The battery and memory block is hidden on a mandatory update, on a DelosModel that is
        // not drone-connected, or with no DelosModel when the connector is not connected. For
        // example, a DelosModel in STATE_DRONE_CONNECTED with an optional update keeps the block
        // visible.
        final boolean hideAdditionalInfos = isUpdateMandetory || (nDelosModel != null && nDelosModel.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) || (nDelosModel == null && state != DeviceConnector.DRONE_CONNECTED);
        // The spinner shows only while connecting with Bluetooth on. In every other state, the
        // static icon is red when the block is hidden and green when it is shown.
        if (state == DeviceConnector.CONNECTING_DRONE && blutoothOn) {
            mConnectionStatusTextView.setText("");
            mDroneStatusImageView.setVisibility(View.INVISIBLE);
            mDroneStatusLoadingImageView.setVisibility(View.VISIBLE);
            mDroneStatusLoadingImageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.helice_loading_animation));
        } else {
            mDroneStatusImageView.setVisibility(View.VISIBLE);
            mDroneStatusImageView.setColorFilter(hideAdditionalInfos ? ContextCompat.getColor(mContext, R.color.red) : ContextCompat.getColor(mContext, R.color.green));
            mDroneStatusLoadingImageView.clearAnimation();
            mDroneStatusLoadingImageView.setVisibility(View.GONE);
        }


        mDroneBatteryButtonView.setVisibility((hideAdditionalInfos) ? View.GONE : View.VISIBLE);
        mDroneBatteryFrameLayout.setVisibility((hideAdditionalInfos) ? View.GONE : View.VISIBLE);
        mDroneBatteryTextView.setVisibility((hideAdditionalInfos) ? View.GONE : View.VISIBLE);
        mDroneMemoryButtonView.setVisibility((hideAdditionalInfos) ? View.GONE : View.VISIBLE);
        mDroneMemorySpaceImageView.setVisibility((hideAdditionalInfos) ? View.GONE : View.VISIBLE);
        mDroneMemorySpaceTextView.setVisibility((hideAdditionalInfos) ? View.GONE : View.VISIBLE);

        // The unread badge is hidden on every refresh. updateDroneInfo, reached through
        // updatePhotosCount, shows it again when unread media remain.
        mUnreadMediaTextView.setVisibility(View.GONE);

        mDropDownImageButton.setVisibility((userDrone == null) ? View.GONE : View.VISIBLE);

        if (!hideAdditionalInfos)
            updateDroneInfo();

        // A mandatory update shows the red button, a regular update the green one, and a warning
        // opens the dialog. Only when none apply is the connection text shown and the update
        // button hidden, which hideButtonUpdate still leaves visible while a gamepad update is
        // pending.
        if (isUpdateMandetory) {
            changeUpdateButtonDisplay(R.string.update_profile, R.color.red, R.drawable.red_round_oval_background, R.id.button_drop_down);
        } else if (needDroneUpdate) {
            changeUpdateButtonDisplay(R.string.update_profile, R.color.green, R.drawable.green_ring_background, R.id.image_memory_space);
        } else if (isUpdateWarning) {
            showWarningDialog();
        } else {
            // Same test as hideAdditionalInfos without the mandatory-update term. With no
            // DelosModel and NO_DRONE, the text stays hidden, because the discovering tiles cover
            // that state.
            boolean nHideAdditionalInfos = (nDelosModel != null && nDelosModel.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) || (nDelosModel == null && state != DeviceConnector.DRONE_CONNECTED);

            if (nDelosModel == null && state == DeviceConnector.NO_DRONE)
                nHideAdditionalInfos = false;

            mConnectionStatusTextView.setVisibility(nHideAdditionalInfos ? View.VISIBLE : View.GONE);
            if (nHideAdditionalInfos) {
                // Text priority: Bluetooth off first, then the waiting state, where a Tinos link
                // on the current drone wins over the discovery state. Connecting clears the text.
                if (!blutoothOn) {
                    mConnectionStatusTextView.setText(R.string.turn_on_bluetooth);
                } else if (state == DeviceConnector.WAITING_DRONE) {

                    if (mModelHaveTinosConnection)
                        mConnectionStatusTextView.setText(R.string.connected_to_flypad);
                    else
                        switch (droneState) {
                            case ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_OTHER:
                                mConnectionStatusTextView.setText(R.string.connected_to_controller);
                                break;
                            case ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS:
                                mConnectionStatusTextView.setText(R.string.connected_to_flypad);
                                break;
                            default:
                                mConnectionStatusTextView.setText(R.string.piloting_cd_not_connected);
                                break;
                        }

                } else if (state == DeviceConnector.CONNECTING_DRONE) {
                    mConnectionStatusTextView.setText("");
                }
            }
            hideButtonUpdate();
        }
    }

    /**
     * Hides the update button only when neither the gamepad nor the drone has a pending update.
     * Either flag alone keeps it visible.
     */
    private void hideButtonUpdate() {

        if (!tinosFWUpdate && !needDroneUpdate) {
            mDroneUpdateImageView.setVisibility(View.GONE);
            mDroneUpdateButtonView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the update image and button, hides the connection text in their place, tints the image
     * with the colour resource and sets the button background drawable.
     */
    private void changeUpdateButtonDisplay(@StringRes int string, @ColorRes int color, @DrawableRes int drawable, @IdRes int buttonRes) {
        mDroneUpdateImageView.setVisibility(View.VISIBLE);
        mDroneUpdateButtonView.setVisibility(View.VISIBLE);
        mConnectionStatusTextView.setVisibility(View.GONE);
        ThemeTintDrawable.tintImageViewDrawable(mDroneUpdateImageView, ContextCompat.getColor(mContext, color));
        mDroneUpdateButtonView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), drawable, null));
    }

    /**
     * Reads battery, charging state and media counts from the current model and updates only what
     * changed. Nothing happens without a model.
     */
    @SuppressLint("DefaultLocale")
    private void updateDroneInfo() {

        if (mModel != null) {
            boolean isCharging = mModel instanceof DelosModel && ((DelosModel) mModel).isCharging();
            final int batteryPercentage = mModel.getBatteryLevel();

            // For example, a level of 42 is written as "42 %", and a repeated 42 skips the write.
            if (mBatteryLevel != batteryPercentage) {
                mBatteryLevel = batteryPercentage;

                mDroneBatteryTextView.setText(String.format("%d %%", batteryPercentage));
            }

            // The colour comes from UiUtilit.getColorBattery for the percentage, and the two
            // battery drawables are re-tinted only when it changes.
            @ColorInt int nColorBattery = UiUtilit.getColorBattery(mContext, batteryPercentage);

            if (nColorBattery != currentColorBattery) {
                currentColorBattery = nColorBattery;

                ThemeTintDrawable.getTintedDrawable(mDroneFullBatteryImageView.getDrawable(), nColorBattery);
                ThemeTintDrawable.getTintedDrawable(mDroneBatteryImageView.getDrawable(), nColorBattery);
            }

            if (isCharging != mCharging) {
                mCharging = isCharging;
                if (mCharging) {
                    // Two opposite fades of 1000 ms each, repeating in REVERSE without end. The
                    // normal icon fades out while the full icon fades in, which gives a continuous
                    // crossfade while charging.
                    AlphaAnimation animationEnter = new AlphaAnimation(BATTERY_CHARGING_MIN_ALPHA, BATTERY_CHARGING_MAX_ALPHA);
                    AlphaAnimation animationExit = new AlphaAnimation(BATTERY_CHARGING_MAX_ALPHA, BATTERY_CHARGING_MIN_ALPHA);

                    animationEnter.setDuration(BATTERY_CHARGING_ANIMATION_DURATION);
                    animationExit.setDuration(BATTERY_CHARGING_ANIMATION_DURATION);

                    animationEnter.setRepeatCount(Animation.INFINITE);
                    animationEnter.setRepeatMode(Animation.REVERSE);

                    animationExit.setRepeatCount(Animation.INFINITE);
                    animationExit.setRepeatMode(Animation.REVERSE);

                    mDroneFullBatteryImageView.setVisibility(View.VISIBLE);

                    mDroneBatteryImageView.startAnimation(animationExit);
                    mDroneFullBatteryImageView.startAnimation(animationEnter);
                } else {
                    // Leaving the charging state stops both animations and resets the normal icon
                    // to full alpha. Without this, it could stay at whatever alpha the fade had
                    // reached.
                    mDroneBatteryImageView.clearAnimation();
                    mDroneFullBatteryImageView.clearAnimation();
                    mDroneBatteryImageView.setAlpha(BATTERY_CHARGING_MAX_ALPHA);
                    mDroneBatteryImageView.setVisibility(View.VISIBLE);
                    mDroneFullBatteryImageView.setVisibility(View.GONE);
                }
            }

            showLastMediasTakenSnackbar();
            updatePhotosCount();
        }
    }

    /**
     * Only firmware without the photo-count command needs this refresh. For newer firmware, the
     * model already carries the count.
     */
    private void updatePhotosNbFwCompat() {
        if (mModel instanceof DelosModel && !((DelosModel) mModel).isMassStorageNbPhotosCmdSupported()) {
            updatePhotosCount();
        }
    }

    /**
     * Computes the memory counter and the unread badge for a DelosModel. One path covers a camera
     * accessory with an SD card over Wi-Fi, where drone and camera media are combined. The other
     * covers the drone's own photos only. Both write only while the counter is visible.
     */
    private void updatePhotosCount() {
        if (mModel instanceof DelosModel) {
            boolean showSnackBar = false;

            // The camera path also asks the media controller to recount camera media, so later
            // calls see fresh numbers.
            if (((DelosModel) mModel).hasCameraAccessory() && ((DelosModel) mModel).isCameraSdCardPlugged() && ((DelosModel) mModel).isConnectedThroughWiFi()) {
                CoreManager.getInstance().getMediaController().requestMediaCount();

                if (mDroneMemorySpaceTextView.getVisibility() == View.VISIBLE) {
                    // For example, 5 drone photos, 3 camera media and 2 new camera media display
                    // "10". The unread count is 2 + (5 − 4) = 3 when 4 have been read. A negative
                    // combined count displays "?".
                    final int photosCount = ((DelosModel) mModel).getPhotosCount() + mMediaController.getCameraMediaCount();

                    if (mCameraPhotoCount != photosCount || mMediaController.getNewCameraMediaCount() > 0) {
                        mCameraPhotoCount = photosCount;
                        mDroneMemorySpaceTextView.setText(mCameraPhotoCount < 0 ?
                                mContext.getString(R.string.question_mark) : String.valueOf(mCameraPhotoCount + mMediaController.getNewCameraMediaCount()));
                    }

                    if (mCameraPhotoCount + mMediaController.getNewCameraMediaCount() > 0) {
                        final int unreadMediaCount = mMediaController.getNewCameraMediaCount() + (((DelosModel) mModel).getPhotosCount()
                                - MediaCountCompat.getReadMediaCount(mModel));
                        if (unreadMediaCount > 0) {
                            showSnackBar = true;
                            if (unreadMediaCount != mUnreadCameraPhotoCount) {
                                mUnreadCameraPhotoCount = unreadMediaCount;
                                mUnreadMediaTextView.setText(String.valueOf(unreadMediaCount));
                            }
                        }
                    }
                }

            } else if (mDroneMemorySpaceTextView.getVisibility() == View.VISIBLE) {
                // Without the camera path, the camera count is reset to 0. A nonzero camera count
                // or new camera media forces a rewrite, so switching away from the camera path
                // never leaves the combined number on screen.
                final int photosCount = ((DelosModel) mModel).getPhotosCount();

                if (mPhotosCount != photosCount || mCameraPhotoCount > 0 || mMediaController.getNewCameraMediaCount() > 0) {
                    mCameraPhotoCount = 0;
                    mPhotosCount = photosCount;
                    mDroneMemorySpaceTextView.setText(mPhotosCount < 0 ? mContext.getString(R.string.question_mark) : String.valueOf(mPhotosCount));
                }

                if (mPhotosCount > 0) {
                    // For example, 6 photos with 4 marked read give a badge of 2. A count of 0 or
                    // less hides the badge.
                    final int unreadMediaCount = mPhotosCount - MediaCountCompat.getReadMediaCount(mModel);
                    if (unreadMediaCount > 0) {
                        showSnackBar = true;
                        if (unreadMediaCount != mUnreadCount) {
                            mUnreadCount = unreadMediaCount;
                            mUnreadMediaTextView.setText(String.valueOf(unreadMediaCount));
                        }
                    }
                }
            }

            final int visibility = showSnackBar ? View.VISIBLE : View.GONE;
            if (visibility != mUnreadMediaTextView.getVisibility()) {
                mUnreadMediaTextView.setVisibility(visibility);
            }
        }
    }

    /**
     * Offers a transfer of the photos taken during the last run, once the drone is connected and
     * on the ground. resetRunMediasInfo clears the run's count, so the same photos raise the
     * snackbar only once.
     */
    private void showLastMediasTakenSnackbar() {
        if (mDroneConnectorState == DeviceConnector.DRONE_CONNECTED && mModel != null) {
            // mModel must be a DelosModel whenever the connector reports DRONE_CONNECTED, because
            // it is cast without a check.
            final DelosModel model = (DelosModel) mModel;
            final int count = model.getPhotoCountTakenDuringRun();

            if (count > 0 && model.isOnTheGround()) {
                final String runId = model.getRunId();
                final String text = count == 1 ?
                        mContext.getString(R.string.photo_unread_one) :
                        String.format(mContext.getString(R.string.photo_unread_many), count);

                final Snackbar snackbar = Snackbar.make(mRootLayout, text, Snackbar.LENGTH_LONG);

                snackbar.setAction(R.string.media_cd_transfer, v -> startDroneMemoryActivity(runId, count));

                model.resetRunMediasInfo();

                FontUtils.applyFont(mContext, snackbar.getView(), FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
                snackbar.show();
            }
        }
    }

    private void startDroneMemoryActivity() {
        startDroneMemoryActivity(null, 0);
    }

    /**
     * Uses the same permission flow as the flights buttons, with WRITE_EXTERNAL_STORAGE. On grant,
     * the academy download is stopped. For a drone connected over Wi-Fi, the stream controller is
     * told on a background thread not to start a stream. The media screen then opens for a result
     * handled in onActivityResult.
     */
    private void startDroneMemoryActivity(@Nullable final String runId, final int mediaCount) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPermissionChecker.showDeniedPermissionDialog(new int[]{R.string.permission_write_external_storage});
        } else {
            HomeUIController controller = this;
            mPermissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{R.string.permission_write_external_storage},
                    R.string.permission_write_external_storage_explanation, (result, permissions) -> {
                        if (result) {
                            controller.mOnStopPudDownloadListener.onStopPudDownload();
                            if (mModel != null && mModel instanceof DelosModel && ((DelosModel) mModel).getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED && ((DelosModel) mModel).isConnectedThroughWiFi()) {

                                (new Thread() {
                                    @Override
                                    public void run() {
                                        controller.mArStreamController.setCanStartStream(false);
                                    }
                                }).start();

                            }
                            Intent intent = new Intent(controller.mContext, DroneMediaActivity.class);
                            // The transfer extras are added only for the snackbar path with a
                            // positive count. The plain memory button passes 0 and opens the
                            // screen without them.
                            if (mediaCount > 0) {
                                intent.putExtra("KEY_EXTRA_TRANSFER_LAST_RUN_MEDIAS", true);
                                intent.putExtra("KEY_EXTRA_TRANSFER_MEDIAS_NB_TO_TRANSFER", mediaCount);
                            }
                            controller.mContext.startActivityForResult(intent, MEDIA_ACTIVITY_REQUEST_CODE);
                        }
                    });
        }
    }

    /**
     * The drawable depends on the product and the model. The bitmap is reloaded only when the
     * resource id changes, and it is scaled to the drone image view's current size.
     */
    private void updateDroneIcon(@NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        @DrawableRes int droneIcon = UiUtilit.updateDroneIcon(product, mModel);
        if (droneIcon != mDroneIconId) {
            mDroneIconId = droneIcon;

            mDroneImageView.setImageBitmap(mBitmapCache.getBitmap(droneIcon, mDroneImageView.getWidth(), mDroneImageView.getHeight()));
        }
    }

    /**
     * With no drone, a tap opens the discovered-drones screen, and in UNKNOWN it is only logged.
     * Otherwise the drone info screen opens, at most once per 500 ms.
     */
    private void onStatusBarClicked() {
        if (mDroneConnectorState == DeviceConnector.NO_DRONE) {
            mContext.startActivity(new Intent(mContext, DiscoveredDroneActivity.class));
        } else if (mDroneConnectorState == DeviceConnector.UNKNOWN) {
            Log.w("FFMini.Home", "Clicked on start button while state is UNKNOWN");
        } else if (canClick) {
            canClick = false;
            startDroneInfosActivity();
            mClickHandler.postDelayed(mCanClickRunnable, 500);
        }
    }

    /**
     * Starts the Activity intended for displaying the Drones' statistics (battery level, game-time..)
     */
    private void startDroneInfosActivity() {
        // The academy download is stopped before leaving, as on every path that opens a
        // drone-related screen.
        mOnStopPudDownloadListener.onStopPudDownload();
        final Intent droneInfosIntent = new Intent(mContext, DroneInfosActivity.class);
        mContext.startActivity(droneInfosIntent);
    }

    /**
     * Marks the exit so that stop() keeps the gamepad scan running while the configuration screen
     * is in front.
     */
    private void onGamePadStatusBarClicked() {
        mOnGamePadStatusBarClicked = true;
        mContext.startActivity(new Intent(mContext, GamePadConfigurationActivity.class));
    }

    /**
     * Marks the piloting exit for stop(), stops the academy download and starts piloting unless a
     * forced update takes over.
     */
    private void onFirstCardClicked() {
        mOnPilotingCardClicked = true;
        mOnStopPudDownloadListener.onStopPudDownload();
        startPilotingActivity();
    }

    private void onSecondCardClicked() {
        mContext.startActivity(new Intent(mContext, ShopActivity.class));
    }

    /**
     * Tries to reconnect to the drone of the current DelosModel from the last raw device list. It
     * does nothing when the list is empty, when an attempt is already running or when there is no
     * DelosModel. The first matching device ends the scan, whether or not it launched anything.
     */
    private void foundDeviceForAutoConnect() {
        if (mFoundsDeviceList != null && mFoundsDeviceList.size() > 0 && !autoConnectionDroneStarted) {
            DelosModel delosModel = null;
            if (mModel instanceof DelosModel) {
                delosModel = ((DelosModel) mModel);
            }
            if (delosModel != null) {

                for (ARDiscoveryDeviceService device : mFoundsDeviceList) {
                    if (device.getDevice() instanceof ARDiscoveryDeviceNetService) {
                        // A network device matches when the model does not use the
                        // isARDrone3ARNetworkConfig setup and its name contains the device name.
                        // For example, a model named "AB_12" matches a device named "AB". A device
                        // already matching the user drone is not reconnected.
                        if (!delosModel.isARDrone3ARNetworkConfig() && delosModel.getName().contains(device.getName())) {

                            if (!mDeviceConnector.isUserDroneMatchDeviceService(device)) {
                                isInDroneConnectionRunning = true;
                                mWifiMessageController.dismissAlertDialogIfNeed();
                                mContext.startActivity(DroneConnectionActivity.getStartingIntent(mContext, device, true, true));
                                autoConnectionDroneStarted = true;
                            }

                            return;
                        }
                    } else if (Updater.getInstance().isAvailableToConnect() || !delosModel.isConnectedThroughWiFi()) {
                        // Devices that are not network devices are cast to
                        // ARDiscoveryDeviceBLEService, so the list must hold only those two kinds.
                        // This branch runs only when Updater allows a connection or the model is
                        // not on Wi-Fi.
                        ARDiscoveryDeviceBLEService bleDevice = (ARDiscoveryDeviceBLEService) device.getDevice();

                        // An exact name match with a camera accessory, no minicam, the phone not
                        // on the drone's SSID and the BLE device available launches the connection
                        // activity with the last flag false instead of true.
                        if (delosModel.getName().equals(device.getName()) && delosModel.hasCameraAccessory() && !bleDevice.hasMinicam() && !FFWifiManager.getInstance().checkConnectionToSSIDLastSsid(delosModel.getName())
                                && bleDevice.getConnectionState() == ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_AVAILABLE) {
                            if (!mDeviceConnector.isUserDroneMatchDeviceService(device)) {
                                isInDroneConnectionRunning = true;
                                mWifiMessageController.dismissAlertDialogIfNeed();
                                mContext.startActivity(DroneConnectionActivity.getStartingIntent(mContext, device, true, false));
                                autoConnectionDroneStarted = true;
                            }

                            return;
                        }
                        // A minicam drone that is neither connected nor connecting, while the
                        // phone is not on its SSID, gets the Wi-Fi prompt instead of a launch.
                        // createAllertDialog(true) shows it at most once until re-armed.
                        if (delosModel.getName().equals(device.getName()) && bleDevice.hasMinicam() && !delosModel.getConnectionState().isDroneConnected() && (delosModel.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTING) && !FFWifiManager.getInstance().checkConnectionToSSIDLastSsid(delosModel.getName())) {
                            mWifiMessageController.setSsidWifiForConnect();
                            mWifiMessageController.createAllertDialog(true);
                        }

                    }
                }
            }
        }
    }


    /**
     * Launches the battery-information Activity
     */
    private void onBatteryClicked() {
        // Needs a real connector state and a known user drone. A null intent from
        // BatteryInfoActivity means no battery screen for that product. On API 21 and later, the
        // battery image is shared into the new screen under its transition name.
        if (mDroneConnectorState != DeviceConnector.UNKNOWN && mDroneConnectorState != DeviceConnector.NO_DRONE) {
            if (mUserDrone != null) {
                final Intent batteryInfo = BatteryInfoActivity.getStartingIntent(mContext, mUserDrone.getProduct());
                if (batteryInfo != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                mContext,
                                mDroneBatteryImageView,
                                mDroneBatteryImageView.getTransitionName());
                        mContext.startActivity(batteryInfo, options.toBundle());
                    } else {
                        mContext.startActivity(batteryInfo);
                    }
                }
            }
        }
    }

    /**
     * Called when the start piloting button is clicked, before launching the Piloting-Activity.
     */
    private void onPilotingCardClicked() {

        // Runs after the start button has disabled itself, and resume() re-enables it. With a
        // gamepad candidate and none connected on a connected DelosModel not linked to Tinos, the
        // FlyPad dialog is offered first. Otherwise piloting starts directly unless a forced
        // update intervenes. While a gamepad connection is pending, further clicks do nothing.
        if (mDroneConnectorState == DeviceConnector.UNKNOWN) {
            Log.w("FFMini.Home", "Clicked on piloting card while state is UNKNOWN");
        } else if (mDroneConnectorState == DeviceConnector.NO_DRONE) {
            Log.w("FFMini.Home", "Clicked on piloting card while state is NO_DRONE");
        } else if (mUserDrone == null) {
            Log.w("FFMini.Home", "Clicked on second card while state is not NO_DRONE nor UNKNOWN but mUserDrone = null");
        } else {
            mOnStopPudDownloadListener.onStopPudDownload();
            mOnPilotingCardClicked = true;
            if (gpToConnect != null && !startActivityAfterConnect && mGamePadState != GamePad.STATE_CONNECTED && mModel != null && mModel instanceof DelosModel && ((DelosModel) mModel).getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED && !((DelosModel) mModel).isTinnosConnetToMambo()) {

                FlyPadConnectionDialog.newInstance(gpToConnect.getName())
                        .show(mFragmentManager, "FlyPadConnectionDialog");


            } else if (!startActivityAfterConnect || gpToConnect == null) {

                if (!isForceUpdate())
                    startPilotingActivity();

            }

        }
    }

    /**
     * Set by hideConnectionDialog. Several paths call hide() on it to close the FlyPad dialog once
     * piloting starts or the drone disconnects.
     */
    private FlyPadConnectionDialog.FlyPadConnectionListener.OnDismiss mDismissDialogListener;

    /**
     * Starts connecting the proposed gamepad and marks piloting to start once it connects. For a
     * connected drone using isARDrone3ARNetworkConfig, the remote is paired through the device
     * connector. Otherwise the gamepad manager selects it, which reaches mSelectedGamePadListener.
     */
    void connectToGamePad() {
        if (gpToConnect != null && !gpToConnect.isConnected()) {
            startActivityAfterConnect = true;
            DelosModel nDelosModel = null;
            if (mModel instanceof DelosModel) {
                nDelosModel = (DelosModel) mModel;
            }
            if (nDelosModel != null && nDelosModel.getConnectionState().isDroneConnected() && nDelosModel.isARDrone3ARNetworkConfig()) {
                CoreManager.getInstance().getDeviceConnector().pairedRemote(gpToConnect);
            } else {
                mGamePadManager.selectGamePad(gpToConnect);
            }

        }
    }

    /**
     * isForceUpdate may open the force-update screen instead. It is checked on every path into
     * piloting.
     */
    void startPilotingActivity() {
        if (!isForceUpdate()) {
            mContext.startActivity(new Intent(mContext, PilotingActivity.class));
        }
    }

    /**
     * Stores the listener that later closes the connection dialog. Passing null turns those hide()
     * calls off.
     */
    void hideConnectionDialog(FlyPadConnectionDialog.FlyPadConnectionListener.OnDismiss dismissDialogListener) {
        mDismissDialogListener = dismissDialogListener;
    }

    /**
     * With opened true, the piloting card and the buy column slide down by the piloting card's
     * height and become invisible at the end. With opened false, they jump below first, slide back
     * to 0 and restore the status-bar click. Without animation, the end state is applied at once.
     */
    private void switchPilotingCardVisibility(final boolean opened, final boolean animate) {
        final float targetY = opened ? mPilotingCardLayout.getHeight() : 0;

        if (animate) {
            // Pre-positioning below the screen makes the slide-in start from outside the view,
            // even if a previous slide-out left it elsewhere.
            if (targetY == 0) {
                mPilotingCardLayout.setTranslationY(mPilotingCardLayout.getHeight());
                mDroneBuyContainer.setTranslationY(mDroneBuyContainer.getHeight());
            }

            mPilotingCardLayout.setVisibility(View.VISIBLE);
            mDroneBuyContainer.setVisibility(View.VISIBLE);
            mPilotingCardLayout.animate().translationY(targetY).withEndAction(() -> {
                if (targetY > 0) {
                    mPilotingCardLayout.setVisibility(View.INVISIBLE);
                } else {
                    mStatusBar.setOnClickListener(mStatusBarClickListener);
                }
            });
            mDroneBuyContainer.animate().translationY(targetY).withEndAction(() -> {
                if (targetY > 0) {
                    mDroneBuyContainer.setVisibility(View.INVISIBLE);
                } else {
                    mStatusBar.setOnClickListener(mStatusBarClickListener);
                }
            });
        } else {
            mPilotingCardLayout.setTranslationY(targetY);
            mPilotingCardLayout.setVisibility(targetY > 0 ? View.INVISIBLE : View.VISIBLE);
            mDroneBuyContainer.setTranslationY(targetY);
            mDroneBuyContainer.setVisibility(targetY > 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 180 degrees marks the open list and 0 the closed list. The animated path uses the view's
     * default rotation animation.
     */
    private void switchDropDownImageOrientation(final boolean opened, final boolean animate) {
        final float targetRotation = opened ? 180 : 0;

        if (animate) {
            mDropDownImageButton.animate().rotation(targetRotation);
        } else {
            mDropDownImageButton.setRotation(targetRotation);
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter. STATE_TURNING_ON already counts as
     * on, so the UI does not ask to enable Bluetooth while it is coming up.
     */
    private boolean isBluetoothOn() {
        boolean result = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            int bluetoothState = bluetoothAdapter.getState();
            if (bluetoothState == BluetoothAdapter.STATE_ON
                    || bluetoothState == BluetoothAdapter.STATE_TURNING_ON) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Photo counting follows the drone connection: it starts when a DelosModel is connected and
     * stops when it is not. Other model types leave it as it is.
     */
    private void updateFwCompatInfo() {
        if (mModel instanceof DelosModel) {
            DelosModel delosModel = (DelosModel) mModel;

            if (delosModel.getConnectionState().isDroneConnected()) {
                startFwCompatInfoUpdate(delosModel);
            } else {
                stopFwCompatInfoUpdate();
            }
        }
    }

    /**
     * For firmware without the photo-count command, the media are counted through MediaCountCompat
     * on the drone's mass storage path. A count runs only when that path is non-null and differs
     * from the last one. For example, seeing "/a" twice counts once, and a new path counts again.
     */
    private void startFwCompatInfoUpdate(@NonNull DelosModel delosModel) {
        if (!delosModel.isMassStorageNbPhotosCmdSupported()) {
            final String massStoragePath = delosModel.getMassStoragePath();

            if (massStoragePath != null && !massStoragePath.equals(mMassStoragePath)) {
                mMassStoragePath = massStoragePath;

                // The counter is created once and reused for later paths. When the build returns
                // null, the path is still recorded, so no count runs until the path changes or
                // stop resets it.
                if (mMediaCountCompat == null) {
                    final DroneMemoryInitializationInfo info = DroneMemoryInitializationInfoBuilder.build(delosModel, null);

                    if (info != null) {
                        // The count is stored in the model, and the UI refresh is posted through
                        // the memory text view so that it runs on that view's UI thread.
                        mMediaCountCompat = new MediaCountCompat(info, count -> {
                            if (mModel instanceof DelosModel) {
                                ((DelosModel) mModel).setPhotosCount(count);
                                mDroneMemorySpaceTextView.post(() -> updatePhotosCount());
                            }
                        });
                    }
                }

                if (mMediaCountCompat != null) {
                    mMediaCountCompat.getMediaCountAsync(mMassStoragePath);
                }
            }
        }
    }

    /**
     * Releases the counter and forgets the path, so the next connection counts again even on the
     * same path.
     */
    private void stopFwCompatInfoUpdate() {
        if (mMediaCountCompat != null) {
            mMediaCountCompat.destroy();
            mMediaCountCompat = null;
        }

        mMassStoragePath = null;
    }

    /**
     * Colours the tiles, text and icons from the product theme. The product background is used
     * when a user drone is known, and the splash images otherwise.
     */
    private void applyUiTheme() {
        final int mainColor = mProductColor.getProductMainColor();
        final int tileColor = mProductColor.getProductTileColor();

        applyThemeToNavigationView();
        mNavigationView.setBackgroundColor(Color.TRANSPARENT);

        mStatusBarRootLayout.setBackgroundColor(tileColor);
        mGamePadStatusBarRootLayout.setBackgroundColor(tileColor);
        mFlightButtonContainer.setBackgroundColor(tileColor);
        mStartPilotingBackgroundView.setBackgroundColor(tileColor);
        mDroneBuyBackgroundView.setBackgroundColor(tileColor);
        mAccessoryBuyBackgroundView.setBackgroundColor(tileColor);
        mDroneBatteryTextView.setTextColor(mainColor);
        mDroneMemorySpaceTextView.setTextColor(mainColor);

        mProductColor.applyToDrawable(mDropDownImageButton, mainColor);
        mProductColor.applyToDrawable(mStartIconImageView, mainColor);

        if (mUserDrone != null) {
            updateDroneIcon(mUserDrone.getProduct());
            mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
            mNavBackgroundImageView.setImageDrawable(mProductColor.getProductBackgroundDrawable());
        } else {
            mRootLayout.setBackgroundResource(R.drawable.splash_bg);
            mNavBackgroundImageView.setImageResource(R.drawable.splash_bg_port);
        }
        // A DelosModel that is not connected greys out the drone image, and the product background
        // too when one is shown. The splash background is never greyed.
        if (mModel instanceof DelosModel) {
            DelosModel model = (DelosModel) mModel;
            // Grey out the background and drone image while the drone is not connected
            boolean isConnected = model.getConnectionState().isDroneConnected();


            if (mUserDrone != null) {
                ThemeTintDrawable.convertDrawableToGreyScale(mRootLayout.getBackground(), !isConnected);
            }

            ThemeTintDrawable.convertDrawableToGreyScale(mDroneImageView.getDrawable(), !isConnected);
        }

    }

    /**
     * The rating prompt is a non-cancelable list dialog, so the user must pick one of its three
     * items. Each item dismisses the dialog and records the choice in preferences.
     */
    private void showRateApplicationDialog() {
        final View listView = mActivityWindow.getLayoutInflater().inflate(R.layout.rate_application_alert_dialog_layout, null);
        final ListView alertDialogListView = (ListView) listView.findViewById(R.id.rateAppAlertDialogListView);

        final List<String> listOfItems = new ArrayList<>();
        String later = mContext.getString(R.string.rateApplication_later);
        // Only the first character is upper-cased, for example "later" becomes "Later".
        later = later.substring(0, 1).toUpperCase() + later.substring(1);
        String never = mContext.getString(R.string.rateApplication_never);
        never = never.substring(0, 1).toUpperCase() + never.substring(1);

        listOfItems.add(mContext.getString(R.string.rateApplication_like));
        listOfItems.add(later);
        listOfItems.add(never);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext,
                R.layout.rate_application_alert_dialog_list_item, listOfItems);
        alertDialogListView.setAdapter(arrayAdapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.rateApplication_alert_title);
        builder.setView(listView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        alertDialogListView.setOnItemClickListener((adapterView, view, position, l) -> {
            dialog.dismiss();
            final SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Item 0 (like) and item 2 (never) turn the prompt off for good. Item 1 (later)
            // restarts the 7-day wait from now.
            switch (position) {
                case 0:
                    Analytic.getInstance().trackEvaluateLike();
                    editor.putBoolean(PREFS_NEED_SHOW_DIALOG_EVALUATION, false);
                    startRateActivity();
                    break;
                case 1:
                    Analytic.getInstance().trackEvaluateLater();
                    editor.putLong(PREFS_FIRST_TIME_APP_START, System.currentTimeMillis());
                    break;
                case 2:
                    Analytic.getInstance().trackEvaluateNever();
                    editor.putBoolean(PREFS_NEED_SHOW_DIALOG_EVALUATION, false);
                    break;
            }
            editor.apply();
        });
    }

    /**
     * Opens the app's store page in the market app. If no activity handles that link, it falls
     * back to the web store page for the same package id, and a second failure is ignored.
     */
    private void startRateActivity() {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (final Exception ex) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
            } catch (final Exception ignore) {
            }
        }
    }

    /**
     * The first call only stores the current time. Later calls show the rating dialog on every
     * resume once at least 7 whole days have passed and the prompt is still enabled. For example,
     * a start at T and a resume at T plus 6 days 23 hours gives 6 days, so no dialog. At T plus 7
     * days, the dialog shows.
     */
    private void showIsNeedEvaluationDialog() {
        final long firstTimeAppStart = mSharedPreferences.getLong(PREFS_FIRST_TIME_APP_START, 0);
        if (firstTimeAppStart > 0) {
            if (mSharedPreferences.getBoolean(PREFS_NEED_SHOW_DIALOG_EVALUATION, true)) {
                final long currentTime = System.currentTimeMillis();
                final long diff = currentTime - firstTimeAppStart;
                final long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);
                if (diffInDays >= 7) {
                    showRateApplicationDialog();
                }
            }
        } else {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(PREFS_FIRST_TIME_APP_START, System.currentTimeMillis());
            editor.apply();
        }
    }


    /**
     * Calls back into the enclosing controller directly. Only non-null successes are used, and
     * errors leave the badge as it was.
     */
    private class AcademyFlightListener extends AcademyManager.AcademyRequestListener<HomeUIController, List<ARAcademyRun>> {

        public AcademyFlightListener(@NonNull HomeUIController controller) {
            super(controller);
        }

        @Override
        public void onSuccess(@Nullable List<ARAcademyRun> runList) {
            if (runList != null) {
                myFlightsRequestSucceed(runList);
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object customData) {

        }
    }

    /**
     * Delivers the requested avatar into the drawer header. Errors keep the default avatar that
     * updateProfileInfos set.
     */
    private class AcademyListener extends AcademyManager.AcademyRequestListener<HomeUIController, RoundedBitmapDrawable> {

        /**
         * A ID used to identify a Avatar-Request
         */
        public static final int AVATAR_REQUEST = 1;

        /**
         * A ID used to identify a get-All-My-Flights-Request
         */
        public static final int TYPE_MY_FLIGHTS_REQUEST = 2;

        /**
         * This Constructor will take a HomeUIController and store it in a WeakReference
         *
         * @param controller The controller this request-listener is associated with
         */
        public AcademyListener(@NonNull HomeUIController controller) {
            super(controller);
        }

        /**
         * Shows the requested avatar in the navigation view header
         *
         * @param drawable the Avatar that was requested out of the ARAcademy
         */
        @Override
        public void onSuccess(@Nullable RoundedBitmapDrawable drawable) {
            // The weak reference may already be cleared when the response arrives, and a null
            // drawable keeps the default avatar.
            HomeUIController controller = this.mWeakReference.get();
            if (controller != null && drawable != null) {
                controller.mNavigationViewHeaderImageView.setImageDrawable(drawable);
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object customObject) {
        }
    }

    /**
     * Counts the runs of supported products and shows how many appeared since the stored baseline.
     * The first result only sets the baseline and shows no badge.
     */
    private void myFlightsRequestSucceed(@NonNull List<ARAcademyRun> runList) {
        int runCount = 0;
        final List<ARDISCOVERY_PRODUCT_ENUM> productList = ProductsUtils.getSupportedProductList();

        for (ARAcademyRun run : runList) {
            // Runs whose product id maps to an unsupported product are not counted.
            if (productList.contains(ARDiscoveryService.getProductFromProductID(run.getProductId()))) {
                runCount++;
            }
        }
        // When nobody is logged in, the open-screen checker singleton receives the supported-run
        // count.
        if (mAcademyManager.getProfile() == null) {
            CheckerOpenScreenConnectParrot.getInstance().setCountFlyght(runCount);
        }

        int lastFlightCountDiff = mAcademyManager.getLastCountFlight();
        int diff;
        // For example, a baseline of 10 and 13 counted runs show "3". Fewer runs than the baseline
        // clamp to 0 and hide the badge. The baseline is not moved here after it is first set.
        if (lastFlightCountDiff == -1) {
            mAcademyManager.setLastCountFlight(runCount);
            diff = 0;
        } else {
            diff = runCount - lastFlightCountDiff;
            if (diff < 0) {
                diff = 0;
            }
        }


        if (diff > 0) {
            mCountFlightTextView.setVisibility(View.VISIBLE);
            mCountFlightTextView.setText(String.valueOf(diff));
        } else {
            mCountFlightTextView.setVisibility(View.GONE);
        }

    }

    /**
     * New-flights badge next to the toolbar button, bound in the constructor.
     */
    private final TextView mCountFlightTextView;

    /**
     * Drives the camera Wi-Fi flow: the "how to connect" dialog, the status text under the list,
     * and hand-offs to the connection activity. It receives FFWifiManager events between start()
     * and stop(), and tracks the current DelosModel through checkDelosModelToWiFi.
     */
    private class MessageWifi implements OnWifiStateChanged, OnCameraConnectionEvent {

        private AlertDialog alertDialog;
        private ARDiscoveryDeviceService deviceForConnecting;
        private DiscoveredDroneActivity.MessageType mTypeMessage;
        private boolean mWifiEnabled = false;
        private FFWifiManager mFFWifiManager = FFWifiManager.getInstance();
        private DelosModel mDelosModel;
        private String ssidWifiForConnect;
        /**
         * One-shot guard for createAllertDialog(true). checkWiFiDote re-arms it when the drone
         * becomes connected again.
         */
        private boolean needShowPopup = true;
        private boolean isAutoConnect = true;
        private final long TIME_PAUSE_POPUP =TimeUnit.SECONDS.toMillis(15);
        private final long TIME_SMALL_PAUSE_POPUP = TimeUnit.SECONDS.toMillis(10);
        /**
         * The status text is updated only after the user picks "auto" in the dialog, and it stops
         * once the drone's network is reached.
         */
        private boolean needDisplayStatus = false;
        /**
         * Set when the Wi-Fi settings screen opens. The next resume consumes it through
         * recheckUserSettingUsedWifi.
         */
        private boolean needCheckWifi = false;

        /**
         * Last connection states seen for the popup and for the device-list clearing, plus whether
         * a camera accessory was already handled. They make checkWiFiDote act on transitions
         * rather than on every change.
         */
        boolean isOldHasConnected = false;
        boolean isOldHasConnectedforList = false;
        boolean hasCameraOldValue = false;

        /**
         * Forgets the SSID chosen for the camera connection.
         */
        private void reseteState() {
            ssidWifiForConnect = null;
        }

        /**
         * Text changes only when the message type differs from the last one set.
         */
        private void setTypeMessage(DiscoveredDroneActivity.MessageType typeMessage) {
            if (typeMessage == mTypeMessage) {
                return;
            }
            switch (typeMessage) {
                case DONT_MESSAGE:
                    mWifiStatus.setText("");
                    break;
                case ERROR_WI_FI_NO_ENABLED:
                    mWifiStatus.setText(mContext.getString(R.string.turn_on_wifi_camera));
                    break;
                case SEARCH_WI_FI_DOTE:
                    mWifiStatus.setText(mContext.getString(R.string.search_wifi_camera_network));
                    break;
                case CONNECTING_TO_WIFI_DOTE:
                    mWifiStatus.setText(mContext.getString(R.string.connect_to_camera_wifi));
                    break;
                case SEARCH_WI_FI_DRONE:
                    mWifiStatus.setText(mContext.getString(R.string.search_for_drone));
                    break;
            }
            mTypeMessage = typeMessage;
        }

    /**
     * Drops the pending device and any SSID connection request held by FFWifiManager.
     */
    private void clearWiFiConnect() {
        deviceForConnecting = null;
        FFWifiManager.getInstance().clearConnectionWiFiSSID();
    }

    /**
     * Opens the system Wi-Fi settings only when an activity resolves the intent. Otherwise a toast
     * is shown. needCheckWifi makes the next resume check whether the user joined the network.
     */
    private void startWifiSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            mContext.startActivity(intent);
            needCheckWifi = true;
        } else {
            Toast.makeText(mContext, "Don't found activity Wi-Fi settings", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The drone's name is used as the SSID to join.
     */
    private void setSsidWifiForConnect() {
        if (mDelosModel != null) {
            ssidWifiForConnect = mDelosModel.getName();
        }
    }

    /**
     * After the settings screen, the dialog reopens if the phone is not on the chosen SSID, or not
     * on the camera drone's SSID. If both hold, createAllertDialog shows only one dialog, because
     * it skips while one is showing.
     */
    private void recheckUserSettingUsedWifi() {

        if (needCheckWifi) {
            needCheckWifi = false;

            if ((ssidWifiForConnect != null && !(FFWifiManager.getInstance().checkConnectionToSSIDLastSsid(ssidWifiForConnect)))) {
                createAllertDialog(false);
            }
            if (mDelosModel != null && mDelosModel.hasCameraAccessory() && !FFWifiManager.getInstance().checkConnectionToSSIDLastSsid(mDelosModel.getName())) {
                createAllertDialog(false);
            }
        }
    }

    /**
     * Picks the status message. Wi-Fi off comes first. Without a link to the drone's network, the
     * message is "connecting" when the pending SSID matches the drone name and "searching"
     * otherwise. Once linked, there is no message for the isARDrone3ARNetworkConfig case, and
     * otherwise a final "searching for drone" that ends further updates.
     */
    private void updateTextStatus() {
        if (!needDisplayStatus) {
            return;
        }
        if (mDelosModel == null || mDelosModel.getName() == null) {
            return;
        }
        if (!mFFWifiManager.isWifiEnabled()) {
            setTypeMessage(DiscoveredDroneActivity.MessageType.ERROR_WI_FI_NO_ENABLED);
            return;

        } else {
            if (!mFFWifiManager.checkConnectiondToTheDrone()) {
                if (mFFWifiManager.checkSsidWifi((mDelosModel.getName()), mFFWifiManager.getSsidStartedConnection())) {
                    setTypeMessage(DiscoveredDroneActivity.MessageType.CONNECTING_TO_WIFI_DOTE);
                } else {
                    setTypeMessage(DiscoveredDroneActivity.MessageType.SEARCH_WI_FI_DOTE);
                }
                return;
            } else {
                if (mFFWifiManager.checkConnectiondToTheDrone()) {
                    if (mDelosModel.isARDrone3ARNetworkConfig()) {
                        setTypeMessage(DiscoveredDroneActivity.MessageType.DONT_MESSAGE);
                    } else {
                        setTypeMessage(DiscoveredDroneActivity.MessageType.SEARCH_WI_FI_DRONE);
                        needDisplayStatus = false;
                    }
                }
            }
        }
    }

    /**
     * showOnce true shows the dialog only while needShowPopup is set and then clears it. showOnce
     * false always shows it. In both cases, nothing happens while a dialog is already showing.
     */
    private void createAllertDialog(boolean showOnce) {
        if ((needShowPopup && showOnce)||((!showOnce))) {
            if(!isShowDialog()) {
                if (showOnce) {
                    needShowPopup = false;
                }
                alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext).create();
                alertDialog.setTitle(mContext.getString(R.string.how_to_connect_camera_title));

                // The chosen SSID wins over the model's name, and without either the name is
                // empty.
                String nameWifi = "";
                if (ssidWifiForConnect != null) {
                    nameWifi = ssidWifiForConnect;
                } else {
                    if (mDelosModel != null)
                        nameWifi = mDelosModel.getName();
                }
                String message = mContext.getString(R.string.how_to_connect_camera_explanation_android);
                // Every "{name}" placeholder in the explanation is replaced with the network name.
                message = message.replaceAll("\\{name\\}", nameWifi);
                alertDialog.setMessage(message);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(R.string.how_to_connect_camera_opend_settings_button), (dialog, which) -> {
                    startWifiSetting();
                    dismissAlertDialog();
                });
                // The "auto" button starts the status text and asks FFWifiManager to join the
                // drone's network with the model's Wi-Fi password.
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mContext.getString(R.string.auto), (dialog, which) -> {
                    needDisplayStatus = true;
                    updateTextStatus();
                if(mDelosModel!=null) {
                    FFWifiManager.getInstance().needConnectionToWiFiSSID(mDelosModel.getName(), mDelosModel.getWifiPassword());
                }
                });
                // Cancel clears all connection state and lets auto-connect try again with the
                // current device list.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.drone_message_cancel), (dialog, which) -> {
                    reseteState();
                    clearWiFiConnect();
                    dismissAlertDialog();
                    foundDeviceForAutoConnect();
                });

                alertDialog.show();
            }
        }

    }

    private void dismissAlertDialog() {
        if(alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    /**
     * Remembers the device and its name as the SSID. A network device goes straight to the
     * connection activity and finishes the home screen. A BLE device gets the "how to connect"
     * dialog.
     */
    private void connectionToDroneWithCamera(ARDiscoveryDeviceService deviceService) {
        ssidWifiForConnect = deviceService.getName();
        deviceForConnecting = deviceService;
        if (deviceService.getDevice() instanceof ARDiscoveryDeviceNetService) {

            isInDroneConnectionRunning = true;

                mContext.startActivity(DroneConnectionActivity.getStartingIntent(mContext, deviceService, false, true));
                mContext.finish();


        } else {

                createAllertDialog(false);
        }
    }

    private boolean isShowDialog() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * Each connection event from FFWifiManager re-evaluates the status text, which stays inert
     * until the user has picked "auto".
     */
    @Override
    public void onConnecting(String ssID) {
        Log.e("WiFiUi", "onConnecting ssID = " + ssID);
        updateTextStatus();
    }

    @Override
    public void onConnectedFailed(String ssID) {
        Log.e("WiFiUi", "onConnectedFailed ssID = " + ssID);
        updateTextStatus();
    }

    @Override
    public void onConnectedSuccess(String ssID) {
        Log.e("WiFiUi", "onConnectedSuccess ssID = " + ssID);
        updateTextStatus();
    }


    /**
     * A wrong password reopens the dialog, so the user can choose settings or "auto" again.
     */
    @Override
    public void onWifiPasswordError(String ssID) {
        createAllertDialog(false);
    }

    @Override
    public void onWifiStateChanged(boolean enabled, boolean b, int state) {
        Log.e("WiFiUi", "onWifiStateChanged wifiEnabled = " + enabled);
        mWifiEnabled = enabled;
        updateTextStatus();
    }


        /**
         * Non-Delos models and null leave the tracked model as it is. Switching to a different
         * DelosModel resets the popup connection tracker, so its first connection counts as a
         * transition.
         */
        public void checkDelosModelToWiFi(Model model) {
            if (model instanceof DelosModel) {
                DelosModel delosModel = (DelosModel) model;
                if (mDelosModel != null && delosModel != mDelosModel) {
                    isOldHasConnected = false;
                }
                mDelosModel = delosModel;
            }
            checkWiFiDote();
        }

        /**
         * True only when the pending device is a BLE device with a minicam.
         */
        private boolean isHasCameraInConnectionDrone() {
            if (deviceForConnecting != null && deviceForConnecting.getDevice() instanceof ARDiscoveryDeviceBLEService) {
                ARDiscoveryDeviceBLEService device = (ARDiscoveryDeviceBLEService) deviceForConnecting.getDevice();
                return device.hasMinicam();
            }
            return false;
        }

        /**
         * Runs on every model update. It re-arms the one-shot popup on a connect, clears the
         * device list when a drone using isARDrone3ARNetworkConfig disconnects, and offers the
         * Wi-Fi dialog once per camera attachment.
         */
        private void checkWiFiDote() {
            // Re-arming happens only after the popup was used. Each transition into the connected
            // state makes the next createAllertDialog(true) show again.
            if (!needShowPopup && mDelosModel != null && isOldHasConnected != mDelosModel.getConnectionState().isDroneConnected()) {
                isOldHasConnected = mDelosModel.getConnectionState().isDroneConnected();
                if (isOldHasConnected) {
                    needShowPopup=true;
                }
            }
            if (mDelosModel != null) {
                // Clears the device list on a transition from connected to not connected only,
                // using the value stored just below.
                if (mDelosModel.isARDrone3ARNetworkConfig() && isOldHasConnectedforList && !mDelosModel.getConnectionState().isDroneConnected()) {
                    mDeviceConnector.clearListDevice();
                }
                isOldHasConnectedforList =mDelosModel.getConnectionState().isDroneConnected();
                // The first time a connected drone not using isARDrone3ARNetworkConfig reports a
                // camera accessory while the phone is off its SSID, the one-shot dialog is
                // offered. Removing the accessory re-enables this.
                if(!mDelosModel.isARDrone3ARNetworkConfig()&&mDelosModel.hasCameraAccessory()&&!hasCameraOldValue&&
                        !FFWifiManager.getInstance().checkConnectionToSSIDLastSsid(mDelosModel.getName())&&mDelosModel.getConnectionState().isDroneConnected()){
                    hasCameraOldValue = true;
                    setSsidWifiForConnect();
                    createAllertDialog(true);
                }
                if(!mDelosModel.hasCameraAccessory()){
                    hasCameraOldValue=false;
                }
            }
        }

            /**
             * Called from stop(). The next model event after start() sets the model again.
             */
            public void clearDelosModel() {
                mDelosModel = null;
            }
            /**
             * Called before an auto-connect launch. It closes the dialog, stops and blanks the
             * status text, and cancels any SSID connection request.
             */
            public void dismissAlertDialogIfNeed(){
                if(isShowDialog()){
            alertDialog.dismiss();
            }
            needDisplayStatus =false;
            setTypeMessage(DiscoveredDroneActivity.MessageType.DONT_MESSAGE);
            mFFWifiManager.clearConnectionWiFiSSID();
            }
        }


    /**
     * Both listeners are assigned in the constructor and re-attached by the list animation
     * callbacks after those callbacks cleared them.
     */
    private View.OnClickListener mStatusBarClickListener;

    private View.OnClickListener mDroneBatteryButtonClickListener;

    /**
     * Called before this screen opens the flights, media, update, drone info or piloting screens.
     */
    public interface OnStopPudDownloadListener {
        void onStopPudDownload();
    }
}
