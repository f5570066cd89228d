/*
 * Fills the inherited network settings for this device type: send IDs 10 to 15, five receive IDs
 * counted down from half the manager's maximum ID, ports, the video flag and the buffer-parameter
 * lists. The audio buffers are registered with the UNINITIALIZED frame type and all-zero settings,
 * unlike the command buffers. The old parameter objects in each list are disposed before that list
 * is cleared and refilled, and commandsBuffers lists only navdata and events.
 */
package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;
import com.renrinix.arsdk.arnetworkal.ARNetworkALManager;

/**
 * ARNetwork configuration for JumpingSumo
 */
public final class JumpingSumoARNetworkConfig extends ARNetworkConfig
{
    private static final String TAG = JumpingSumoARNetworkConfig.class.getSimpleName ();

    //region Params
    @Override
    protected void updateParams ()
    {
        iobufferC2dNack = 10;
        iobufferC2dAck = 11;
        iobufferC2dEmergency = 12;
        iobufferC2dArstreamAck = 13;
        iobufferC2dArstreamAudioAck = 14;
        iobufferC2dArstreamAudioData= 15;

        // Receive IDs step down from max/2 - 1 for navdata to max/2 - 5 for the audio ack, with
        // each following buffer taking the next lower ID.
        iobufferD2cNavdata = (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 1;
        iobufferD2cEvents = (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 2;
        iobufferD2cArstreamData = (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 3;
        iobufferD2cArstreamAudioData= (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 4;
        iobufferD2cArstreamAudioAck= (ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2) - 5;

        inboundPort = 54321;
        outboundPort = 43210;
        hasVideo = true;
        // The value is -1 here, while the ARDrone3 configuration sets 5.
        videoMaxAckInterval = -1;
        bleNotificationIDs = null;

        // Each old parameter object is disposed before the list is cleared, so the native
        // resources are released and not just the Java references dropped.
        if(c2dParams != null) {
            for (ARNetworkIOBufferParam param : c2dParams) {
                param.dispose ();
            }
        }
        c2dParams.clear ();
        // As in the ARDrone3 configuration, nack uses DATA while ack and emergency use
        // DATA_WITH_ACK. Here, though, the nack and ack entries have non-zero third arguments (5
        // and 20), and every entry ends with false.
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dNack, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 5, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 10, 128, false));
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dAck, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 20, 500, 3, 20, 128, false));
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dEmergency, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 150, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 1, 128, false));
        // The two audio send buffers carry the UNINITIALIZED frame type and zeros in every numeric
        // setting, so their IDs are registered without command-style settings.
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dArstreamAudioAck, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_UNINITIALIZED, 0, 0, 0, 0, 0, false));
        c2dParams.add (new ARNetworkIOBufferParam(iobufferC2dArstreamAudioData, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_UNINITIALIZED, 0, 0, 0, 0, 0, false));

        if(d2cParams != null) {
            for (ARNetworkIOBufferParam param : d2cParams) {
                param.dispose ();
            }
        }
        d2cParams.clear ();
        // Navdata uses DATA and events use DATA_WITH_ACK, and both have a third argument of 20.
        // The audio receive buffers after them copy the all-zero UNINITIALIZED pattern from the
        // send side.
        d2cParams.add (new ARNetworkIOBufferParam(iobufferD2cNavdata, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 20, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 10, 128, false));
        d2cParams.add (new ARNetworkIOBufferParam(iobufferD2cEvents, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 20, 500, 3, 20, 128, false));
        d2cParams.add (new ARNetworkIOBufferParam(iobufferD2cArstreamAudioData, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_UNINITIALIZED, 0, 0, 0, 0, 0, false));
        d2cParams.add (new ARNetworkIOBufferParam(iobufferD2cArstreamAudioAck, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_UNINITIALIZED, 0, 0, 0, 0, 0, false));

        // The audio and stream data IDs are left out, so only navdata and events count as command
        // buffers.
        commandsBuffers = new int[]{iobufferD2cNavdata, iobufferD2cEvents};
    }
    //endregion Params
}
