/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneNavigationDataStateDroneSpeedListener {
    void onMiniDroneNavigationDataStateDroneSpeedUpdate(float latitude, float longitude, float altitude, short version);
}
