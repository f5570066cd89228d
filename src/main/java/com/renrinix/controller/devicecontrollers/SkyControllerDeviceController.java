/*
 * Drives a SkyController-protocol device, sending it commands over the network and turning its
 * replies into local broadcasts. create builds the controller outside the Android service
 * lifecycle: it sets the context, calls onCreate, then calls onStartCommand with an intent holding
 * the discovery service. onStartCommand initializes once and, under stateLock, configures the
 * network and starts the thread only from the stopped state. getInitialSettings and
 * getInitialStates each send a request and then block on a zero-permit semaphore until the
 * matching decoder callback or cancelBaseControllerStart releases it. The user* methods each send
 * one command on the acknowledged channel. Incoming list-style updates are appended to bundles in
 * skyControllerNotificationDictionary and broadcast, while grabbed axis events update a five-slot
 * array.
 */
package com.renrinix.controller.devicecontrollers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCommandsDecoder;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * DeviceController for the SkyController
 * <p>
 * This class contains the specific methods and variables for the SkyController protocol.
 */
public class SkyControllerDeviceController extends SkyControllerDeviceControllerAndLibARCommands {
    private static String TAG = SkyControllerDeviceController.class.getSimpleName();

    //Time between each loop of the sending thread (in second)
    private static double LOOP_INTERVAL = 0.025;

    /**
     * Number of axis slots: it bounds the ids that onMapperGrabAxisEventUpdate accepts and the
     * mask bits, 0 to 4, that onMapperGrabStateUpdate checks.
     */
    private final static int AXIS_NUMBER = 5;

    /**
     * Extra key under which the axis broadcast carries the whole axisValues array.
     */
    public static final String MapperDeviceControllerGrabAxisEventNotificationAxisValues = "MapperDeviceControllerGrabAxisEventNotificationAxisValues";

    private Lock skyControllerStateLock;
    /**
     * Latest grabbed value for each axis, one signed byte per slot, indexed by axis id. A slot is
     * set back to 0 when its grab-mask bit clears.
     */
    private final byte[] axisValues = new byte[AXIS_NUMBER];
    /**
     * Starts with zero permits in setConfigurations, so acquire in getInitialSettings blocks until
     * a release comes from the all-settings callback or from cancelBaseControllerStart.
     */
    private Semaphore cmdSkyControllerGetAllSettingsSent;
    private Semaphore cmdSkyControllerGetAllStatesSent;
    /**
     * True only while getInitialStates is waiting. An all-states update that arrives at any other
     * time therefore leaves no stray permit that would let a later wait return early.
     */
    private boolean isSkyControllerWaitingAllStatesSent;
    /**
     * Same role as isSkyControllerWaitingAllStatesSent, but for the all-settings wait.
     */
    private boolean isSkyControllerWaitingAllSettingsSent;


    /**
     * Creates a DeviceController specialized for the SkyController
     * WARNING : Some device controller methods are blocking and therefore this class must not be
     * used in the main thread of the activity
     */
    public static SkyControllerDeviceController create(@NonNull Context applicationContext, @NonNull ARDiscoveryDeviceService deviceService) {
        // Built with new rather than by the system, so the lifecycle calls that follow are made by
        // hand and in this order.
        SkyControllerDeviceController ctrl = new SkyControllerDeviceController();
        ctrl.mApplicationContext = applicationContext.getApplicationContext();
        ctrl.onCreate();

        Intent serviceIntent = new Intent();
        // Stores the discovery service under the key that onStartCommand reads back. The
        // fast-reconnection extra is not set, so onStartCommand reads it as false.
        serviceIntent.putExtra("com.renrinix.freeflight3.DeviceController.extra.deviceservice", deviceService);
        // Flags and startId are passed as 0. From a fresh, stopped controller this configures the
        // network and calls start.
        ctrl.onStartCommand(serviceIntent, 0, 0);

        return ctrl;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no device service to connect to, so the controller stops itself
        // instead of configuring anything.
        if (intent == null) // means it is recreated by the system
        {
            ARSALPrint.w(TAG, "recreated by the system, don't need! stop it");
            stopSelf();
        } else {
            // Makes sure the locks and base requirements exist before stateLock is used just
            // below.
            if (!isInitialized()) {
                initialize();
            }

            // Holding stateLock makes the stopped check and the configure-and-start sequence one
            // step with respect to other code that takes this lock, such as controllerLoop.
            stateLock.lock();

            if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED) {

                ARDiscoveryDeviceService deviceService = intent.getParcelableExtra("com.renrinix.freeflight3.DeviceController.extra.deviceservice");
                // Falls back to false when the extra is absent, which is the case for controllers
                // built by create.
                boolean fastConnection = intent.getBooleanExtra("com.renrinix.freeflight3.DeviceController.extra.fastreconnection", false);

                // Must run before start, because it creates the semaphores that the
                // initial-settings and initial-states waits acquire and that
                // cancelBaseControllerStart releases.
                setConfigurations(deviceService, fastConnection);


                start();
            } else {
                Log.w(TAG, "onStartCommand not effective because device controller is not stopped");
            }

            stateLock.unlock();
        }

