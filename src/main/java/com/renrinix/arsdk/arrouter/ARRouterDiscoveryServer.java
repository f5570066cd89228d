package com.renrinix.arsdk.arrouter;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_ERROR_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryConnection;
import com.renrinix.arsdk.arsal.ARSALPrint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of an {@link ARDiscoveryConnection} for a specific {@link ARRouter} connection.
 *
 * {@link ARRouterDiscoveryServer#onReceiveJson(String, String)} will be called when a build configuration request is sent by the tablet.
 * This will give the tablet port number this device (here, skycontroller) should use when replying, and the tablet device id.
 *
 * {@link ARRouterDiscoveryServer#onSendJson()} will be called when skycontroller is answering the tablet request. This will give the
 * tablet the port number it can use to send its data.
 * This call will also trigger {@link ARRouter}'s connectToTablet function and so will enable the {@link ARRouter} to send skycontroller's data
 * to tablet.
 */
public class ARRouterDiscoveryServer extends ARDiscoveryConnection {
    private static final String TAG = ARRouterDiscoveryServer.class.getSimpleName();

    // Default values for JSON fields
    private static final int tabletToRouterPort = 35412;
    /**
     * Sent as-is in every reply under the max ack interval key.
     */
    private static final int arStreamMaxAckInterval = -1;

    /**
     * Kept across requests: when the tablet omits the D2C port, the previous value (initially 0)
     * is reused.
     */
    private int routerToTabletPort;
    private int arstream2TabletStreamPort;
    private int arstream2TabletControlPort;

    private String tabletIp;
    /**
     * Result of the last shouldAcceptTabletConnection call; it decides the next reply and whether
     * connectToTablet runs.
     */
    private ARDISCOVERY_ERROR_ENUM tabletConnectionStatus = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK;

    private final ARRouter router;
    private final DiscoveryConfig discoveryConfig;

    private boolean started;
    private Thread discoveryThread;

    /**
     * Creates an ARRouterDiscoveryServer instance.
     * See also {@link DiscoveryConfig}
     *
     * @param router router this discovery server should communicate with
     */
    public ARRouterDiscoveryServer(ARRouter router) {
        this.router = router;
        this.discoveryConfig = new DiscoveryConfig(router.getApplicationContext());
    }

    /**
     * Starts the server
     *
     * @param port port the server should use
     */
    public synchronized void start(final int port) {
        ARSALPrint.w(TAG, "start ...");
        // A second start is ignored. The thread blocks in DeviceListeningLoop until
        // DeviceStopListening is called.
        if (started) {
            return;
        }
        ARSALPrint.w(TAG, "new discoveryThread ...");
        discoveryThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ARSALPrint.w(TAG, "Start listening for devices on port " + port);
                ARDISCOVERY_ERROR_ENUM error = DeviceListeningLoop(port);
                if (error != ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK) {
                    ARSALPrint.e(TAG, "Error while listening for devices : " + error);
                }
                ARSALPrint.w(TAG, "end loop ...");
            }
        });
        discoveryThread.start();
        started = true;
    }

    /**
     * Stops the server
     */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        // Ends the listening loop before joining; without it join would never return. start and
        // stop share the instance lock.
        DeviceStopListening();
        try {
            discoveryThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        started = false;
    }

    public DiscoveryConfig getDiscoveryConfig() {
        return discoveryConfig;
    }

    /**
     * The ARStream2 server ports advertised to the tablet
     */
    public static final int ARSTREAM2_ROUTER_SERVER_STREAM_PORT = 5004;
    /**
     * Fixed local ports sent to the tablet whenever ARStream2 info is present.
     */
    public static final int ARSTREAM2_ROUTER_SERVER_CONTROL_PORT = 5005;

    @Override
    protected final String onSendJson() {
        ARSALPrint.w(TAG, "On send json !");
        JSONObject jsonToSend = new JSONObject();

        try {
            if (tabletConnectionStatus == ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK) {
                //port the tablet should use to send its data to the router.
                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY, tabletToRouterPort);
            } else {
                // A rejected tablet gets port 0 plus the rejection in the status field, and the
                // router is not connected.
                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY, 0);
            }

            // Build json
            jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_SIZE_KEY, discoveryConfig.getARStreamFragmentSize());
            jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_MAXIMUM_NUMBER_KEY, discoveryConfig.getARStreamMaxFragmentNb());
            jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_MAX_ACK_INTERVAL_KEY, arStreamMaxAckInterval);
            jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_SKYCONTROLLER_VERSION, ARSkyControllerConfig.getSoftwareVersion());
            jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_STATUS_KEY, tabletConnectionStatus.getValue());


            // ARStream2 fields are added only when the discovery config holds them.
            if (discoveryConfig.hasARStream2Info()) {
                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_SERVER_STREAM_PORT_KEY, ARSTREAM2_ROUTER_SERVER_STREAM_PORT);
                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_SERVER_CONTROL_PORT_KEY, ARSTREAM2_ROUTER_SERVER_CONTROL_PORT);

                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_PACKET_SIZE_KEY, discoveryConfig.getARStream2MaxPacketSize());
                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_LATENCY_KEY, discoveryConfig.getARStream2MaxLatency());
                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_NETWORK_LATENCY_KEY, discoveryConfig.getARStream2MaxNetworkLatency());

                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_BITRATE_KEY, discoveryConfig.getARStream2Bitrate());

                jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_PARAMETER_SETS_KEY, discoveryConfig.getARStream2ParamSet());
            }
            if (tabletConnectionStatus == ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK) {
                // Runs while the reply is being built, before it is returned. It uses values from
                // the last onReceiveJson; the ARStream2 ports are -1 when the tablet did not send
                // them.
                router.connectToTablet(tabletIp, routerToTabletPort, tabletToRouterPort, arstream2TabletStreamPort, arstream2TabletControlPort);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ARSALPrint.w(TAG, "Sending " + jsonToSend.toString());
        return jsonToSend.toString();
    }

    @Override
    protected final ARDISCOVERY_ERROR_ENUM onReceiveJson(String dataRx, String ip) {
        ARSALPrint.w(TAG, "onReceiveJson");
        // Stored before parsing, so even an invalid request updates the tablet IP.
        tabletIp = ip;
        ARDISCOVERY_ERROR_ENUM error = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK;
        JSONObject jsonReceived;
        String deviceId = null;

        try {
            jsonReceived = new JSONObject(dataRx);
            routerToTabletPort = jsonReceived.optInt(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_D2CPORT_KEY, routerToTabletPort);
            // Null when the field is missing or parsing failed; the acceptance check below still
            // runs with it.
            deviceId = jsonReceived.optString(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_DEVICE_ID_KEY, null);

            arstream2TabletStreamPort = jsonReceived.optInt(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_CLIENT_STREAM_PORT_KEY, -1);
            arstream2TabletControlPort = jsonReceived.optInt(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_CLIENT_CONTROL_PORT_KEY, -1);

            ARSALPrint.w(TAG, "Received " + jsonReceived.toString() + " | Error = " + error);

        } catch (JSONException e) {
            e.printStackTrace();
            error = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_ERROR;
        }

        // Runs even after a parse error. Its result only affects the reply, while the returned
        // error reflects parsing alone.
        tabletConnectionStatus = router.shouldAcceptTabletConnection(deviceId);
        ARSALPrint.w(TAG, "tabletConnectionStatus ? " + tabletConnectionStatus);

        return error;
    }
}
