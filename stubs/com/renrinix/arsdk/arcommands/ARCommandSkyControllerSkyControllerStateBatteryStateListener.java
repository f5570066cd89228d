/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerSkyControllerStateBatteryStateListener {
    void onSkyControllerSkyControllerStateBatteryStateUpdate(ARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_ENUM state);
}
