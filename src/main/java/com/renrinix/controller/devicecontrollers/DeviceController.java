/*
 * Controls one remote device over a wifi or BLE link and mirrors its state for the rest of the
 * app. startThread moves the state from STOPPED to STARTING and runs doStart on its own thread.
 * doStart does the wifi handshake, opens the link, starts one reader thread per command buffer and
 * the loop thread, then asks for all settings and all states and waits on semaphores that the
 * matching decoder callbacks release. Each decoded command updates notificationDictionary under
 * the instance monitor and is broadcast through LocalBroadcastManager. stopThread cancels a
 * pending start, waits for the start thread and then runs doStop, which tears everything down in
 * reverse order. setConfigurations must be called before any start, and every state change happens
 * under stateLock.
 */
package com.renrinix.controller.devicecontrollers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_NETWORKEVENT_DISCONNECTION_CAUSE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
import com.renrinix.arsdk.arcommands.ARCommandCommonAccessoryStateAccessoryConfigChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonAccessoryStateSupportedAccessoriesListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonAnimationsStateListListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonChargerStateChargingInfoListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonCommonStateAllStatesChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonCommonStateBatteryStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonCommonStateDeprecatedMassStorageContentChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonCommonStateMassStorageInfoStateListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonCommonStateMassStorageStateListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonCommonStateProductModelListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonHeadlightsStateIntensityChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonNetworkEventDisconnectionListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonRunStateRunIdChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonSettingsStateAllSettingsChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonSettingsStateProductNameChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonSettingsStateProductSerialHighChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonSettingsStateProductSerialLowChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandCommonSettingsStateProductVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandsDecoder;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_ERROR_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryConnection;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_ERROR_ENUM;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM;
import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;
import com.renrinix.arsdk.arnetwork.ARNetworkManager;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_ERROR_ENUM;
import com.renrinix.arsdk.arnetworkal.ARNetworkALManager;
import com.renrinix.arsdk.arsal.ARNativeData;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.arsdk.arstream.ARStreamReader;
import com.renrinix.arsdk.arstream.ARStreamSender;
import com.renrinix.controller.stream.ARFrame;
import com.renrinix.controller.utils.Device;
import com.renrinix.controller.video.ARStreamManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the device controllers: connects to one device, reads what it sends into the
 * notification dictionary (broadcast on each change), sends the commands and runs the controller
 * loop. It handles the common commands; subclasses add the commands of their product.
 */
