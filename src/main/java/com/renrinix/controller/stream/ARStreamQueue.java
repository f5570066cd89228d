package com.renrinix.controller.stream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Infinite FIFO queue with timeout
 */

public class ARStreamQueue {

    /**
     * List of frames
     */
    private List<ARFrame> frameArray;

    /**
     * Counts the frames waiting in the queue
     */
    private Semaphore semaphore;


    /**
     * flush queue each time a IFrame is pushed if true
     */
    private boolean flushOnIFrame;

    /**
     * Constructor
     *
     * @param capacity      initial array size
     * @param flushQueueOnIFrame flushQueueOnIFrame flush queue each time a IFrame is pushed if true
     */
    public ARStreamQueue(int capacity, boolean flushQueueOnIFrame) {
        this.flushOnIFrame = flushQueueOnIFrame;
        frameArray = new ArrayList<>(capacity);
        semaphore = new Semaphore(0);
    }

    /**
     * Push a frame into the queue
     *
     * @param frame pushed frame
     */
    public synchronized void push(ARFrame frame) {
        // Flushing before the add keeps the I-frame itself in the queue, so a consumer resumes
        // from the newest I-frame.
        if (flushOnIFrame && frame.isIFrame()) {
            this.flush();
        }
        frameArray.add(frame);
        // One permit per stored frame; pop only touches the list after taking a permit, so the
        // list is never empty when internalPop runs.
        semaphore.release();
    }

    /**
     * Retrieve a frame from the queue. Wait if queue is empty
     *
     * @return ARFrame next frame in queue
     * @throws InterruptedException blocking function can throw exception
     */
    public ARFrame pop() throws InterruptedException {
        semaphore.acquire();
        return internalPop();
    }

    public ARFrame tryPop() {
        ARFrame frame = null;

        if (semaphore.tryAcquire()) {
            frame = internalPop();
        }

        return frame;
    }

    /**
     * Retrieve a frame from the queue. Wait at most timeoutMilli if queue is empty
     *
     * @return ARFrame next frame in queue or null on timeout or interruption
     */
    public ARFrame popWithTimeout(long timeoutMilli) {
        ARFrame frame = null;

        try {
            if (semaphore.tryAcquire(timeoutMilli, TimeUnit.MILLISECONDS)) {
                frame = internalPop();
            }
        } catch (InterruptedException e) {
            // An interrupt is swallowed here and the call returns null, the same as a timeout.
            e.printStackTrace();
        }
        return frame;
    }

    /**
     * Empty the queue
     */
    public void flush() {
        // Frames dropped here are marked available again so their pool can reuse them; a frame
        // pushed concurrently may also be drained.
        ARFrame frame = tryPop();
        while (frame != null) {
            frame.setAvailable(true);
            frame = tryPop();
        }
    }

    /**
     * Retrieve next available frame
     *
     * @return ARFrame next availble frame
     */
    private synchronized ARFrame internalPop() {
        // Head of the list is the oldest frame, giving FIFO order.
        ARFrame frame = frameArray.get(0);
        frameArray.remove(0);
        return frame;
    }

}
