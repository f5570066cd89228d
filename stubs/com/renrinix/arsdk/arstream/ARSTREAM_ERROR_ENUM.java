/* Stand-in for the drone SDK's stream error codes (not served). */
package com.renrinix.arsdk.arstream;

public enum ARSTREAM_ERROR_ENUM {
    ARSTREAM_OK,
    ARSTREAM_ERROR_BAD_PARAMETERS,
    ARSTREAM_ERROR_QUEUE_FULL;
}
