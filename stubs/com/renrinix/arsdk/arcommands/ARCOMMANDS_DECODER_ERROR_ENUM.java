/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_DECODER_ERROR_ENUM {
    ARCOMMANDS_DECODER_OK, ARCOMMANDS_DECODER_ERROR, ARCOMMANDS_DECODER_ERROR_NO_CALLBACK;
}
