/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneNavigationDataStateDroneQuaternionListener {
    void onMiniDroneNavigationDataStateDroneQuaternionUpdate(float q0, float q1, float q2, float q3, short version);
}
