/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_POSTURECHANGED_STATE_ENUM {
    eARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_POSTURECHANGED_STATE_UNKNOWN_ENUM_VALUE;

    public int getValue() { return this == eARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_POSTURECHANGED_STATE_UNKNOWN_ENUM_VALUE ? -1 : ordinal(); }
}
