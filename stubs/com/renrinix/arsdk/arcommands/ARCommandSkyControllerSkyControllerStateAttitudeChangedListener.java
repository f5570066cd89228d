/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerSkyControllerStateAttitudeChangedListener {
    void onSkyControllerSkyControllerStateAttitudeChangedUpdate(float q0, float q1, float q2, float q3);
}
