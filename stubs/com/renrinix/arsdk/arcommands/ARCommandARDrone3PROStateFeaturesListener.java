/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandARDrone3PROStateFeaturesListener {
    void onARDrone3PROStateFeaturesUpdate(long features);
}
