/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneRemoteControllerStateRawCommandsListener {
    void onMiniDroneRemoteControllerStateRawCommandsUpdate(byte Joy0X, byte Joy0Y, byte Joy1X, byte Joy1Y, short Buttons);
}
