/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener {
    void onMiniDroneSettingsStateProductMotorsVersionChangedUpdate(byte motor, String type, String software, String hardware);
}
