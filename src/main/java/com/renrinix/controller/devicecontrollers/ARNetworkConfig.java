/*
 * Holds the network layout of one product: buffer ids, ports, video flags, BLE notification ids
 * and the two buffer parameter lists. Every field starts at -1, false, null or empty, and the
 * subclass fills it in updateParams, which the base constructor calls. DeviceController reads
 * these values through the getters when it opens the link. It uses the parameter lists to build
 * the network manager, the ports for the wifi link, and the command buffer ids to start one reader
 * thread each.
 */
package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Network configuration of a product: the ids of its buffers, their parameters and its ports.
 * Subclasses fill the fields in updateParams, which runs once from the constructor.
 */
public abstract class ARNetworkConfig
{
    /**
     * Each buffer id stays -1 unless updateParams assigns one.
     */
    protected int iobufferC2dNack = -1;
    protected int iobufferC2dAck = -1;
    protected int iobufferC2dEmergency = -1;
    protected int iobufferC2dArstreamAck = -1;
    protected int iobufferC2dArstreamAudioAck = -1;
    protected int iobufferC2dArstreamAudioData = -1;
    protected int iobufferD2cNavdata = -1;
    protected int iobufferD2cEvents = -1;
    protected int iobufferD2cArstreamData = -1;
    protected int iobufferD2cArstreamAudioData = -1;
    protected int iobufferD2cArstreamAudioAck = -1;

    /**
     * Inbound is the port this controller listens on; DeviceController also sends it to the device
     * as its d2c port during the wifi handshake.
     */
    protected int inboundPort = -1;
    protected int outboundPort = -1;
    /**
     * When true, DeviceController adds the first-stream video ack and data buffers to the link,
     * unless the device announced the second stream.
     */
    protected boolean hasVideo = false;
    protected int videoMaxAckInterval = -1;
    /**
     * Stays null unless updateParams sets it; it is passed as is to the BLE link setup.
     */
    protected int[] bleNotificationIDs = null;

    protected List<ARNetworkIOBufferParam> c2dParams = new ArrayList<ARNetworkIOBufferParam>();
    protected List<ARNetworkIOBufferParam> d2cParams = new ArrayList<ARNetworkIOBufferParam>();
    /**
     * Empty by default, so a config that sets no command buffers gets no reader threads and
     * receives no commands.
     */
    protected int[] commandsBuffers = new int[0];

    public ARNetworkConfig()
    {
        // updateParams runs inside the base constructor, before the body of any subclass
        // constructor.
        updateParams();
    }

    protected abstract void updateParams();

    public int getC2dNackId()
    {
        return iobufferC2dNack;
    }

    public int getC2dAckId()
    {
        return iobufferC2dAck;
    }

    public int getC2dEmergencyId()
    {
        return iobufferC2dEmergency;
    }

    public int getC2dArstreamAckId()
    {
        return iobufferC2dArstreamAck;
    }

    public int getD2cNavdataId()
    {
        return iobufferD2cNavdata;
    }

    public int getD2cEventsId()
    {
        return iobufferD2cEvents;
    }

    public int getD2cArstreamDataId()
    {
        return iobufferD2cArstreamData;
    }

    public int getInboundPort()
    {
        return inboundPort;
    }

    public int getOutboundPort()
    {
        return outboundPort;
    }

    public boolean hasVideo()
    {
        return hasVideo;
    }

    public int getDefaultVideoMaxAckInterval()
    {
        return videoMaxAckInterval;
    }

    public int[] getBLENotificationIDs()
    {
        return bleNotificationIDs;
    }

    /**
     * The controller-to-device buffers; the video ack buffer, when added, is part of the list.
     */
    public ARNetworkIOBufferParam[] getC2dParams()
    {
        // toArray builds a new array on each call, so a caller may change the result without
        // touching the list.
        return c2dParams.toArray(new ARNetworkIOBufferParam[c2dParams.size()]);
    }

    public ARNetworkIOBufferParam[] getD2cParams()
    {
        return d2cParams.toArray(new ARNetworkIOBufferParam[d2cParams.size()]);
    }

    /**
     * The device-to-controller buffers that carry commands, each read by its own thread.
     */
    public int[] getCommandsIOBuffers()
    {
        // The field itself is returned, not a copy, so writing into the array changes the
        // configuration.
        return commandsBuffers;
    }
}
