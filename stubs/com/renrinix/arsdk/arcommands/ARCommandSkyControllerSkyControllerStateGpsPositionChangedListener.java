/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener {
    void onSkyControllerSkyControllerStateGpsPositionChangedUpdate(double latitude, double longitude, double altitude, float heading);
}
