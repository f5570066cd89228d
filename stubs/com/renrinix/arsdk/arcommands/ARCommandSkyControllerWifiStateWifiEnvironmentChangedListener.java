/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener {
    void onSkyControllerWifiStateWifiEnvironmentChangedUpdate(ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_ENUM environment);
}
