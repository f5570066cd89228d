/* Stand-in for the octiplex RTMP muxer's H264VideoFrame (not served here): one encoded frame. */
package com.octiplex.android.rtmp;

public interface H264VideoFrame {
    boolean isHeader();

    long getTimestamp();

    byte[] getData();

    boolean isKeyframe();
}
