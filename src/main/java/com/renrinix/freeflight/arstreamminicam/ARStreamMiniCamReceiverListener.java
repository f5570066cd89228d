package com.renrinix.freeflight.arstreamminicam;

import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;

import java.nio.ByteBuffer;

/**
 * Callbacks from the stream receiver. They may run on a thread other than the caller's.
 */
public interface ARStreamMiniCamReceiverListener
{
    /**
     * Notify that sps and pps are ready
     * @param sps : byte buffer containing sps
     * @param pps : byte buffer containing pps
     */
    ByteBuffer[] onSpsPpsReady(ByteBuffer sps, ByteBuffer pps);

    /**
     *
     * @return index of a free buffer
     */
    int getFreeBuffer();

    /**
     * Notify that a buffer is ready to read
     * Be careful about synchronization
     * @param ibuffer :  index of the buffer that is ready
     */
    void onBufferReady(int ibuffer, long dst, int readBuffer, long userPtr, long userData, long dcSync, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM auSync);

    /**
     * Notify that the stream is stopping
     */
    void onGoodBye();

}
