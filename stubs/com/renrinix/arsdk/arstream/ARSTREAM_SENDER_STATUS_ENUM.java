/* Stand-in for the drone SDK's stream sender frame statuses (not served). */
package com.renrinix.arsdk.arstream;

public enum ARSTREAM_SENDER_STATUS_ENUM {
    ARSTREAM_SENDER_STATUS_FRAME_SENT,
    ARSTREAM_SENDER_STATUS_FRAME_CANCEL;
}
