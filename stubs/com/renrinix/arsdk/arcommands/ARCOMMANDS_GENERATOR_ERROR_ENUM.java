/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_GENERATOR_ERROR_ENUM {
    ARCOMMANDS_GENERATOR_OK, ARCOMMANDS_GENERATOR_ERROR;
}
