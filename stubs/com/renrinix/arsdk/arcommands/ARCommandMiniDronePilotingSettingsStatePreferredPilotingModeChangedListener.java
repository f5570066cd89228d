/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener {
    void onMiniDronePilotingSettingsStatePreferredPilotingModeChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_ENUM mode);
}
