/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener {
    void onSkyControllerWifiStateWifiAuthChannelListChangedV2Update(ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_ENUM band, byte channel, byte in_out, byte listFlags);
}
