/*
 * Drives an onboarding screen that steps the user through turning on Bluetooth, finding and
 * connecting a drone, optionally pairing a gamepad, and then opening PilotingActivity. Broadcast
 * receivers, the model store, the gamepad manager, the device connector's discovery callback and
 * ConnectionDrone events all write flags into one shared OnboardUiModel. Its OnAnimateStateChange
 * callbacks then start or clear the pulsing hints and the launch countdown. Listeners are attached
 * in onStart and detached in onStop, so the control reacts only while started. Discovery results
 * either post a five-second auto-connection task on a main-thread handler or, when a Delos model
 * is known, may open a Wi-Fi help fragment, and child fragments get lists and states through weak
 * references.
 */
package com.renrinix.freeflight.ui.onboard;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.discovery.DiscoveryManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.databinding.ActivityOnboardBinding;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.autoconnect.AutoConnectionToWiFiFragment;
import com.renrinix.freeflight.ui.autoconnect.AutoConnectionUIControl;
import com.renrinix.freeflight.ui.dronediscovey.DroneDiscoveryFragment;
import com.renrinix.freeflight.ui.gamepaddiscovery.GamepadDiscoveryFragment;
import com.renrinix.freeflight.ui.model.OnAnimateStateChange;
import com.renrinix.freeflight.ui.model.OnboardUiModel;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;
import com.renrinix.freeflight.ui.tutorial.AccessoryTutorialFragment;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as click handler for the step containers and as the Handler.Callback of the main-looper
 * handler, where the delayed auto-connection message is processed.
 */
