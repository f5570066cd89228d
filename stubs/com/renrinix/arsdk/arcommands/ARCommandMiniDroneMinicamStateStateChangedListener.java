/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneMinicamStateStateChangedListener {
    void onMiniDroneMinicamStateStateChangedUpdate(ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM state);
}
