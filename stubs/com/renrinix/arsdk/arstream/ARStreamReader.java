/* Stand-in for the drone SDK's stream (video/audio) reader (not served): a stand-in drone streams nothing, so
 * the reader waits until stopped and then hands its frame back as cancelled. */
package com.renrinix.arsdk.arstream;

import com.renrinix.arsdk.araudio.ARAudioTx;
import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;
import com.renrinix.arsdk.arnetwork.ARNetworkManager;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;
import com.renrinix.arsdk.arsal.ARNativeData;

import java.util.concurrent.CountDownLatch;

public class ARStreamReader {
    private final ARNativeData mFrame;
    private final ARStreamReaderListener mListener;
    private final CountDownLatch mStopped = new CountDownLatch(1);

    /**
     * This stub keeps only the frame buffer and listener and ignores the manager, buffer ids and
     * sizes, so it never reads a frame, whereas the SDK reader fills frames from its data buffer.
     */
    public ARStreamReader(ARNetworkManager manager, int dataBufferId, int ackBufferId, ARNativeData frameBuffer,
                          ARStreamReaderListener listener, int maxFragmentSize, int maxAckInterval) {
        mFrame = frameBuffer;
        mListener = listener;
    }

    public static ARNetworkIOBufferParam newAckARNetworkIOBufferParam(int bufferId) {
        return new ARNetworkIOBufferParam(bufferId, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 0, 0, 0, 1, 64, true);
    }

    public void addFilter(ARAudioTx filter) {
    }

    public Runnable getDataRunnable() {
        return () -> {
            await();
            mListener.didUpdateFrameStatus(ARSTREAM_READER_CAUSE_ENUM.ARSTREAM_READER_CAUSE_CANCEL, mFrame, false, 0, 0);
        };
    }

    public Runnable getAckRunnable() {
        return this::await;
    }

    private void await() {
        try {
            mStopped.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        mStopped.countDown();
    }

    public boolean dispose() {
        return mStopped.getCount() == 0;
    }
}
