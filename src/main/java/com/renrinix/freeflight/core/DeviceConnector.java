/*
 * Follows the user's chosen drone through discovery and connection and reports one combined state
 * to registered listeners. Three inputs feed it: discovery list updates, connection-manager state
 * changes and changes of the user drone in the settings. Each handler first stores its data in
 * fields, then passes an event to runStateMachine. The state machine moves mState, turns scanning
 * on or off, may start connecting a discovered user drone, and notifies listeners. start and stop
 * follow the application's foreground visibility, and stop also resets the cached state. When a
 * drone is connected, the selected remote game pad's address is sent to it.
 */
package com.renrinix.freeflight.core;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.UserSettings;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.connection.ConnectionManager.ConnectionState;
import com.renrinix.freeflight.core.discovery.DiscoveryManager;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DeviceConnector extends BaseDeviceConnector {

    /**
     * Log tag used for every message this class writes.
     */
    private static final String TAG = "FFMini.DC";

    /**
     * Number of colon-separated hexadecimal segments a game pad UID must have before it is turned
     * into a paired-remote address.
     */
    private static final int MAC_ADDRESS_LENGTH = 6;

    /** The only drone of the system is unknown. This state occurs at start up. */
    public static final int UNKNOWN = 0;
    /** No user drone is known. */
    public static final int NO_DRONE = 1;
    /** A user drone is known and have not been discovered. */
    public static final int WAITING_DRONE = 2;
    /** The user drone has been discovered and is being connected. */
    public static final int CONNECTING_DRONE = 3;
    /** The user drone is connected. */
    public static final int DRONE_CONNECTED = 4;
    /** The user drone is being disconnected. */
    public static final int DISCONNECTING_DRONE = 5;
    /** A drone other than the user drone is being connected. */
    public static final int SWITCHING_DRONE = 6;

    @IntDef({UNKNOWN, NO_DRONE, WAITING_DRONE, CONNECTING_DRONE, DRONE_CONNECTED, DISCONNECTING_DRONE, SWITCHING_DRONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * Receives the filtered list of drones a user may pick, both when discovery is requested by
     * the UI and after each update.
     */
    public interface IDeviceListListener {
        void onDeviceListChanged(@NonNull List<ARDiscoveryDeviceService> deviceList);
    }

    @NonNull
    private final DiscoveryManager mDiscoveryManager;

    @NonNull
    private final GamePadManager mGamePadManager;

    @NonNull
    private final ConnectionManager mConnectionManager;

    @NonNull
    private final UserSettings mUserSettings;

    /**
     * Random per-instance id that names this connector's session with the discovery manager;
     * connect and disconnect both pass it so they refer to the same session.
     */
    @NonNull
    private final String mDiscoveryUid;

    /**
     * Latest discovered drones; once started, this list also has the user drone's own service and
     * unusable BLE devices removed from it.
     */
    @NonNull
    private final List<ARDiscoveryDeviceService> mDiscoveredDrones;

    /**
     * Listeners registered through registerListener; each appears once.
     */
    @NonNull
    private final List<IListener> mListeners = new ArrayList<>();

    /**
     * Cached service of the user drone, taken from the connection manager's current drone when it
     * matches; it is removed from the list shown to the device-list listener.
     */
    @Nullable
    private ARDiscoveryDeviceService mUserDroneDeviceService;

    /**
     * Drone most recently reported by the connection manager, or null; the state machine compares
     * it with the user drone to tell the user drone apart from another drone.
     */
    @Nullable
    private ARDiscoveryDeviceService mCurrentDroneDeviceService;

    @Nullable
    private IDeviceListListener mDeviceListListener;

    /**
     * Controller of the connected drone, set on each connection change; it is needed to send the
     * paired remote address and is null when no drone controller was reported.
     */
    @Nullable
    private MiniDroneDeviceController mDeviceController;

    @Nullable
    private UserDrone mUserDrone;

    @Nullable
    private GamePad mGamePad;

    private int mState;

    /**
     * Last state pushed by the connection manager; stays STATE_UNKNOWN until the first callback
     * after start.
     */
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState;

    /**
     * BLE connection state of the discovered user drone, refreshed only while WAITING_DRONE
     * handles a device list change; it is passed on to listeners with every notification.
     */
    @NonNull
    private ARDISCOVERY_CONNECTION_STATE_ENUM mDroneState;

    /**
     * True while the UI has asked for discovery; it keeps scanning running in states other than
     * WAITING_DRONE.
     */
    private boolean mDiscoveryWanted;

    /**
     * When false, a discovered user drone is never connected automatically in WAITING_DRONE.
     */
    private boolean mAutoReconnectUserDrone = true;

    /**
     * Guards start and stop so that listeners are registered or removed only once per visibility
     * change.
     */
    private boolean mStarted;

    /**
     * Inputs of runStateMachine; each one is raised only after its source has updated the matching
     * fields.
     */
    private enum Event {
        USER_DRONE_CHANGED,
        DEVICE_LIST_CHANGED,
        DRONE_CONNECTION_CHANGED,
    }

    public DeviceConnector(@NonNull ApplicationManager applicationManager,
                           @NonNull ConnectionManager connectionManager,
                           @NonNull DiscoveryManager discoveryManager,
                           @NonNull GamePadManager gamePadManager,
                           @NonNull UserSettings userSettings,
                           @NonNull Context context) {
        super(context);

        mUserDrone = null;
        // A new id is made per connector, so two instances never share a discovery session.
        mDiscoveryUid = UUID.randomUUID().toString();
        mUserDroneDeviceService = null;
        mCurrentDroneDeviceService = null;
        mDeviceController = null;
        mGamePad = null;
        mState = UNKNOWN;
        mConnectionState = ConnectionState.STATE_UNKNOWN;
        mDroneState = ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_UNKNOWN;
        mDiscoveryWanted = false;
        mConnectionManager = connectionManager;
        mDiscoveryManager = discoveryManager;
        mGamePadManager = gamePadManager;
        mUserSettings = userSettings;
        mDiscoveredDrones = new ArrayList<>();

        // start runs only from this callback, so nothing is registered and no discovery session
        // exists until the application comes to the foreground.
        applicationManager.addOnApplicationVisibilityChangeListener(new ApplicationManager.OnApplicationVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean inForeground) {
                if (inForeground) {
                    start();
                } else {
                    stop();
                }
            }
        });
    }

    /**
     * Indicate if the connector must connect a discovered user drone automatically.
     *
     * @param autoReconnectUserDrone false if user drones must not be connected automatically.
     */
    public void setAutoReconnectUserDrone(boolean autoReconnectUserDrone) {
        mAutoReconnectUserDrone = autoReconnectUserDrone;
    }

    /**
     * Empties both the discovery manager's list and the local copy, without calling the
     * device-list listener.
     */
    public void clearListDevice(){
        mDiscoveryManager.clearListDevice();
        mDiscoveredDrones.clear();
    }

    /**
     * Observer of the combined connector state; it receives the full snapshot each time rather
     * than a delta.
     */
    public interface IListener {
        /**
         * @param newState Updated state.
         * @param droneState Connection state of the discovered user drone.
         * @param userDrone Updated associated user drone.
         */
        void onStateChanged(@State int newState, @NonNull ARDISCOVERY_CONNECTION_STATE_ENUM droneState, @Nullable UserDrone userDrone);
    }

    /**
     * Registers with all three event sources and opens the discovery session; the state machine
     * does nothing with device lists until mStarted is true.
     */
    private void start() {
        if (!mStarted) {
            mStarted = true;
            mConnectionManager.registerListener(mConnectionManagerListener);
            mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
            mUserSettings.addOnUserDroneChangeListener(mOnUserDroneChangeListener);
            mDiscoveryManager.connect(mDiscoveryUid, mDiscoveryListener);
        }
    }

    /**
     * Undoes start in the same order and then clears cached state, so the next start rebuilds
     * everything from fresh callbacks.
     */
    private void stop() {
        if (mStarted) {
            mStarted = false;
            mConnectionManager.unregisterListener(mConnectionManagerListener);
            mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
            mUserSettings.removeOnUserDroneChangeListener(mOnUserDroneChangeListener);
            mDiscoveryManager.disconnect(mDiscoveryUid);
            reset();
        }
    }

    /**
     * The state is decided before mUserDrone is cleared: a known user drone gives WAITING_DRONE,
     * otherwise UNKNOWN. For example, stopping while DRONE_CONNECTED with a user drone restarts
     * from WAITING_DRONE.
     */
    private void reset() {
        mConnectionState = ConnectionState.STATE_UNKNOWN;
        mDroneState = ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_UNKNOWN;
        mDiscoveryWanted = false;
        if (mUserDrone != null) {
            mState = WAITING_DRONE;
        } else {
            mState = UNKNOWN;
        }
        mUserDrone = null;
        mGamePad = null;
        mUserDroneDeviceService = null;
        mCurrentDroneDeviceService = null;
        mDeviceController = null;
    }

    /**
     * Registering twice keeps one entry in the list but still delivers the current state again.
     */
    public void registerListener(@NonNull IListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        // Gives the new listener the current state right away, so it does not wait for the next
        // change.
        listener.onStateChanged(mState, mDroneState, mUserDrone);
    }

    public void unregisterListener(@NonNull IListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Scanning runs whatever the state is; updateDiscovery will not stop it while mDiscoveryWanted
     * is true.
     */
    public void requestDiscovery(@NonNull IDeviceListListener listener) {
        mDiscoveryWanted = true;
        mDeviceListListener = listener;
        // The listener is first given the cleared, empty list, so stale results vanish before new
        // ones arrive.
        mDiscoveredDrones.clear();
        mDeviceListListener.onDeviceListChanged(mDiscoveredDrones);
        mDiscoveryManager.startBLEDiscovery();
        mDiscoveryManager.startWifiDiscovery();
    }

    /**
     * In WAITING_DRONE scanning stays on, because the state machine needs it to find the user
     * drone again.
     */
    public void stopDiscovery() {
        mDiscoveryWanted = false;
        mDeviceListListener = null;
        if (mState != WAITING_DRONE) {
            mDiscoveryManager.stopBLEDiscovery();
            mDiscoveryManager.stopWifiDiscovery();
        }
    }

    /**
     * Clears the local copy first, so a notification sent during the settings update already sees
     * no user drone.
     */
    public void forgetCurrentUserDrone() {
        mUserDrone = null;
        mUserSettings.forgetCurrentUserDrone();
        // If a drone may be connected or in progress (any state but NO_DRONE), the connection
        // manager is asked to disconnect.
        if (mState != NO_DRONE) {
            mConnectionManager.disconnectDrone();
        }
    }

    /**
     * Sends the same snapshot of state, BLE drone state and user drone to every listener in
     * registration order.
     */
    private void notifyChanged() {
        Log.d(TAG, "notifyChanged State = " + mState);

        for (IListener listener : mListeners) {
            listener.onStateChanged(mState, mDroneState, mUserDrone);
        }
    }

    /**
     * Handles each state and event pair explicitly; pairs that are not listed, such as
     * DEVICE_LIST_CHANGED outside WAITING_DRONE, are ignored. Most transitions end with
     * updateDiscovery and notifyChanged, and those that reach DRONE_CONNECTED also call
     * notifyPairedRemote.
     */
    private void runStateMachine(@NonNull Event event) {
        switch (mState) {
            case UNKNOWN:
                switch (event) {
                    case USER_DRONE_CHANGED:
                        // First settings callback after start: no user drone means NO_DRONE;
                        // otherwise the connection state decides.
                        if (mUserDrone == null) {
                            mState = NO_DRONE;
                        } else {
                            // If the connection state is still STATE_UNKNOWN, or another drone is
                            // connected, the state stays UNKNOWN, yet listeners are still notified
                            // below.
                            if (mConnectionState == ConnectionState.STATE_NOT_CONNECTED) {
                                mState = WAITING_DRONE;
                            } else if (mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                                if (mConnectionState == ConnectionState.STATE_DRONE_CONNECTING) {
                                    mState = CONNECTING_DRONE;
                                } else if (mConnectionState == ConnectionState.STATE_DRONE_CONNECTED) {
                                    mState = DRONE_CONNECTED;
                                }
                            }
                        }
                        // These three steps run even when mState did not change.
                        updateDiscovery();
                        notifyPairedRemote();
                        notifyChanged();
                        break;

                    // A connection report can come before the settings callback; it moves to
                    // DRONE_CONNECTED only if the user drone is already known and connected.
                    case DRONE_CONNECTION_CHANGED:
                        if (mUserDrone != null
                                && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)
                                && mConnectionState == ConnectionState.STATE_DRONE_CONNECTED) {
                            mState = DRONE_CONNECTED;
                            updateDiscovery();
                            notifyPairedRemote();
                            notifyChanged();
                        }
                        break;
                }
                break;

            case NO_DRONE:
                switch (event) {
                    case USER_DRONE_CHANGED:
                        // The only valid way out of NO_DRONE here is a newly chosen user drone
                        // that is already connected; any other combination is logged and the state
                        // stays NO_DRONE.
                        if (mUserDrone != null
                                && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)
                                && mConnectionState == ConnectionState.STATE_DRONE_CONNECTED) {
                            mState = DRONE_CONNECTED;
                        } else {
                            Log.w(TAG, "event USER_DRONE_CHANGED while state NO_DRONE with bad state: "
                                    + "mUserDrone=" + mUserDrone
                                    + ", mConnectionState=" + mConnectionState
                                    + ", mCurrentDroneDeviceService=" + mCurrentDroneDeviceService);
                        }
                        updateDiscovery();
                        notifyPairedRemote();
                        notifyChanged();
                        break;
                }
                break;

            case WAITING_DRONE:
                switch (event) {
                    case USER_DRONE_CHANGED:
                        if (mUserDrone != null
                                && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)
                                && mConnectionState == ConnectionState.STATE_DRONE_CONNECTED) {
                            mState = DRONE_CONNECTED;
                        } else {
                            Log.w(TAG, "event USER_DRONE_CHANGED while state WAITING_DRONE with bad state: "
                                    + "mUserDrone=" + mUserDrone
                                    + ", mConnectionState=" + mConnectionState
                                    + ", mCurrentDroneDeviceService=" + mCurrentDroneDeviceService);
                        }
                        updateDiscovery();
                        notifyPairedRemote();
                        notifyChanged();
                        break;

                    case DRONE_CONNECTION_CHANGED:
                        // The connection manager is connecting some other drone, so the connector
                        // waits in SWITCHING_DRONE until it is disconnected again.
                        if (mUserDrone != null
                                && !mUserDrone.matchDeviceService(mCurrentDroneDeviceService)
                                && mConnectionState == ConnectionState.STATE_DRONE_CONNECTING) {
                            // The drone connected by the manager is not the user drone
                            mState = SWITCHING_DRONE;
                            updateDiscovery();
                            notifyChanged();
                        }
                        break;

                    // Auto-connect path: the first discovered service that matches the user drone
                    // is the only one considered.
                    case DEVICE_LIST_CHANGED:
                        // Reset so that listeners see UNKNOWN when the user drone is not in this
                        // list.
                        mDroneState = ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_UNKNOWN;
                        if (mAutoReconnectUserDrone) {
                            for (ARDiscoveryDeviceService service : mDiscoveredDrones) {
                                if (mUserDrone != null && mUserDrone.matchDeviceService(service)) {
                                    // BLE drones are connected only when they report AVAILABLE and
                                    // have no minicam; otherwise mDroneState keeps their BLE state
                                    // for listeners and the state stays WAITING_DRONE.
                                    if (service.getDevice() instanceof ARDiscoveryDeviceBLEService) {
                                        ARDiscoveryDeviceBLEService deviceBLEService = (ARDiscoveryDeviceBLEService) service.getDevice();
                                        if (deviceBLEService != null) {
                                            mDroneState = deviceBLEService.getConnectionState();
                                            Log.d(TAG, "found user drone with state=" + mDroneState );
                                            if (mDroneState == ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_AVAILABLE &&
                                                !deviceBLEService.hasMinicam()) {
                                                mState = CONNECTING_DRONE;
                                                mConnectionManager.connectDrone(service);
                                            }
                                        }
                                    } else {
                                        // Non-BLE (for example Wi-Fi) services that match are
                                        // connected without any availability check.
                                        mState = CONNECTING_DRONE;
                                        mConnectionManager.connectDrone(service);
                                    }
                                    // Stops after the first match, so a drone listed twice is
                                    // connected once.
                                    break;
                                }
                            }
                        }
                        updateDiscovery();
                        notifyChanged();
                        break;
                }
                break;

            // Events here follow the connection attempt that was started in WAITING_DRONE.
            case CONNECTING_DRONE:
                switch (event) {
                    case DRONE_CONNECTION_CHANGED:
                        switch (mConnectionState) {
                            case STATE_DRONE_CONNECTED:
                                if (mUserDrone != null && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                                    mState = DRONE_CONNECTED;
                                    updateDiscovery();
                                    notifyPairedRemote();
                                    notifyChanged();
                                }
                                break;
                            case STATE_DRONE_DISCONNECTING:
                                if (mUserDrone != null && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                                    mState = DISCONNECTING_DRONE;
                                    updateDiscovery();
                                    notifyChanged();
                                }
                                break;
                            // A failed attempt returns to WAITING_DRONE, which restarts scanning
                            // so the drone can be found and tried again.
                            case STATE_NOT_CONNECTED:
                                // Connection failed without passing through the disconnecting state
                                mState = WAITING_DRONE;
                                updateDiscovery();
                                notifyChanged();
                                break;
                        }
                        break;


                    // Handles a settings change that arrives while a connection is already in
                    // progress or done.
                    case USER_DRONE_CHANGED:
                        switch (mConnectionState) {
                            case STATE_DRONE_CONNECTED:
                                if (mUserDrone != null && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                                    mState = DRONE_CONNECTED;
                                    updateDiscovery();
                                    notifyPairedRemote();
                                    notifyChanged();
                                }
                                break;
                            case STATE_DRONE_DISCONNECTING:
                                if (mUserDrone != null && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                                    mState = DISCONNECTING_DRONE;
                                    updateDiscovery();
                                    notifyChanged();
                                }
                                break;
                        }
                        break;
                }
                break;

            // Only connection changes matter here; a change of the user drone while connected is
            // ignored.
            case DRONE_CONNECTED:
                switch (event) {
                    case DRONE_CONNECTION_CHANGED:
                        switch (mConnectionState) {
                            case STATE_DRONE_DISCONNECTING:
                                if (mUserDrone != null && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                                    mState = DISCONNECTING_DRONE;
                                    updateDiscovery();
                                    notifyChanged();
                                }
                                break;
                            case STATE_NOT_CONNECTED:
                                // Drone got disconnected without passing through the disconnecting state
                                mState = WAITING_DRONE;
                                updateDiscovery();
                                notifyChanged();
                                break;
                        }
                        break;
                }
                break;

            // STATE_NOT_CONNECTED ends the disconnection and goes back to waiting, which resumes
            // scanning.
            case DISCONNECTING_DRONE:
                switch (event) {
                    case DRONE_CONNECTION_CHANGED:
                        switch (mConnectionState) {
                            case STATE_NOT_CONNECTED:
                                mState = WAITING_DRONE;
                                updateDiscovery();
                                notifyChanged();
                                break;
                            // The manager moved straight on to another drone, so the connector
                            // switches instead of waiting.
                            case STATE_DRONE_CONNECTING:
                                if (mUserDrone != null && !mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                                    mState = SWITCHING_DRONE;
                                    updateDiscovery();
                                    notifyChanged();
                                }
                                break;
                        }
                        break;
                }
                break;

            // Leaves SWITCHING_DRONE either when the other drone is disconnected or when the user
            // drone is changed to the drone that is now connected.
            case SWITCHING_DRONE:
                switch (event) {
                    case DRONE_CONNECTION_CHANGED:
                        if (mConnectionState == ConnectionState.STATE_NOT_CONNECTED) {
                            mState = WAITING_DRONE;
                            updateDiscovery();
                            notifyChanged();
                        }
                        break;
                    case USER_DRONE_CHANGED:
                        if (mUserDrone != null
                                && mUserDrone.matchDeviceService(mCurrentDroneDeviceService)
                                && mConnectionState == ConnectionState.STATE_DRONE_CONNECTED) {
                            mState = DRONE_CONNECTED;
                            updateDiscovery();
                            notifyPairedRemote();
                            notifyChanged();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Scanning is forced on in WAITING_DRONE; in other states it is stopped unless the UI asked
     * for discovery.
     */
    private void updateDiscovery() {
        if (mState == WAITING_DRONE) {
            Log.d(TAG, "State = WAITING_DRONE => starting discovery");
            mDiscoveryManager.startBLEDiscovery();
            mDiscoveryManager.startWifiDiscovery();
        } else {
            Log.d(TAG, "State != WAITING_DRONE => stopping discovery if not wanted (wanted=" + mDiscoveryWanted + ")");
            // Keeps scanning running for the drone list shown to the user even when the connector
            // itself no longer needs it.
            if (!mDiscoveryWanted) {
                mDiscoveryManager.stopBLEDiscovery();
                mDiscoveryManager.stopWifiDiscovery();
            }
        }
    }

    /**
     * Sends the game pad's address only when all of these hold: the drone is connected, a
     * controller exists, and the selected pad is a connected TINOS pad. It is called on every
     * transition into DRONE_CONNECTED and on every game pad change, so whichever happens last
     * triggers the send.
     */
    private void notifyPairedRemote() {
        // game pad type 1 is the remote game pad
        if (mState == DRONE_CONNECTED && mDeviceController != null
                && mGamePad != null && mGamePad.getType() == GamePad.TINOS && mGamePad.isConnected()) {
            Log.d(TAG, "Drone and game pad connected => sending game pad address to drone");
            // The UID is read as a colon-separated hex address; any other shape is skipped by the
            // length check.
            String[] addressSegments = mGamePad.getUid().split(":");
            if (addressSegments.length == MAC_ADDRESS_LENGTH) {
                try {
                    // Each pair of segments is packed big-endian into one short. For example,
                    // 01:02:03:04:05:06 gives 0x0102=258, 0x0304=772 and 0x0506=1286; FF:00 gives
                    // 0xFF00, which wraps to -256 after the cast.
                    short v1 = (short) ((Integer.parseInt(addressSegments[0], 16) << 8) + Integer.parseInt(addressSegments[1], 16));
                    short v2 = (short) ((Integer.parseInt(addressSegments[2], 16) << 8) + Integer.parseInt(addressSegments[3], 16));
                    short v3 = (short) ((Integer.parseInt(addressSegments[4], 16) << 8) + Integer.parseInt(addressSegments[5], 16));
                    mDeviceController.userRequestSetPairedRemote(v1, v2, v3);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Same packing as notifyPairedRemote, but for a caller-supplied game pad and without checking
     * its type or whether it is connected; only the drone state and controller are checked.
     */
    public void pairedRemote(GamePad mGamePad ) {
        if (mState == DRONE_CONNECTED && mDeviceController != null
                                ) {
            Log.d(TAG, "Drone and game pad connected => sending game pad address to drone");
            // The parameter hides the field of the same name, so the UID comes from the argument.
            String[] addressSegments = mGamePad.getUid().split(":");

            if (addressSegments.length == MAC_ADDRESS_LENGTH) {
                try {
                    short v1 = (short) ((Integer.parseInt(addressSegments[0], 16) << 8) + Integer.parseInt(addressSegments[1], 16));
                    short v2 = (short) ((Integer.parseInt(addressSegments[2], 16) << 8) + Integer.parseInt(addressSegments[3], 16));
                    short v3 = (short) ((Integer.parseInt(addressSegments[4], 16) << 8) + Integer.parseInt(addressSegments[5], 16));
                    mDeviceController.userRequestSetPairedRemote(v1, v2, v3);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Returns false when no user drone is set, whatever service is passed.
     */
    public boolean isUserDroneMatchDeviceService(ARDiscoveryDeviceService deviceService) {
        return mUserDrone != null && mUserDrone.matchDeviceService(deviceService);
    }

    /**
     * Takes a copy of the incoming list; it is filtered and sent on only while started.
     */
    public void onDroneListUpdated(@NonNull List<ARDiscoveryDeviceService> drones) {
        mDiscoveredDrones.clear();
        mDiscoveredDrones.addAll(drones);

        // Runs before the list is filtered, so auto-connect can see the user drone and BLE drones
        // in any state.
        if (mStarted) {
            // Only run state machine if started.
            runStateMachine(Event.DEVICE_LIST_CHANGED);

            // The user's own drone is left out of the list the device-list listener sees.
            if (mUserDroneDeviceService != null) {
                mDiscoveredDrones.remove(mUserDroneDeviceService);
            }

            // keep only BLE devices that are available or connected to a controller (TINOS or other)
            Iterator<ARDiscoveryDeviceService> it = mDiscoveredDrones.iterator();
            while (it.hasNext()) {
                ARDiscoveryDeviceService service = it.next();
                if (service.getDevice() instanceof ARDiscoveryDeviceBLEService) {
                    ARDiscoveryDeviceBLEService deviceBLEService = (ARDiscoveryDeviceBLEService) service.getDevice();
                    if (deviceBLEService != null) {
                        ARDISCOVERY_CONNECTION_STATE_ENUM state = deviceBLEService.getConnectionState();
                        if (state != ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_AVAILABLE &&
                                state != ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS &&
                                state != ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_OTHER) {
                            it.remove();
                        }
                    }
                }
            }

            // The listener gets this connector's own list object, which later updates clear and
            // refill.
            if (mDeviceListListener != null) {
                mDeviceListListener.onDeviceListChanged(mDiscoveredDrones);
            }
        }
    }

    /**
     * Passes each discovery result straight to onDroneListUpdated.
     */
    private final DiscoveryManager.IListener mDiscoveryListener = this::onDroneListUpdated;

    @NonNull
    private final ConnectionManager.IListener mConnectionManagerListener = new ConnectionManager.IListener() {

        @Override
        public void onStateChange(@NonNull ConnectionState newState,
                                  @Nullable ARDiscoveryDeviceService drone,
                                  @Nullable DeviceController droneDeviceController,
                                  @Nullable ARDiscoveryDeviceService remoteControl,
                                  @Nullable DeviceController remoteControlDeviceController) {
            Log.d(TAG, "onStateChange \n\tnewState = " + newState
                    + "\n\tdrone = " + drone
                    + "\n\tdrone device controller = " + droneDeviceController
                    + "\n\tremote control = " + remoteControl
                    + "\n\tremote controller device controller = " + remoteControlDeviceController);
            // All three fields are set before the event runs, so the state machine reads the new
            // drone, state and controller together.
            mCurrentDroneDeviceService = drone;
            mConnectionState = newState;
            mDeviceController = (MiniDroneDeviceController) droneDeviceController;
            // This is the only source of DRONE_CONNECTION_CHANGED.
            runStateMachine(Event.DRONE_CONNECTION_CHANGED);
        }
    };

    @NonNull
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {

        @Override
        public void onGamePadChange(@Nullable GamePad gamePad) {
            // The pad is stored even when the send is skipped, so a later move to DRONE_CONNECTED
            // can still send its address.
            mGamePad = gamePad;
            notifyPairedRemote();
        }
    };

    @NonNull
    private final UserSettings.OnUserDroneChangeListener mOnUserDroneChangeListener = new UserSettings.OnUserDroneChangeListener() {
        @Override
        public void onChange() {
            // The settings are read again on each change instead of relying on the earlier value.
            mUserDrone = mUserSettings.getUserDrone();
            // True when a user drone exists and either no service is cached or the cached one no
            // longer matches it.
            boolean hasUserDrone = mUserDrone != null && (mUserDroneDeviceService == null ||
                    !mUserDrone.matchDeviceService(mUserDroneDeviceService));
            // The cached service becomes the connected drone's service only when hasUserDrone
            // holds and that drone matches; in every other case, including a cache that still
            // matches, it becomes null.
            ARDiscoveryDeviceService userDroneDeviceService = null;
            if (hasUserDrone && mCurrentDroneDeviceService != null &&
                    mUserDrone.matchDeviceService(mCurrentDroneDeviceService)) {
                userDroneDeviceService = mCurrentDroneDeviceService;
            }
            mUserDroneDeviceService = userDroneDeviceService;
            // Removes the user drone's service from the visible list at once, without waiting for
            // the next discovery update.
            if (mUserDroneDeviceService != null ) {
                mDiscoveredDrones.remove(mUserDroneDeviceService);
            }
            // This is the only source of USER_DRONE_CHANGED.
            runStateMachine(Event.USER_DRONE_CHANGED);
        }
    };
}