public class OnboardControl extends BaseControl
        implements View.OnClickListener, Handler.Callback {

    /**
     * Delay between a discovery result and the auto-connection attempt: 5 seconds, which is 5000
     * ms.
     */
    private static final long TIME_WAIT_AUTO_CONNECT = TimeUnit.SECONDS.toMillis(5);
    private final ConnectionDrone mConnectionDrone;
    private final DiscoveryManager mDiscoveryManager;
    private final ActivityOnboardBinding mBinding;
    private final AppCompatActivity mActivity;
    /**
     * Main-looper handler with this control as its callback; it carries both the delayed
     * autoConnectionTask runnable and the AUTO_CONNECTION_START message that runnable sends.
     */
    private final Handler mHandler;
    /**
     * Countdown counter; startTimer sets it and each animation repeat decrements it.
     */
    private int timerTime;
    /**
     * True between onPause and onResume; openHelpWiFiConnection refuses to commit a fragment
     * transaction while it is set.
     */
    private boolean isPause;
    private final OnboardUiModel mOnboardUiModel;

    private DeviceConnector mDeviceConnector;

    /**
     * Last DelosModel seen from the model store or from forceUpdateDelosModel. Only another
     * DelosModel replaces it, so it keeps its value when the store switches to null or to another
     * model type.
     */
    private DelosModel mDelosModel = null;
    /**
     * Current model from the store; any non-null value blocks the auto-connection message in
     * handleMessage.
     */
    private Model mModel = null;
    private ModelStore mModelStore;

    private GamePadManager mGamePadManager;
    private GamePad mGamePad;

    private final GamePadManager.GamePadListListener mGamePadListListener = (gamePads, removedGamePads) -> { };

    /**
     * Moves the state listener from the previously selected gamepad to the newly selected one, so
     * only one pad is observed at a time; a null selection just detaches.
     */
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {

        @Override
        public void onGamePadChange(@SuppressWarnings("NullableProblems") @Nullable final GamePad gamePad) {
            if (mGamePad != gamePad) {
                if (mGamePad != null) {
                    mGamePad.removeStateListener(mGamePadStateListener);
                }

                mGamePad = gamePad;

                if (mGamePad != null) {
                    mGamePad.addStateListener(mGamePadStateListener);
                }
            }
        }
    };

    /**
     * Forwards state only for the currently selected pad; callbacks from any other pad are
     * ignored.
     */
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener() {

        @Override
        public void onChange(@NonNull final GamePad gamePad) {
            if (gamePad == mGamePad) {
                updateConnectedStatus(gamePad.getState());
            }
        }
    };


    /**
     * Passed to OnboardUiModel in the constructor. Its callbacks map Bluetooth, drone and fly
     * states to view animations, and the fly step is enabled only when Bluetooth is on and the
     * drone is connected.
     */
    private OnAnimateStateChange mOnAnimateStateChange = new OnAnimateStateChange() {
        @Override
        public void onBluetoothStateChange(boolean enable) {

            // When Bluetooth comes on, the Bluetooth hint stops pulsing and the drone hints are
            // re-evaluated against the current drone state. When Bluetooth goes off, the hint
            // pulses.
            if (enable) {
                mBinding.activityOnboardBleDescription.clearAnimation();
                onDroneConnectionStateChange(mOnboardUiModel.isDroneConnectedState());
            } else {
                mBinding.activityOnboardBleDescription.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_fade_in_view));
            }

            onFlyStateChange(enable && mOnboardUiModel.isDroneConnectedState());
        }

        @Override
        public void onDroneConnectionStateChange(boolean enable) {

            // The drone and Delos hints pulse only while Bluetooth is on, no drone is connected
            // and the drone-found pause is not running; in every other case both are stopped.
            // Example: Bluetooth on, drone disconnected and no pause gives a pulse, while
            // Bluetooth off gives none.
            if (mOnboardUiModel.isBluetoothEnabled() && !enable && !mOnboardUiModel.isWaitFoundDrone()) {
                mBinding.activityOnboardDroneDescription.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_fade_in_view));
                mBinding.activityOnboardDelosDescription.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_fade_in_view));
            } else {
                mBinding.activityOnboardDelosDescription.clearAnimation();
                mBinding.activityOnboardDroneDescription.clearAnimation();
            }

            onFlyStateChange(enable && mOnboardUiModel.isBluetoothEnabled());
        }

        @Override
        public void clearAnimation() {
            mBinding.activityOnboardDelosDescription.clearAnimation();
            mBinding.activityOnboardDroneDescription.clearAnimation();
        }

        @Override
        public void onFlyStateChange(boolean enable) {
            // Enabling shows the arrow and starts its drawable, which is cast to Animatable and
            // must be one. It also starts the launch countdown unless disconnectOnboardMode is
            // set. Disabling hides the arrow and cancels the countdown.
            if (enable) {
                mBinding.activityOnboardArrowToFlyImage.setVisibility(View.VISIBLE);
                ((Animatable) mBinding.activityOnboardArrowToFlyImage.getDrawable()).start();
                mBinding.activityOnboardFlyDescription.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_fade_in_view_short));
                if (!disconnectOnboardMode) {
                    startTimer();
                }
            } else {
                mBinding.activityOnboardArrowToFlyImage.setVisibility(View.GONE);
                mBinding.activityOnboardFlyDescription.clearAnimation();
                stopTimer();
            }
        }
    };

    private final BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any state other than on or turning on counts as disabled, including the ERROR
            // default used when the extra is missing. On disable, a known Delos model also has the
            // 'connected to other device' flag cleared, the flag that startTaskAutoConnection sets
            // from the BLE connection state.
            if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        mOnboardUiModel.setBluetoothEnabled(true);
                        break;
                    default:
                        mOnboardUiModel.setBluetoothEnabled(false);
                        if (mDelosModel != null) {
                            mOnboardUiModel.setDroneConnectedToOtherDevice(false);
                            mOnboardUiModel.updateDelosModelState(mDelosModel);
                        }
                        break;
                }
            }
        }
    };

    private final BroadcastReceiver mLocationStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
        }
    };

    /**
     * Latest discovery list; each device-list callback replaces it as a whole, and it stays empty
     * until the first result arrives.
     */
    private List<ARDiscoveryDeviceService> mFoundSortedDevice = new LinkedList<>();
    //region interface

    public interface OnDeviceSelectListener {
        void onDeviceSelect(ARDiscoveryDeviceService deviceService);
    }

    public interface SubscribeListener {
        void subscribeForUpdate(@NonNull Fragment from);
    }

    /**
     * Weak references let the control push updates to the current child fragment without keeping a
     * removed fragment reachable; both are reassigned whenever a fragment registers itself.
     */
    @Nullable
    private WeakReference<DeviceConnector.IDeviceListListener> iDeviceListListenerWeakReference;
    @Nullable
    private WeakReference<AutoConnectionUIControl.IConnectionStateListener> iConnectionStateWeakReference;

    /**
     * Discovery callback registered in onStart: it stores the new list, pushes it to an open
     * discovery fragment and re-evaluates auto connection.
     */
    private DeviceConnector.IDeviceListListener mIDeviceListListener = (list) -> {
        mFoundSortedDevice = list;
        droneDiscoveryFragmentUpdateListDrone();
        startTaskAutoConnection();
    };

    /**
     * Last state forwarded to the connection-state fragment; it starts at STATE_UNKNOWN, so an
     * initial unknown state is never forwarded.
     */
    private ConnectionManager.ConnectionState preConnectionState = ConnectionManager.ConnectionState.STATE_UNKNOWN;

    //endregion
    OnboardControl(AppCompatActivity activity, ActivityOnboardBinding binding, final boolean connectOnboardModel) {
        // The connectOnboardModel argument is stored as disconnectOnboardMode, and while that flag
        // is true the fly step does not start the countdown. Fonts and the first Bluetooth hint
        // pulse are applied here, before onResume reads the actual Bluetooth state.
        super(activity);

        mBinding = binding;
        mActivity = activity;
        mOnboardUiModel = new OnboardUiModel(mOnAnimateStateChange);
        mDeviceConnector = CoreManager.getInstance().getDeviceConnector();
        disconnectOnboardMode = connectOnboardModel;

        mBinding.activityOnboardBleContainer.setOnClickListener(this);
        mBinding.activityOnboardDroneContainer.setOnClickListener(this);
        mBinding.activityOnboardFlyContainer.setOnClickListener(this);
        mBinding.activityOnboardDroneSkipText.setOnClickListener(this);
        mBinding.activityOnboardDelosContainer.setOnClickListener(this);
        mBinding.activityOnboardFlyPadContainer.setOnClickListener(this);
        mBinding.activityOnboardDelosTitleContainer.setOnClickListener(this);
        mBinding.setStreamAccountInfo(StreamSocialAccountManager.getInstance().getAccountInfo());

        mBinding.setOnboardUiModel(mOnboardUiModel);
        mDiscoveryManager = CoreManager.getInstance().getDiscoveryManager();
        mHandler = new Handler(Looper.getMainLooper(), this);
        mConnectionDrone = new ConnectionDrone();
        applyFon();
        applyAnin();
    }

    @Override
    public void onStart() {
        super.onStart();

        // ConnectionDrone is started before its listener is registered; onStop undoes both in
        // reverse order.
        mConnectionDrone.onStart();
        mConnectionDrone.registerListener(mOnConnectionDroneEvent);

        final IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction(LocationManager.MODE_CHANGED_ACTION);
        locationFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        mContext.registerReceiver(mLocationStateChangedReceiver, locationFilter);
        mContext.registerReceiver(mBluetoothStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        mModelStore = CoreManager.getInstance().getModelStore();
        mModelStore.addListener(mModelStoreListener);
        // A model kept from an earlier start lost its listener in onStop, so it is re-attached
        // here; the selected gamepad below is handled the same way.
        if (mModel != null) {
            mModel.addListener(mModelListener);
        }

        mGamePadManager = CoreManager.getInstance().getGamePadManager();

        mGamePadManager.addGamePadListListener(mGamePadListListener);
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
        if (mGamePad != null) {
            mGamePad.addStateListener(mGamePadStateListener);
        }

        // Discovery is requested last, after every receiver and listener is in place, since its
        // callback reads the model and drives the auto-connection logic.
        mDeviceConnector.requestDiscovery(mIDeviceListListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        mModelStore.removeListener(mModelStoreListener);

        if (mModel != null) {
            mModel.removeListener(mModelListener);
        }
        mConnectionDrone.unregisterListener(mOnConnectionDroneEvent);
        mConnectionDrone.onStop();
        mDeviceConnector.stopDiscovery();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Each call is wrapped so the exception is printed and the remaining cleanup
        // still runs.
        try {
            mContext.unregisterReceiver(mLocationStateChangedReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mContext.unregisterReceiver(mBluetoothStateChangedReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // BLE and Wi-Fi scans keep running across a configuration change such as rotation, and
        // stop only when the activity is not being recreated.
        if (!mActivity.isChangingConfigurations()) {
            mDiscoveryManager.stopBLEDiscovery();
            mDiscoveryManager.stopWifiDiscovery();
        }

        mGamePadManager.removeGamePadListListener(mGamePadListListener);
        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);

        if (mGamePad != null) {
            mGamePad.removeStateListener(mGamePadStateListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Applies the same semibold font to the step titles, numbers and descriptions and to the
     * screen title.
     */
    private void applyFon() {
        FontUtils.applyFont(mContext, mBinding.activityOnboardDroneTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardDroneSkipText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardBleDescription, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardBleNumber, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardDroneDescription, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardDroneNumber, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardFlyNumber, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardFlyText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardDelosTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardDelosDescription, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardDelosNumber, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.activityOnboardTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    /**
     * Starts the launch countdown, driven by repeats of a short fade animation on the timer view;
     * the first displayed value is 14 / 2 = 7.
     */
    private void startTimer() {
        // counted in animation repeats, two per displayed unit
        timerTime = 14;

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_fade_in_view_short);
        mBinding.activityOnboardFlyTimer.setVisibility(View.VISIBLE);
        mOnboardUiModel.setTimeOfTimer(timerTime / 2);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Trace from 14: the repeats give 13 (shows 6), 12 (no change), 11 (shows 5) and
                // so on down to 1 (shows 0). The next repeats give 0 and then -1, which opens
                // PilotingActivity. That is 15 repeats in all, and only odd values update the
                // display.
                timerTime--;
                if (timerTime % 2 != 0 && timerTime >= 0) {
                    mOnboardUiModel.setTimeOfTimer(timerTime / 2);
                }
                if (timerTime < 0) {
                    openPilotingActivity();
                    stopTimer();
                }
            }
        });

        mBinding.activityOnboardFlyTimer.startAnimation(animation);

    }

    /**
     * Hiding the timer view and clearing its animation stops further repeat callbacks; every path
     * that cancels the countdown goes through here.
     */
    private void stopTimer() {
        mBinding.activityOnboardFlyTimer.setVisibility(View.GONE);
        mBinding.activityOnboardFlyTimer.clearAnimation();
    }

    /**
     * The Bluetooth hint pulses from creation; onBluetoothStateChange clears it once Bluetooth is
     * reported on.
     */
    private void applyAnin() {
        mBinding.activityOnboardBleDescription.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_fade_in_view));
    }


    @Override
    public void onClick(View view) {
        // The Delos and drone containers both open drone discovery. The skip text drops a pending
        // auto-connection task and any connection in progress before leaving for piloting.
        switch (view.getId()) {
            case R.id.activity_onboard_delos_container:
            case R.id.activity_onboard_drone_container:
                openDroneDiscoveryFragment();
                break;
            case R.id.activity_onboard_drone_skip_text:
                cancelTask();
                if (startedConnectToDrone) {
                    mConnectionDrone.connectToDroneCancelled();
                }
                openPilotingActivity();
                break;
            case R.id.activity_onboard_fly_container:
                openPilotingActivity();
                break;
            case R.id.activity_onboard_fly_pad_container:
                // The tag check keeps repeated taps from stacking several gamepad fragments, and
                // the back-stack entry makes back pop the fragment.
                if (mActivity.getSupportFragmentManager().findFragmentByTag(GamepadDiscoveryFragment.TAG) == null) {
                    mActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter_from_left,
                                    R.anim.exit_to_right,
                                    R.anim.enter_from_right,
                                    R.anim.exit_to_left)
                            .replace(R.id.activity_onboard_fragment_container,
                                    GamepadDiscoveryFragment.newInstance(this::selectedGamePad),
                                    GamepadDiscoveryFragment.TAG)
                            .addToBackStack(null)
                            .commit();
                    stopTimer();
                }
                break;
            case R.id.activity_onboard_delos_title_container:
                // A Delos model with a camera accessory gets the Wi-Fi help screen; otherwise the
                // accessory tutorial is shown. Both branches stop the countdown, which would
                // otherwise open piloting while the child screen is shown.
                if (mDelosModel != null && mDelosModel.hasCameraAccessory()) {
                    openHelpWiFiConnection(mDelosModel.getName());
                } else {
                    if (mActivity.getSupportFragmentManager().findFragmentByTag(AccessoryTutorialFragment.TAG) == null) {
                        mActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.enter_from_left,
                                        R.anim.exit_to_right,
                                        R.anim.enter_from_right,
                                        R.anim.exit_to_left)
                                .replace(R.id.activity_onboard_fragment_container,
                                        AccessoryTutorialFragment.newInstance(),
                                        AccessoryTutorialFragment.TAG)
                                .addToBackStack(null)
                                .commit();
                    }
                }

                stopTimer();
                break;
        }
    }

    /**
     * Opens the drone list only if it is not already shown. The weak reference is set and the
     * current list handed over before the transaction is committed.
     */
    private void openDroneDiscoveryFragment() {
        if (mActivity.getSupportFragmentManager().findFragmentByTag(DroneDiscoveryFragment.TAG) == null) {
            DroneDiscoveryFragment discoveryFragment = DroneDiscoveryFragment.newInstance(this::updateDeviceListListenerReference, this::selectedDroneForConnection);
            iDeviceListListenerWeakReference = new WeakReference<>(discoveryFragment);
            droneDiscoveryFragmentUpdateListDrone();
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_left,
                            R.anim.exit_to_right,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left)
                    .replace(R.id.activity_onboard_fragment_container, discoveryFragment, DroneDiscoveryFragment.TAG)
                    .addToBackStack(null)
                    .commit();

            stopTimer();
        }
    }

    /**
     * Passes a boolean extra under the key onboard_opne and finishes the onboarding activity, so
     * it is not left underneath the piloting screen.
     */
    private void openPilotingActivity() {
        Intent i = new Intent(mContext, PilotingActivity.class);
        i.putExtra("onboard_opne", true);
        mContext.startActivity(i);
        mActivity.finish();
    }

    /**
     * Subscribe callback given to the discovery and Wi-Fi help fragments. It registers whichever
     * listener interfaces the passed fragment implements, sends a connection-state fragment the
     * current state at once, then pushes the current device list.
     */
    private void updateDeviceListListenerReference(Fragment fragment) {
        if (fragment instanceof DeviceConnector.IDeviceListListener) {
            iDeviceListListenerWeakReference = new WeakReference<>((DeviceConnector.IDeviceListListener) fragment);
        }
        if (fragment instanceof AutoConnectionUIControl.IConnectionStateListener) {
            iConnectionStateWeakReference = new WeakReference<>((AutoConnectionUIControl.IConnectionStateListener) fragment);
            connectionStateFragmentUpdate(mConnectionDrone.connectionState);
        }
        droneDiscoveryFragmentUpdateListDrone();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // The state is read directly on resume because the broadcast receiver only reports later
        // changes.
        updateBluetoothState();
    }

    @Override
    public void onPause() {
        // The flag is set before the superclass pause runs, so fragment commits are blocked from
        // this point on.
        isPause = true;
        super.onPause();
    }

    private void updateBluetoothState() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter, meaning the device has no Bluetooth, counts as disabled.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            mOnboardUiModel.setBluetoothEnabled(true);
        } else {
            mOnboardUiModel.setBluetoothEnabled(false);
        }
    }

    /**
     * Pushes the stored list only if a listener fragment is registered and still reachable;
     * otherwise the call does nothing.
     */
    private void droneDiscoveryFragmentUpdateListDrone() {
        if (iDeviceListListenerWeakReference != null) {
            DeviceConnector.IDeviceListListener iDeviceListListener = iDeviceListListenerWeakReference.get();
            if (iDeviceListListener != null) {
                iDeviceListListener.onDeviceListChanged(mFoundSortedDevice);
            }
        }
    }

    private void connectionStateFragmentUpdate(@NonNull ConnectionManager.ConnectionState connectionState) {

        // Forwards a state only when it differs from the last one forwarded. preConnectionState is
        // shared by all fragments, so a newly registered fragment gets the current state only if
        // it differs from the last state sent to any fragment.
        if (iConnectionStateWeakReference != null && iConnectionStateWeakReference.get() != null && preConnectionState != connectionState) {
            iConnectionStateWeakReference.get().onStateChanged(connectionState);
            preConnectionState = connectionState;
        }
    }


    //region Auto connection

    private static final int AUTO_CONNECTION_START = 20;
    /**
     * Set when the delayed task is posted and cleared only by cancelTask. handleMessage leaves it
     * set, so after the task fires no new one is posted until cancelTask runs.
     */
    private boolean taskAutoConnectionStarted = false;
    /**
     * True from onStartConnectionToDrone until success, disconnect or cancel; it blocks new
     * auto-connection tasks and the auto-connection message.
     */
    private boolean startedConnectToDrone = false;
    /**
     * One-shot gate for the Wi-Fi help screen: opening the screen clears it, and the arrival of a
     * new DelosModel sets it again.
     */
    private boolean needOpenScreeConnectWiFi = true;

    /**
     * Only sends the message, so handleMessage decides with the state as it is when the delay
     * ends, not when the task was posted.
     */
    private Runnable autoConnectionTask = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(AUTO_CONNECTION_START);
        }
    };


    /**
     * Never reset, so the discovery list is opened automatically at most once per control
     * instance.
     */
    private boolean needAutoOpenDroneDiscoveryFragment = true;


    /**
     * ConnectionDrone events update the connecting and connected flags. A connection success
     * clears disconnectOnboardMode, so the countdown can start once the fly step is enabled.
     */
    private ConnectionDrone.OnConnectionDroneEvent mOnConnectionDroneEvent = new ConnectionDrone.OnConnectionDroneEvent() {


        @Override
        public void onStartConnectionToDrone(ARDiscoveryDeviceService deviceService) {
            startedConnectToDrone = true;
            mOnboardUiModel.setDroneConnectedState(false);
        }

        @Override
        public void onDroneConnectionSuccess() {
            disconnectOnboardMode = false;
            startedConnectToDrone = false;
            setDroneFoundTitle();
        }

        @Override
        public void onTimeOutConnection() {

        }

        @Override
        public void onDisconnectDrone() {
            // A disconnect resets the connect flag, drops pending task callbacks and stops the
            // countdown before the drone is marked disconnected.
            cancelConnectDrone();
            mOnboardUiModel.setDroneConnectedState(false);
        }

        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState connectionState, @Nullable ARDiscoveryDeviceService device) {

            // Only the connected state shows the drone-found title. Every other state, connecting
            // included, marks the drone not connected, and the connecting flag is true only for
            // STATE_DRONE_CONNECTING.
            connectionStateFragmentUpdate(connectionState);
            if (connectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                setDroneFoundTitle();
            } else {
                if (connectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTING) {
                    mOnboardUiModel.setDroneConnectingState(true);
                } else {
                    mOnboardUiModel.setDroneConnectingState(false);
                }
                mOnboardUiModel.setDroneConnectedState(false);
            }
        }

        @Override
        public void syncState(ARDiscoveryDeviceService connectedDeviceService, ConnectionManager.ConnectionState connectedDeviceState, boolean hasConnectToUIDrone) {

        }
    };




    /**
     * Bound to the looper of the thread that constructs the control. It delays the drone-found
     * transition by DRONE_FOUND_DURATION, which is 2000 ms.
     */
    private Handler mDroneFoundHandler = new Handler();
    /**
     * Ends the drone-found pause: the drone is reported connected and the wait flag is cleared,
     * which lets the hint animations and the fly step react again.
     */
    private Runnable mDroneFoundRunnable = new Runnable() {
        @Override
        public void run() {
            mOnboardUiModel.setDroneConnectedState(true);
            mOnboardUiModel.setWaitFoundDrone(false);
        }
    };

    private int DRONE_FOUND_DURATION = 2000;

    /**
     * Removing the runnable is enough while the delay is still pending, because the message is
     * sent only when the runnable runs. A message that is already queued is not removed.
     */
    private void cancelTask() {
        if (taskAutoConnectionStarted) {
            taskAutoConnectionStarted = false;
            mHandler.removeCallbacks(autoConnectionTask);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Acts only on the auto-connection message, and only while no connection is running and no
        // model exists. With no drone chosen, exactly one found device is connected directly,
        // while zero or several open the discovery list at most once. Example: three devices found
        // gives the list, one device gives an immediate connection. Returning false lets the
        // Handler's own handleMessage run as well.
        if (msg.what == AUTO_CONNECTION_START && !startedConnectToDrone && mModel == null) {
            if (mSelectedDroneForConnect == null) {
                if (mFoundSortedDevice.size() == 1) {
                    selectedDroneForConnection(mFoundSortedDevice.get(0));
                } else {
                    if (needAutoOpenDroneDiscoveryFragment) {
                        needAutoOpenDroneDiscoveryFragment = false;
                        openDroneDiscoveryFragment();
                    }
                }
            }
        }
        return false;
    }


    /**
     * On a real model change the listener moves from the old model to the new one, and replacing
     * an existing model clears disconnectOnboardMode. A DelosModel resets the Delos connected
     * flag, refreshes its UI state, re-arms the Wi-Fi help gate and copies its drone state.
     * Visibility, the help check and auto reconnect are then re-evaluated.
     */
    private final ModelStore.Listener mModelStoreListener = new ModelStore.Listener() {

        @Override
        public void onModelChange(@Nullable final Model model) {
            if (mModel != model) {
                if (mModel != null) {
                    disconnectOnboardMode = false;
                    mModel.removeListener(mModelListener);
                }

                mModel = model;
                if (mModel instanceof DelosModel) {
                    mDelosModel = (DelosModel) mModel;
                    mOnboardUiModel.setDelosModelConnected(false);
                    mOnboardUiModel.updateDelosModelState(mDelosModel);
                    clearFieldHelpWiFiConnection();
                    mOnboardUiModel.setDroneConnectedState(mDelosModel.getConnectionState().isDroneConnected());
                }

                if (mModel != null) {
                    mModel.addListener(mModelListener);
                }
                updateDelosModelVisibilityMode();
                checkNeedOpenHelpWiFiConnection(null, null);
                updateAutoReconnetcState();
            }
        }
    };

    /**
     * Reads the store directly so the Wi-Fi help check sees the current DelosModel; a non-Delos
     * model leaves the cached one unchanged.
     */
    private void forceUpdateDelosModel() {
        Model model = CoreManager.getInstance().getModelStore().getModel();
        if (model instanceof DelosModel) {
            mDelosModel = (DelosModel) model;
        }
    }

    private final Model.Listener mModelListener = new Model.Listener() {

        // Refreshes the cached DelosModel's UI state on every change of the current model. The
        // cached model can differ from mModel when the store holds a non-Delos model.
        @Override
        public void onChange() {
            if (mDelosModel != null) {
                mOnboardUiModel.updateDelosModelState(mDelosModel);
            }
        }
    };


    /**
     * Device chosen by the user or by auto connection; its name is compared against the DelosModel
     * in the visibility and auto-reconnect decisions.
     */
    private ARDiscoveryDeviceService mSelectedDroneForConnect;

    /**
     * Also serves as the selection callback of the discovery and Wi-Fi help fragments. The
     * selection and name-based flags are updated before connecting. A BLE device that reports a
     * minicam is not connected here but sends the user to the Wi-Fi help screen; any other device
     * is connected through ConnectionDrone.
     */
    private void selectedDroneForConnection(ARDiscoveryDeviceService deviceService) {
        mSelectedDroneForConnect = deviceService;
        updateDelosModelVisibilityMode();
        updateAutoReconnetcState();
        mOnboardUiModel.updateDroneServiceIcon(deviceService);
        cancelTask();
        if (mSelectedDroneForConnect.getDevice() instanceof ARDiscoveryDeviceBLEService) {
            if (!((ARDiscoveryDeviceBLEService) mSelectedDroneForConnect.getDevice()).hasMinicam()) {
                mConnectionDrone.connectionToDrone(mSelectedDroneForConnect);
            } else {
                openHelpWiFiConnection(deviceService.getName());
            }

        } else {
            mConnectionDrone.connectionToDrone(mSelectedDroneForConnect);
        }
    }

    /**
     * Leaves taskAutoConnectionStarted as it is; only cancelTask clears that flag.
     */
    private void cancelConnectDrone() {
        startedConnectToDrone = false;
        mHandler.removeCallbacks(autoConnectionTask);
        stopTimer();
    }

    private void selectedGamePad(GamePad gamePad) {
        // When the connected Delos uses the ARDrone3 network configuration, a pad is paired
        // through the device connector only if none is selected yet; otherwise a dialog says one
        // is already connected. In every other case the pad is simply selected in GamePadManager.
        if (mDelosModel != null && mDelosModel.getConnectionState().isDroneConnected() && mDelosModel.isARDrone3ARNetworkConfig()) {
            if (mGamePad == null) {
                CoreManager.getInstance().getDeviceConnector().pairedRemote(gamePad);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.gamepad_already_connected);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        } else {
            mGamePadManager.selectGamePad(gamePad);
        }

    }

    private void updateConnectedStatus(int state) {
        // Disconnected and connecting both count as not connected; any other state value leaves
        // the flag unchanged.
        switch (state) {
            case GamePad.STATE_DISCONNECTED:
            case GamePad.STATE_CONNECTING:
                mOnboardUiModel.setTinosConnected(false);
                break;
            case GamePad.STATE_CONNECTED:
                mOnboardUiModel.setTinosConnected(true);
                break;
        }
    }

    private void setDroneFoundTitle() {
        // Runs once per drone-found pause: the wait flag blocks repeats until mDroneFoundRunnable
        // clears it two seconds later, and the Delos section is forced visible in the meantime.
        if (!mOnboardUiModel.isWaitFoundDrone()) {
            mOnboardUiModel.setTitleToolbar(R.string.drone_found);
            mOnboardUiModel.setWaitFoundDrone(true);
            mOnboardUiModel.setDelosModelConnected(true);
            mOnboardUiModel.delosModelUiVisibilityMode(true);
            mDroneFoundHandler.postDelayed(mDroneFoundRunnable, DRONE_FOUND_DURATION);
        }
    }

    private void updateDelosModelVisibilityMode() {

        // Frozen during the drone-found pause. Otherwise the Delos section shows when a DelosModel
        // exists and either no drone is selected or the selected drone has the same name. For
        // example, a selected drone whose name differs from the model's hides the section.
        if (!mOnboardUiModel.isWaitFoundDrone()) {

            if (mDelosModel == null) {
                mOnboardUiModel.delosModelUiVisibilityMode(false);
            } else if (mSelectedDroneForConnect == null) {
                mOnboardUiModel.delosModelUiVisibilityMode(true);
            } else {
                if (mSelectedDroneForConnect.getName().equals(mDelosModel.getName())) {
                    mOnboardUiModel.delosModelUiVisibilityMode(true);
                } else {
                    mOnboardUiModel.delosModelUiVisibilityMode(false);
                }
            }
        }
    }

    //endregion auto connection


    //region Helper open Wifi Fragment

    private boolean disconnectOnboardMode;
    
    /**
     * Clears the one-shot gate even when the fragment is not shown. The transaction is skipped
     * when the fragment is already present, the manager is destroyed or the control is paused,
     * since a commit after the state is saved throws.
     */
    private void openHelpWiFiConnection(@Nullable String deviceName) {
        needOpenScreeConnectWiFi = false;
        if (mActivity.getSupportFragmentManager().findFragmentByTag("AutoConnectionToWiFiFragment") == null
                && !mActivity.getSupportFragmentManager().isDestroyed() && !isPause) {
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_left,
                            R.anim.exit_to_right,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left)
                    .replace(R.id.activity_onboard_fragment_container,
                            AutoConnectionToWiFiFragment.newInstance(deviceName,this::updateDeviceListListenerReference, this::selectedDroneForConnection),
                            "AutoConnectionToWiFiFragment")
                    .addToBackStack(null)
                    .commit();
        }
    }

    private void clearFieldHelpWiFiConnection() {
        needOpenScreeConnectWiFi = true;
    }

    private void checkNeedOpenHelpWiFiConnection(ARDiscoveryDeviceBLEService device, ARDiscoveryDeviceService service) {
        // Has two paths. Without a device (the model-change call), help opens for a DelosModel
        // that has a connected camera and a camera accessory, is not on the ARDrone3 network
        // configuration and has no connected drone. With a discovered BLE device, help opens if
        // that device has a minicam, named after the service.
        if (needOpenScreeConnectWiFi) {
            forceUpdateDelosModel();
            if (device == null && mDelosModel != null
                    && mDelosModel.isDroneCameraConnected()
                    && mDelosModel.hasCameraAccessory()
                    && !mDelosModel.isARDrone3ARNetworkConfig()
                    && !mDelosModel.getConnectionState().isDroneConnected()) {
                openHelpWiFiConnection(mDelosModel.getName());
            } else if (device != null && device.hasMinicam()) {
                openHelpWiFiConnection(service.getName());
            }
        }
    }

    private void updateAutoReconnetcState() {
        // Auto reconnect is on when a DelosModel exists and either nothing is selected or the
        // selection has the model's name. Without a DelosModel it is always off.
        if ((mSelectedDroneForConnect == null && mDelosModel != null)
                || (mSelectedDroneForConnect != null && mDelosModel != null && mSelectedDroneForConnect.getName().equals(mDelosModel.getName()))) {
            mDeviceConnector.setAutoReconnectUserDrone(true);
        } else {
            mDeviceConnector.setAutoReconnectUserDrone(false);
        }
    }

    private void startTaskAutoConnection() {

        // With a DelosModel, only the first BLE service whose name equals the model's is used, and
        // its connection state sets the 'connected to other device' flag. Wi-Fi help may open when
        // nothing is selected and the model is neither connected nor on the ARDrone3
        // configuration, or when the selection matches and the model is not on Wi-Fi. This branch
        // posts no auto-connection task.
        if (mDelosModel != null) {
            updateAutoReconnetcState();
            for (ARDiscoveryDeviceService deviceService : mFoundSortedDevice) {
                if (deviceService.getName() != null
                        && deviceService.getName().equals(mDelosModel.getName())
                        && deviceService.getDevice() instanceof ARDiscoveryDeviceBLEService) {
                    final ARDiscoveryDeviceBLEService bleService = (ARDiscoveryDeviceBLEService) deviceService.getDevice();

                    if (bleService.getConnectionState() == ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS) {
                        mOnboardUiModel.setDroneConnectedToOtherDevice(true);
                        mOnboardUiModel.updateDelosModelState(mDelosModel);
                    } else {
                        mOnboardUiModel.setDroneConnectedToOtherDevice(false);
                        mOnboardUiModel.updateDelosModelState(mDelosModel);
                    }

                    if (mSelectedDroneForConnect == null
                            && !mDelosModel.isARDrone3ARNetworkConfig()
                            && !mDelosModel.getConnectionState().isDroneConnected()) {
                        checkNeedOpenHelpWiFiConnection(bleService, deviceService);
                    } else if (mSelectedDroneForConnect != null && mSelectedDroneForConnect.getName().equals(mDelosModel.getName())  && !mDelosModel.isConnectedThroughWiFi()) {
                        checkNeedOpenHelpWiFiConnection(bleService, deviceService);
                    }
                    return;
                }
            }

        } else {
            // Without a DelosModel, a non-empty list with no selection posts one delayed task; an
            // empty list or an existing selection cancels a pending one.
            if (mFoundSortedDevice.size() >= 1 && mSelectedDroneForConnect == null) {
                if (!taskAutoConnectionStarted && !startedConnectToDrone) {
                    taskAutoConnectionStarted = true;
                    mHandler.postDelayed(autoConnectionTask, TIME_WAIT_AUTO_CONNECT);
                }
            } else {
                if (taskAutoConnectionStarted) {
                    cancelTask();
                }
            }
        }
    }


    /**
     * Returns true when the Wi-Fi help fragment is present and has handled back itself, so the
     * caller skips its default handling; otherwise returns false.
     */
    public boolean onBack() {
        if (mActivity.getSupportFragmentManager().findFragmentByTag("AutoConnectionToWiFiFragment") != null) {
            AutoConnectionToWiFiFragment fragment = null;
            fragment = (AutoConnectionToWiFiFragment) mActivity.getSupportFragmentManager().findFragmentByTag("AutoConnectionToWiFiFragment");
            fragment.onBack(false);
            return true;
        }
        return false;
    }
}
//endregion
