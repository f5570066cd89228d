/* Stand-in for the octiplex RTMP muxer's RtmpConnectionListener (not served here). */
package com.octiplex.android.rtmp;

import java.io.IOException;

public interface RtmpConnectionListener {
    void onConnected();

    void onReadyToPublish();

    void onConnectionError(IOException e);
}
