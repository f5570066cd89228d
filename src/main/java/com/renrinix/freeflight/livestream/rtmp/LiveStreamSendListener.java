/*
 * Hands one encoded video frame, with timestamp and flags, to a sender.
 */
package com.renrinix.freeflight.livestream.rtmp;

public interface LiveStreamSendListener {
    boolean sendDataMuxer(boolean isHeader, long timestamp, byte[] data, boolean isKeyframe);
}
