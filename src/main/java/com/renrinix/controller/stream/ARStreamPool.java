package com.renrinix.controller.stream;

import com.renrinix.arsdk.arsal.ARNativeData;

/**
 * Pool of {@link ARFrame}
 */
public class ARStreamPool {

    /**
     * Frame container
     */
    private ARFrame[] frameArray;

    /**
     * Constructor
     *
     * @param size Number of frames in the pool
     */
    public ARStreamPool(int size) {
        // Every slot is filled here, so later scans never see a null entry; a size of zero gives a
        // pool that always returns null.
        frameArray = new ARFrame[size];
        for (int i = 0; i < size; i++) {
            frameArray[i] = new ARFrame();
        }
    }

    /**
     * Constructor
     *
     * @param size     Number of frames in the pool
     * @param capacity initial capacity of each frame
     */
    public ARStreamPool(int size, int capacity) {
        frameArray = new ARFrame[size];
        for (int i = 0; i < size; i++) {
            frameArray[i] = new ARFrame(capacity);
        }
    }

    /**
     * Get an available frame from the pool
     *
     * @return ARFrame available frame can be NULL if no frame is available
     */
    public ARFrame getNextFreeFrame() {
        ARFrame frame = null;
        for (ARFrame tmpFrame : frameArray) {
            // First free frame in array order wins; claiming it here means two calls never hand
            // out the same frame, though nothing in this class synchronizes the scan.
            if (tmpFrame.isAvailable()) {
                frame = tmpFrame;
                frame.setAvailable(false);
                break;
            }
        }

        return frame;
    }

    /**
     * Get an available frame from the pool
     *
     * @param size expected frame size
     * @return ARFrame available frame can be NULL if no frame is available
     */
    public ARFrame getNextFreeFrame(int size) {
        ARFrame frame = getNextFreeFrame();

        if (frame != null) {
            // Capacity is only raised here, never lowered; a null result means the pool is
            // exhausted.
            frame.ensureCapacityIsAtLeast(size);
        }

        return frame;
    }

    /**
     * Get a frame from a native data buffer
     *
     * @param nativeData native data buffer
     * @return ARFrame frame handling native data buffer. Can be NULL
     */
    public ARFrame getFrameFromData(ARNativeData nativeData) {
        ARFrame frame = null;

        for (ARFrame tmpFrame : frameArray) {
            // Matches by reference to the same buffer, not by content, and marks the matched frame
            // in use whether or not it was free.
            if (tmpFrame.getData() == nativeData.getData()) {
                frame = tmpFrame;
                frame.setAvailable(false);
                break;
            }
        }

        return frame;
    }

    /**
     * Dispose all frames
     */
    public void dispose() {
        for (ARFrame frame : frameArray) {
            frame.dispose();
        }
    }
}
