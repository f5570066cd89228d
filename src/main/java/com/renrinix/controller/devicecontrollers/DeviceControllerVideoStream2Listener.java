package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;

import java.nio.ByteBuffer;

/**
 * Callbacks from the second video stream receiver for a device controller.
 */
public interface DeviceControllerVideoStream2Listener
{

    /**
     * Called when the video becomes available
     */
    void onVideoAvailable();

    /**
     * Called when the video has stopped
     */
    void onVideoStopped();

    /**
     * Called when the sps and pps are received
     * @param spsBuffer - the sps buffer
     * @param ppsBuffer - the pps buffer
     * @return the sps and pps buffers
     */
    ByteBuffer[] onSpsPpsReady(ByteBuffer spsBuffer, ByteBuffer ppsBuffer);

    /**
     * Returns the id of a buffer free to fill; the same id comes back later in onBufferReady.
     */
    int getFreeBuffer();

    /**
     * Called when a frame is available
     * @param bufferId - buffer id (for freeing it later)
     * @param bufferSize - size of the buffer
     * @param frameNumber - number of the frame
     * @param frameTimestamp - timestamp of the frame
     */
    void onBufferReady(int bufferId, long bufferSize, int frameNumber, long frameTimestamp, long mNtpTimestamp, long mNtpTimestampLocal, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM auSyncType);

    /**
     * Called when the stream is closed
     */
    void onGoodbye();
}
