/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneUsbAccessoryStateLightStateListener {
    void onMiniDroneUsbAccessoryStateLightStateUpdate(byte id, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM state, byte intensity, byte listFlags);
}