public abstract class DeviceController extends Service implements
        ARCommandCommonSettingsStateAllSettingsChangedListener,
        ARCommandCommonCommonStateAllStatesChangedListener,
        ARCommandCommonCommonStateBatteryStateChangedListener,
        ARCommandCommonCommonStateMassStorageStateListChangedListener,
        ARCommandCommonCommonStateMassStorageInfoStateListChangedListener,
        ARCommandCommonCommonStateDeprecatedMassStorageContentChangedListener,
        ARCommandCommonCommonStateProductModelListener,
        ARCommandCommonSettingsStateProductNameChangedListener,
        ARCommandCommonSettingsStateProductVersionChangedListener,
        ARCommandCommonSettingsStateProductSerialHighChangedListener,
        ARCommandCommonSettingsStateProductSerialLowChangedListener,
        ARCommandCommonAccessoryStateSupportedAccessoriesListChangedListener,
        ARCommandCommonAccessoryStateAccessoryConfigChangedListener,
        ARCommandCommonRunStateRunIdChangedListener,
        ARCommandCommonNetworkEventDisconnectionListener,
        ARCommandCommonHeadlightsStateIntensityChangedListener,
        ARCommandCommonChargerStateChargingInfoListener,
        ARCommandCommonAnimationsStateListListener {

    /**
     * Used as the log tag and as the prefix of every thread name, so the threads can be told apart
     * in a dump.
     */
    private static final String TAG = DeviceController.class.getSimpleName();

    /**
     * Action of the broadcast whose extras hold only the changed entry, keyed by its notification
     * name.
     */
    public static final String DeviceControllerNotificationDictionaryChanged = "DeviceControllerNotificationDictionaryChanged";
    public static final String DeviceControllerDidStartNotification = "DeviceControllerDidStartNotification";
    public static final String DeviceControllerDidStopNotification = "DeviceControllerDidStopNotification";
    public static final String DeviceControllerDidFailNotification = "DeviceControllerDidFailNotification";
    /** Boolean extra of the start, stop and fail notifications: the device is reached through another one. */
    public static final String INTENT_EXTRA_IS_SUBDEVICE = "INTENT_EXTRA_IS_SUBDEVICE";
    /** Int extra of the stop and fail notifications: the ordinal of the DEVICE_CONTROLLER_ERROR_ENUM. */
    public static final String INTENT_EXTRA_ERROR = "INTENT_EXTRA_ERROR";
    public static final String EXTRA_DEVICE_SERVICE = "com.renrinix.freeflight3.DeviceController.extra.deviceservice";
    public static final String EXTRA_FAST_RECONNECTION = "com.renrinix.freeflight3.DeviceController.extra.fastreconnection";

    /** Time to wait for the device to answer a request of all its settings or states. */
    private static final int INITIAL_SYNC_TIMEOUT_MS = 5000;
    /**
     * Bounds each blocking read of the reader and video threads, so they see their running flag
     * cleared within about one second.
     */
    private static final int READ_TIMEOUT_MS = 1000;
    /**
     * Capacity of the single ARCommand that each reader thread reuses for every read.
     */
    private static final int MAX_COMMAND_SIZE = 4096;

    /**
     * Transitions: startThread moves STOPPED to STARTING; the start thread moves STARTING to
     * STARTED, or to STOPPING on failure; stopThread moves STARTING or STARTED to STOPPING; the
     * stopping thread then sets STOPPED.
     */
    public enum DEVICE_CONTROLER_STATE_ENUM {
        DEVICE_CONTROLLER_STATE_STOPPED,
        DEVICE_CONTROLLER_STATE_STARTING,
        DEVICE_CONTROLLER_STATE_STARTED,
        DEVICE_CONTROLLER_STATE_STOPPING
    }

    /**
     * The ordinal is what receivers get in INTENT_EXTRA_ERROR, for example 3 for BAD_DEVICE, so
     * reordering the constants changes the values they see.
     */
    public enum DEVICE_CONTROLLER_ERROR_ENUM {
        DEVICE_CONTROLLER_OK,
        DEVICE_CONTROLLER_ERROR,
        DEVICE_CONTROLLER_ERROR_CANCELED,
        DEVICE_CONTROLLER_ERROR_BAD_DEVICE
    }

    /**
     * When set, onCreate attaches it as the base context, getApplicationContext returns it, and
     * stopInstance does not call stopSelf.
     */
    protected Context mApplicationContext;
    /** True when the instance is built by hand rather than started by the system as a service. */
    protected boolean notAService;
    /** The controller of the device this one is reached through, if any. */
    protected DeviceController deviceControllerBridge;
    protected boolean fastReconnection;

    /**
     * Guards state. Each transition, together with its broadcast, happens while holding it, so the
     * start thread and a stop cannot both report an outcome.
     */
    protected final Lock stateLock = new ReentrantLock();
    protected DEVICE_CONTROLER_STATE_ENUM state = DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED;
    /**
     * Latest bundle for each notification name. The synchronized callbacks write it and the
     * synchronized getter copies it.
     */
    protected ARBundle notificationDictionary = new ARBundle();
    /**
     * Set by cancelBaseControllerStart and cleared by startThread. doStart checks it before and
     * after the initial waits, to tell a cancel apart from a timeout.
     */
    protected boolean baseControllerCancelled;

    /**
     * Ensures the decoder listeners are registered only once, however often initialize runs.
     */
    private boolean initialized;
    private ARNetworkConfig netConfig;
    private ARDiscoveryDeviceService deviceService;
    /**
     * In seconds. LooperThread turns it into milliseconds, so 0.025 gives a 25 ms sleep between
     * loops.
     */
    private double loopInterval;
    /**
     * Only whether it is null is read here: it feeds INTENT_EXTRA_IS_SUBDEVICE.
     */
    private Class<? extends DeviceController> deviceControllerBridgeClass;
    /**
     * Reset by setConfigurations and filled by the wifi handshake answer. It supplies the port to
     * send to, whether the second stream is used, and the first-stream fragment values.
     */
    private final DeviceDiscoveryInfo deviceDiscoveryInfo = new DeviceDiscoveryInfo();
    /**
     * One decoder shared by all reader threads. The callbacks it calls are synchronized on this
     * controller, so decoded commands are applied one at a time.
     */
    private final ARCommandsDecoder decoder = new ARCommandsDecoder();

    private ARNetworkALManager alManager;
    private ARNetworkManager netManager;
    /**
     * Holds the sending and receiving runnables of netManager. doStop joins them after
     * netManager.stop.
     */
    private final List<Thread> networkThreads = new ArrayList<Thread>();
    private final List<ReaderThread> readerThreads = new ArrayList<ReaderThread>();
    private LooperThread looperThread;
    /**
     * The last start thread. The stopping thread joins it, so doStop never runs while doStart is
     * still creating threads.
     */
    private Thread startThread;

    /**
     * Both start with no permits. A permit comes from the matching callback while its waiting flag
     * is set, or from cancelBaseControllerStart.
     */
    private final Semaphore allSettingsReceived = new Semaphore(0);
    private final Semaphore allStatesReceived = new Semaphore(0);
    /**
     * Volatile because the start thread sets them and the reader threads read them inside the
     * callbacks.
     */
    private volatile boolean waitingAllSettings;
    private volatile boolean waitingAllStates;

    /**
     * Volatile because VideoThread reads it without taking the monitor.
     */
    private volatile DeviceControllerVideoStreamListener videoStreamListener;
    private ARStreamManager streamManager;
    private VideoThread videoThread;
    private DeviceControllerVideoStream2Listener videoStream2Listener;
    /**
     * Set when the second stream is asked for before a listener exists, or when it is paused.
     * restartVideoStream2Receiver starts the stream only while this is set.
     */
    private boolean stream2StartRequested;
    /**
     * True from the time the listener is told the video is available until stopVideoStreaming
     * tells it the video stopped.
     */
    private boolean stream2Started;

    //region service

    @Override
    public void onCreate() {
        // Built by hand (create methods): the application context becomes the base context, so the
        // Context methods (preferences, resources) work outside the service lifecycle.
        if (getBaseContext() == null && mApplicationContext != null) {
            attachBaseContext(mApplicationContext);
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered: a bind request gets no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // The subclass stop runs first. Then the decoder listeners are removed, so any command
        // decoded afterwards no longer reaches this instance.
        stopInstance();
        unregisterARCommandsListener(decoder);
        super.onDestroy();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the stored context for instances built by hand, which the broadcasts and BLE
        // calls depend on.
        return (mApplicationContext != null) ? mApplicationContext : super.getApplicationContext();
    }

    /**
     * Stops the controller: the connection is closed on a separate thread and
     * DeviceControllerDidStopNotification is broadcast once it is.
     */
    public void stopInstance() {
        stop();
        // An instance built by hand was never started by the system, so there is no service to end.
        if (mApplicationContext == null) {
            stopSelf();
        }
    }
    //endregion

    //region configuration

    protected void initialize() {
        // Listener registration happens only on the first call; later calls do nothing.
        if (!initialized) {
            initialized = true;
            registerARCommandsListener(decoder);
        }
    }

    protected boolean isInitialized() {
        return initialized;
    }

    /**
     * Must precede startThread: doStart returns BAD_DEVICE when deviceService or netConfig is
     * still null.
     */
    protected void setConfigurations(ARNetworkConfig netConfig, ARDiscoveryDeviceService deviceService, double loopInterval, Class<? extends DeviceController> deviceControllerBridgeClass) {
        this.netConfig = netConfig;
        this.deviceService = deviceService;
        this.loopInterval = loopInterval;
        this.deviceControllerBridgeClass = deviceControllerBridgeClass;
        // Resetting here drops the handshake values of any device configured before.
        deviceDiscoveryInfo.reset(netConfig);
    }

    public ARNetworkConfig getNetConfig() {
        return netConfig;
    }

    public ARDiscoveryDeviceService getDeviceService() {
        return deviceService;
    }

    public DeviceDiscoveryInfo getDeviceDiscoveryInfo() {
        return deviceDiscoveryInfo;
    }

    public boolean isARDrone3ARNetworkConfig() {
        return netConfig instanceof ARDrone3ARNetworkConfig;
    }

    public DEVICE_CONTROLER_STATE_ENUM getState() {
        // The lock gives a consistent read, but the returned state can change as soon as the lock
        // is released.
        stateLock.lock();
        DEVICE_CONTROLER_STATE_ENUM current = state;
        stateLock.unlock();
        return current;
    }

    /**
     * A copy of the latest state received for each notification.
     */
    public synchronized ARBundle getNotificationDictionary() {
        // Synchronized with the callbacks, so the copy is taken between two updates and never in
        // the middle of one.
        return new ARBundle(notificationDictionary);
    }

    /**
     * The version of the device software, "" while it is unknown.
     */
    public String getARCommandsVersion() {
        // A missing bundle and a missing software key both end as "".
        Bundle version = notificationDictionary.getBundle("DeviceControllerSettingsStateProductVersionChangedNotification");
        String software = (version != null) ? version.getString("DeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey") : null;
        return (software != null) ? software : "";
    }

    protected synchronized void clearNotifications() {
        // Cleared at each start, so a new connection does not show the states of the previous one.
        notificationDictionary.clear();
    }

    protected void registerARCommandsListener(ARCommandsDecoder decoder) {
        // Each setter replaces the one listener the decoder keeps for that command. Only the
        // common commands are set here; unregisterARCommandsListener clears the same list with
        // null.
        decoder.setCommonSettingsStateAllSettingsChangedListener(this);
        decoder.setCommonCommonStateAllStatesChangedListener(this);
        decoder.setCommonCommonStateBatteryStateChangedListener(this);
        decoder.setCommonCommonStateMassStorageStateListChangedListener(this);
        decoder.setCommonCommonStateMassStorageInfoStateListChangedListener(this);
        decoder.setCommonCommonStateDeprecatedMassStorageContentChangedListener(this);
        decoder.setCommonCommonStateProductModelListener(this);
        decoder.setCommonSettingsStateProductNameChangedListener(this);
        decoder.setCommonSettingsStateProductVersionChangedListener(this);
        decoder.setCommonSettingsStateProductSerialHighChangedListener(this);
        decoder.setCommonSettingsStateProductSerialLowChangedListener(this);
        decoder.setCommonAccessoryStateSupportedAccessoriesListChangedListener(this);
        decoder.setCommonAccessoryStateAccessoryConfigChangedListener(this);
        decoder.setCommonRunStateRunIdChangedListener(this);
        decoder.setCommonNetworkEventDisconnectionListener(this);
        decoder.setCommonHeadlightsStateIntensityChangedListener(this);
        decoder.setCommonChargerStateChargingInfoListener(this);
        decoder.setCommonAnimationsStateListListener(this);
    }

    protected void unregisterARCommandsListener(ARCommandsDecoder decoder) {
        decoder.setCommonSettingsStateAllSettingsChangedListener(null);
        decoder.setCommonCommonStateAllStatesChangedListener(null);
        decoder.setCommonCommonStateBatteryStateChangedListener(null);
        decoder.setCommonCommonStateMassStorageStateListChangedListener(null);
        decoder.setCommonCommonStateMassStorageInfoStateListChangedListener(null);
        decoder.setCommonCommonStateDeprecatedMassStorageContentChangedListener(null);
        decoder.setCommonCommonStateProductModelListener(null);
        decoder.setCommonSettingsStateProductNameChangedListener(null);
        decoder.setCommonSettingsStateProductVersionChangedListener(null);
        decoder.setCommonSettingsStateProductSerialHighChangedListener(null);
        decoder.setCommonSettingsStateProductSerialLowChangedListener(null);
        decoder.setCommonAccessoryStateSupportedAccessoriesListChangedListener(null);
        decoder.setCommonAccessoryStateAccessoryConfigChangedListener(null);
        decoder.setCommonRunStateRunIdChangedListener(null);
        decoder.setCommonNetworkEventDisconnectionListener(null);
        decoder.setCommonHeadlightsStateIntensityChangedListener(null);
        decoder.setCommonChargerStateChargingInfoListener(null);
        decoder.setCommonAnimationsStateListListener(null);
    }
    //endregion

    //region life cycle

    public abstract void start();

    /**
     * The subclass decides how this reaches stopThread; onDestroy, stopInstance and a lost link
     * all call it.
     */
    public abstract void stop();

    public abstract void pause(boolean pause);

    /**
     * Runs every loop interval while the controller is not stopped.
     */
    public abstract void controllerLoop();

    /**
     * Resets the product state kept by the subclass, before each connection.
     */
    abstract void initDeviceState();

    /**
     * The four network callbacks run on a network thread from
     * DeviceControllerNetworkManager.onCallback. Each gets the NetworkNotificationData passed to
     * sendData, or null.
     */
    public abstract void networkDidSendFrame(NetworkNotificationData notificationData);

    public abstract void networkDidReceiveAck(NetworkNotificationData notificationData);

    public abstract void networkTimeoutOccurred(NetworkNotificationData notificationData);

    public abstract void networkDidCancelFrame(NetworkNotificationData notificationData);

    /**
     * Connects on a separate thread; broadcasts DeviceControllerDidStartNotification when connected
     * or DeviceControllerDidFailNotification when the connection failed.
     */
    protected void startThread() {
        // The check and the move to STARTING happen under the lock, so two concurrent calls cannot
        // both start. A call while STARTING, STARTED or STOPPING does nothing.
        stateLock.lock();
        if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED) {
            state = DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STARTING;
            // Clears a cancel left over from an earlier stop, which would otherwise end this start
            // at once.
            baseControllerCancelled = false;
            startThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // doStart runs without the lock, so stopThread can take it meanwhile, move to
                    // STOPPING and cancel.
                    DEVICE_CONTROLLER_ERROR_ENUM error = doStart();
                    boolean failed = false;
                    stateLock.lock();
                    // When the state is no longer STARTING, a stop has taken over. This thread
                    // then reports nothing and the stopping thread broadcasts the stop.
                    if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STARTING) {
                        if (error == DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_OK) {
                            state = DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STARTED;
                            broadcastState(DeviceControllerDidStartNotification, null);
                        } else {
                            // STOPPING during the cleanup makes a stopThread call now fall through
                            // both of its branches, so no second teardown and no stop broadcast
                            // happen.
                            state = DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPING;
                            failed = true;
                        }
                    }
                    stateLock.unlock();
                    // When a stop came during the start, the stopping thread closes the connection.
                    if (failed) {
                        // Runs outside the lock because it joins threads, which can take up to a
                        // read timeout each.
                        doStop();
                        stateLock.lock();
                        state = DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED;
                        // The fail broadcast carries the doStart error, for example 1 for ERROR
                        // after a timed-out sync.
                        broadcastState(DeviceControllerDidFailNotification, error);
                        stateLock.unlock();
                    }
                }
            }, TAG + " start");
            // The new thread's first lock, after doStart, cannot complete before this call
            // releases the lock below.
            startThread.start();
        }
        stateLock.unlock();
    }

    /**
     * Disconnects on a separate thread; broadcasts DeviceControllerDidStopNotification when done.
     */
    protected void stopThread() {
        stateLock.lock();
        // Only a starting or started controller is stopped. A STOPPING one is left to the thread
        // already tearing it down.
        if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STARTING || state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STARTED) {
            state = DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPING;
            // Wakes any wait of doStart on the two semaphores, so a start blocked on the device
            // ends quickly as CANCELED.
            cancelBaseControllerStart();
            // Read under the lock. It may be the thread of an earlier start that has already
            // ended, in which case the join returns at once.
            final Thread pendingStart = startThread;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Waits for doStart to return, so doStop does not race with threads still
                    // being created.
                    joinThread(pendingStart);
                    doStop();
                    stateLock.lock();
                    state = DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED;
                    // The stop always reports OK, ordinal 0, even when it cancelled a start.
                    broadcastState(DeviceControllerDidStopNotification, DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_OK);
                    stateLock.unlock();
                }
            }, TAG + " stop").start();
        } else if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED) {
            // Already stopped (its start failed): the stop is reported all the same.
            broadcastState(DeviceControllerDidStopNotification, DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_OK);
        }
        stateLock.unlock();
    }

    private void broadcastState(String action, DEVICE_CONTROLLER_ERROR_ENUM error) {
        Intent intent = new Intent(action);
        // True when either a bridge controller or a bridge class is set, meaning the device is
        // reached through another one.
        intent.putExtra(INTENT_EXTRA_IS_SUBDEVICE, deviceControllerBridge != null || deviceControllerBridgeClass != null);
        if (error != null) {
            // Null for the start broadcast, which then has no error extra at all.
            intent.putExtra(INTENT_EXTRA_ERROR, error.ordinal());
        }
        // A local broadcast, delivered only to receivers in this process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Opens the link, starts the threads and reads all the settings and states of the device.
     */
    protected DEVICE_CONTROLLER_ERROR_ENUM doStart() {
        // Nothing is opened in this case, so the doStop run after the failure has nothing to
        // close.
        if (deviceService == null || netConfig == null) {
            return DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR_BAD_DEVICE;
        }
        // Product state and notifications are reset before the link opens, so the first commands
        // decoded land on clean state.
        initDeviceState();
        clearNotifications();

        // On failure, anything already built, such as alManager, stays set. The start thread's
        // doStop then closes and disposes it.
        DEVICE_CONTROLLER_ERROR_ENUM error = startNetwork();
        if (error == DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_OK) {
            // The readers must run before the two requests below, because the replies come in
            // through them and release the semaphores.
            for (int bufferId : netConfig.getCommandsIOBuffers()) {
                ReaderThread reader = new ReaderThread(bufferId);
                readerThreads.add(reader);
                reader.start();
            }
            looperThread = new LooperThread();
            looperThread.start();

            // A stop during startNetwork is caught here, before any request is sent.
            if (baseControllerCancelled) {
                error = DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR_CANCELED;
            } else if (!getInitialSettings() || !getInitialStates()) {
                // Settings are asked first and states only if they arrived. A failed wait counts
                // as CANCELED when a cancel woke it, and as ERROR after a send failure or the 5 s
                // timeout.
                error = baseControllerCancelled ? DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR_CANCELED : DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR;
            } else {
                // Reached only after both dumps arrived, so the product is recorded only for a
                // fully synced device.
                registerCurrentProduct();
            }
        }
        return error;
    }

    /**
     * Stops the threads and closes the link.
     */
    protected void doStop() {
        // The order matters. Video goes first because its manager uses netManager. The loop goes
        // next because controllerLoop may send through netManager. Then come the readers, then the
        // network threads, and the link is closed last.
        stopVideoStreaming();
        if (looperThread != null) {
            looperThread.stopThread();
            joinThread(looperThread);
            looperThread = null;
        }
        // All readers are signalled before any join, so their read timeouts run in parallel: about
        // one second in total, not one per reader.
        for (ReaderThread reader : readerThreads) {
            reader.stopThread();
        }
        for (ReaderThread reader : readerThreads) {
            joinThread(reader);
        }
        readerThreads.clear();
        if (netManager != null) {
            // Makes the sending and receiving runnables return, which the joins below wait for
            // before dispose.
            netManager.stop();
        }
        for (Thread thread : networkThreads) {
            joinThread(thread);
        }
        networkThreads.clear();
        // Disposed only after both network threads have ended, since they ran on this manager.
        if (netManager != null) {
            netManager.dispose();
            netManager = null;
        }
        if (alManager != null) {
            // Closes the same kind of link that startNetwork opened, chosen by the device type
            // again.
            if (deviceService != null && deviceService.getDevice() instanceof ARDiscoveryDeviceBLEService) {
                alManager.closeBLENetwork(getApplicationContext());
            } else {
                alManager.closeWifiNetwork();
            }
            alManager.dispose();
            alManager = null;
        }
    }

    private DEVICE_CONTROLLER_ERROR_ENUM startNetwork() {
        // The device object's type decides the link: BLE, wifi, or BAD_DEVICE for anything else.
        Object device = deviceService.getDevice();
        alManager = new ARNetworkALManager();
        ARNETWORKAL_ERROR_ENUM alError;
        if (device instanceof ARDiscoveryDeviceBLEService) {
            alError = alManager.initBLENetwork(getApplicationContext(), (ARDiscoveryDeviceBLEService) device, 1, netConfig.getBLENotificationIDs());
        } else if (device instanceof ARDiscoveryDeviceNetService) {
            ARDiscoveryDeviceNetService netService = (ARDiscoveryDeviceNetService) device;
            // Over wifi the handshake must come first: it gives the port to send to, which the
            // next line uses.
            if (!discoveryHandshake(netService)) {
                return DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR;
            }
            // Sends to the port from the handshake answer and listens on the configured inbound
            // port, the same one announced in the request.
            alError = alManager.initWifiNetwork(netService.getIp(), deviceDiscoveryInfo.getC2dPort(), netConfig.getInboundPort(), 1);
        } else {
            return DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR_BAD_DEVICE;
        }
        if (alError != ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK) {
            ARSALPrint.e(TAG, "Network link error: " + alError);
            return DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR;
        }

        // Copied into new lists, so the video buffers added below never reach netConfig.
        List<ARNetworkIOBufferParam> c2dParams = new ArrayList<ARNetworkIOBufferParam>();
        List<ARNetworkIOBufferParam> d2cParams = new ArrayList<ARNetworkIOBufferParam>();
        for (ARNetworkIOBufferParam param : netConfig.getC2dParams()) {
            c2dParams.add(param);
        }
        for (ARNetworkIOBufferParam param : netConfig.getD2cParams()) {
            d2cParams.add(param);
        }
        // The first-stream buffers are added only for a video product whose device did not
        // announce the second stream. The data buffer is sized from the fragment size and maximum
        // fragment count given in the handshake.
        if (netConfig.hasVideo() && !deviceDiscoveryInfo.usesARStream2()) {
            c2dParams.add(ARStreamReader.newAckARNetworkIOBufferParam(netConfig.getC2dArstreamAckId()));
            d2cParams.add(ARStreamSender.newDataARNetworkIOBufferParam(netConfig.getD2cArstreamDataId(), deviceDiscoveryInfo.getVideoFragmentSize(), deviceDiscoveryInfo.getVideoFragmentMaximumNumber()));
        }
        // The subclass routes each send outcome to the four network callbacks, and a lost link to
        // stop.
        netManager = new DeviceControllerNetworkManager(alManager, c2dParams.toArray(new ARNetworkIOBufferParam[c2dParams.size()]), d2cParams.toArray(new ARNetworkIOBufferParam[d2cParams.size()]));
        if (!netManager.isCorrectlyInitialized()) {
            ARSALPrint.e(TAG, "Network manager init error");
            return DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_ERROR;
        }
        // Both threads start only after the manager initialized correctly. doStop joins them.
        networkThreads.add(new Thread(netManager.m_sendingRunnable, TAG + " send"));
        networkThreads.add(new Thread(netManager.m_receivingRunnable, TAG + " receive"));
        for (Thread thread : networkThreads) {
            thread.start();
        }
        return DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_OK;
    }

    /**
     * Asks the device over wifi for the port to send to, and gets its stream parameters.
     */
    private boolean discoveryHandshake(final ARDiscoveryDeviceNetService netService) {
        ARDiscoveryConnection connection = new ARDiscoveryConnection() {
            @Override
            protected String onSendJson() {
                // The request announces the inbound port as the port the device should send to,
                // plus the phone model and this app's package name.
                JSONObject json = new JSONObject();
                try {
                    json.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_D2CPORT_KEY, netConfig.getInboundPort());
                    json.put("controller_type", android.os.Build.MODEL);
                    json.put("controller_name", getApplicationContext().getPackageName());
                } catch (JSONException e) {
                    // A JSON error is only logged, and whatever was built is still sent.
                    ARSALPrint.e(TAG, "Cannot build the connection request", e);
                }
                return json.toString();
            }

            @Override
            protected ARDISCOVERY_ERROR_ENUM onReceiveJson(String dataRx, String ip) {
                try {
                    JSONObject json = new JSONObject(dataRx);
                    // The answer is stored before its status is checked, so even a refused answer
                    // updates the discovery info.
                    deviceDiscoveryInfo.updateFrom(json, deviceService);
                    deviceDiscoveryInfo.setIpAddress(ip);
                    // A missing status counts as accepted, since it defaults to OK's ordinal. Any
                    // other value is taken as a refusal.
                    int status = json.optInt(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_STATUS_KEY, ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK.ordinal());
                    return (status == ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK.ordinal()) ? ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK : ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_ERROR;
                } catch (JSONException e) {
                    // An unparsable answer fails the handshake.
                    return ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_ERROR;
                }
            }
        };
        // Blocks the calling start thread until the exchange ends.
        ARDISCOVERY_ERROR_ENUM error = connection.ControllerConnection(netService.getPort(), netService.getIp());
        if (error != ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK) {
            ARSALPrint.e(TAG, "Connection request refused: " + error);
        }
        return error == ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK;
    }

    /**
     * Wakes a start waiting for the device, which then ends as cancelled.
     */
    protected void cancelBaseControllerStart() {
        // Each semaphore gets one permit. A wait in progress then returns true, and
        // getInitialSettings or getInitialStates still fails because the flag is set.
        baseControllerCancelled = true;
        allSettingsReceived.release();
        allStatesReceived.release();
    }

    /**
     * Asks the device for all its settings and waits until it has sent them.
     */
    protected boolean getInitialSettings() {
        // Drops permits left by an earlier cancel or a late reply, which would otherwise end the
        // wait at once.
        allSettingsReceived.drainPermits();
        // Set before the request is sent, so a reply that arrives before the wait begins is not
        // missed.
        waitingAllSettings = true;
        // Short-circuits: when the send fails there is no wait, and the result is false.
        boolean received = DeviceController_SendSettingsAllSettings(netConfig.getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY, null)
                && acquire(allSettingsReceived);
        // Cleared so that later AllSettingsChanged notifications add no permits.
        waitingAllSettings = false;
        return received && !baseControllerCancelled;
    }

    /**
     * Asks the device for all its states and waits until it has sent them.
     */
    protected boolean getInitialStates() {
        allStatesReceived.drainPermits();
        waitingAllStates = true;
        boolean received = DeviceController_SendCommonAllStates(netConfig.getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY, null)
                && acquire(allStatesReceived);
        // Cleared for the same reason as in getInitialSettings: later AllStatesChanged
        // notifications add no permits.
        waitingAllStates = false;
        return received && !baseControllerCancelled;
    }

    private static boolean acquire(Semaphore semaphore) {
        try {
            // True when a permit arrives within 5000 ms, false on timeout.
            return semaphore.tryAcquire(INITIAL_SYNC_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller's thread can still see the interrupt.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private static void joinThread(Thread thread) {
        // A null thread was never created, and joining the current thread would wait forever, so
        // both are skipped.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Keeps the product id of each device met, by serial number.
     */
    protected void registerCurrentProduct() {
        String serial = Device.getDeviceSerial(this);
        if (serial != null) {
            SharedPreferences prefs = getSharedPreferences("DEVICECONTROLLER_SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
            // -1 means no entry yet. The first product id stored for a serial is kept, and later
            // ones are not written.
            if (prefs.getInt(serial, -1) == -1) {
                prefs.edit().putInt(serial, deviceService.getProductID()).apply();
            }
        }
    }
    //endregion

    //region sending

    /**
     * Queues the data on the buffer; false when the controller has no link.
     */
    public boolean sendData(ARNativeData data, int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        // Read once, so the null check and the send use the same manager even if doStop clears the
        // field meanwhile.
        ARNetworkManager manager = netManager;
        if (manager == null) {
            return false;
        }
        // notificationData travels with the data and comes back as customData in onCallback.
        ARNETWORK_ERROR_ENUM error = manager.sendData(bufferId, data, notificationData, true);
        if (error != ARNETWORK_ERROR_ENUM.ARNETWORK_OK) {
            ARSALPrint.e(TAG, "sendData error " + error + " on buffer " + bufferId);
        }
        return error == ARNETWORK_ERROR_ENUM.ARNETWORK_OK;
    }

    /**
     * Sends only when the command was built without error. The command is disposed in every case,
     * so it cannot be used after this call.
     */
    protected boolean sendCommand(ARCommand cmd, ARCOMMANDS_GENERATOR_ERROR_ENUM error, int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, String name) {
        boolean retVal = false;
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, notificationData);
        }
        cmd.dispose();
        if (!retVal) {
            ARSALPrint.e(TAG, "Failed to send " + name + " command.");
        }
        return retVal;
    }

    /**
     * Each sender builds its command with the matching setter, whose generator error decides
     * through sendCommand whether anything is sent.
     */
    protected boolean DeviceController_SendSettingsAllSettings(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonSettingsAllSettings(), bufferId, callbackReturn, notificationData, "AllSettings");
    }

    protected boolean DeviceController_SendCommonAllStates(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonCommonAllStates(), bufferId, callbackReturn, notificationData, "AllStates");
    }

    protected boolean DeviceController_SendCommonReboot(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonCommonReboot(), bufferId, callbackReturn, notificationData, "Reboot");
    }

    protected boolean DeviceController_SendSettingsReset(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonSettingsReset(), bufferId, callbackReturn, notificationData, "Reset");
    }

    protected boolean DeviceController_SendSettingsProductName(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, String name) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonSettingsProductName(name), bufferId, callbackReturn, notificationData, "ProductName");
    }

    protected boolean DeviceController_SendSettingsCountry(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, String code) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonSettingsCountry(code), bufferId, callbackReturn, notificationData, "Country");
    }

    protected boolean DeviceController_SendSettingsAutoCountry(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte automatic) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonSettingsAutoCountry(automatic), bufferId, callbackReturn, notificationData, "AutoCountry");
    }

    protected boolean DeviceController_SendWifiSettingsOutdoorSetting(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte outdoor) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonWifiSettingsOutdoorSetting(outdoor), bufferId, callbackReturn, notificationData, "OutdoorSetting");
    }

    protected boolean DeviceController_SendControllerIsPiloting(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte piloting) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonControllerIsPiloting(piloting), bufferId, callbackReturn, notificationData, "IsPiloting");
    }

    protected boolean DeviceController_SendHeadlightsIntensity(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte left, byte right) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonHeadlightsIntensity(left, right), bufferId, callbackReturn, notificationData, "Intensity");
    }

    protected boolean DeviceController_SendAnimationsStartAnimation(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM anim) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonAnimationsStartAnimation(anim), bufferId, callbackReturn, notificationData, "StartAnimation");
    }

    protected boolean DeviceController_SendAnimationsStopAnimation(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM anim) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonAnimationsStopAnimation(anim), bufferId, callbackReturn, notificationData, "StopAnimation");
    }

    protected boolean DeviceController_SendAccessoryConfig(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM accessory) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setCommonAccessoryConfig(accessory), bufferId, callbackReturn, notificationData, "Config");
    }
    //endregion

    //region notification callbacks

    /**
     * Stores the bundle under the notification name, then broadcasts the dictionary change and the
     * notification itself.
     */
    protected void updateNotification(String notification, Bundle bundle) {
        // Replaces the whole entry, then sends two broadcasts. The first is the dictionary-changed
        // action with the entry as its one extra. The second uses the notification name as the
        // action and the bundle's keys as extras.
        notificationDictionary.putBundle(notification, bundle);
        Bundle changed = new Bundle();
        changed.putBundle(notification, bundle);
        Intent dictionaryIntent = new Intent(DeviceControllerNotificationDictionaryChanged);
        dictionaryIntent.putExtras(changed);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryIntent);
        Intent notificationIntent = new Intent(notification);
        notificationIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    /**
     * Stores one entry of a list notification under its key, keeping the other entries.
     */
    protected void updateListNotification(String notification, String key, Bundle entry) {
        // A new outer bundle holds the entries, so the one already stored and broadcast is not
        // changed. For example, updates for storages 0 and 1 leave keys "0" and "1", and a later
        // update for 0 replaces only "0".
        Bundle list = notificationDictionary.getBundle(notification);
        list = (list != null) ? new Bundle(list) : new Bundle();
        list.putBundle(key, entry);
        updateNotification(notification, list);
    }

    @Override
    public synchronized void onCommonSettingsStateAllSettingsChangedUpdate() {
        // Signals the end of the settings dump. A permit is released only while getInitialSettings
        // waits.
        updateNotification("DeviceControllerSettingsStateAllSettingsChangedNotification", new Bundle());
        if (waitingAllSettings) {
            allSettingsReceived.release();
        }
    }

    @Override
    public synchronized void onCommonCommonStateAllStatesChangedUpdate() {
        updateNotification("DeviceControllerCommonStateAllStatesChangedNotification", new Bundle());
        // Signals the end of the states dump. A permit is released only while getInitialStates
        // waits.
        if (waitingAllStates) {
            allStatesReceived.release();
        }
    }

    @Override
    public synchronized void onCommonCommonStateBatteryStateChangedUpdate(byte percent) {
        Bundle b = new Bundle();
        b.putByte("DeviceControllerCommonStateBatteryStateChangedNotificationPercentKey", percent);
        updateNotification("DeviceControllerCommonStateBatteryStateChangedNotification", b);
    }

    @Override
    public synchronized void onCommonCommonStateMassStorageStateListChangedUpdate(byte mass_storage_id, String name) {
        Bundle b = new Bundle();
        b.putByte("DeviceControllerCommonStateMassStorageStateListChangedNotificationMassStorageIdKey", mass_storage_id);
        b.putString("DeviceControllerCommonStateMassStorageStateListChangedNotificationNameKey", name);
        // The list key is the id in decimal, keeping the sign of the byte, so id -1 gives "-1".
        updateListNotification("DeviceControllerCommonStateMassStorageStateListChangedNotification", Integer.toString(mass_storage_id), b);
    }

    @Override
    public synchronized void onCommonCommonStateMassStorageInfoStateListChangedUpdate(byte mass_storage_id, int size, int used_size, byte plugged, byte full, byte internal) {
        Bundle b = new Bundle();
        b.putByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey", mass_storage_id);
        b.putInt("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationSizeKey", size);
        b.putInt("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationUsedSizeKey", used_size);
        b.putByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey", plugged);
        b.putByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey", full);
        b.putByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationInternalKey", internal);
        updateListNotification("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification", Integer.toString(mass_storage_id), b);
    }

    @Override
    public synchronized void onCommonCommonStateDeprecatedMassStorageContentChangedUpdate(byte mass_storage_id, short nbPhotos, short nbVideos, short nbPuds, short nbCrashLogs) {
        Bundle b = new Bundle();
        b.putByte("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotificationMassStorageIdKey", mass_storage_id);
        b.putShort("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotificationNbPhotosKey", nbPhotos);
        b.putShort("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotificationNbVideosKey", nbVideos);
        b.putShort("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotificationNbPudsKey", nbPuds);
        b.putShort("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotificationNbCrashLogsKey", nbCrashLogs);
        updateListNotification("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotification", Integer.toString(mass_storage_id), b);
    }

    @Override
    public synchronized void onCommonCommonStateProductModelUpdate(ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM model) {
        Bundle b = new Bundle();
        // A null model is stored as -1.
        b.putInt("DeviceControllerCommonStateProductModelNotificationModelKey", (model != null) ? model.getValue() : -1);
        updateNotification("DeviceControllerCommonStateProductModelNotification", b);
    }

    @Override
    public synchronized void onCommonSettingsStateProductNameChangedUpdate(String name) {
        Bundle b = new Bundle();
        b.putString("DeviceControllerSettingsStateProductNameChangedNotificationNameKey", name);
        updateNotification("DeviceControllerSettingsStateProductNameChangedNotification", b);
    }

    @Override
    public synchronized void onCommonSettingsStateProductVersionChangedUpdate(String software, String hardware) {
        Bundle b = new Bundle();
        b.putString("DeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey", software);
        b.putString("DeviceControllerSettingsStateProductVersionChangedNotificationHardwareKey", hardware);
        updateNotification("DeviceControllerSettingsStateProductVersionChangedNotification", b);
    }

    @Override
    public synchronized void onCommonSettingsStateProductSerialHighChangedUpdate(String high) {
        Bundle b = new Bundle();
        b.putString("DeviceControllerSettingsStateProductSerialHighChangedNotificationHighKey", high);
        updateNotification("DeviceControllerSettingsStateProductSerialHighChangedNotification", b);
    }

    @Override
    public synchronized void onCommonSettingsStateProductSerialLowChangedUpdate(String low) {
        Bundle b = new Bundle();
        b.putString("DeviceControllerSettingsStateProductSerialLowChangedNotificationLowKey", low);
        updateNotification("DeviceControllerSettingsStateProductSerialLowChangedNotification", b);
    }

    @Override
    public synchronized void onCommonAccessoryStateSupportedAccessoriesListChangedUpdate(ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM accessory) {
        Bundle b = new Bundle();
        int value = (accessory != null) ? accessory.getValue() : -1;
        b.putInt("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotificationAccessoryKey", value);
        // The list key is the value, so a null accessory is filed under "-1".
        updateListNotification("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotification", Integer.toString(value), b);
    }

    @Override
    public synchronized void onCommonAccessoryStateAccessoryConfigChangedUpdate(ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM newAccessory) {
        Bundle b = new Bundle();
        b.putInt("DeviceControllerAccessoryStateAccessoryConfigChangedNotificationNewAccessoryKey", (newAccessory != null) ? newAccessory.getValue() : -1);
        updateNotification("DeviceControllerAccessoryStateAccessoryConfigChangedNotification", b);
    }

    @Override
    public synchronized void onCommonRunStateRunIdChangedUpdate(String runId) {
        Bundle b = new Bundle();
        b.putString("DeviceControllerRunStateRunIdChangedNotificationRunIdKey", runId);
        updateNotification("DeviceControllerRunStateRunIdChangedNotification", b);
    }

    @Override
    public synchronized void onCommonNetworkEventDisconnectionUpdate(ARCOMMANDS_COMMON_NETWORKEVENT_DISCONNECTION_CAUSE_ENUM cause) {
        Bundle b = new Bundle();
        b.putInt("DeviceControllerNetworkEventDisconnectionNotificationCauseKey", (cause != null) ? cause.getValue() : -1);
        updateNotification("DeviceControllerNetworkEventDisconnectionNotification", b);
    }

    @Override
    public synchronized void onCommonHeadlightsStateIntensityChangedUpdate(byte left, byte right) {
        Bundle b = new Bundle();
        b.putByte("DeviceControllerHeadlightsStateIntensityChangedNotificationLeftKey", left);
        b.putByte("DeviceControllerHeadlightsStateIntensityChangedNotificationRightKey", right);
        updateNotification("DeviceControllerHeadlightsStateIntensityChangedNotification", b);
    }

    @Override
    public synchronized void onCommonChargerStateChargingInfoUpdate(ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM phase, ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM rate, byte intensity, byte fullChargingTime) {
        Bundle b = new Bundle();
        b.putInt("DeviceControllerChargerStateChargingInfoNotificationPhaseKey", (phase != null) ? phase.getValue() : -1);
        b.putInt("DeviceControllerChargerStateChargingInfoNotificationRateKey", (rate != null) ? rate.getValue() : -1);
        b.putByte("DeviceControllerChargerStateChargingInfoNotificationIntensityKey", intensity);
        b.putByte("DeviceControllerChargerStateChargingInfoNotificationFullChargingTimeKey", fullChargingTime);
        updateNotification("DeviceControllerChargerStateChargingInfoNotification", b);
    }

    @Override
    public synchronized void onCommonAnimationsStateListUpdate(ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM anim, ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM state) {
        // An animation that decodes to null is dropped. Otherwise its entry is keyed by the enum's
        // toString.
        if (anim != null) {
            Bundle b = new Bundle();
            b.putInt("DeviceControllerAnimationsStateListNotificationAnimKey", anim.getValue());
            b.putInt("DeviceControllerAnimationsStateListNotificationStateKey", (state != null) ? state.getValue() : -1);
            updateListNotification("DeviceControllerAnimationsStateListNotification", anim.toString(), b);
        }
    }
    //endregion

    //region video

    /**
     * Sets the listener of the first video stream; the frames are read while a listener is set.
     */
    public synchronized void setVideoStreamListener(DeviceControllerVideoStreamListener listener) {
        // Setting a listener starts the first stream if it can. Setting null only clears the
        // listener and stops nothing.
        videoStreamListener = listener;
        if (listener != null) {
            startVideoStreaming();
        }
    }

    public synchronized void setVideoStream2Listener(DeviceControllerVideoStream2Listener listener) {
        // Only stores the listener; the second stream starts through startVideoStreaming or
        // restartVideoStream2Receiver.
        videoStream2Listener = listener;
    }

    public synchronized boolean isStream2StartRequested() {
        return stream2StartRequested;
    }

    /**
     * Starts reading the video the device sends: the second stream when the device announced it,
     * the first one otherwise.
     */
    public synchronized void startVideoStreaming() {
        // For the second stream this class reads no frames: it only tells the listener that video
        // is available.
        if (deviceDiscoveryInfo.usesARStream2()) {
            if (videoStream2Listener == null) {
                // Without a listener the request is remembered for restartVideoStream2Receiver.
                stream2StartRequested = true;
            } else if (!stream2Started) {
                // onVideoAvailable is called once, then not again until stopVideoStreaming resets
                // stream2Started.
                stream2StartRequested = false;
                stream2Started = true;
                videoStream2Listener.onVideoAvailable();
            }
        } else if (streamManager == null && netManager != null && netConfig.hasVideo()) {
            // Reads from the data buffer and acknowledges on the ack buffer, using the handshake's
            // fragment size and maximum ack interval.
            streamManager = new ARStreamManager(netManager, netConfig.getD2cArstreamDataId(), netConfig.getC2dArstreamAckId(),
                    deviceDiscoveryInfo.getVideoFragmentSize(), deviceDiscoveryInfo.getVideoMaxAckInterval());
            streamManager.startStream();
            videoThread = new VideoThread(streamManager);
            videoThread.start();
        }
    }

    public synchronized void stopVideoStreaming() {
        // Also drops a pending request, so a later restart does nothing unless a pause sets it
        // again.
        stream2StartRequested = false;
        if (stream2Started) {
            stream2Started = false;
            if (videoStream2Listener != null) {
                videoStream2Listener.onVideoStopped();
            }
        }
        if (streamManager != null) {
            // The thread is flagged, the stream stopped and the thread joined before dispose,
            // since the thread still uses the manager until it returns.
            videoThread.stopThread();
            streamManager.stopStream();
            joinThread(videoThread);
            streamManager.dispose();
            streamManager = null;
            videoThread = null;
            if (videoStreamListener != null) {
                // The listener is told only after the stream is fully torn down.
                videoStreamListener.onVideoStopped();
            }
        }
    }

    public synchronized void startVideoStream2Receiver() {
        startVideoStreaming();
    }

    public synchronized void stopVideoStream2Receiver() {
        stopVideoStreaming();
    }

    public synchronized void pauseVideoStream2Receiver() {
        // Acts only while the second stream runs. It stops all video and keeps the request, so
        // restartVideoStream2Receiver resumes it.
        if (stream2Started) {
            stopVideoStreaming();
            stream2StartRequested = true;
        }
    }

    public synchronized void restartVideoStream2Receiver() {
        // Does nothing unless a start is pending, for example after a pause or a request made
        // without a listener.
        if (stream2StartRequested) {
            startVideoStreaming();
        }
    }

    private DeviceControllerVideoStreamListener getVideoStreamListener() {
        return videoStreamListener;
    }

    /**
     * Hands each complete frame of the first stream to the listener, then frees it.
     */
    private class VideoThread extends Thread {
        private final ARStreamManager manager;
        private volatile boolean running = true;

        VideoThread(ARStreamManager manager) {
            super(TAG + " video");
            this.manager = manager;
        }

        @Override
        public void run() {
            while (running) {
                // The bounded wait lets the loop check running at least once per second.
                ARFrame frame = manager.getFrameWithTimeout(READ_TIMEOUT_MS);
                if (frame != null) {
                    DeviceControllerVideoStreamListener listener = getVideoStreamListener();
                    if (listener != null) {
                        listener.onReceiveFrame(frame);
                    }
                    // The frame goes back to the manager right after the listener returns, so a
                    // listener must copy whatever it keeps.
                    manager.freeFrame(frame);
                }
            }
        }

        void stopThread() {
            running = false;
        }
    }
    //endregion

    //region threads

    /**
     * Reads one buffer of the device and hands each command to the decoder.
     */
    private class ReaderThread extends Thread {
        private final int bufferId;
        private volatile boolean running = true;

        ReaderThread(int bufferId) {
            super(TAG + " reader " + bufferId);
            this.bufferId = bufferId;
        }

        @Override
        public void run() {
            // One buffer per reader, reused for every read and disposed when the loop ends.
            ARCommand command = new ARCommand(MAX_COMMAND_SIZE);
            while (running) {
                // A null manager means the link is gone, which ends the reader.
                ARNetworkManager manager = netManager;
                if (manager == null) {
                    break;
                }
                // Timeouts and read errors are skipped. The decoder runs the matching callback on
                // this reader thread.
                if (manager.readDataWithTimeout(bufferId, command, READ_TIMEOUT_MS) == ARNETWORK_ERROR_ENUM.ARNETWORK_OK) {
                    decoder.decode(command);
                }
            }
            command.dispose();
        }

        void stopThread() {
            running = false;
        }
    }

    /**
     * Runs controllerLoop every loop interval.
     */
    private class LooperThread extends Thread {
        private volatile boolean running = true;

        LooperThread() {
            super(TAG + " loop");
        }

        @Override
        public void run() {
            // Minimum of 1 ms: 0.025 s gives 25, while 0 or 0.0005 s gives 1 instead of a busy
            // loop.
            long intervalMs = Math.max(1, (long) (loopInterval * 1000));
            while (running) {
                // The sleep comes after each run, so one period is the loop's run time plus the
                // interval.
                controllerLoop();
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop at once, without waiting for running to be
                    // cleared.
                    break;
                }
            }
        }

        void stopThread() {
            running = false;
        }
    }

    /**
     * Network manager that reports the fate of each sent frame to the controller.
     */
    private class DeviceControllerNetworkManager extends ARNetworkManager {

        DeviceControllerNetworkManager(ARNetworkALManager alManager, ARNetworkIOBufferParam[] c2dParams, ARNetworkIOBufferParam[] d2cParams) {
            super(alManager, c2dParams, d2cParams, 0);
        }

        @Override
        public ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM onCallback(int ioBufferId, ARNativeData data, ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM status, Object customData) {
            // customData is whatever sendData passed; anything else becomes null.
            NetworkNotificationData notificationData = (customData instanceof NetworkNotificationData) ? (NetworkNotificationData) customData : null;
            switch (status) {
                case ARNETWORK_MANAGER_CALLBACK_STATUS_SENT:
                    networkDidSendFrame(notificationData);
                    break;
                case ARNETWORK_MANAGER_CALLBACK_STATUS_ACK_RECEIVED:
                    networkDidReceiveAck(notificationData);
                    break;
                case ARNETWORK_MANAGER_CALLBACK_STATUS_TIMEOUT:
                    networkTimeoutOccurred(notificationData);
                    break;
                case ARNETWORK_MANAGER_CALLBACK_STATUS_CANCEL:
                    networkDidCancelFrame(notificationData);
                    break;
                default:
                    break;
            }
            // The same DEFAULT is returned for every status.
            return ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DEFAULT;
        }

        @Override
        public void onDisconnect(ARNetworkALManager alManager) {
            ARSALPrint.w(TAG, "Link lost, stopping");
            // stop is called from the network thread. joinThread skips the current thread, so a
            // teardown that reaches this thread does not wait on itself.
            stop();
        }
    }
    //endregion
}
