/* Stand-in for the drone SDK's audio frame (not served): 272 bytes, a 16-byte header (sample rate as an int at 0,
 * timestamp as a long at 4, big-endian) then the samples. */
package com.renrinix.arsdk.araudio;

import java.nio.ByteBuffer;

public class ARAudioFrame {
    private final byte[] mBuffer = new byte[272];

    public static int getSampleRate(byte[] frame) {
        return ByteBuffer.wrap(frame).getInt(0);
    }

    public void setTimestamp(long timestamp) {
        ByteBuffer.wrap(mBuffer).putLong(4, timestamp);
    }

    public byte[] getBuffer() {
        return mBuffer;
    }
}
