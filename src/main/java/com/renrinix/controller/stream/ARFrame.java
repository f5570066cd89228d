package com.renrinix.controller.stream;

import com.renrinix.arsdk.arsal.ARNativeData;

/**
 * One video or audio frame: a native buffer that a pool hands out and takes back.
 */
public class ARFrame extends ARNativeData {

    private boolean available = true;
    private boolean iFrame;
    private int missed;

    public ARFrame() {
        super();
    }

    public ARFrame(int capacity) {
        super(capacity);
    }

    public synchronized boolean isAvailable() {
        return available;
    }

    public synchronized void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isIFrame() {
        return iFrame;
    }

    public void setIFrame(boolean iFrame) {
        this.iFrame = iFrame;
    }

    /**
     * Number of frames lost before this one.
     */
    public int getMissed() {
        return missed;
    }

    public void setMissed(int missed) {
        this.missed = missed;
    }
}
