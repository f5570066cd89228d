/* Stand-in for the drone SDK's decoded picture plane (not served): bytes and a line size. */
package com.renrinix.arsdk.arcodecs;

public class ARCodecsComponent {
    private final byte[] mData;
    private final int mLineSize;

    ARCodecsComponent(byte[] data, int lineSize) {
        mData = data;
        mLineSize = lineSize;
    }

    public byte[] getData() {
        return mData;
    }

    public int getlineSize() {
        return mLineSize;
    }
}
