/* Stand-in for the drone SDK's stream sender callback (not served). */
package com.renrinix.arsdk.arstream;

import com.renrinix.arsdk.arsal.ARNativeData;

public interface ARStreamSenderListener {
    void didUpdateFrameStatus(ARSTREAM_SENDER_STATUS_ENUM status, ARNativeData frame);
}
