/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneMinicamStatePowerModeChangedListener {
    void onMiniDroneMinicamStatePowerModeChangedUpdate(ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM powerMode);
}
