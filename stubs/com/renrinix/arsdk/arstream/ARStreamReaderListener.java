/* Stand-in for the drone SDK's stream reader callback (not served): returns the buffer to read the next frame into. */
package com.renrinix.arsdk.arstream;

import com.renrinix.arsdk.arsal.ARNativeData;

public interface ARStreamReaderListener {
    ARNativeData didUpdateFrameStatus(ARSTREAM_READER_CAUSE_ENUM cause, ARNativeData frame, boolean isFlushFrame,
                                      int missedFrames, int newBufferCapacity);
}
