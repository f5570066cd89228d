/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneNavigationDataStateDroneAltitudeListener {
    void onMiniDroneNavigationDataStateDroneAltitudeUpdate(float altitude, short version);
}
