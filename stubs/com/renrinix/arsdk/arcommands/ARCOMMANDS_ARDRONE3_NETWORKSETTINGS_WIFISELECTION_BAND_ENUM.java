/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

/**
 * This stub declares no constants, so only null fits; the SDK enum has values.
 */
public enum ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM {
}
