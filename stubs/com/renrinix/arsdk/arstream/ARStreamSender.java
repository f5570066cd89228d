/* Stand-in for the drone SDK's stream (audio) sender (not served): each queued frame counts as sent to the
 * stand-in drone, which does not play it; frames still queued at stop are cancelled. */
package com.renrinix.arsdk.arstream;

import com.renrinix.arsdk.araudio.ARAudioRx;
import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;
import com.renrinix.arsdk.arnetwork.ARNetworkManager;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;
import com.renrinix.arsdk.arsal.ARNativeData;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ARStreamSender {
    private final ARStreamSenderListener mListener;
    private final BlockingQueue<ARNativeData> mQueue;
    private final CountDownLatch mStopped = new CountDownLatch(1);

    /**
     * The manager, buffer ids and fragment sizes are ignored here; frameBufferSize only bounds the
     * in-memory queue, with at least one slot.
     */
    public ARStreamSender(ARNetworkManager manager, int dataBufferId, int ackBufferId, ARStreamSenderListener listener,
                          int frameBufferSize, int maxFragmentSize, int maxNumberOfFragment) {
        mListener = listener;
        mQueue = new ArrayBlockingQueue<>(Math.max(frameBufferSize, 1));
    }

    public static ARNetworkIOBufferParam newDataARNetworkIOBufferParam(int bufferId, int maxFragmentSize, int maxNumberOfFragment) {
        return new ARNetworkIOBufferParam(bufferId, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 0, 0, 0,
                Math.max(maxNumberOfFragment, 1), maxFragmentSize, true);
    }

    public void addFilter(ARAudioRx filter) {
    }

    public boolean isValid() {
        return mStopped.getCount() > 0;
    }

    /**
     * Nothing is transmitted, unlike the SDK sender, which sends frames over the network; the data
     * runnable just reports a queued frame as sent within about 100 ms.
     */
    public ARSTREAM_ERROR_ENUM sendNewFrame(ARNativeData frame, boolean flushPreviousFrames) {
        if (flushPreviousFrames) {
            cancelQueued();
        }
        return mQueue.offer(frame) ? ARSTREAM_ERROR_ENUM.ARSTREAM_OK : ARSTREAM_ERROR_ENUM.ARSTREAM_ERROR_QUEUE_FULL;
    }

    public Runnable getDataRunnable() {
        return () -> {
            try {
                while (mStopped.getCount() > 0) {
                    ARNativeData frame = mQueue.poll(100, TimeUnit.MILLISECONDS);
                    if (frame != null) {
                        mListener.didUpdateFrameStatus(ARSTREAM_SENDER_STATUS_ENUM.ARSTREAM_SENDER_STATUS_FRAME_SENT, frame);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            cancelQueued();
        };
    }

    private void cancelQueued() {
        for (ARNativeData frame; (frame = mQueue.poll()) != null; ) {
            mListener.didUpdateFrameStatus(ARSTREAM_SENDER_STATUS_ENUM.ARSTREAM_SENDER_STATUS_FRAME_CANCEL, frame);
        }
    }

    public Runnable getAckRunnable() {
        return () -> {
            try {
                mStopped.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
    }

    public void stop() {
        mStopped.countDown();
    }

    public boolean dispose() {
        return mStopped.getCount() == 0;
    }
}
