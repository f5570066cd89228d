/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandWifiAuthorizedChannelListener {
    void onWifiAuthorizedChannelUpdate(ARCOMMANDS_WIFI_BAND_ENUM band, byte channel, byte environment, byte flags);
}