        // The return value comes from the superclass whichever branch ran above, including the
        // stopSelf branch.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Initialize all the requirements for the DeviceController
     */
    @Override
    public void initialize() {
        // initialize is public, so it repeats the guard. A second call therefore does not replace
        // skyControllerStateLock or run super.initialize again.
        if (!isInitialized()) {
            skyControllerStateLock = new ReentrantLock();
            super.initialize();
        }
    }

    /**
     * Takes the all-settings and all-states slots of the decoder, which the start waits for.
     */
    @Override
    protected void registerARCommandsListener(ARCommandsDecoder decoder) {
        // Base listeners are registered first. The two setters then send the all-settings and
        // all-states completion callbacks to this instance, where they release the waiting
        // semaphores.
        super.registerARCommandsListener(decoder);
        decoder.setSkyControllerSettingsStateAllSettingsChangedListener(this);
        decoder.setSkyControllerCommonStateAllStatesChangedListener(this);
    }

    /**
     * Set the configuration of the network
     *
     * @param deviceService      Service containing the information of the device
     * @param fastConnectionMode True if we need to use the fast connection for this device, false otherwise
     */
    public void setConfigurations(ARDiscoveryDeviceService deviceService, boolean fastConnectionMode) {
        // A new ARDrone3ARNetworkConfig is made for each configuration, and its acknowledged
        // channel id is what every command below uses.
        ARDrone3ARNetworkConfig netConfig = new ARDrone3ARNetworkConfig();
        fastReconnection = fastConnectionMode;
        // Fresh semaphores for each configuration drop any permits left over from a previous
        // connection's cancellation.
        cmdSkyControllerGetAllSettingsSent = new Semaphore(0);
        cmdSkyControllerGetAllStatesSent = new Semaphore(0);
        // Passes LOOP_INTERVAL, 0.025 seconds, as the thread loop period, and null as the last
        // argument.
        super.setConfigurations(netConfig, deviceService, LOOP_INTERVAL, null);
    }

    /**
     * Clear the device notifications
     */
    @Override
    protected synchronized void clearNotifications() {
        // The base dictionaries are cleared first. The SkyController dictionary is then emptied
        // too, which drops the accumulated channel and gamepad entries.
        super.clearNotifications();
        skyControllerNotificationDictionary.clear();
    }

    /**
     * Cancel Base Controller request that are blocking for thread to finish like waiting for a received
     * command.
     */
    @Override
    protected void cancelBaseControllerStart() {

        // The check runs before the super call and releases one permit per semaphore only when not
        // already cancelled. A start blocked in either acquire then returns, and repeated cancels
        // do not pile up permits.
        if (baseControllerCancelled == false) {
            cmdSkyControllerGetAllSettingsSent.release();
            cmdSkyControllerGetAllStatesSent.release();
        }
        super.cancelBaseControllerStart();
    }

