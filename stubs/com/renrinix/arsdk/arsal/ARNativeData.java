/* Stand-in for the drone SDK's native byte buffer (not served): a plain Java byte array with a used size. */
package com.renrinix.arsdk.arsal;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class ARNativeData {
    public static final int DEFAULT_SIZE = 128;
    private static final AtomicLong HANDLES = new AtomicLong(1);

    private final long mHandle = HANDLES.getAndIncrement();
    private byte[] mData;
    private int mUsedSize;

    public ARNativeData() {
        this(DEFAULT_SIZE);
    }

    public ARNativeData(int capacity) {
        mData = new byte[Math.max(capacity, 0)];
    }

    /** Identity of the buffer (the native pointer of the real one). */
    public long getData() {
        return mHandle;
    }

    public int getCapacity() {
        return mData.length;
    }

    public int getDataSize() {
        return mUsedSize;
    }

    public boolean setUsedSize(int size) {
        if (size < 0 || size > mData.length) {
            return false;
        }
        mUsedSize = size;
        return true;
    }

    public boolean ensureCapacityIsAtLeast(int minimumCapacity) {
        if (mData.length < minimumCapacity) {
            mData = Arrays.copyOf(mData, minimumCapacity);
        }
        return true;
    }

    /** Sets the content to the first size bytes of src. */
    public void copyByteData(byte[] src, int size) {
        ensureCapacityIsAtLeast(size);
        System.arraycopy(src, 0, mData, 0, size);
        mUsedSize = size;
    }

    /** The used bytes. */
    public byte[] getByteData() {
        return Arrays.copyOf(mData, mUsedSize);
    }

    public void dispose() {
        mData = new byte[0];
        mUsedSize = 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{size=" + mUsedSize + "}";
    }
}
