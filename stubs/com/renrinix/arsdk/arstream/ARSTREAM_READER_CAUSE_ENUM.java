/* Stand-in for the drone SDK's stream reader callback causes (not served). */
package com.renrinix.arsdk.arstream;

public enum ARSTREAM_READER_CAUSE_ENUM {
    ARSTREAM_READER_CAUSE_FRAME_COMPLETE,
    ARSTREAM_READER_CAUSE_FRAME_TOO_SMALL,
    ARSTREAM_READER_CAUSE_COPY_COMPLETE,
    ARSTREAM_READER_CAUSE_CANCEL;
}
