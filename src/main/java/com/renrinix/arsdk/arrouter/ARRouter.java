/*
 * Runs an Android bound service that relays ARNetwork buffers between three peers: a controller
 * reached on the loopback address, a device at deviceIp, and a tablet app that finds the service
 * through the discovery server. Callers first supply the ports, the device address and the paired
 * buffer parameter lists, then call connect and later onConnectionToDeviceCompleted;
 * connectToTablet may come before or after. Each peer link is an inner router whose forwarder
 * threads read one buffer id and resend the same bytes, under that id, to the senders registered
 * on it, so linking two peers means making each a sender of the other. Command filters decide what
 * each side may forward, which tablet commands are decoded and answered locally through
 * ARCommand's static listeners, and which device command completes the video link. Battery, GPS,
 * wifi level, input mappings and calibration values are cached here and replayed to the tablet on
 * request.
 */
package com.renrinix.arsdk.arrouter;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_FILTER_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
import com.renrinix.arsdk.arcommands.ARCommandCommonSettingsCountryListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsAccessPointChannelListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsAccessPointSSIDListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsWifiSelectionListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersDefaultAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersGetCurrentAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersGetPresetAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersSetAxisFilterListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsDefaultAxisMappingListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsGetAvailableAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsGetCurrentAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsSetAxisMappingListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsDefaultButtonMappingListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsGetAvailableButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsGetCurrentButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsSetButtonMappingListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCameraResetOrientationListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCoPilotingSetPilotingSourceListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCommonAllStatesListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceRequestCurrentDeviceListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceRequestDeviceListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerGamepadInfosGetGamepadControlsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsAllSettingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiConnectToWifiListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiForgetWifiListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiRequestCurrentWifiListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiRequestWifiListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiWifiAuthChannelListener;
import com.renrinix.arsdk.arcommands.ARCommandsFilter;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_ERROR_ENUM;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Service routing the network traffic between the controller, the device and the tablet app
 */
public class ARRouter extends Service {

    private static final String TAG = ARRouter.class.getSimpleName();
    /**
     * Loopback address, so the controller peer is reached on the same host; connect builds the
     * controller router on it and getIp exposes it.
     */
    private static final String localIp = "127.0.0.1";

    /**
     * Fixed port of the controller link; connect passes it in the second port slot of
     * ARRouterToController, after the settable routerToControllerPort.
     */
    private static final int controllerToRouterPort = 34521;
    /**
     * Fixed port of the device link, passed in the second port slot of ARRouterToDevice, after the
     * settable routerToDevicePort.
     */
    private static final int deviceToRouterPort = 34512;
    /**
     * Port the discovery server listens on, started in onCreate and exposed through
     * getDiscoveryPort.
     */
    private static final int discoveryPort = 43210;

    private static final int ROUTER_TO_TABLET_BUFFER_ID = ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2 - 2;

    /**
     * Default socket buffer size in bytes, 128 * 1024 = 131072, used for both directions until
     * set720pStreaming raises the receive side.
     */
    private static final int socketBufferDefaultSize = 128 * 1024;
    /**
     * Larger size for drone traffic while 720p streaming is on: 512 * 1024 = 524288 bytes, four
     * times the default.
     */
    private static final int fromDrone720pSize = 512 * 1024;
    /**
     * Size for sockets carrying drone-to-router data: the device router's receive buffer and,
     * mirrored, the send buffer of the controller and tablet routers; only set720pStreaming
     * changes it.
     */
    private int fromDroneSocketBufferSize = socketBufferDefaultSize;
    /**
     * Size for router-to-drone data: the device router's send buffer and the receive buffer of the
     * controller and tablet routers; nothing in this class changes it after construction.
     */
    private int toDroneSocketBufferSize = socketBufferDefaultSize;
    private CameraResetListener cameraResetListener;
    private GPSListener gpsListener;
    private CoPilotingListener coPilotingListener;
    private ARWifiHelper wifiHelper;
    /**
     * Replaced by reference in setDeviceList, not copied, so the caller's list is the one the
     * tablet handlers see.
     */
    private List<ARDiscoveryDeviceService> deviceList;
    private LooperThread looperThread;
    /**
     * Interface with the drone
     */
    private ARRouterToDevice routerToDevice;
    /**
     * Zero means not set; validateParameters refuses to connect while this or
     * routerToControllerPort is zero, and reset puts both back to zero.
     */
    private int routerToDevicePort = 0;
    private int routerToControllerPort = 0;
    /**
     * Null until setDeviceIp; validateParameters refuses to connect while it is null.
     */
    private String deviceIp = null;
    /**
     * Filled with routerToControllerParams by setARNetworkRouterToControllerParams, one entry per
     * id and in the same order, so the device router's buffers and the controller router's buffers
     * carry matching ids.
     */
    private List<ARNetworkIOBufferParam> deviceToRouterParams = new ArrayList<>();
    private List<ARNetworkIOBufferParam> routerToControllerParams = new ArrayList<>();

    /**
     * Interface with the controller
     */
    private ARRouterToController routerToController;
    /**
     * Filled by setARNetworkControllerToRouterParams; the two id lists that follow split its ids
     * into those served by command forwarder threads and those served by video forwarder threads.
     */
    private List<ARNetworkIOBufferParam> controllerToRouterParams = new ArrayList<>();
    private List<Integer> controllerToRouterNonVideoBuffersId = new ArrayList<>();
    private List<Integer> controllerToRouterVideoBuffersId = new ArrayList<>();

    /**
     * Interface with the "tablet" app
     */
    private ARRouterToTablet routerToTablet;
    /**
     * Buffer layout of the tablet link; connectToTablet adds a stream reader buffer to it before
     * building the tablet router, and the tablet send helpers take their events and navdata buffer
     * ids from it.
     */
    private TabletARNetworkConfig tabletARNetworkConfig = new TabletARNetworkConfig();
    private String tabletIp;
    /**
     * ARStream2 ports given to connectToTablet and handed to VideoResenderListener.setup;
     * disconnectFromTablet sets both to -1.
     */
    private int arstream2TabletControlPort;
    private int arstream2TabletStreamPort;
    private boolean connectedToTablet;

    /**
     * Built next to controllerToRouterParams with the same ids, so whatever the controller router
     * reads on an id can be resent to the device on that id.
     */
    private List<ARNetworkIOBufferParam> routerToDeviceParams = new ArrayList<>();
    private List<Integer> deviceToRouterNonVideoBuffersId = new ArrayList<>();
    private List<Integer> deviceToRouterVideoBuffersId = new ArrayList<>();


    /**
     * Ids stored by the two parameter setters; the video buffer split is decided by comparing each
     * param id against them.
     */
    private int arStreamDataBufferId = 0;
    private int arStreamAckBufferId = 0;

    /**
     * True only between a successful connect and the next disconnect.
     */
    private boolean connectedToDevice;
    /**
     * True while tablet and device routers forward commands to each other; it makes
     * linkTabletAndDevice and unlinkTabletAndDevice do their work at most once per link.
     */
    private boolean tabletAndDeviceLinked;
    /**
     * True while tablet video is routed, either through a VideoResenderListener or as direct video
     * senders between the tablet and device routers.
     */
    private boolean tabletAndDeviceVideoLinked;
    /**
     * Set by sendConnectionState when it reports CONNECTED and cleared by the link helpers; while
     * it is true, the next device command that passes linkVideoFilter makes the device router link
     * the tablet video.
     */
    private boolean waitingForTabletVideo;
    /**
     * Filters built in onCreate: controllerFilter and deviceFilter gate what the controller and
     * device threads forward, tabletDispatchFilter gates what the tablet may forward,
     * tabletProcessFilter picks the tablet commands decoded here, and linkVideoFilter picks the
     * device commands that run ARRouterToDevice.runARCommand.
     */
    private ARCommandsFilter controllerFilter;
    private ARCommandsFilter deviceFilter;
    private ARCommandsFilter linkVideoFilter;
    private ARCommandsFilter tabletDispatchFilter;
    private ARCommandsFilter tabletProcessFilter;

    /**
     * Last connection state decided here; sendConnectionState sends this field, so every
     * transition sets it before calling that method.
     */
    private ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM deviceConnectionState = ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_NOTCONNECTED;

    private final IBinder binder = new ARBinder();


    /**
     * Set by connect and cleared by disconnect; sendConnectionState reads the device name and
     * product id from it.
     */
    private ARDiscoveryDeviceService deviceService;

    private ARRouterDiscoveryServer discoveryServer;
    /**
     * True while the tablet, not the controller, may forward PCMD piloting commands; only
     * useCommandsFromTablet changes it.
     */
    private boolean commandsFromTablet;
    /**
     * Cached controller values replayed to the tablet by onSkyControllerCommonAllStatesUpdate; the
     * setters update them even when no tablet is connected.
     */
    private int skyControllerWifiSignalLevel;
    private int skyControllerBattery;
    private boolean skyControllerGPSFixed;
    private ARCalibrationController calibrationController;

