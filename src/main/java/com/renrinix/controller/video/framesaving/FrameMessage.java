package com.renrinix.controller.video.framesaving;

/**
 * One frame handed to the saving thread: its bytes and the line to log for it.
 */
public class FrameMessage {

    public final byte[] mjpeg;
    public final String timestamp;

    public FrameMessage(byte[] mjpeg, String timestamp) {
        this.mjpeg = mjpeg;
        this.timestamp = timestamp;
    }
}
