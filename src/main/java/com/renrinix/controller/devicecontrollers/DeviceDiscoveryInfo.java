/*
 * Holds the connection parameters learned for a device during discovery. The IP address and serial
 * are set directly, while the ports, QoS mode, version string and video stream limits are read
 * from the controller's JSON reply. reset sets every field back to a default, using -1 to mean
 * "not received" for ports and ARStream2 limits. updateFrom then overlays only the keys present in
 * the JSON. If reset is skipped, missing ports stay 0, and usesARStream2 then reports true.
 */
package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryConnection;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

import org.json.JSONObject;

/**
 * Additional info gathered from ARDiscoveryDevice
 */
public class DeviceDiscoveryInfo
{
    /**
     * These video fragment defaults stay in effect when the JSON reply omits the matching keys.
     */
    private static final int DEFAULT_VIDEO_FRAGMENT_SIZE = 1000;
    private static final int DEFAULT_VIDEO_FRAGMENT_MAXIMUM_NUMBER = 128;

    private String ipAddress;
    private String serial;
    private int c2dPort;
    private int qosMode;
    private String napSoftVersion;
    private int videoFragmentSize;
    private int videoFragmentMaximumNumber;
    private int videoMaxAckInterval;

    private int arStream2ServerStreamPort;
    private int arStream2ServerControlPort;
    private int arStream2MaxPacketSize;
    private int arStream2MaxLatency;
    private int arStream2MaxNetworkLatency;
    private int arStream2MaxBitrate;
    private String arStream2ParameterSets;

    /**
     * The configuration is dereferenced, so it must be non-null; it supplies the default ack
     * interval for the device type.
     */
    public void reset(ARNetworkConfig configuration)
    {
        ipAddress = null;
        serial = null;
        // Using -1 as a sentinel for ports lets callers tell "not received" apart from a real
        // port, and usesARStream2 depends on this for the two ARStream2 ports.
        c2dPort = -1;
        qosMode = 0;
        napSoftVersion = null;
        videoFragmentSize = DEFAULT_VIDEO_FRAGMENT_SIZE;
        videoFragmentMaximumNumber = DEFAULT_VIDEO_FRAGMENT_MAXIMUM_NUMBER;
        videoMaxAckInterval = configuration.getDefaultVideoMaxAckInterval();

        arStream2ServerStreamPort = -1;
        arStream2ServerControlPort = -1;
        arStream2MaxPacketSize = -1;
        arStream2MaxLatency = -1;
        arStream2MaxNetworkLatency = -1;
        arStream2MaxBitrate = -1;
        arStream2ParameterSets = null;
    }

    /**
     * Each optInt or optString call passes the field's current value as the fallback, so a missing
     * key leaves the field unchanged. For example, a reply carrying only the C2D port key changes
     * c2dPort and keeps every other field at its reset value. A non-numeric value under an int key
     * also falls back.
     */
    public void updateFrom(JSONObject jsonController, ARDiscoveryDeviceService service)
    {
        c2dPort = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY, c2dPort);
        qosMode = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_QOS_MODE_KEY, qosMode);
        napSoftVersion = jsonController.optString (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_SKYCONTROLLER_VERSION, napSoftVersion);
        videoFragmentSize = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_SIZE_KEY, videoFragmentSize);
        videoFragmentMaximumNumber = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_MAXIMUM_NUMBER_KEY, videoFragmentMaximumNumber);
        videoMaxAckInterval = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_MAX_ACK_INTERVAL_KEY, videoMaxAckInterval);

        arStream2ServerStreamPort = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_SERVER_STREAM_PORT_KEY, arStream2ServerStreamPort);
        arStream2ServerControlPort = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_SERVER_CONTROL_PORT_KEY, arStream2ServerControlPort);
        arStream2MaxPacketSize = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_PACKET_SIZE_KEY, arStream2MaxPacketSize);
        arStream2MaxLatency = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_LATENCY_KEY, arStream2MaxLatency);
        arStream2MaxNetworkLatency = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_NETWORK_LATENCY_KEY, arStream2MaxNetworkLatency);
        arStream2MaxBitrate = jsonController.optInt (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_BITRATE_KEY, arStream2MaxBitrate);
        arStream2ParameterSets = jsonController.optString (ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_PARAMETER_SETS_KEY, arStream2ParameterSets);
    }

    /**
     * Copies every field one by one. The string fields share references, which has no effect
     * because Java strings cannot change.
     */
    public void copyFrom(DeviceDiscoveryInfo other)
    {
        ipAddress = other.ipAddress;
        serial = other.serial;
        c2dPort = other.c2dPort;
        qosMode = other.qosMode;
        napSoftVersion = other.napSoftVersion;
        videoFragmentSize = other.videoFragmentSize;
        videoFragmentMaximumNumber = other.videoFragmentMaximumNumber;
        videoMaxAckInterval = other.videoMaxAckInterval;
        arStream2ServerStreamPort = other.arStream2ServerStreamPort;
        arStream2ServerControlPort = other.arStream2ServerControlPort;
        arStream2MaxPacketSize = other.arStream2MaxPacketSize;
        arStream2MaxLatency = other.arStream2MaxLatency;
        arStream2MaxNetworkLatency = other.arStream2MaxNetworkLatency;
        arStream2MaxBitrate = other.arStream2MaxBitrate;
        arStream2ParameterSets = other.arStream2ParameterSets;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getSerial()
    {
        return serial;
    }

    public void setSerial(String serial)
    {
        this.serial = serial;
    }

    public int getC2dPort()
    {
        return c2dPort;
    }

    public int getQosMode()
    {
        return qosMode;
    }

    public String getNapSoftVersion()
    {
        return napSoftVersion;
    }

    public int getVideoFragmentSize()
    {
        return videoFragmentSize;
    }

    public int getVideoFragmentMaximumNumber()
    {
        return videoFragmentMaximumNumber;
    }

    public int getVideoMaxAckInterval()
    {
        return videoMaxAckInterval;
    }

    public int getArStream2ServerStreamPort()
    {
        return arStream2ServerStreamPort;
    }

    public int getArStream2ServerControlPort()
    {
        return arStream2ServerControlPort;
    }

    public int getArStream2MaxPacketSize()
    {
        return arStream2MaxPacketSize;
    }

    public int getArStream2MaxLatency()
    {
        return arStream2MaxLatency;
    }

    public int getArStream2MaxNetworkLatency()
    {
        return arStream2MaxNetworkLatency;
    }

    public int getArStream2MaxBitrate()
    {
        return arStream2MaxBitrate;
    }

    public String getArStream2ParameterSets()
    {
        return arStream2ParameterSets;
    }

    /**
     * Both ARStream2 ports must differ from -1. For example, a reply with a stream port but no
     * control port leaves the control port at -1 after reset, so this returns false.
     */
    public boolean usesARStream2()
    {
        return arStream2ServerStreamPort != -1 && arStream2ServerControlPort != -1;
    }
}
