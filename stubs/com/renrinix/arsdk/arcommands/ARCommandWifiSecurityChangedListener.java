/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandWifiSecurityChangedListener {
    void onWifiSecurityChangedUpdate(String key, ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM key_type);
}
