/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

/**
 * Only the unknown constant is declared here; the SDK enum also lists real values.
 */
public enum ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM {
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }
}