    /**
     * Execute actions at each loop of the thread
     * Do nothing
     */
    @Override
    public void controllerLoop() {
        // Copies state under the lock and releases it at once, so the switch below runs without
        // holding stateLock. Every branch currently takes no action.
        stateLock.lock();
        DEVICE_CONTROLER_STATE_ENUM currentState = state;
        stateLock.unlock();

        switch (currentState) {
            case DEVICE_CONTROLLER_STATE_STARTED:
                break;
            case DEVICE_CONTROLLER_STATE_STOPPING:
                break;
            case DEVICE_CONTROLLER_STATE_STARTING:
                break;
            case DEVICE_CONTROLLER_STATE_STOPPED:
                break;
            default:
                break;
        }
    }

    /**
     * Start the device controller
     */
    @Override
    public void start() {
        // start command loop
        startThread();
    }

    /**
     * Stop the device controller
     */
    @Override
    public void stop() {
        // Stopping only ends the thread that start launched.
        stopThread();
    }

    /**
     * Pausing is not supported; does nothing
     */
    @Override
    public void pause(boolean pause) {

    }

    /**
     * Get the current state of the device controller
     *
     * @return the current state of the device
     */
    @Override
    public DEVICE_CONTROLER_STATE_ENUM getState() {
        return state;
    }

    /**
     * No specific device state to initialize
     */
    @Override
    void initDeviceState() {

    }

    /**
     * Nothing is done when a frame is sent; completion is handled on ack or cancel instead.
     */
    @Override
    public void networkDidSendFrame(NetworkNotificationData frame) {

    }

    /**
     * Send by the network when a frame should be removed from a FIFO. In the DeviceController
     * it is used to run the blocking commands call
     *
     * @param frame Frame to inform for completion ( if needed )
     */
    @Override
    public void networkDidReceiveAck(NetworkNotificationData frame) {
        // Runs the frame's completion so a caller waiting on that command can continue. The frame
        // can be null, and every command sent in this class passes null notification data.
        if (frame != null)
            frame.notificationRun();
    }

    /**
     * A cancelled frame also runs its completion, so a waiter is not left blocked when the frame
     * is dropped.
     */
    @Override
    public void networkDidCancelFrame(NetworkNotificationData frame) {
        if (frame != null)
            frame.notificationRun();
    }

    /**
     * Send by the network when a frame wasn't send
     *
     * @param frame Frame that timeout
     */
    @Override
    public void networkTimeoutOccurred(NetworkNotificationData frame) {

    }

    /**
     * Returns false when the request could not be sent or the wait was interrupted, and true once
     * a permit is obtained.
     */
    @Override
    protected boolean getInitialSettings() {
        boolean failed = false;
        // The flag is raised before sending, so a reply that arrives between the send and the
        // acquire still releases a permit and the acquire returns at once.
        isSkyControllerWaitingAllSettingsSent = true;
        // Asks for the retry callback policy on the acknowledged channel and passes no per-frame
        // notification data.
        if (SkyControllerDeviceController_SendSettingsAllSettings(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY, null)) {
            try {
                // There is no timeout here: the wait ends only through
                // onSkyControllerSettingsStateAllSettingsChangedUpdate or
                // cancelBaseControllerStart.
                cmdSkyControllerGetAllSettingsSent.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
                failed = true;
            }
        } else {
            failed = true;
        }
        // Cleared on every outcome, so later all-settings updates stop adding permits.
        isSkyControllerWaitingAllSettingsSent = false;
        return !failed;
    }

    /**
     * Mirrors getInitialSettings for the all-states request, using its own flag and semaphore.
     */
    @Override
    protected boolean getInitialStates() {
        boolean failed = false;
        isSkyControllerWaitingAllStatesSent = true;
        if (SkyControllerDeviceController_SendCommonAllStates(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY, null)) {
            try {
                cmdSkyControllerGetAllStatesSent.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
                failed = true;
            }
        } else {
            failed = true;
        }
        isSkyControllerWaitingAllStatesSent = false;
        return !failed;
    }

