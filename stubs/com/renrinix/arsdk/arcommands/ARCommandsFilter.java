/* Stand-in for the drone SDK's command layer (not served): allows or blocks commands by name. */
package com.renrinix.arsdk.arcommands;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ARCommandsFilter {
    private final ARCOMMANDS_FILTER_STATUS_ENUM mDefault;
    /** Behavior per command-name prefix (a feature, a class or one command). */
    private final Map<String, ARCOMMANDS_FILTER_STATUS_ENUM> mBehaviors = new ConcurrentHashMap<>();

    public ARCommandsFilter(ARCOMMANDS_FILTER_STATUS_ENUM defaultBehavior) {
        mDefault = defaultBehavior;
    }

    /** The behavior of the longest prefix of the command's name that was given one, else the default. */
    public ARCOMMANDS_FILTER_STATUS_ENUM filterCommand(ARCommand command) {
        String name = command.getCommandName();
        if (name == null) {
            return ARCOMMANDS_FILTER_STATUS_ENUM.ARCOMMANDS_FILTER_STATUS_UNKNOWN;
        }
        String best = null;
        for (String prefix : mBehaviors.keySet()) {
            if (name.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? mDefault : mBehaviors.get(best);
    }

    public void setARDrone3PilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM status) { mBehaviors.put("ARDrone3PilotingPCMD", status); }
    public void setCommonCommonStateAllStatesChangedBehavior(ARCOMMANDS_FILTER_STATUS_ENUM status) { mBehaviors.put("CommonCommonStateAllStatesChanged", status); }
    public void setCommonNetworkDisconnectBehavior(ARCOMMANDS_FILTER_STATUS_ENUM status) { mBehaviors.put("CommonNetworkDisconnect", status); }
    public void setCommonSettingsCountryBehavior(ARCOMMANDS_FILTER_STATUS_ENUM status) { mBehaviors.put("CommonSettingsCountry", status); }
    public void setJumpingSumoPilotingPCMDBehavior(ARCOMMANDS_FILTER_STATUS_ENUM status) { mBehaviors.put("JumpingSumoPilotingPCMD", status); }
    public void setSkyControllerBehavior(ARCOMMANDS_FILTER_STATUS_ENUM status) { mBehaviors.put("SkyController", status); }
}
