/*
 * Lifecycle callbacks for an RTMP publisher: connected, ready to publish, I/O error and publishing
 * stopped.
 */
package com.renrinix.freeflight.livestream.rtmp;

import android.support.annotation.NonNull;

import java.io.IOException;

public interface RtmpConnectionListener {

    void onConnected();

    void onReadyToPublish();

    void onConnectionError(@NonNull IOException e);

    void onStopPublish();
}
