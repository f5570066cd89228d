/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_FILTER_STATUS_ENUM {
    ARCOMMANDS_FILTER_STATUS_ALLOWED, ARCOMMANDS_FILTER_STATUS_BLOCKED, ARCOMMANDS_FILTER_STATUS_UNKNOWN;
}
