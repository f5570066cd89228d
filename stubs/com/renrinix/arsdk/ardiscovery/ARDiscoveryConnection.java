/* Stand-in for the drone SDK's connection handshake (not served): a JSON exchange with a stand-in drone, found by
 * the link key given as ip; nothing is sent on a network. As the listening side it only waits to be stopped. */
package com.renrinix.arsdk.ardiscovery;

import java.util.concurrent.CountDownLatch;

public abstract class ARDiscoveryConnection {
    public static final String ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY = "c2dport";
    public static final String ARDISCOVERY_CONNECTION_JSON_D2CPORT_KEY = "d2cport";
    public static final String ARDISCOVERY_CONNECTION_JSON_STATUS_KEY = "status";
    public static final String ARDISCOVERY_CONNECTION_JSON_DEVICE_ID_KEY = "device_id";
    public static final String ARDISCOVERY_CONNECTION_JSON_QOS_MODE_KEY = "qos_mode";
    public static final String ARDISCOVERY_CONNECTION_JSON_SKYCONTROLLER_VERSION = "skycontroller_version";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_SIZE_KEY = "arstream_fragment_size";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_MAXIMUM_NUMBER_KEY = "arstream_fragment_maximum_number";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM_MAX_ACK_INTERVAL_KEY = "arstream_max_ack_interval";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_SERVER_STREAM_PORT_KEY = "arstream2_server_stream_port";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_SERVER_CONTROL_PORT_KEY = "arstream2_server_control_port";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_CLIENT_STREAM_PORT_KEY = "arstream2_client_stream_port";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_CLIENT_CONTROL_PORT_KEY = "arstream2_client_control_port";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_PACKET_SIZE_KEY = "arstream2_max_packet_size";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_LATENCY_KEY = "arstream2_max_latency";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_NETWORK_LATENCY_KEY = "arstream2_max_network_latency";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_BITRATE_KEY = "arstream2_max_bitrate";
    public static final String ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_PARAMETER_SETS_KEY = "arstream2_parameter_sets";

    private CountDownLatch mListening;

    /** Sends onSendJson() to the stand-in drone named by ip and hands its answer to onReceiveJson. */
    public ARDISCOVERY_ERROR_ENUM ControllerConnection(int port, String ip) {
        StandInDrone drone = StandInDrone.get(ip);
        if (drone == null) {
            return ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_ERROR;
        }
        return onReceiveJson(drone.connect(onSendJson()), ip);
    }

    /** Listens until DeviceStopListening; the stand-in accepts no connection from a network. */
    public ARDISCOVERY_ERROR_ENUM DeviceListeningLoop(int port) {
        CountDownLatch listening;
        synchronized (this) {
            listening = mListening = new CountDownLatch(1);
        }
        try {
            listening.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK;
    }

    public synchronized void DeviceStopListening() {
        if (mListening != null) {
            mListening.countDown();
        }
    }

    protected abstract String onSendJson();

    protected abstract ARDISCOVERY_ERROR_ENUM onReceiveJson(String dataRx, String ip);
}
