/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneUsbAccessoryStateClawStateListener {
    void onMiniDroneUsbAccessoryStateClawStateUpdate(byte id, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM state, byte listFlags);
}