    /**
     * The superclass handles the update first. A permit is released only if getInitialSettings is
     * waiting.
     */
    @Override
    public void onSkyControllerSettingsStateAllSettingsChangedUpdate() {
        super.onSkyControllerSettingsStateAllSettingsChangedUpdate();
        if (isSkyControllerWaitingAllSettingsSent)
            cmdSkyControllerGetAllSettingsSent.release();
    }

    /**
     * Same pattern as the all-settings callback, but it releases the all-states semaphore.
     */
    @Override
    public void onSkyControllerCommonStateAllStatesChangedUpdate() {
        super.onSkyControllerCommonStateAllStatesChangedUpdate();
        if (isSkyControllerWaitingAllStatesSent)
            cmdSkyControllerGetAllStatesSent.release();
    }

    @Override
    protected void registerCurrentProduct() {
        // Private preferences act as a map from serial number to product id.
        SharedPreferences prefs = getSharedPreferences("DEVICECONTROLLER_SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);

        ARBundle notificationDictionary = getNotificationDictionary();

        // Nothing is stored unless the product-serial notification has already been received into
        // the notification dictionary.
        if ((notificationDictionary != null) && (notificationDictionary.containsKey("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification"))) {

            Bundle serialNumberDictionary = notificationDictionary.getBundle("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification");

            String serialNumber = serialNumberDictionary.getString("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotificationSerialNumberKey");
            // -1 means the serial is unknown. Only the first connection writes an entry; later
            // connections keep the stored product id even if the service reports another one.
            int product = prefs.getInt(serialNumber, -1);
            if (product == -1) { // first we connect with this node
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(serialNumber, getDeviceService().getProductID());
                // commit writes synchronously on the calling thread.
                editor.commit();
            }

        }
    }

    /**
     * Drops the cached wifi-list entry before asking, so readers of the dictionary do not take the
     * previous list for the reply.
     */
    public boolean userRequestWifiList() {
        skyControllerNotificationDictionary.remove("SkyControllerDeviceControllerWifiStateWifiListNotification");
        // Returns what the sender reports for this send; nothing here waits for the device's
        // answer.
        return SkyControllerDeviceController_SendWifiRequestWifiList(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    /**
     * The three strings are passed through unchanged, including guestmode as text.
     */
    public boolean userConnectToWifi(String ssid, String pass, String guestmode) {
        return SkyControllerDeviceController_SendWifiConnectToWifi(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, ssid, pass, guestmode);
    }

    public boolean userRequestCurrentWifi() {
        return SkyControllerDeviceController_SendWifiRequestCurrentWifi(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public boolean userForgetNetwork(String ssid) {
        return SkyControllerDeviceController_SendWifiForgetWifi(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, ssid);
    }

    /**
     * The drone-management commands use the same acknowledged channel and DATA_POP policy as the
     * controller's own commands.
     */
    public boolean userRequestDroneList() {
        return DroneManagerDeviceController_SendDiscoverDrones(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public boolean userConnectToDrone(String serial, String key) {
        return DroneManagerDeviceController_SendConnect(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, serial, key);
    }

    public boolean userForgetDrone(String serial) {
        return DroneManagerDeviceController_SendForget(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, serial);
    }

    public boolean userRequestSetAPSSID(String ssid) {
        return SkyControllerDeviceController_SendAccessPointSettingsAccessPointSSID(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, ssid);
    }

    /**
     * This byte-only overload sends the access-point channel command.
     */
    public boolean userRequestSetWifiApChannel(byte channel) {
        return SkyControllerDeviceController_SendAccessPointSettingsAccessPointChannel(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, channel);
    }

    /**
     * Same name but a different command: this sends a wifi selection carrying type, band and
     * channel.
     */
    public boolean userRequestSetWifiApChannel(ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM type, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM band, byte channel) {
        return SkyControllerDeviceController_SendAccessPointSettingsWifiSelection(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, type, band, channel);
    }

    /**
     * Unlike the wifi methods above, this and the following void methods discard the sender's
     * result, so callers cannot tell whether the send failed.
     */
    public void userRequestDeviceList() {
        SkyControllerDeviceController_SendDeviceRequestDeviceList(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);

    }

    public void userConnectToDevice(String id) {
        SkyControllerDeviceController_SendDeviceConnectToDevice(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, id);

    }

    public void userRequestedCameraReset() {
        SkyControllerDeviceController_SendCameraResetOrientation(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public void userSetButtonMapping(int key, String mapping) {
        SkyControllerDeviceController_SendButtonMappingsSetButtonMapping(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, key, mapping);
    }

    public void userRequestedDefaultButtonMappings() {
        SkyControllerDeviceController_SendButtonMappingsDefaultButtonMapping(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public void userSetAxisMapping(int key, String mapping) {
        SkyControllerDeviceController_SendAxisMappingsSetAxisMapping(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, key, mapping);
    }

    public void userRequestedDefaultAxisMappings() {
        SkyControllerDeviceController_SendAxisMappingsDefaultAxisMapping(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public void userSetAxisFilter(int key, String filter) {
        SkyControllerDeviceController_SendAxisFiltersSetAxisFilter(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, key, filter);
    }

    public void userRequestedDefaultAxisFilters() {
        SkyControllerDeviceController_SendAxisFiltersDefaultAxisFilters(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public void userRequestPilotingFromSource(ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM source) {
        SkyControllerDeviceController_SendCoPilotingSetPilotingSource(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, source);
    }

    public void userRequestedMagnetoCalibrationQualityUpdates(boolean enable) {
        // The boolean travels as a byte: 1 to enable, 0 to disable.
        SkyControllerDeviceController_SendCalibrationEnableMagnetoCalibrationQualityUpdates(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, (byte) (enable ? 1 : 0));
    }

    /**
     * flag and mask are passed as given. The device's grab state comes back through
     * onMapperGrabStateUpdate.
     */
    public void userRequestedGrabCommand(int flag, int mask) {
        MapperDeviceController_SendGrab(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, flag, mask);
    }

    public void userRequestedResetMapping(short mappingType) {
        MapperDeviceController_SendResetMapping(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, mappingType);
    }

    public void userRequestedButtonMappingChange(short buttonId, @NonNull ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM actionType, int action) {
        MapperDeviceController_SendMapButtonAction(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, buttonId, actionType, action);
    }

    public void userRequestedAxisMappingChange(short axisId, @NonNull ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, int axisUpButtonId, int axisDownButtonId) {
        MapperDeviceController_SendMapAxisAction(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, axisId, action, axisUpButtonId, axisDownButtonId);
    }

    public void userRequestedExpoChange(short axisId, int expoValue, @NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM type) {
        MapperDeviceController_SendSetExpo(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, axisId, expoValue, type);
    }

    /**
     * Called back when the channels list is updated
     *
     * @param band     The frequency band
     * @param channel  The channel
     * @param incoming The direction (in or out)
     */
    @Override
    public synchronized void onSkyControllerWifiStateWifiAuthChannelListChangedUpdate(ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM band, byte channel, byte incoming) {
        // params wraps the accumulated list for the general broadcast, and dict holds just this
        // one channel entry.
        Bundle params = new Bundle();
        Bundle dict = new Bundle();

        // get data
        dict.putInt("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationBandKey", (band != null ? band.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_MAX.getValue()));
        if (band == null) {
            ARSALPrint.e(TAG, "Bad value for argument `band` in WifiAuthChannelListChanged command from the device.");
        }
        dict.putByte("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationChannelKey", channel);
        dict.putByte("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationInOrOutKey", incoming);

        // create dictionary for notification
        Bundle notificationData = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification");
        if (notificationData == null) {
            notificationData = new Bundle();
        }
        // Each entry is keyed by the bundle's current size, so the keys run "0", "1", "2" like a
        // list. After three updates, the next entry goes to "3".
        notificationData.putBundle(String.format("%s", notificationData.size()), dict);

        // add callback data to the main dictionary
        params.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", notificationData);
        // update dictionary
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", notificationData);

        // send notification data
        Intent notificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        // The whole accumulated list goes out twice: once on the general action, nested under its
        // notification key, and once on its own action with the entries as top-level extras.
        notificationIntent.putExtras(params);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
        Intent specializedNotificationIntent = new Intent("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification");
        specializedNotificationIntent.putExtras(notificationData);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specializedNotificationIntent);
    }

    public void userRequestedSettingsWifiAuthChannel() {
        // Clears the old channel list first, so the entries of the reply start again from key "0"
        // instead of adding to the previous ones.
        cleanNetworkStateWifiAuthChannelListChangedNotificationDictionary();
        SkyControllerDeviceController_SendWifiWifiAuthChannel(getNetConfig().getC2dAckId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public void cleanNetworkStateWifiAuthChannelListChangedNotificationDictionary() {
        // Removes the whole list at once; entries are never removed one by one, so the size-based
        // keys stay contiguous.
        skyControllerNotificationDictionary.remove("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification");
    }

    //Get Gamepad Infos from SkyController
    @Override
    public synchronized void onSkyControllerGamepadInfosStateGamepadControlUpdate(ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM type, int id, String name) {
        // Follows the same accumulate-and-broadcast steps as the channel list, here with one entry
        // per gamepad control.
        Bundle params = new Bundle();
        Bundle dict = new Bundle();

        // get data
        dict.putInt("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationTypeKey", (type != null ? type.getValue() : ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM.ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_MAX.getValue()));
        // A null type is recorded as the enum's MAX value and logged, so the control still appears
        // in the list.
        if (type == null) {
            ARSALPrint.e(TAG, "Bad value for argument `type` in GamepadControl command from the device.");
        }
        dict.putInt("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationIdKey", id);
        dict.putString("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationNameKey", name);

        // create dictionary for notification
        Bundle notificationData = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification");
        if (notificationData == null) {
            notificationData = new Bundle();
        }
        // The key is the current size, so controls are listed in the order they arrive.
        notificationData.putBundle(String.format("%s", notificationData.size()), dict);

        // add callback data to the main dictionary
        params.putBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", notificationData);
        // update dictionary
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", notificationData);

        // send notification data
        Intent notificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationIntent.putExtras(params);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
        Intent specializedNotificationIntent = new Intent("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification");
        specializedNotificationIntent.putExtras(notificationData);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specializedNotificationIntent);
    }

    @Override
    public synchronized void onMapperGrabStateUpdate(int flag, int mask, int timeout) {
        // reset the values of the axes that are no longer grabbed
        for (int i = 0; i < AXIS_NUMBER; i++) {
            // Bit i of mask covers axis i. For example, mask 5 (binary 00101) keeps axes 0 and 2
            // and zeroes axes 1, 3 and 4.
            if (((mask >> i) & 0x01) <= 0) {
                axisValues[i] = 0;
            }
        }
        // The axis reset happens before the superclass sees the grab state.
        super.onMapperGrabStateUpdate(flag, mask, timeout);
    }

    @Override
    public synchronized void onMapperGrabAxisEventUpdate(int id, byte value) {
        // Ids outside 0 to 4 are ignored and no broadcast is sent.
        if (id >= 0 && id < AXIS_NUMBER) {

            // put data in dictionary
            axisValues[id] = value;

            // send data
            Bundle params = new Bundle();
            // The broadcast carries all five current values, not only the one that changed.
            params.putByteArray(MapperDeviceControllerGrabAxisEventNotificationAxisValues, axisValues);

            // Only this specialized action is sent, and axis events are not stored in the
            // notification dictionary.
            Intent specializedNotificationIntent = new Intent("MapperDeviceControllerGrabAxisEventNotification");
            specializedNotificationIntent.putExtras(params);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specializedNotificationIntent);
        }
    }
}
