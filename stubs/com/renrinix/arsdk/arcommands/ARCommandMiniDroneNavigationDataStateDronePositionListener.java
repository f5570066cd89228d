/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneNavigationDataStateDronePositionListener {
    void onMiniDroneNavigationDataStateDronePositionUpdate(float latitude, float longitude, short altitude, short heading, short version);
}
