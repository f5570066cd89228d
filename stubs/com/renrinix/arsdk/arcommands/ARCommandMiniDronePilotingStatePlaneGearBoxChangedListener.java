/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener {
    void onMiniDronePilotingStatePlaneGearBoxChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM state);
}
