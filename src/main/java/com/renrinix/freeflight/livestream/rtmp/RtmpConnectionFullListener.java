/*
 * Adds a video-stream-stopped notice to the RtmpMuxer library's connection callbacks.
 */
package com.renrinix.freeflight.livestream.rtmp;

public interface RtmpConnectionFullListener extends com.octiplex.android.rtmp.RtmpConnectionListener {

    void onVideoStreamStop();
}
