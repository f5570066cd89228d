/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandDroneManagerKnownDroneItemListener {
    void onDroneManagerKnownDroneItemUpdate(String serial, short model, String name, ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM security, byte hasSavedKey, byte listFlags);
}
