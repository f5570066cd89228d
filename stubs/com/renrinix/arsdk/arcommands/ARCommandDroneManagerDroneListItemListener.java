/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandDroneManagerDroneListItemListener {
    void onDroneManagerDroneListItemUpdate(String serial, short model, String name, byte connectionOrder, byte active, byte visible, ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM security, byte hasSavedKey, byte rssi, byte listFlags);
}
