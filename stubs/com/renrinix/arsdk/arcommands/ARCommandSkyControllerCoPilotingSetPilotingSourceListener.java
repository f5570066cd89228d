/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerCoPilotingSetPilotingSourceListener {
    void onSkyControllerCoPilotingSetPilotingSourceUpdate(ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM source);
}
