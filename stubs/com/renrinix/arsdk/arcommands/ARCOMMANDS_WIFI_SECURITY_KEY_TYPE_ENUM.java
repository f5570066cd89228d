/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM {
    PLAIN;
}
