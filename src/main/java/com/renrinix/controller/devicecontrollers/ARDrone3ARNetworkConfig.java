/*
 * Fills the inherited network settings for one device type: buffer IDs, UDP ports, the video flag
 * and the send and receive buffer-parameter lists. The IDs are assigned first because the
 * parameter objects built after them take those IDs. Before each list is cleared and refilled, its
 * old parameter objects are disposed. Only the navdata and events receive buffers are listed as
 * command buffers.
 */
package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;
import com.renrinix.arsdk.arnetworkal.ARNetworkALManager;

/**
 * ARNetwork configuration for ARDrone3
 */
public final class ARDrone3ARNetworkConfig extends ARNetworkConfig
{
    private static final String TAG = ARDrone3ARNetworkConfig.class.getSimpleName ();

    //region Params
    @Override
    protected void updateParams ()
    {
        iobufferC2dNack = 10;
        iobufferC2dAck = 11;
        iobufferC2dEmergency = 12;
        iobufferC2dArstreamAck = 13;

        // Receive IDs count down one step at a time from just below half of the manager's maximum
        // ID: navdata is max/2 - 1, events is max/2 - 2 and stream data is max/2 - 3.
        iobufferD2cNavdata = (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 1;
        iobufferD2cEvents = (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 2;
        iobufferD2cArstreamData = (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 3;

        inboundPort = 54321;
        outboundPort = 43210;
        hasVideo = true;
        // The value is 5 here, while the JumpingSumo configuration uses -1.
        videoMaxAckInterval = 5;
        bleNotificationIDs = null;

        // Disposing before clear releases each old parameter object, because clearing alone would
        // only drop the Java references.
        if(c2dParams != null) {
            for (ARNetworkIOBufferParam param : c2dParams) {
                param.dispose ();
            }
        }
        c2dParams.clear ();
        // The nack buffer uses the plain DATA frame type, while the ack and emergency buffers use
        // DATA_WITH_ACK, so only the last two expect acknowledgements.
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dNack, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 0, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 2, 128, true));
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dAck, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 150, 5, 20, 4096, false));
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dEmergency, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 150, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 1, 128, false));

        if(d2cParams != null) {
            for (ARNetworkIOBufferParam param : d2cParams) {
                param.dispose ();
            }
        }
        d2cParams.clear ();
        // Navdata arrives as plain DATA and events arrive as DATA_WITH_ACK, which mirrors the nack
        // and ack split on the send side.
        d2cParams.add (new ARNetworkIOBufferParam(iobufferD2cNavdata, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 0, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 20, 128, true));
        d2cParams.add (new ARNetworkIOBufferParam(iobufferD2cEvents, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 150, 5, 20, 4096, false));

        // The stream data ID is not listed here, so only navdata and events are treated as command
        // buffers.
        commandsBuffers = new int[]{iobufferD2cNavdata, iobufferD2cEvents};
    }
    //endregion Params
}