    /**
     * Last calibration values received; sendMagnetoCalibrationIfNeeded updates them on every call
     * and the forced replay resends them.
     */
    private int magnetoCalibrationQualityX;
    private int magnetoCalibrationQualityY;
    private int magnetoCalibrationQualityZ;
    private ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM magnetoCalibrationStatus = ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ASSESSING;
    /**
     * When true every calibration update is sent; when false only status changes and forced sends
     * go out. Set by the tablet's enable command and cleared on tablet disconnect.
     */
    private boolean sendAllMagnetoCalibrationUpdates = false;
    /**
     * Cached position and heading sent by updateGpsPosition; the setters below overwrite them.
     */
    private double gpsLat;
    private double gpsLong;
    private double gpsAlt;
    private float heading;
    private VideoResenderListener videoResenderListener;
    private InputMappingListener inputMappingListener;
    private ARCalibrationController.ARMagnetoCalibrationListener magnetoCalibrationListener;
    /**
     * Registered with the current InputMappingListener by setInputMappingListener; each callback
     * pushes the changed entries to the tablet, then an all-sent marker, reusing one ARCommand for
     * every message and disposing it once at the end.
     */
    private InputMappingChangedListener imcl = new InputMappingChangedListener() {
        @Override
        public void didUpdateKeys(List<Integer> updatedKeys) {
            ARCommand command = new ARCommand();
            // A null list still sends the closing marker, so the tablet receives an update with no
            // entries.
            if (updatedKeys != null) {
                Map<Integer, String> mappings = inputMappingListener.getCurrentKeyMappings();
                for (Integer key : updatedKeys) {
                    // Each updated key is looked up in the listener's full current map; for
                    // example updatedKeys [3] sends key 3 with mappings.get(3), then the marker.
                    command.setSkyControllerButtonMappingsStateCurrentButtonMappings(key, mappings.get(key));
                    sendDataAckToTablet(command);
                }
            }
            // All keys sent. Send Ack cmd
            command.setSkyControllerButtonMappingsStateAllCurrentButtonMappingsSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void didUpdateAxis(List<Integer> updatedAxis) {
            // Same pattern as didUpdateKeys, for axis mappings taken from getCurrentAxisMappings.
            ARCommand command = new ARCommand();
            if (updatedAxis != null) {
                Map<Integer, String> mappings = inputMappingListener.getCurrentAxisMappings();
                for (Integer key : updatedAxis) {
                    command.setSkyControllerAxisMappingsStateCurrentAxisMappings(key, mappings.get(key));
                    sendDataAckToTablet(command);
                }
            }
            // All keys sent. Send Ack cmd
            command.setSkyControllerAxisMappingsStateAllCurrentAxisMappingsSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void didUpdateFilters(List<Integer> updatedFilters) {
            // Same pattern again, for axis filters taken from getCurrentAxisFilters.
            ARCommand command = new ARCommand();
            if (updatedFilters != null) {
                Map<Integer, String> filters = inputMappingListener.getCurrentAxisFilters();
                for (Integer key : updatedFilters) {
                    command.setSkyControllerAxisFiltersStateCurrentAxisFilters(key, filters.get(key));
                    sendDataAckToTablet(command);
                }
            }
            // All keys sent. Send Ack cmd
            command.setSkyControllerAxisFiltersStateAllCurrentFiltersSent();
            sendDataAckToTablet(command);
            command.dispose();
        }
    };

    @Override
    public void onCreate() {
        // Filters are built before anything that uses them; useCommandsFromTablet below writes to
        // controllerFilter and tabletDispatchFilter, so it must come after these lines.
        controllerFilter = new ARCommandsFilter(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);
        deviceFilter = new ARCommandsFilter(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);
        tabletDispatchFilter = new ARCommandsFilter(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);
        // On the tablet dispatch side the network disconnect command, both PCMD piloting commands
        // and the whole SkyController class are blocked, so the tablet cannot forward them;
        // useCommandsFromTablet later toggles one of the PCMD entries.
        tabletDispatchFilter.setCommonNetworkDisconnectBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
        tabletDispatchFilter.setARDrone3PilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
        tabletDispatchFilter.setJumpingSumoPilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
        tabletDispatchFilter.setSkyControllerBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
        // Inverse default: only SkyController commands and the common country setting are decoded,
        // and decoding is what reaches ARRouterToTablet's handlers through ARCommand's static
        // listeners.
        tabletProcessFilter = new ARCommandsFilter(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
        tabletProcessFilter.setSkyControllerBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);
        tabletProcessFilter.setCommonSettingsCountryBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);

        // Everything is blocked except the common AllStatesChanged command, so only that device
        // command can trigger the video link in runARCommand.
        linkVideoFilter = new ARCommandsFilter(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
        linkVideoFilter.setCommonCommonStateAllStatesChangedBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);
        discoveryServer = new ARRouterDiscoveryServer(this);
        discoveryServer.start(discoveryPort);
        wifiHelper = ARWifiHelper.getInstance(this);
        deviceList = new ArrayList<>();
        // The looper thread's handler is only set once the thread has run; the tablet handlers
        // that post to it are reached only after a tablet connects.
        looperThread = new LooperThread();
        looperThread.start();
        // Sets the PCMD filter entries for controller piloting; commandsFromTablet is already
        // false, so nothing is sent and no listener is called.
        useCommandsFromTablet(false);

        calibrationController = new ARCalibrationController(this);
        magnetoCalibrationListener = new ARCalibrationController.ARMagnetoCalibrationListener() {
            @Override
            public void magnetoCalibrationUpdated(ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM status, int x, int y, int z) {
                // Not forced, so only status changes reach the tablet unless it enabled all
                // updates.
                sendMagnetoCalibrationIfNeeded(status, x, y, z, false);
            }
        };
        calibrationController.addMagnetoListener(magnetoCalibrationListener);
        calibrationController.start();

        // GPS and heading start at 500 and keep that value until the setters overwrite them;
        // updateGpsPosition sends whatever is stored.
        gpsAlt = 500.0;
        gpsLong = 500.0;
        gpsLat = 500.0;
        heading = 500.0F;

        // With nothing connected yet, reset only clears the link settings and the still-null
        // routers, leaving the service waiting for the setters and connect.
        reset();
    }

    @Override
    public void onDestroy() {
        // Stops the helpers started in onCreate, beginning with the calibration listener so no
        // update arrives while the rest shuts down.
        calibrationController.removeMagnetoListener(magnetoCalibrationListener);
        calibrationController.stop();
        discoveryServer.stop();
        wifiHelper.stop();
        // The handler is null if the looper thread never reached Looper.prepare, and then there is
        // no looper to quit.
        if (looperThread.handler != null) {
            looperThread.handler.getLooper().quit();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients in the same process get the ARBinder and call getService to reach this instance.
        return binder;
    }

    public ARCalibrationController getCalibrationController() {
        return calibrationController;
    }

    /**
     * Only the from-drone size changes: true gives 524288, false 131072. Each existing router
     * reapplies its sizes now, and routers built later read the field in their constructors.
     */
    public synchronized void set720pStreaming(boolean activate) {
        this.fromDroneSocketBufferSize = activate ? fromDrone720pSize : socketBufferDefaultSize;
        if (routerToTablet != null) {
            routerToTablet.updateBufferSizes();
        }
        if (routerToDevice != null) {
            routerToDevice.updateBufferSizes();
        }
        if (routerToController != null) {
            routerToController.updateBufferSizes();
        }
    }

    public DiscoveryConfig getDiscoveryConfig() {
        return discoveryServer.getDiscoveryConfig();
    }

    /**
     * Stores the caller's list as is, then runs the tablet router's device-list handler when a
     * tablet router exists.
     */
    public synchronized void setDeviceList(List<ARDiscoveryDeviceService> deviceList) {
        this.deviceList = deviceList;
        if (routerToTablet != null) {
            routerToTablet.onSkyControllerDeviceRequestDeviceListUpdate();
        }
    }

    /**
     * Caches the level for later replay, then forwards it; returns false when no tablet router
     * exists or the send fails. The value goes out as a byte, so only its low 8 bits reach the
     * tablet.
     */
    public synchronized boolean setSkyControllerBattery(int battery) {
        this.skyControllerBattery = battery;
        return routerToTablet != null ? routerToTablet.onSkyContollerBatteryChanged(battery) : false;
    }

    /**
     * Caches the flag and sends it as 1 or 0; false without a tablet router or on a failed send.
     */
    public synchronized boolean setSkyControllerGpsFixed(boolean fixed) {
        this.skyControllerGPSFixed = fixed;
        return routerToTablet != null ? routerToTablet.onSkyContollerGpsFixChanged(fixed) : false;
    }

    /**
     * Set the current SkyController GPS Position
     *
     * @param latitude  SkyController latitude
     * @param longitude SkyController longitude
     * @param altitude  SkyController altitude
     */
    public synchronized boolean setSkyControllerGpsPosition(double latitude, double longitude, double altitude) {
        // Stores all three values and always sends them with the current heading, unlike
        // setSkyControllerHeading, which skips unchanged values.
        this.gpsLong = longitude;
        this.gpsLat = latitude;
        this.gpsAlt = altitude;
        return updateGpsPosition();

    }

    public synchronized boolean setSkyControllerHeading(float heading) {
        // Sends only on a change; an equal heading returns true without sending. The comparison is
        // exact, so 90.0f after 90.0f is skipped but 90.01f is sent.
        if (heading != this.heading) {
            this.heading = heading;
            return updateGpsPosition();
        } else {
            return true;
        }
    }

    /**
     * Set the current Wifi signal level between SkyController and device
     *
     * @param level signal level
     */
    public synchronized boolean setSkyControllerWifiSignalLevel(int level) {
        // Caches the level for replay and forwards it as a byte; false without a tablet router or
        // on a failed send.
        this.skyControllerWifiSignalLevel = level;
        return routerToTablet != null ? routerToTablet.onSkyContollerWifiSignalLevelChanged(level) : false;
    }

    /**
     * Send the device state to the tablet
     * @param state the new connection state
     * @param name the name of the device
     * @param productID the product id of the device
     */
    public synchronized void sendSkyControllerDeviceControllerState(ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM state, String name, short productID){
        // Sends the given state, name and product id rather than deviceConnectionState, and does
        // nothing when no tablet router exists.
        if(routerToTablet != null){
            routerToTablet.sendSkyControllerDeviceControllerState(state, name, productID);
        }
    }

    public synchronized void setCameraResetListener(CameraResetListener listener) {
        cameraResetListener = listener;
    }

    public synchronized void setGPSListener(GPSListener listener) {
        gpsListener = listener;
    }

    public synchronized void setCoPilotingListener(CoPilotingListener listener) {
        coPilotingListener = listener;
    }

    /**
     * Moves imcl from the old listener to the new one so only the current listener can push
     * changes; passing null simply detaches it.
     */
    public synchronized void setInputMappingListener(InputMappingListener listener) {
        if (inputMappingListener != null) {
            inputMappingListener.removeChangedListener(imcl);
        }
        inputMappingListener = listener;
        if (inputMappingListener != null) {
            inputMappingListener.addChangedListener(imcl);
        }
    }

    public synchronized void setVideoResenderListener(VideoResenderListener videoResenderListener) {
        this.videoResenderListener = videoResenderListener;
    }

    /**
     * Port and address setters only store values; they take effect at the next connect, after
     * validateParameters checks them.
     */
    public synchronized void setrouterToControllerPort(int routerToControllerPort) {
        this.routerToControllerPort = routerToControllerPort;
    }

    public synchronized void setrouterToDevicePort(int routerToDevicePort) {
        this.routerToDevicePort = routerToDevicePort;
    }

    public synchronized void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    /**
     * Rebuilds both device-to-controller lists: old entries are disposed first, then each param is
     * cloned for the controller side while the device side gets either a clone or, for
     * streamDataBufferId, a new ARStreamSender data buffer. For example ids 10, 11 and 12 with
     * streamDataBufferId 12 give non-video ids [10, 11] and video ids [12].
     */
    public synchronized void setARNetworkRouterToControllerParams(List<ARNetworkIOBufferParam> params, final int streamDataBufferId) {

        for (ARNetworkIOBufferParam param : routerToControllerParams) {
            param.dispose();
        }
        routerToControllerParams.clear();

        for (ARNetworkIOBufferParam param : deviceToRouterParams) {
            param.dispose();
        }
        deviceToRouterParams.clear();

        deviceToRouterNonVideoBuffersId.clear();
        deviceToRouterVideoBuffersId.clear();

        arStreamDataBufferId = streamDataBufferId;
        // Both lists end up with the ids of params in their order, because each forwarder resends
        // a packet on the id it was read from.
        for (ARNetworkIOBufferParam param : params) {
            routerToControllerParams.add(param.clone());
            ARNetworkIOBufferParam outputParams;
            if (param.getId() == streamDataBufferId) {
                // The fragment size and maximum fragment count of the stream buffer come from the
                // discovery server's config.
                outputParams = ARStreamSender.newDataARNetworkIOBufferParam(streamDataBufferId, getDiscoveryConfig().getARStreamFragmentSize(), getDiscoveryConfig().getARStreamMaxFragmentNb());
                deviceToRouterParams.add(outputParams);
                deviceToRouterVideoBuffersId.add(param.getId());
            } else {
                outputParams = param.clone();
                deviceToRouterParams.add(outputParams);
                deviceToRouterNonVideoBuffersId.add(param.getId());
            }
        }
    }

    /**
     * Mirror of the method above for the controller-to-device direction: the entry for
     * streamAckBufferId becomes an ARStreamReader ack buffer on the device side and is served by
     * video threads, every other id by command threads.
     */
    public synchronized void setARNetworkControllerToRouterParams(List<ARNetworkIOBufferParam> params, int streamAckBufferId) {

        for (ARNetworkIOBufferParam param : controllerToRouterParams) {
            param.dispose();
        }
        controllerToRouterParams.clear();

        for (ARNetworkIOBufferParam param : routerToDeviceParams) {
            param.dispose();
        }
        routerToDeviceParams.clear();

        controllerToRouterNonVideoBuffersId.clear();
        controllerToRouterVideoBuffersId.clear();

        arStreamAckBufferId = streamAckBufferId;
        ARNetworkIOBufferParam inputParam;
        ARNetworkIOBufferParam outputParam;
        for (ARNetworkIOBufferParam param : params) {
            inputParam = param.clone();
            controllerToRouterParams.add(inputParam);
            if (param.getId() == streamAckBufferId) {
                outputParam = ARStreamReader.newAckARNetworkIOBufferParam(streamAckBufferId);
                routerToDeviceParams.add(outputParam);
                controllerToRouterVideoBuffersId.add(param.getId());
            } else {
                outputParam = param.clone();
                routerToDeviceParams.add(outputParam);
                controllerToRouterNonVideoBuffersId.add(param.getId());
            }
        }
    }

    /**
     * Function to connect to the device
     *
     * @param service the ARDiscoveryDeviceService instance for the device
     */
    public synchronized boolean connect(ARDiscoveryDeviceService service) {

        // A second connect first tears down the current link and reports it to the tablet.
        if (connectedToDevice) {
            disconnect();
        }

        // With a zero port, no device address or an empty buffer list nothing is built, and the
        // method returns false because connectedToDevice is false at this point.
        if (validateParameters()) {

            deviceService = service;

            // Connect to device and send the connection state to the tablet
            deviceConnectionState = ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_CONNECTING;
            // The tablet learns of CONNECTING before any router exists; without a tablet router
            // the state is only stored.
            if (routerToTablet != null) {
                sendConnectionState();
            }

            // Initialise network managers etc...
            routerToController = new ARRouterToController(localIp, routerToControllerParams, controllerToRouterParams, routerToControllerPort, controllerToRouterPort);
            routerToDevice = new ARRouterToDevice(deviceIp, routerToDeviceParams, deviceToRouterParams, routerToDevicePort, deviceToRouterPort);

            // Start the routers
            boolean connectionFailed = !routerToController.startThreads(controllerToRouterNonVideoBuffersId, controllerFilter, null);
            if(!connectionFailed)
                connectionFailed = !routerToController.startVideoThreads(controllerToRouterVideoBuffersId);
            if(!connectionFailed)
                connectionFailed = !routerToDevice.startThreads(deviceToRouterNonVideoBuffersId, deviceFilter, null);
            if(!connectionFailed)
                connectionFailed = !routerToDevice.startVideoThreads(deviceToRouterVideoBuffersId);

            // Associate the routers for direct control from the controller and video streaming
            if (!connectionFailed) {
                // Each side forwards commands and video to the other; the tablet joins the
                // controller here if it is already connected, but joins the device only in
                // onConnectionToDeviceCompleted.
                routerToDevice.addCommandSender(routerToController);
                routerToController.addCommandSender(routerToDevice);
                routerToDevice.addVideoSender(routerToController);
                routerToController.addVideoSender(routerToDevice);

                connectedToDevice = true;
                if (routerToTablet != null) {
                    routerToTablet.addCommandSender(routerToController);
                    routerToController.addCommandSender(routerToTablet);
                }

            } else {
                // Stops whatever threads had started and drops both routers, so connectedToDevice
                // stays false and the method returns false.
                ARSALPrint.e(TAG, "Error while connecting to Device");
                routerToController.stopThreads();
                routerToController.dispose();
                routerToController = null;
                routerToDevice.stopThreads();
                routerToDevice.dispose();
                routerToDevice = null;
            }
        }
        return this.connectedToDevice;
    }

    /**
     * Function called once the connection to the device is completed
     */
    public void onConnectionToDeviceCompleted() {
        // Not synchronized. Linking clears waitingForTabletVideo, then reporting CONNECTED sets it
        // again, so the video link waits for the device's next AllStatesChanged command. Without a
        // tablet router the link attempt fails quietly and no state is sent.
        linkTabletAndDevice();
        deviceConnectionState = ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_CONNECTED;
        if (routerToTablet != null) {
            sendConnectionState();
        }
    }

    /**
     * Acts once per link: with a VideoResenderListener the tablet address and ARStream2 ports go
     * to it, otherwise the tablet and device routers become each other's video senders; when
     * neither applies the flag stays false so a later call can retry.
     */
    private void linkTabletAndDeviceVideo() {
        if (!tabletAndDeviceVideoLinked) {
            if (videoResenderListener != null) {
                videoResenderListener.setup(tabletIp, arstream2TabletStreamPort, arstream2TabletControlPort);
                tabletAndDeviceVideoLinked = true;
            } else if (routerToTablet != null && routerToDevice != null) {
                routerToTablet.addVideoSender(routerToDevice);
                routerToDevice.addVideoSender(routerToTablet);
                tabletAndDeviceVideoLinked = true;
            }
        }
    }

    /**
     * Returns true when already linked or newly linked, false when either router is missing; a new
     * link also clears waitingForTabletVideo.
     */
    private boolean linkTabletAndDevice() {
        boolean success = true;
        if (!tabletAndDeviceLinked) {
            if (routerToTablet != null && routerToDevice != null) {
                routerToTablet.addCommandSender(routerToDevice);
                routerToDevice.addCommandSender(routerToTablet);
                tabletAndDeviceLinked = true;
                waitingForTabletVideo = false;
            } else {
                success = false;
            }
        }
        return success;
    }

    /**
     * Returns true only when a link existed and both routers are still there to remove each other
     * from.
     */
    private boolean unlinkTabletAndDevice() {
        boolean success = false;
        if (tabletAndDeviceLinked && routerToTablet != null && routerToDevice != null) {
            routerToTablet.removeCommandSender(routerToDevice);
            routerToDevice.removeCommandSender(routerToTablet);
            tabletAndDeviceLinked = false;
            waitingForTabletVideo = false;
            success = true;
        }
        return success;
    }

    /**
     * Undoes whichever path linkTabletAndDeviceVideo took, using the same checks, and clears the
     * flag even when neither path applied.
     */
    private void unlinkTabletAndDeviceVideo() {
        if (tabletAndDeviceVideoLinked) {
            if (videoResenderListener != null) {
                videoResenderListener.close();
            } else if (routerToTablet != null && routerToDevice != null) {
                routerToTablet.removeVideoSender(routerToDevice);
                routerToDevice.removeVideoSender(routerToTablet);
            }
            tabletAndDeviceVideoLinked = false;
        }
    }


    /**
     * Function to disconnect from the device
     */
    public synchronized void disconnect() {

        // Does nothing unless connected. Reports DISCONNECTING, removes the tablet links first so
        // the tablet stops forwarding into routers about to be disposed, stops and disposes both
        // routers, then reports NOTCONNECTED.
        if (connectedToDevice) {
            // Device disconnecting
            deviceConnectionState = ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_DISCONNECTING;
            if (routerToTablet != null) {
                sendConnectionState();
            }

            unlinkTabletAndDevice();
            unlinkTabletAndDeviceVideo();
            // Stop routers
            if (routerToTablet != null)
                routerToTablet.removeCommandSender(routerToController);
            if (null != routerToController) {
                routerToController.stopThreads();
                routerToController.dispose();
                routerToController = null;
            }
            if (null != routerToDevice) {
                routerToDevice.stopThreads();
                routerToDevice.dispose();
                routerToDevice = null;
            }
            connectedToDevice = false;

            deviceService = null;

            // deviceService is already null here, so this report carries an empty name and product
            // id 0.
            deviceConnectionState = ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_NOTCONNECTED;
            if (routerToTablet != null) {
                sendConnectionState();
            }
        }
    }

    /**
     * Function to reset all the settings for the next connection
     */
    public synchronized void reset() {

        // Drops any device link, then clears every setting so validateParameters fails until the
        // setters run again; dispose then calls dispose on each remaining router, including the
        // tablet one, and drops the references.
        disconnect();

        routerToDevicePort = 0;
        routerToControllerPort = 0;
        deviceIp = null;

        deviceToRouterParams.clear();
        routerToControllerParams.clear();
        controllerToRouterParams.clear();
        routerToDeviceParams.clear();


        controllerToRouterNonVideoBuffersId.clear();
        deviceToRouterNonVideoBuffersId.clear();
        controllerToRouterVideoBuffersId.clear();
        deviceToRouterVideoBuffersId.clear();

        dispose();
    }

    /**
     * Builds and starts the tablet router, records the tablet address and video ports, and joins
     * the tablet to whichever of controller and device is connected. Returns false without
     * changing connectedToTablet when the threads cannot start.
     */
    public synchronized boolean connectToTablet(String tabletIp, int recvPort, int sendPort, int arstream2StrPort, int arstream2CtrlPort) {

        // A stream reader buffer sized from the discovery config is added to the tablet layout
        // before the router reads its parameter lists.
        tabletARNetworkConfig.addStreamReaderIOBuffer(getDiscoveryConfig().getARStreamFragmentSize(), getDiscoveryConfig().getARStreamMaxFragmentNb());
        // Initialise network managers etc...
        routerToTablet = new ARRouterToTablet(tabletIp, tabletARNetworkConfig.getR2TParamsList(), tabletARNetworkConfig.getT2RParamsList(), recvPort, sendPort);


        // Start the routers
        if(routerToTablet.startThreads(tabletARNetworkConfig.getCommandsIOBuffers(), tabletDispatchFilter, tabletProcessFilter))
            routerToTablet.startVideoThreads(new ArrayList<Integer>());
        else {
            ARSALPrint.e(TAG, "Error while connecting to tablet");
            return connectedToTablet;
        }

        // Associate the routers for direct control from the controller
        connectedToTablet = true;
        this.tabletIp = tabletIp;
        this.arstream2TabletStreamPort = arstream2StrPort;
        this.arstream2TabletControlPort = arstream2CtrlPort;

        // With a device link already up, tablet and controller become each other's command
        // senders.
        if (routerToController != null) {
            routerToController.addCommandSender(routerToTablet);
            routerToTablet.addCommandSender(routerToController);
        }

        // if connected to device, add tablet
        linkTabletAndDevice();
        return connectedToTablet;
    }

    public synchronized void disconnectFromTablet() {
        // Does nothing unless a tablet is connected.
        if (connectedToTablet) {
            unlinkTabletAndDevice();
            unlinkTabletAndDeviceVideo();
            if (routerToController != null) {
                routerToController.removeCommandSender(routerToTablet);
            }
            // Turns off full calibration updates and reports that to the tablet while its router
            // still runs.
            routerToTablet.onSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesUpdate((byte) 0);
            routerToTablet.stopThreads();
            routerToTablet.dispose();
            routerToTablet = null;
            connectedToTablet = false;
            tabletIp = null;
            // -1 marks both video ports as unset.
            arstream2TabletControlPort = arstream2TabletStreamPort = -1;
            // Runs after connectedToTablet is false, so piloting goes back to the controller; if
            // the tablet was piloting, the change is reported and the listener called.
            useCommandsFromTablet(false);
        }
    }

    /**
     * A null product id is accepted and a different one gives BAD_ID; otherwise a connected tablet
     * gives BUSY. For example a matching id with no tablet gives OK, and the same id while a
     * tablet is connected gives BUSY.
     */
    public synchronized ARDISCOVERY_ERROR_ENUM shouldAcceptTabletConnection(String other_product_id) {
        ARDISCOVERY_ERROR_ENUM valid_connection = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK;
        if (other_product_id != null && !other_product_id.equals(ARSkyControllerConfig.getProductID())) {
            valid_connection = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_ERROR_CONNECTION_BAD_ID;
        }
        if (valid_connection == ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK && connectedToTablet) {
            valid_connection = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_ERROR_CONNECTION_BUSY;
        }
        return valid_connection;
    }

    private boolean validateParameters() {

        // Uses &= so every check runs and any single failure makes the result false.
        boolean success = true;

        success &= routerToDevicePort != 0;
        success &= routerToControllerPort != 0;
        success &= deviceIp != null;


        success &= !deviceToRouterParams.isEmpty();
        success &= !routerToControllerParams.isEmpty();
        success &= !controllerToRouterParams.isEmpty();
        success &= !routerToDeviceParams.isEmpty();


        return success;
    }

    /**
     * Calls dispose on each router that exists and drops the reference; a router's own dispose
     * returns false and releases nothing while its threads are started.
     */
    private void dispose() {
        if (routerToController != null) {
            routerToController.dispose();
            routerToController = null;
        }

        if (routerToDevice != null) {
            routerToDevice.dispose();
            routerToDevice = null;
        }

        if (routerToTablet != null) {
            routerToTablet.dispose();
            routerToTablet = null;
        }
    }

    /**
     * Sends on the events buffer of the tablet config; returns false without a tablet router or on
     * any result other than OK, which is logged with the buffer id.
     */
    public boolean sendDataAckToTablet(ARNativeData data) {
        boolean sent = false;
        if (routerToTablet != null)
        {
            ARNETWORK_ERROR_ENUM res = routerToTablet.sendNativeDataToBuffer(data, tabletARNetworkConfig.getR2TEventsId());
            sent = res == ARNETWORK_ERROR_ENUM.ARNETWORK_OK;
            if (!sent) {
                ARSALPrint.w(TAG, "Failed to send cmd :" + data + " bufferid: " + tabletARNetworkConfig.getR2TEventsId() + " err:" + res);
            }
        }
        return sent;
    }

    /**
     * Same as sendDataAckToTablet but on the tablet config's navdata buffer, used for GPS position
     * updates.
     */
    public boolean sendDataNonAckToTablet(ARNativeData data) {
        boolean sent = false;
        if (routerToTablet != null)
        {
            ARNETWORK_ERROR_ENUM res = routerToTablet.sendNativeDataToBuffer(data, tabletARNetworkConfig.getR2TNavdataId());
            sent = res == ARNETWORK_ERROR_ENUM.ARNETWORK_OK;
            if (!sent) {
                ARSALPrint.w(TAG, "Failed to send cmd :" + data + " bufferid: " + tabletARNetworkConfig.getR2TNavdataId() + " err:" + res);
            }
        }
        return sent;
    }

    private ARRouterToController getRouterToController() {
        return routerToController;
    }

    private ARRouterToDevice getRouterToDevice() {
        return routerToDevice;
    }

    private ARRouterToTablet getRouterToTablet() {
        return routerToTablet;
    }

    /**
     * Called from the thread that ARRouterNetworkManager.onDisconnect starts; losing either the
     * controller or the device ends the whole device link.
     */
    private void routerToControllerDidDisconnect() {
        disconnect();

    }

    private void routerToDeviceDidDisconnect() {
        disconnect();

    }

    /**
     * Losing the tablet only tears down the tablet link; the device link keeps running.
     */
    private void routerToTabletDidDisconnect() {
        disconnectFromTablet();
    }

    public boolean isTabletConnected() {
        return connectedToTablet;
    }

    //region Send Data to Tablet
    protected boolean sendConnectionState() {
        // Falls back to an empty name and product id 0 when no device service is set, as in the
        // NOTCONNECTED report after disconnect.
        String deviceName = "";
        int productID = 0;
        if (deviceService != null) {
            deviceName = deviceService.getName();
            productID = deviceService.getProductID();
        }

        // Each CONNECTED report re-arms the video link, so a later AllStatesChanged from the
        // device can link the tablet video.
        if (deviceConnectionState == ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_CONNECTED) {
            waitingForTabletVideo = true;
        }
        boolean res = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM err = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();
        // productID is cast to short, so only its low 16 bits are sent.
        err = command.setSkyControllerDeviceStateConnexionChanged(deviceConnectionState, deviceName, (short) productID);
        if (err == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            res = sendDataAckToTablet(command);
        }
        command.dispose();
        if (!res) {
            ARSALPrint.e(TAG, "Failed to send ConnectionState command.");
        }
        return res;
    }

    /**
     * Sends the marker that closes the settings replay in
     * onSkyControllerSettingsAllSettingsUpdate; nothing is sent if the command fails to build.
     */
    protected boolean sendAllSettingsChanged() {
        boolean res=false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM err = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();
        err = command.setSkyControllerSettingsStateAllSettingsChanged();
        if (err == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            res = sendDataAckToTablet(command);
        }
        command.dispose();
        if (!res) {
            ARSALPrint.e(TAG, "Failed to send ConnectionState command.");
        }
        return res;
    }

    /**
     * Marker sent near the end of onSkyControllerCommonAllStatesUpdate, before the delayed
     * connection state.
     */
    protected boolean sendAllStatesChanged() {
        boolean res=false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM err = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();
        err = command.setSkyControllerCommonStateAllStatesChanged();
        if (err == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            res = sendDataAckToTablet(command);
        }
        command.dispose();
        if (!res) {
            ARSALPrint.e(TAG, "Failed to send ConnectionState command.");
        }
        return res;
    }

    protected boolean sendProductVariant() {
        // Maps the config type to the variant enum; any type other than the two listed cases is
        // sent as VARIANT_MAX.
        int variantNumber = ARSkyControllerConfig.getType();
        boolean res = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM err = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();
        ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM variant = ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM.ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_MAX;
        switch (variantNumber) {
            case ARSkyControllerConfig.TYPE_BEBOP:
                variant = ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM.ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_BEBOP;
                break;
            case ARSkyControllerConfig.TYPE_BEBOP2:
                variant = ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM.ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_BEBOP2;
                break;
            default:
        }
        err = command.setSkyControllerSettingsStateProductVariantChanged(variant);
        if (err == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            res = sendDataAckToTablet(command);
        }
        command.dispose();
        if (!res) {
            ARSALPrint.e(TAG, "Failed to send ProductVariant command");
        }
        else
        {
            ARSALPrint.d(TAG, "Sent ProductVariant : " + variant);
        }
        return res;
    }


    protected boolean sendProductSerialChanged() {
        // Sends the same product id that shouldAcceptTabletConnection compares a tablet's id
        // against.
        String serialNumber = ARSkyControllerConfig.getProductID();
        boolean res=false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM err = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();
        err = command.setSkyControllerSettingsStateProductSerialChanged(serialNumber);
        if (err == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            res = sendDataAckToTablet(command);
        }
        command.dispose();
        if (!res) {
            ARSALPrint.e(TAG, "Failed to send ProductSerial command.");
        }
        return res;
    }

    /**
     * Reports the access point SSID stored in the config; also the echo after the tablet changes
     * it.
     */
    protected boolean sendAPSSIDSetting() {
        ARSALPrint.d(TAG, "sendAPSSIDSetting");
        ARCommand command = new ARCommand();
        command.setSkyControllerAccessPointSettingsStateAccessPointSSIDChanged(ARSkyControllerConfig.getAPSSID());
        boolean sentStatus = sendDataAckToTablet(command);
        command.dispose();
        ARSALPrint.d(TAG, "sendAPSSIDSetting:sentStatus=" + sentStatus);
        return sentStatus;
    }

    /**
     * Reports the configured channel, narrowed to a byte; also the echo after a channel change.
     */
    protected boolean sendAPChannelSetting() {
        ARSALPrint.d(TAG, "sendAPChannelSetting");
        ARCommand command = new ARCommand();
        command.setSkyControllerAccessPointSettingsStateAccessPointChannelChanged((byte) ARSkyControllerConfig.getWifiAPChannel());
        boolean sentStatus = sendDataAckToTablet(command);
        command.dispose();
        ARSALPrint.d(TAG, "sendAPChannelSetting:sentStatus=" + sentStatus);
        return sentStatus;
    }

    protected boolean sendAPBandAndChannelSettings() {
        ARSALPrint.d(TAG, "sendAPBandAndChannelSettings");
        ARCommand command = new ARCommand();
        // The type is taken from value 0, the band from the config's band value and the channel is
        // narrowed to a byte.
        command.setSkyControllerAccessPointSettingsStateWifiSelectionChanged(
                ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM.getFromValue(0),
                ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM.getFromValue(ARSkyControllerConfig.getWifiAPBand()),
                (byte) ARSkyControllerConfig.getWifiAPChannel());
        boolean sentStatus = sendDataAckToTablet(command);
        command.dispose();
        ARSALPrint.d(TAG, "sendAPBandAndChannelSettings:sentStatus=" + sentStatus);
        return sentStatus;
    }
    //endregion
    //region Monitoring the commands source

    private void useCommandsFromTablet(boolean commandFromTablet) {
        // Only one side passes PCMD at a time: tablet piloting needs both the request and a
        // connected tablet, otherwise the controller gets it. The report and listener run only on
        // an actual change, so repeating the same request sends nothing.
        boolean previousCommandsFromTablet = this.commandsFromTablet;
        if (commandFromTablet && connectedToTablet) {
            controllerFilter.setARDrone3PilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
            tabletDispatchFilter.setARDrone3PilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);
            this.commandsFromTablet = true;
        } else {
            controllerFilter.setARDrone3PilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED);
            tabletDispatchFilter.setARDrone3PilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_BLOCKED);
            this.commandsFromTablet = false;
        }
        if (previousCommandsFromTablet != this.commandsFromTablet) {
            sendCopilotingSource();
            if (coPilotingListener != null) {
                coPilotingListener.onCopilotingChanged(this.commandsFromTablet);
            }
        }
    }

    private void sendCopilotingSource() {
        ARCommand command = new ARCommand();
        // Tablet piloting is reported as SOURCE_CONTROLLER and controller piloting as
        // SOURCE_SKYCONTROLLER, the same reading onSkyControllerCoPilotingSetPilotingSourceUpdate
        // applies to requests.
        command.setSkyControllerCoPilotingStatePilotingSource(commandsFromTablet ? ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM.ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_CONTROLLER : ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM.ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_SKYCONTROLLER);
        sendDataAckToTablet(command);
        command.dispose();
    }
    //endregion

    private void sendMagnetoCalibrationIfNeeded(ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM status, int x, int y, int z, boolean force) {
        // Decided before the cache is updated, so a status is compared with the previous one. For
        // example, the same status again with new qualities and full updates off is cached but not
        // sent.
        boolean mustSend = sendAllMagnetoCalibrationUpdates ||
                status != magnetoCalibrationStatus ||
                force;
        magnetoCalibrationStatus = status;
        magnetoCalibrationQualityX = x;
        magnetoCalibrationQualityY = y;
        magnetoCalibrationQualityZ = z;
        if (mustSend) {
            ARCommand command = new ARCommand();
            // The three quality values are narrowed to bytes.
            command.setSkyControllerCalibrationStateMagnetoCalibrationState(magnetoCalibrationStatus, (byte) magnetoCalibrationQualityX, (byte) magnetoCalibrationQualityY, (byte) magnetoCalibrationQualityZ);
            sendDataAckToTablet(command);
            command.dispose();
        }
    }

    /**
     * Public and not synchronized; sends the cached position and heading on the navdata buffer,
     * then tells the GPS listener whether or not the send worked.
     */
    public boolean updateGpsPosition(){
        ARCommand command = new ARCommand();
        command.setSkyControllerSkyControllerStateGpsPositionChanged(gpsLat, gpsLong, gpsAlt, heading);
        boolean result = sendDataNonAckToTablet(command);
        command.dispose();
        if(gpsListener != null) {
            gpsListener.onSkyControllerGPSUpdated(gpsLat, gpsLong, gpsAlt, heading);
        }
        return result;
    }

    /**
     * Tells the tablet the settings button was pressed; false without a tablet router or on a
     * failed send.
     */
    public boolean sendSettingsButtonEvent() {
        ARCommand command = new ARCommand();
        command.setSkyControllerButtonEventsSettings();
        boolean result = sendDataAckToTablet(command);
        command.dispose();
        return result;
    }

    /**
     * Static accessors for the fixed buffer sizes, ports and loopback address, usable without a
     * bound service.
     */
    public static int get720pRecvBufferSize() {
        return fromDrone720pSize;
    }

    public static int getDefaultSocketBufferSize() {
        return socketBufferDefaultSize;
    }

    public static int getDiscoveryPort() {
        return discoveryPort;
    }

    public static String getIp() {
        return localIp;
    }

    public static int getcontrollerToRouterPort() {
        return controllerToRouterPort;
    }

    public static int getdeviceToRouterPort() {
        return deviceToRouterPort;
    }

    /**
     * Internal classes
     */
    public interface VideoResenderListener {
        /**
         * setup receives the tablet address, the ARStream2 stream port and the control port from
         * linkTabletAndDeviceVideo; close is called when that link is undone.
         */
        void setup(String tabletIp, int sendPort, int recvPort);

        void close();
    }

    /**
     * Receives the new commandsFromTablet value whenever it changes.
     */
    public interface CoPilotingListener {
        void onCopilotingChanged(boolean useControllerAsCopilot);
    }

    /**
     * Implemented by imcl; each method accepts a null list and then sends only the closing marker.
     */
    public interface InputMappingChangedListener {
        void didUpdateKeys(List<Integer> updatedKeys);
        void didUpdateAxis(List<Integer> updatedAxis);
        void didUpdateFilters(List<Integer> updatedFilters);
    }

    /**
     * Source of the gamepad data the tablet handlers send and the target of the tablet's set and
     * reset requests; the Integer keys of the current maps are the indexes the set methods take.
     */
    public interface InputMappingListener {
        Map<Integer, String> getAvailableKeys();

        Map<Integer, String> getAvailableAxis();

        Map<String, String> getAvailableKeyMappings();

        Map<String, String> getAvailableAxisMappings();

        Map<String, String> getPresetFilters();

        Map<Integer, String> getCurrentKeyMappings();

        Map<Integer, String> getCurrentAxisMappings();

        Map<Integer, String> getCurrentAxisFilters();

        void setKeyMapping(int key, String action);

        void resetDefaultKeyMappings();

        void setAxisMapping(int key, String action);

        void resetDefaultAxisMappings();

        void setAxisFilter(int key, String filter);

        void resetDefaultAxisFilters();

        void addChangedListener(InputMappingChangedListener listener);

        void removeChangedListener(InputMappingChangedListener listener);
    }

    /**
     * Called when the tablet asks to reset the camera orientation.
     */
    public interface CameraResetListener {
        void onCameraReset();
    }

    /**
     * Called after every GPS update, whether or not the tablet send worked.
     */
    public interface GPSListener {
        void onSkyControllerGPSUpdated(double latitude, double longitude, double altitude, float heading);
    }

    /**
     * NetworkHandler interface
     */
    private interface ARRouterNetworkHandler {
        /**
         * Implemented by each router; called on a fresh thread from
         * ARRouterNetworkManager.onDisconnect.
         */
        void didDisconnect();
    }

    /**
     * Common send path that lets a forwarder push a packet into any router under the id it was
     * read from.
     */
    private interface ARRouterCommandsSender {
        ARNETWORK_ERROR_ENUM sendNativeDataToBuffer(ARNativeData data, int bufferId);
    }

    /**
     * Run for device commands that pass linkVideoFilter.
     */
    private interface ARRouterRunnableFilterHandler {
        void runARCommand(ARCommand command);
    }


    /**
     * Internal class forwarding the data read from a buffer to the registered senders
     */
    private class ARRouterDataForwarderThread extends Thread {

        /**
         * Capacity of the one command buffer each forwarder reuses: 128 * 1024 = 131072 bytes.
         */
        private static final int arRouterMaxCommandSize = 128 * 1024;

        private int id;
        private boolean isVideo = false;
        private boolean running = true;
        /**
         * senders is the list iterated in run; sendersTemp holds a replacement passed in by
         * updateSenders and swapped in at the next packet.
         */
        private List<ARRouterCommandsSender> senders;
        private List<ARRouterCommandsSender> sendersTemp;
        private ARCommandsFilter dispatchFilter, processFilter,runnableFilter;
        private ARRouterRunnableFilterHandler callback;

        private ARNetworkManager netManager;

        public ARRouterDataForwarderThread(int id, ARNetworkManager netManager, List<ARRouterCommandsSender> senders, ARCommandsFilter dispatch, ARCommandsFilter process,ARCommandsFilter runnableFilter,ARRouterRunnableFilterHandler runnableCallback) {

            this.id = id;
            // Copies the given list, so later changes to the router's list reach this thread only
            // through updateSenders.
            this.senders = Collections.synchronizedList(new ArrayList<>(senders));
            this.netManager = netManager;
            this.dispatchFilter = dispatch;
            this.processFilter = process;
            this.runnableFilter = runnableFilter;
            this.callback = runnableCallback;
        }


        /**
         * Video forwarders have no filters and no callback, so they decode nothing and forward
         * every packet.
         */
        public ARRouterDataForwarderThread(int id, ARNetworkManager netManager, List<ARRouterCommandsSender> senders,boolean video) {
            this(id,netManager,senders,null,null,null,null);
            this.isVideo = video;
        }

        private void processRunnableFilter(ARCommand command)
        {
            // Runs the callback only when both filter and callback are set and the filter returns
            // ALLOWED.
            if(runnableFilter != null && callback != null)
            if (runnableFilter.filterCommand(command) == ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_ALLOWED)
            {
                callback.runARCommand(command);
            }
        }

        private boolean shouldDispatchCommand(ARCommand command)
        {
            // ALLOWED and UNKNOWN both forward, so commands the filter does not classify still
            // pass; any other status, such as BLOCKED, stops them.
            if (dispatchFilter != null) {
                ARCOMMANDS_FILTER_STATUS_ENUM filtered = dispatchFilter.filterCommand(command);
                switch (filtered) {
                    case ARCOMMANDS_FILTER_STATUS_ALLOWED:
                    case ARCOMMANDS_FILTER_STATUS_UNKNOWN:
                        return true;
                    default:
                        return false;
                }
            }
            // Without dispatch filter every command is dispatched
            return true;
        }

        private boolean shouldProcessCommand(ARCommand command) {
            // Unlike dispatch, decoding needs an explicit ALLOWED from a present filter; without a
            // filter nothing is decoded.
            if (processFilter != null) {
                ARCOMMANDS_FILTER_STATUS_ENUM filtered = processFilter.filterCommand(command);
                switch (filtered) {
                    case ARCOMMANDS_FILTER_STATUS_ALLOWED:
                        return true;
                    default:
                }
            }
            return false;
        }

        public void updateSenders(List<ARRouterCommandsSender> senders) {
            // Only records the list; run applies it at the next packet, so the list in use only
            // changes on this thread between packets.
            this.sendersTemp = senders;
        }

        @Override
        public void run() {

            ARNETWORK_ERROR_ENUM netError = ARNETWORK_ERROR_ENUM.ARNETWORK_OK;
            // One buffer is reused for every read and disposed when the loop ends.
            ARCommand command = new ARCommand(arRouterMaxCommandSize);
            while (running) {

                // The timeout lets the loop notice running turning false even when no data
                // arrives; any result other than OK, a timeout included, just leads to the next
                // read.
                netError = netManager.readDataWithTimeout(id, command, 1000);

                if (netError == ARNETWORK_ERROR_ENUM.ARNETWORK_OK) {
                    if(sendersTemp != null)
                    {
                        // The pending list is copied before use so the router can keep changing
                        // its own list.
                        senders = Collections.synchronizedList(new ArrayList<>(sendersTemp));
                        sendersTemp = null;
                    }
                    // Order per packet: runnable callback, then local decode, then forwarding, so
                    // a decoded command can still be forwarded when the dispatch filter allows it.
                    processRunnableFilter(command);
                    if (shouldProcessCommand(command)) {
                        command.decode();
                    }
                    if (shouldDispatchCommand(command)) {
                        for (ARRouterCommandsSender sender : senders) {
                            // Resent on the id it was read from, which is why each router's output
                            // buffers carry the ids of its peer's input buffers.
                            ARNETWORK_ERROR_ENUM sendError = sender.sendNativeDataToBuffer(command, id);
                            if (sendError != ARNETWORK_ERROR_ENUM.ARNETWORK_OK) {
                                // A peer without this buffer id is dropped from this thread's
                                // list: a copy without it is queued through updateSenders and
                                // applies from the next packet. Other errors are only logged and
                                // the sender stays.
                                if (ARNETWORK_ERROR_ENUM.ARNETWORK_ERROR_ID_UNKNOWN == sendError) {
                                    ARSALPrint.w(TAG, "not send cmd :" + command + " bufferid: " + id + " err:" + sendError);
                                    ARSALPrint.w(TAG, "remove the current sender of the sender list");
                                    List<ARRouterCommandsSender> tempSender = new ArrayList<>(senders);
                                    tempSender.remove(sender);
                                    updateSenders(tempSender);
                                } else {
                                    ARSALPrint.e(TAG, "not send cmd :" + command + " bufferid: " + id + " err:" + sendError+" | sending to "+sender.getClass().getSimpleName());
                                }
                            }
                        }
                    }
                }
            }

            command.dispose();
            netManager = null;
            senders = null;
        }

        /**
         * Only clears the flag; the thread ends after its current read returns, so callers join it
         * afterwards.
         */
        public void stopThread() {
            running = false;
        }
    }

    private class ARRouterNetworkManager extends ARNetworkManager {

        private ARRouterNetworkHandler handler;

        public ARRouterNetworkManager(ARNetworkALManager auNetALManager, ARNetworkIOBufferParam[] auDataIds, ARNetworkIOBufferParam[] auAckIds, ARRouterNetworkHandler inHandler) {
            super(auNetALManager, auDataIds, auAckIds, 0);
            // The handler receives didDisconnect when the network layer reports a lost link.
            handler = inHandler;
        }

        @Override
        public ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM onCallback(int bufferId, ARNativeData data, ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM cause, Object object) {
            //ALWAYS RETRY
            return ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY;
        }

        @Override
        public void onDisconnect(ARNetworkALManager auNetALManager) {
            //DISCONNECT IS ALWAYS ON ANOTHER THREAD

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // disconnect joins the routers' threads, so the handler runs on a fresh thread
                    // and never blocks the thread delivering the callback.
                    handler.didDisconnect();
                }
            }).start();
        }

    }

    /**
     * Internal class for the link with the device
     */
    private class ARRouterToDevice implements ARRouterCommandsSender, ARRouterNetworkHandler, ARRouterRunnableFilterHandler {

        /**
         * Network layer and manager of the device link; both are built in the constructor and
         * released by stopThreads or dispose.
         */
        private ARNetworkALManager alManager;
        private ARNetworkManager netManager;

        /**
         * valid means both network layers were built; started and videoStarted track which thread
         * groups run, and while either is set dispose releases nothing.
         */
        private boolean valid = false, started = false, videoStarted = false;

        private List<ARRouterDataForwarderThread> buffersThreads, videoBuffersThreads;
        private List<ARRouterCommandsSender> commandsSenders, videoSenders;
        private Thread networkRecvThread, networkSendThread;

        /**
         * A failure in either network layer leaves valid false and creates no threads;
         * startThreads then returns false, which connect treats as a failed connection.
         */
        public ARRouterToDevice(String inIp, List<ARNetworkIOBufferParam> inParams, List<ARNetworkIOBufferParam> outParams, int inPort, int outPort) {


            ARNETWORKAL_ERROR_ENUM alError = ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
            ARNETWORK_ERROR_ENUM netError = ARNETWORK_ERROR_ENUM.ARNETWORK_OK;

            valid = true;

            alManager = new ARNetworkALManager();
            ARSALPrint.i(TAG, getClass().getSimpleName()+" ->  Created ARNetworkAlManager "+alManager.getCId());
            // Opened on inIp with inPort in the first port slot and outPort in the second; the
            // last argument is passed as 1.
            alError = alManager.initWifiNetwork(inIp, inPort, outPort, 1);

            if (alError != ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK) {
                ARSALPrint.e(TAG, "NetworkAL error : " + alError);
                valid = false;
            }

            //set buffers size
            updateBufferSizes();


            if (valid) {

                // inParams, which connect fills with routerToDeviceParams, goes first and
                // outParams second; this object is the disconnect handler.
                netManager = new ARRouterNetworkManager(alManager, listToArray(inParams), listToArray(outParams), this);
                ARSALPrint.i(TAG, getClass().getSimpleName()+" ->  Created ARNetworkManager "+netManager.getCId());

                if (netManager == null || !netManager.isCorrectlyInitialized()) {
                    ARSALPrint.e(TAG, "Network init error");
                    valid = false;
                } else {
                    //create threads
                    networkSendThread = new Thread(netManager.m_sendingRunnable);
                    networkRecvThread = new Thread(netManager.m_receivingRunnable);
                }
            }
        }

        private ARNetworkIOBufferParam[] listToArray(List<ARNetworkIOBufferParam> params) {
            return params.toArray(new ARNetworkIOBufferParam[params.size()]);
        }

        public boolean dispose() {

            // Returns false while any thread group runs; otherwise the manager is released before
            // the network layer it was built on.
            if (started || videoStarted) return false;

            if (netManager != null) {
                netManager.dispose();
                netManager = null;
                networkSendThread = null;
                networkRecvThread = null;

            }

            if (alManager != null) {
                alManager.closeWifiNetwork();
                alManager.dispose();
                alManager = null;
            }

            valid = false;

            return true;
        }

        public void updateBufferSizes() {
            // Device side: send size is toDroneSocketBufferSize and receive size
            // fromDroneSocketBufferSize.
            if (!valid)
                return;

            ARSALPrint.i(TAG, (getClass().getSimpleName() + " --> " + "Buffer sizes : SEND=" + toDroneSocketBufferSize + ", RECV=" + fromDroneSocketBufferSize));

            //set buffers size
            alManager.setSendBufferSize(toDroneSocketBufferSize);
            alManager.setRecvBufferSize(fromDroneSocketBufferSize);
        }

        public boolean startThreads(List<Integer> bufferIds, ARCommandsFilter dispatch, ARCommandsFilter process) {

            // One forwarder per id, each starting with the empty commandsSenders, the caller's
            // dispatch filter, no decoding, and linkVideoFilter with this router as callback; the
            // process argument is not passed on. An empty id list still returns true.
            if (!valid)
                return false;

            //start threads
            buffersThreads = new ArrayList<>(bufferIds.size());

            commandsSenders = Collections.synchronizedList(new ArrayList<ARRouterCommandsSender>());
            ARRouterDataForwarderThread thread;
            for (Integer id : bufferIds) {
                thread = new ARRouterDataForwarderThread(id,netManager,commandsSenders,dispatch,null,linkVideoFilter,this);
                buffersThreads.add(thread);
                thread.start();
            }

            // Forwarders start before the network threads, so every command buffer already has a
            // reader once traffic flows.
            networkSendThread.start();
            networkRecvThread.start();

            started = true;

            return true;
        }

        public boolean startVideoThreads(List<Integer> bufferIds) {

            // Requires startThreads first; the video threads start with the empty videoSenders
            // list.
            if (!valid || !started)
                return false;

            //start threads
            videoBuffersThreads = new ArrayList<>(bufferIds.size());

            videoSenders  = Collections.synchronizedList(new ArrayList<ARRouterCommandsSender>());
            ARRouterDataForwarderThread thread;
            for (Integer id : bufferIds) {
                thread = new ARRouterDataForwarderThread(id,netManager,videoSenders,true);
                videoBuffersThreads.add(thread);
                thread.start();
            }
            videoStarted = true;

            return true;
        }

        public void stopVideoThreads() {
            if (!videoStarted) return;

            // All video threads are signalled before any is joined, so they wind down in parallel.
            for (ARRouterDataForwarderThread thread : videoBuffersThreads) {
                thread.stopThread();
            }

            try {

                for (ARRouterDataForwarderThread thread : videoBuffersThreads) {
                    thread.join();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void stopThreads() {

            //Video stop
            stopVideoThreads();


            if (!started) return;

            for (ARRouterDataForwarderThread thread : buffersThreads) {
                thread.stopThread();
            }

            // stop and unlock come before the joins, so forwarders and network threads waiting in
            // the network layer can return.
            netManager.stop();
            alManager.unlock();

            try {

                for (ARRouterDataForwarderThread thread : buffersThreads) {
                    thread.join();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            buffersThreads.clear();

            try {

                networkSendThread.join();
                networkRecvThread.join();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Managers are released only after every thread using them has been joined.
            netManager.dispose();
            netManager = null;

            alManager.closeWifiNetwork();
            alManager.dispose();
            alManager = null;

            started = false;
        }

        public boolean isValid() {
            return this.valid;
        }

        /**
         * Returns true only when started and the sender is new; duplicates and calls before
         * startThreads return false.
         */
        public boolean addCommandSender(ARRouterCommandsSender sender) {
            if(started)
            {
                if (commandsSenders != null)
                {
                    if(!commandsSenders.contains(sender))
                    {
                        commandsSenders.add(sender);
                        updateThreadsSenders();
                        return true;
                    }
                }
                else
                {
                    ARSALPrint.e(TAG,"commandsSenders is null");
                }
            }
            return false;
        }

        /**
         * Returns false when not started or when the sender was not in the list.
         */
        public boolean removeCommandSender(ARRouterCommandsSender sender) {
            if(started) {
                if (commandsSenders.remove(sender)) {
                    updateThreadsSenders();
                    return true;
                }
            }
            return false;
        }

        private void updateThreadsSenders() {
                // Every command thread gets the same list object and copies it at its next packet.
                for (ARRouterDataForwarderThread thread : buffersThreads)
                    thread.updateSenders(commandsSenders);
        }

        /**
         * Same rules as addCommandSender, for the video forwarders.
         */
        public boolean addVideoSender(ARRouterCommandsSender sender){
            if(started)
            {
                if (videoSenders != null)
                {
                    if(!videoSenders.contains(sender))
                    {
                        videoSenders.add(sender);
                        updateVideoThreadsSenders();
                        return true;
                    }
                }
                else
                {
                    ARSALPrint.e(TAG,"videoSenders is null");
                }
            }
            return false;
        }

        /**
         * Same rules as removeCommandSender, for the video forwarders.
         */
        public boolean removeVideoSender(ARRouterCommandsSender sender) {
            if(started) {
                if (videoSenders.remove(sender)) {
                    updateVideoThreadsSenders();
                    return true;
                }
            }
            return false;
        }

        private void updateVideoThreadsSenders() {
            for (ARRouterDataForwarderThread thread : videoBuffersThreads)
                thread.updateSenders(videoSenders);
        }

        @Override
        public ARNETWORK_ERROR_ENUM sendNativeDataToBuffer(ARNativeData data, int bufferId) {
            // Queued on netManager under the given id; ARNETWORK_ERROR when the manager is already
            // gone, for example after stopThreads.
            ARNETWORK_ERROR_ENUM err = ARNETWORK_ERROR_ENUM.ARNETWORK_ERROR;
            if (netManager != null)
                err = netManager.sendData(bufferId, data, null, true);
            return err;
        }

        @Override
        public void didDisconnect() {
            // A lost device link ends the whole connection through disconnect.
            ARSALPrint.e(TAG,"Device did disconnect");
            routerToDeviceDidDisconnect();
        }

        @Override
        public void runARCommand(ARCommand command) {
            // Called from device forwarder threads; links the tablet video once each time
            // sendConnectionState arms the flag with CONNECTED.
            if (waitingForTabletVideo) {
                linkTabletAndDeviceVideo();
                waitingForTabletVideo = false;
            }
        }
    }

    /**
     * Internal class for the link with the controller
     */
    private class ARRouterToController implements ARRouterCommandsSender, ARRouterNetworkHandler {

        /**
         * Network layer and manager of the controller link, and of the tablet link through the
         * subclass.
         */
        private ARNetworkALManager alManager;
        private ARNetworkManager netManager;

        private boolean valid = false, started = false, videoStarted = false;

        private List<ARRouterDataForwarderThread> buffersThreads, videoBuffersThreads;
        private List<ARRouterCommandsSender> senders, videoSenders;
        private Thread networkRecvThread, networkSendThread;

        /**
         * Same build steps as ARRouterToDevice with the list parameters swapped; the first array
         * given to the manager is still the router-to-peer list, routerToControllerParams in
         * connect.
         */
        public ARRouterToController(String inIp, List<ARNetworkIOBufferParam> outParams, List<ARNetworkIOBufferParam> inParams, int inPort, int outPort) {


            ARNETWORKAL_ERROR_ENUM alError = ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
            ARNETWORK_ERROR_ENUM netError = ARNETWORK_ERROR_ENUM.ARNETWORK_OK;

            valid = true;

            alManager = new ARNetworkALManager();
            ARSALPrint.i(TAG, getClass().getSimpleName()+" ->  Created ARNetworkAlManager "+alManager.getCId());
            alError = alManager.initWifiNetwork(inIp, inPort, outPort, 1);

            if (alError != ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK) {
                ARSALPrint.e(TAG, "NetworkAL error : " + alError);
                valid = false;
            }

            //set buffers size
            updateBufferSizes();

            if (valid) {

                netManager = new ARRouterNetworkManager(alManager, listToArray(outParams), listToArray(inParams), this);
                ARSALPrint.i(TAG, getClass().getSimpleName()+" ->  Created ARNetworkManager "+netManager.getCId());

                if (netManager == null || !netManager.isCorrectlyInitialized()) {
                    ARSALPrint.e(TAG, "Network init error");
                    valid = false;
                } else {
                    networkSendThread = new Thread(netManager.m_sendingRunnable);
                    networkRecvThread = new Thread(netManager.m_receivingRunnable);
                }
            }
            // Hook run at the end of the constructor, even when init failed; empty here and
            // overridden by ARRouterToTablet.
            registerARCommandsListener();
        }

        protected void registerARCommandsListener() {

        }

        private ARNetworkIOBufferParam[] listToArray(List<ARNetworkIOBufferParam> params) {
            return params.toArray(new ARNetworkIOBufferParam[params.size()]);
        }

        public boolean dispose() {
            // Same rule as the device router; the listeners are unregistered through the hook
            // before the managers are released.
            if (started || videoStarted) return false;

            unregisterARCommandsListener();
            if (netManager != null) {
                netManager.dispose();
                netManager = null;
                networkSendThread = null;
                networkRecvThread = null;

            }

            if (alManager != null) {
                alManager.closeWifiNetwork();
                alManager.dispose();
                alManager = null;
            }

            valid = false;

            return true;
        }

        protected void unregisterARCommandsListener() {
        }

        public void updateBufferSizes() {
            // Mirror of the device side: send with fromDroneSocketBufferSize and receive with
            // toDroneSocketBufferSize, since drone data leaves toward this peer.
            if (!valid)
                return;

            ARSALPrint.i(TAG, (getClass().getSimpleName() + " --> " + "Buffer sizes : SEND=" + fromDroneSocketBufferSize + ", RECV=" + toDroneSocketBufferSize));

            //set buffers size
            alManager.setSendBufferSize(fromDroneSocketBufferSize);
            alManager.setRecvBufferSize(toDroneSocketBufferSize);
        }

        public boolean startThreads(List<Integer> bufferIds, ARCommandsFilter dispatch, ARCommandsFilter process) {

            // The process filter is passed on here and no runnable filter is used; connect passes
            // null for it, connectToTablet passes tabletProcessFilter.
            if (!valid)
                return false;

            //start threads
            buffersThreads = new ArrayList<>(bufferIds.size());

            senders = Collections.synchronizedList(new ArrayList<ARRouterCommandsSender>());

            ARRouterDataForwarderThread thread;
            for (Integer id : bufferIds) {
                thread = new ARRouterDataForwarderThread(id,netManager,senders,dispatch,process,null,null);
                buffersThreads.add(thread);
                thread.start();
            }

            networkSendThread.start();
            networkRecvThread.start();

            started = true;

            return true;
        }

        public boolean startVideoThreads(List<Integer> bufferIds) {

            // Requires startThreads first; the tablet calls this with an empty list only to create
            // videoSenders.
            if (!valid || !started)
                return false;

            //start threads
            videoBuffersThreads = new ArrayList<>(bufferIds.size());

            videoSenders  = Collections.synchronizedList(new ArrayList<ARRouterCommandsSender>());
            ARRouterDataForwarderThread thread;
            for (Integer id : bufferIds) {
                thread = new ARRouterDataForwarderThread(id,netManager,videoSenders,false);
                videoBuffersThreads.add(thread);
                thread.start();
            }
            videoStarted = true;

            return true;
        }

        public void stopVideoThreads() {
            if (!videoStarted) return;

            for (ARRouterDataForwarderThread thread : videoBuffersThreads) {
                thread.stopThread();
            }

            try {

                for (ARRouterDataForwarderThread thread : videoBuffersThreads) {
                    thread.join();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Cleared here so a later dispose can release the managers once the command threads
            // are also stopped.
            videoStarted = false;
        }

        public void stopThreads() {

            //Video stop
            stopVideoThreads();


            // Same stop order as the device router: forwarders signalled, network stopped and
            // unlocked, joins, then the managers released.
            if (!started) return;

            for (ARRouterDataForwarderThread thread : buffersThreads) {
                thread.stopThread();
            }

            netManager.stop();
            alManager.unlock();

            try {

                for (ARRouterDataForwarderThread thread : buffersThreads) {
                    thread.join();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            buffersThreads.clear();

            try {

                networkSendThread.join();
                networkRecvThread.join();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            netManager.dispose();
            netManager = null;

            alManager.closeWifiNetwork();
            alManager.dispose();
            alManager = null;

            started = false;
        }

        public boolean isValid() {
            return this.valid;
        }

        /**
         * There is no started check here; senders exists only after startThreads, and a sender
         * already present is ignored.
         */
        public void addCommandSender(ARRouterCommandsSender sender) {
            if(!senders.contains(sender)) {
                senders.add(sender);
                updateThreadsSenders();
            }
        }

        /**
         * Threads are refreshed only when the sender was actually in the list.
         */
        public void removeCommandSender(ARRouterCommandsSender sender) {
            if (senders.remove(sender)) {
                updateThreadsSenders();
            }

        }

        private void updateThreadsSenders() {
            for (ARRouterDataForwarderThread thread : buffersThreads)
                thread.updateSenders(senders);
        }

        /**
         * Same as addCommandSender, for video senders.
         */
        public void addVideoSender(ARRouterCommandsSender sender){
            if(!videoSenders.contains(sender)) {
                videoSenders.add(sender);
                updateVideoThreadsSenders();
            }

        }

        public void removeVideoSender(ARRouterCommandsSender sender) {
            if (videoSenders.remove(sender)) {
                updateVideoThreadsSenders();
            }
        }

        private void updateVideoThreadsSenders() {
            for (ARRouterDataForwarderThread thread : videoBuffersThreads)
                thread.updateSenders(videoSenders);
        }

        @Override
        public ARNETWORK_ERROR_ENUM sendNativeDataToBuffer(ARNativeData data, int bufferId) {
            // ARNETWORK_ERROR once the manager has been released; otherwise the result of sendData
            // on the given id.
            ARNETWORK_ERROR_ENUM err = ARNETWORK_ERROR_ENUM.ARNETWORK_ERROR;
            if (netManager != null)
                err = netManager.sendData(bufferId, data, null, true);
            return err;
        }

        @Override
        public void didDisconnect() {
            // A lost controller link ends the device connection through disconnect.
            ARSALPrint.d(TAG,"Controller did disconnect");
            routerToControllerDidDisconnect();
        }

    }

    /**
     * Internal class for the link with the tablet
     */
    private class ARRouterToTablet extends ARRouterToController implements ARCommandSkyControllerWifiRequestWifiListListener, ARCommandSkyControllerWifiConnectToWifiListener, ARCommandSkyControllerWifiRequestCurrentWifiListener, ARCommandSkyControllerWifiForgetWifiListener, ARCommandSkyControllerSettingsAllSettingsListener, ARCommandSkyControllerCommonAllStatesListener, ARCommandSkyControllerDeviceRequestDeviceListListener, ARCommandSkyControllerDeviceRequestCurrentDeviceListener, ARCommandSkyControllerAccessPointSettingsAccessPointSSIDListener, ARCommandSkyControllerAccessPointSettingsAccessPointChannelListener, ARCommandSkyControllerCameraResetOrientationListener, ARCommandCommonSettingsCountryListener, ARCommandSkyControllerWifiWifiAuthChannelListener, ARCommandSkyControllerAccessPointSettingsWifiSelectionListener, ARCommandSkyControllerGamepadInfosGetGamepadControlsListener, ARCommandSkyControllerButtonMappingsGetCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsGetAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsSetButtonMappingListener, ARCommandSkyControllerButtonMappingsDefaultButtonMappingListener, ARCommandSkyControllerAxisMappingsGetCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsGetAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsSetAxisMappingListener, ARCommandSkyControllerAxisMappingsDefaultAxisMappingListener, ARCommandSkyControllerAxisFiltersGetCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersGetPresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersSetAxisFilterListener, ARCommandSkyControllerAxisFiltersDefaultAxisFiltersListener, ARCommandSkyControllerCoPilotingSetPilotingSourceListener, ARCommandSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesListener {

        // Reports wifi connection changes from wifiHelper to the tablet as WifiState
        // connexion-changed commands.
        private final ARWifiHelper.ARWifiHelperListener wifiListener = new ARWifiHelper.ARWifiHelperListener() {
            @Override
            public void onWifiChanged(String ssid, SupplicantState state) {
                ARSALPrint.d(TAG, "onWifiChanged SSID=" + ssid + " state=" + state);
                ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM status = null;
                // Only COMPLETED and DISCONNECTED are reported; any other supplicant state sends
                // nothing.
                if (state == SupplicantState.COMPLETED) {
                    status = ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_CONNECTED;
                } else if (state == SupplicantState.DISCONNECTED) {
                    status = ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_DISCONNECTED;
                }
                if (status != null) {
                    ARCommand command = new ARCommand();
                    command.setSkyControllerWifiStateConnexionChanged(ssid, status);
                    sendDataAckToTablet(command);
                    command.dispose();
                }
            }

            @Override
            public void onWifiListChanged(List<ScanResult> results) {
            }

            @Override
            public void onConnectionFailed(String ssid) {
                // A failed connection attempt is reported as ERROR for that SSID.
                ARSALPrint.d(TAG, "onConnectionFailed SSID=" + ssid);
                ARCommand command = new ARCommand();
                command.setSkyControllerWifiStateConnexionChanged(ssid, ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ERROR);
                sendDataAckToTablet(command);
                command.dispose();
            }
        };

        public ARRouterToTablet(String inIp, List<ARNetworkIOBufferParam> outParams, List<ARNetworkIOBufferParam> inParams, int inPort, int outPort) {
            // super builds the link and registers this object's listeners through the overridden
            // hook; the wifi listener is added afterwards, once this object's fields are set.
            super(inIp, outParams, inParams, inPort, outPort);
            wifiHelper.addWifiHelperListener(wifiListener);
        }

        @Override
        protected void registerARCommandsListener() {
            // These setters are static on ARCommand, so each registration replaces any earlier
            // listener; a second tablet router would take all of them over.
            ARCommand.setSkyControllerWifiRequestWifiListListener(this);
            ARCommand.setSkyControllerWifiForgetWifiListener(this);
            ARCommand.setSkyControllerCameraResetOrientationListener(this);
            ARCommand.setSkyControllerDeviceRequestDeviceListListener(this);
            ARCommand.setSkyControllerDeviceRequestCurrentDeviceListener(this);
            ARCommand.setSkyControllerWifiConnectToWifiListener(this);
            ARCommand.setSkyControllerWifiRequestCurrentWifiListener(this);
            ARCommand.setSkyControllerSettingsAllSettingsListener(this);
            ARCommand.setSkyControllerCommonAllStatesListener(this);
            ARCommand.setSkyControllerAccessPointSettingsAccessPointSSIDListener(this);
            ARCommand.setSkyControllerAccessPointSettingsAccessPointChannelListener(this);
            ARCommand.setCommonSettingsCountryListener(this);
            ARCommand.setSkyControllerWifiWifiAuthChannelListener(this);
            ARCommand.setSkyControllerAccessPointSettingsWifiSelectionListener(this);
            ARCommand.setSkyControllerGamepadInfosGetGamepadControlsListener(this);
            ARCommand.setSkyControllerButtonMappingsGetCurrentButtonMappingsListener(this);
            ARCommand.setSkyControllerButtonMappingsGetAvailableButtonMappingsListener(this);
            ARCommand.setSkyControllerButtonMappingsSetButtonMappingListener(this);
            ARCommand.setSkyControllerButtonMappingsDefaultButtonMappingListener(this);
            ARCommand.setSkyControllerAxisMappingsGetCurrentAxisMappingsListener(this);
            ARCommand.setSkyControllerAxisMappingsGetAvailableAxisMappingsListener(this);
            ARCommand.setSkyControllerAxisMappingsSetAxisMappingListener(this);
            ARCommand.setSkyControllerAxisMappingsDefaultAxisMappingListener(this);
            ARCommand.setSkyControllerAxisFiltersGetCurrentAxisFiltersListener(this);
            ARCommand.setSkyControllerAxisFiltersGetPresetAxisFiltersListener(this);
            ARCommand.setSkyControllerAxisFiltersSetAxisFilterListener(this);
            ARCommand.setSkyControllerAxisFiltersDefaultAxisFiltersListener(this);
            ARCommand.setSkyControllerCoPilotingSetPilotingSourceListener(this);
            ARCommand.setSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesListener(this);
        }

        @Override
        protected void unregisterARCommandsListener() {
            // Called from the base dispose; afterwards these commands have a null listener on
            // ARCommand.
            ARCommand.setSkyControllerWifiRequestWifiListListener(null);
            ARCommand.setSkyControllerWifiForgetWifiListener(null);
            ARCommand.setSkyControllerCameraResetOrientationListener(null);
            ARCommand.setSkyControllerDeviceRequestDeviceListListener(null);
            ARCommand.setSkyControllerDeviceRequestCurrentDeviceListener(null);
            ARCommand.setSkyControllerWifiConnectToWifiListener(null);
            ARCommand.setSkyControllerWifiRequestCurrentWifiListener(null);
            ARCommand.setSkyControllerSettingsAllSettingsListener(null);
            ARCommand.setSkyControllerCommonAllStatesListener(null);
            ARCommand.setSkyControllerAccessPointSettingsAccessPointSSIDListener(null);
            ARCommand.setSkyControllerAccessPointSettingsAccessPointChannelListener(null);
            ARCommand.setCommonSettingsCountryListener(null);
            ARCommand.setSkyControllerWifiWifiAuthChannelListener(null);
            ARCommand.setSkyControllerAccessPointSettingsWifiSelectionListener(null);
            ARCommand.setSkyControllerGamepadInfosGetGamepadControlsListener(null);
            ARCommand.setSkyControllerButtonMappingsGetCurrentButtonMappingsListener(null);
            ARCommand.setSkyControllerButtonMappingsGetAvailableButtonMappingsListener(null);
            ARCommand.setSkyControllerButtonMappingsSetButtonMappingListener(null);
            ARCommand.setSkyControllerButtonMappingsDefaultButtonMappingListener(null);
            ARCommand.setSkyControllerAxisMappingsGetCurrentAxisMappingsListener(null);
            ARCommand.setSkyControllerAxisMappingsGetAvailableAxisMappingsListener(null);
            ARCommand.setSkyControllerAxisMappingsSetAxisMappingListener(null);
            ARCommand.setSkyControllerAxisMappingsDefaultAxisMappingListener(null);
            ARCommand.setSkyControllerAxisFiltersGetCurrentAxisFiltersListener(null);
            ARCommand.setSkyControllerAxisFiltersGetPresetAxisFiltersListener(null);
            ARCommand.setSkyControllerAxisFiltersSetAxisFilterListener(null);
            ARCommand.setSkyControllerAxisFiltersDefaultAxisFiltersListener(null);
            ARCommand.setSkyControllerCoPilotingSetPilotingSourceListener(null);
            ARCommand.setSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesListener(null);
        }

        @Override
        public void didDisconnect() {
            ARSALPrint.d(TAG, "Tablet did disconnect");
            // The wifi listener is removed before the service tears the tablet link down.
            wifiHelper.removeWifiHelperListener(wifiListener);
            routerToTabletDidDisconnect();
        }

        public boolean onSkyContollerBatteryChanged(int battery) {
            // Battery sent as a byte on the events buffer; the result is that of
            // sendDataAckToTablet.
            ARCommand command = new ARCommand();
            command.setSkyControllerSkyControllerStateBatteryChanged((byte) battery);
            boolean res = sendDataAckToTablet(command);
            command.dispose();
            ARSALPrint.d(TAG, "onSkyContollerBatteryChanged res=" + res);
            return res;
        }

        public boolean onSkyContollerGpsFixChanged(boolean fixed) {
            // Fix state sent as 1 or 0.
            ARCommand command = new ARCommand();
            command.setSkyControllerSkyControllerStateGpsFixChanged((byte) (fixed ? 1 : 0));
            boolean res = sendDataAckToTablet(command);
            command.dispose();
            ARSALPrint.d(TAG, "onSkyContollerGpsFixChanged res=" + res);
            return res;
        }

        public boolean onSkyContollerWifiSignalLevelChanged(int level) {
            // Signal level sent as a byte.
            ARCommand command = new ARCommand();
            command.setSkyControllerWifiStateWifiSignalChanged((byte) level);
            boolean res = sendDataAckToTablet(command);
            command.dispose();
            ARSALPrint.d(TAG, "onSkyContollerWifiSignalLevelChanged res=" + res);
            return res;
        }

        //region Commands from Tablet
        @Override
        public void onSkyControllerCameraResetOrientationUpdate() {
            // Only notifies the camera reset listener, if one is set; nothing is sent back.
            ARSALPrint.d(TAG, "onSkyControllerCameraResetOrientationUpdate");
            if (cameraResetListener != null) {
                cameraResetListener.onCameraReset();
            }
        }

        @Override
        public void onSkyControllerWifiRequestWifiListUpdate() {
            // The scan list is copied at request time and sent from the looper thread. Each pass
            // sends the head and removes it only when the send worked, and whatever remains after
            // size passes is retried 1000 ms later. For example, 3 results with the second send
            // failing once: first removed, second resent and removed, third left for the delayed
            // run.
            final List<ScanResult> scanResults = new ArrayList<>(wifiHelper.getWifiList());
            ARSALPrint.d(TAG, "onSkyControllerWifiRequestWifiListUpdate size=" + scanResults.size());
            final Handler h = looperThread.handler;
            h.post(new Runnable() {
                @Override
                public void run() {
                    ARCommand command = new ARCommand();
                    int size = scanResults.size();
                    for (int i = 0; i < size; i++) {
                        ScanResult result = scanResults.get(0);
                        command.setSkyControllerWifiStateWifiList(result.BSSID, result.SSID, (byte) (ARWifiHelper.isSecuredNetwork(result) ? 1 : 0), (byte) (wifiHelper.isSavedNetwork(result.SSID) ? 1 : 0), result.level, result.frequency);
                        if (sendDataAckToTablet(command)) {
                            scanResults.remove(0);
                        }
                    }
                    if (scanResults.size() > 0) {
                        h.postDelayed(this, 1000);
                        ARSALPrint.w(TAG, "Can't send wifi : " + scanResults.size());
                    }
                    command.dispose();
                }
            });
        }

        @Override
        public void onSkyControllerWifiRequestCurrentWifiUpdate() {
            // A null SSID sends nothing; otherwise the current network is reported as CONNECTED.
            String ssid = wifiHelper.getCurrentSSID();
            ARSALPrint.d(TAG, "onSkyControllerWifiRequestCurrentWifiUpdate");
            if (ssid != null) {
                ARCommand command = new ARCommand();
                command.setSkyControllerWifiStateConnexionChanged(ssid, ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_CONNECTED);
                sendDataAckToTablet(command);
                command.dispose();
            }
        }

        @Override
        public void onSkyControllerWifiConnectToWifiUpdate(String ssid, String password, String security) {
            // The result is only logged; any later status reaches the tablet only through
            // wifiListener.
            boolean res = wifiHelper.connectToNetwork(ssid, password, security);
            ARSALPrint.d(TAG, "onSkyControllerWifiConnectToWifiUpdate res=" + res);
        }

        @Override
        public void onSkyControllerWifiForgetWifiUpdate(String ssid) {
            // Forgetting a network sends no reply to the tablet.
            ARSALPrint.d(TAG, "onSkyControllerWifiForgetWifiUpdate ssid=" + ssid);
            wifiHelper.forgetNetwork(ssid);
        }

        @Override
        public void onSkyControllerDeviceRequestDeviceListUpdate() {
            final List<ARDiscoveryDeviceService> services = deviceList;
            final Handler h = looperThread.handler;
            new Runnable() {
                @Override
                public void run() {
                    ARCommand command = new ARCommand();
                    for (int i = 0; i < services.size(); i++) {
                        command.setSkyControllerDeviceStateDeviceList(services.get(i).getName());
                        if (sendDataAckToTablet(command)) {
                            services.remove(i);
                        }
                        if (services.size() > 0) {
                            h.postDelayed(this, 1000);
                        }
                    }
                    command.dispose();
                }
            };

        }

        @Override
        public void onSkyControllerSettingsAllSettingsUpdate() {
            // Runs on its own thread so the sequence of sends does not hold up the caller;
            // AllSettingsChanged goes last as the end marker.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendAPSSIDSetting();
                    sendAPChannelSetting();
                    sendAPBandAndChannelSettings();
                    onSkyControllerGamepadInfosGetGamepadControlsUpdate();
                    onSkyControllerButtonMappingsGetAvailableButtonMappingsUpdate();
                    onSkyControllerAxisMappingsGetAvailableAxisMappingsUpdate();
                    onSkyControllerAxisFiltersGetPresetAxisFiltersUpdate();
                    sendAllSettingsChanged();
                }
            }).start();

        }

        @Override
        public void onSkyControllerCommonAllStatesUpdate() {
            // Replays every cached state on its own thread, then AllStatesChanged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onSkyContollerBatteryChanged(skyControllerBattery);
                    onSkyContollerGpsFixChanged(skyControllerGPSFixed);
                    onSkyContollerWifiSignalLevelChanged(skyControllerWifiSignalLevel);
                    onSkyControllerButtonMappingsGetCurrentButtonMappingsUpdate();
                    onSkyControllerAxisMappingsGetCurrentAxisMappingsUpdate();
                    onSkyControllerAxisFiltersGetCurrentAxisFiltersUpdate();
                    sendProductSerialChanged();
                    sendProductVariant();
                    sendCopilotingSource();
                    // Forced, so the cached calibration state goes out even when the status has
                    // not changed.
                    sendMagnetoCalibrationIfNeeded(magnetoCalibrationStatus, magnetoCalibrationQualityX, magnetoCalibrationQualityY, magnetoCalibrationQualityZ, true);
                    sendMagnetoCalibrationQualityUpdatesState();
                    sendAllStatesChanged();
                    // The connection state goes out last, after a 1000 ms pause; when it is
                    // CONNECTED it re-arms waitingForTabletVideo, which is how a tablet that
                    // connected after the device gets its video link on the device's next
                    // AllStatesChanged.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendConnectionState();
                }
            }).start();
        }

        public void sendSkyControllerDeviceControllerState(ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM state, String name, short productID){
            // Uses the given state rather than deviceConnectionState and leaves
            // waitingForTabletVideo untouched.
            ARCommand command = new ARCommand();
            command.setSkyControllerDeviceStateConnexionChanged(state,name,productID);
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerAccessPointSettingsAccessPointSSIDUpdate(String ssid) {
            // The new SSID is saved to the config and then echoed back.
            ARSkyControllerConfig.setAPSSID(ssid);
            sendAPSSIDSetting();
        }

        @Override
        public void onSkyControllerAccessPointSettingsAccessPointChannelUpdate(final byte channel) {
            // & 0xFF turns the signed byte into 0 to 255, so a byte of -108 stores channel 148;
            // the setting is applied NOW and echoed back.
            ARSkyControllerConfig.setWifiAPChannel((channel & 0xFF), ARSkyControllerConfig.WifiSettingsApplication.NOW);
            sendAPChannelSetting();
        }

        @Override
        public void onCommonSettingsCountryUpdate(String s) {
            // Saved with DELAYED application; nothing is sent back.
            ARSkyControllerConfig.setWifiCountry(s, ARSkyControllerConfig.WifiSettingsApplication.DELAYED);
        }

        @Override
        public void onSkyControllerWifiWifiAuthChannelUpdate() {
            // Posted to the looper thread; every entry is sent once without retry, then the end
            // marker.
            looperThread.handler.post(new Runnable() {
                @Override
                public void run() {
                    ARCommand command = new ARCommand();
                    List<ARSkyControllerConfig.WifiAuthChannel> list = ARSkyControllerConfig.getWifiAuthChannelList();
                    for (ARSkyControllerConfig.WifiAuthChannel auth : list) {
                        command.setSkyControllerWifiStateWifiAuthChannelListChanged(auth.mBand, auth.mChannel, auth.mInOrOut);
                        sendDataAckToTablet(command);
                    }
                    command.setSkyControllerWifiStateAllWifiAuthChannelChanged();
                    sendDataAckToTablet(command);
                    command.dispose();
                }
            });
        }

        @Override
        public void onSkyControllerAccessPointSettingsWifiSelectionUpdate(ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM type, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM band, byte channel) {
            // The band is saved with NONE and the channel with NOW, the same mode the plain
            // channel update uses; the echo reports both.
            ARSkyControllerConfig.setWifiAPBand(band.getValue(), ARSkyControllerConfig.WifiSettingsApplication.NONE);
            ARSkyControllerConfig.setWifiAPChannel((channel & 0xFF), ARSkyControllerConfig.WifiSettingsApplication.NOW);
            sendAPBandAndChannelSettings();
        }

        @Override
        public void onSkyControllerDeviceRequestCurrentDeviceUpdate() {

        }

        @Override
        public void onSkyControllerGamepadInfosGetGamepadControlsUpdate() {
            // Buttons first, then axes, each with its index and name, then the all-sent marker,
            // which goes out even without an InputMappingListener so the tablet gets an empty
            // list.
            ARCommand command = new ARCommand();
            if (inputMappingListener != null) {
                Map<Integer, String> keyMap = inputMappingListener.getAvailableKeys();
                Map<Integer, String> axisMap = inputMappingListener.getAvailableAxis();
                for (Map.Entry<Integer, String> entry : keyMap.entrySet()) {
                    command.setSkyControllerGamepadInfosStateGamepadControl(ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM.ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_BUTTON, entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
                for (Map.Entry<Integer, String> entry : axisMap.entrySet()) {
                    command.setSkyControllerGamepadInfosStateGamepadControl(ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM.ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_AXIS, entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
            }
            // All Controls sent. Send Ack command.
            command.setSkyControllerGamepadInfosStateAllGamepadControlsSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerButtonMappingsGetCurrentButtonMappingsUpdate() {
            // Same pattern for current button mappings; also replayed by
            // onSkyControllerCommonAllStatesUpdate.
            ARCommand command = new ARCommand();
            if (inputMappingListener != null) {
                Map<Integer, String> keyMap = inputMappingListener.getCurrentKeyMappings();
                for (Map.Entry<Integer, String> entry : keyMap.entrySet()) {
                    command.setSkyControllerButtonMappingsStateCurrentButtonMappings(entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
            }
            command.setSkyControllerButtonMappingsStateAllCurrentButtonMappingsSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerButtonMappingsGetAvailableButtonMappingsUpdate() {
            // Same pattern for available button mappings, keyed by String; also replayed with all
            // settings.
            ARCommand command = new ARCommand();
            if (inputMappingListener != null) {
                Map<String, String> availKeyMap = inputMappingListener.getAvailableKeyMappings();
                for (Map.Entry<String, String> entry : availKeyMap.entrySet()) {
                    command.setSkyControllerButtonMappingsStateAvailableButtonMappings(entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
            }
            command.setSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerButtonMappingsSetButtonMappingUpdate(int gamepadIndex, String mappingUid) {
            // Only changes the mapping; any update the tablet receives comes from the listener
            // through imcl.
            if (inputMappingListener != null) {
                inputMappingListener.setKeyMapping(gamepadIndex, mappingUid);
            }
        }

        @Override
        public void onSkyControllerButtonMappingsDefaultButtonMappingUpdate() {
            // After the reset the current mappings are sent in full; without a listener nothing is
            // sent.
            if (inputMappingListener != null) {
                inputMappingListener.resetDefaultKeyMappings();
                onSkyControllerButtonMappingsGetCurrentButtonMappingsUpdate();
            }
        }

        @Override
        public void onSkyControllerAxisMappingsGetCurrentAxisMappingsUpdate() {
            // Same pattern for current axis mappings.
            ARCommand command = new ARCommand();
            if (inputMappingListener != null) {
                Map<Integer, String> axisMap = inputMappingListener.getCurrentAxisMappings();
                for (Map.Entry<Integer, String> entry : axisMap.entrySet()) {
                    command.setSkyControllerAxisMappingsStateCurrentAxisMappings(entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
            }
            command.setSkyControllerAxisMappingsStateAllCurrentAxisMappingsSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerAxisMappingsGetAvailableAxisMappingsUpdate() {
            // Same pattern for available axis mappings.
            ARCommand command = new ARCommand();
            if (inputMappingListener != null) {
                Map<String, String> availAxisMap = inputMappingListener.getAvailableAxisMappings();
                for (Map.Entry<String, String> entry : availAxisMap.entrySet()) {
                    command.setSkyControllerAxisMappingsStateAvailableAxisMappings(entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
            }
            command.setSkyControllerAxisMappingsStateAllAvailableAxisMappingsSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerAxisMappingsSetAxisMappingUpdate(int gamepadIndex, String mappingUid) {
            // Only changes the axis mapping; updates reach the tablet through imcl.
            if (inputMappingListener != null) {
                inputMappingListener.setAxisMapping(gamepadIndex, mappingUid);
            }
        }

        @Override
        public void onSkyControllerAxisMappingsDefaultAxisMappingUpdate() {
            // After the reset the current axis mappings are sent in full.
            if (inputMappingListener != null) {
                inputMappingListener.resetDefaultAxisMappings();
                onSkyControllerAxisMappingsGetCurrentAxisMappingsUpdate();
            }
        }

        @Override
        public void onSkyControllerAxisFiltersGetCurrentAxisFiltersUpdate() {
            // Same pattern for current axis filters.
            ARCommand command = new ARCommand();
            if (inputMappingListener != null) {
                Map<Integer, String> filtersMap = inputMappingListener.getCurrentAxisFilters();
                for (Map.Entry<Integer, String> entry : filtersMap.entrySet()) {
                    command.setSkyControllerAxisFiltersStateCurrentAxisFilters(entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
            }
            command.setSkyControllerAxisFiltersStateAllCurrentFiltersSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerAxisFiltersGetPresetAxisFiltersUpdate() {
            // Same pattern for preset axis filters, keyed by String.
            ARCommand command = new ARCommand();
            if (inputMappingListener != null) {
                Map<String, String> availAxisFiltersMap = inputMappingListener.getPresetFilters();
                for (Map.Entry<String, String> entry : availAxisFiltersMap.entrySet()) {
                    command.setSkyControllerAxisFiltersStatePresetAxisFilters(entry.getKey(), entry.getValue());
                    sendDataAckToTablet(command);
                }
            }
            command.setSkyControllerAxisFiltersStateAllPresetFiltersSent();
            sendDataAckToTablet(command);
            command.dispose();
        }

        @Override
        public void onSkyControllerAxisFiltersSetAxisFilterUpdate(int gamepadIndex, String filterUid) {
            // Only changes the filter; updates reach the tablet through imcl.
            if (inputMappingListener != null) {
                inputMappingListener.setAxisFilter(gamepadIndex, filterUid);
            }
        }

        @Override
        public void onSkyControllerAxisFiltersDefaultAxisFiltersUpdate() {
            // After the reset the current axis filters are sent in full.
            if (inputMappingListener != null) {
                inputMappingListener.resetDefaultAxisFilters();
                onSkyControllerAxisFiltersGetCurrentAxisFiltersUpdate();
            }
        }

        @Override
        public void onSkyControllerCoPilotingSetPilotingSourceUpdate(ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM source) {
            // Any source other than SKYCONTROLLER asks for tablet piloting; useCommandsFromTablet
            // still refuses it when no tablet is connected.
            useCommandsFromTablet(!ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM.ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_SKYCONTROLLER.equals(source));
        }

        @Override
        public void onSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesUpdate(byte enable) {
            // Exactly 1 enables; 0, 2 or any other value disables. The new state is echoed back.
            sendAllMagnetoCalibrationUpdates = enable == 1;
            sendMagnetoCalibrationQualityUpdatesState();
        }


        private void sendMagnetoCalibrationQualityUpdatesState() {
            ARCommand command = new ARCommand();
            // Sends the flag as 1 or 0; also replayed with all states.
            command.setSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesState(sendAllMagnetoCalibrationUpdates ? (byte) 1 : (byte) 0);
            sendDataAckToTablet(command);
            command.dispose();
        }
        //endregion


    }

    /**
     * Returned by onBind; getService gives same-process clients this service instance.
     */
    public class ARBinder extends Binder {
        public ARRouter getService() {
            return ARRouter.this;
        }
    }

    /**
     * Gives the service a message loop for the posted and delayed tablet sends.
     */
    private class LooperThread extends Thread {
        public Handler handler;

        @Override
        public void run() {
            Looper.prepare();
            // handler is written on this thread after Looper.prepare, so it reads null until the
            // thread gets this far; onDestroy checks for that before quitting.
            handler = new Handler();
            Looper.loop();
        }
    }
}
