/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneUsbAccessoryStateGunStateListener {
    void onMiniDroneUsbAccessoryStateGunStateUpdate(byte id, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM state, byte listFlagsBitField);
}
