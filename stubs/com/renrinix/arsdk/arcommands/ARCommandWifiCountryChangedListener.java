/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandWifiCountryChangedListener {
    void onWifiCountryChangedUpdate(ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM selection_mode, String code);
}
