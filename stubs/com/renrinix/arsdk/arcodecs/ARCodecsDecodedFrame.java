/* Stand-in for the drone SDK's decoded picture (not served). */
package com.renrinix.arsdk.arcodecs;

public class ARCodecsDecodedFrame {
    private ARCodecsComponent[] mComponents;
    private int mWidth;
    private int mHeight;
    private int mMissed;
    private boolean mIsIFrame;

    void set(ARCodecsComponent[] components, int width, int height) {
        mComponents = components;
        mWidth = width;
        mHeight = height;
    }

    public ARCodecsComponent[] getComponentArray() {
        return mComponents;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setMissed(int missed) {
        mMissed = missed;
    }

    public void setIsIFrame(boolean isIFrame) {
        mIsIFrame = isIFrame;
    }
}
