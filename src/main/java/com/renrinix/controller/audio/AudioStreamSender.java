/*
 * Sends audio frames over the network manager's data and ack buffers through a stream sender fed
 * from a 40-frame pool. startStream creates the pool and a sender whose listener returns each sent
 * or cancelled frame to the pool. It then adds an audio filter and runs the sender's data and ack
 * runnables on two threads. sendNewFrame stamps each frame with a rising timestamp, copies it into
 * a free pool frame and queues it. stopStream stops the sender, joins both threads and disposes
 * the filter, sender and pool. sendNewFrame and stopStream act only while the running flag is set.
 */
package com.renrinix.controller.audio;

import android.util.Log;

import com.renrinix.arsdk.araudio.ARAudioFrame;
import com.renrinix.arsdk.araudio.ARAudioRx;
import com.renrinix.arsdk.arnetwork.ARNetworkManager;
import com.renrinix.arsdk.arsal.ARNativeData;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.arsdk.arstream.ARSTREAM_ERROR_ENUM;
import com.renrinix.arsdk.arstream.ARSTREAM_SENDER_STATUS_ENUM;
import com.renrinix.arsdk.arstream.ARStreamSender;
import com.renrinix.arsdk.arstream.ARStreamSenderListener;
import com.renrinix.controller.stream.ARFrame;
import com.renrinix.controller.stream.ARStreamPool;

/**
 * Create a bridge with {@link ARStreamSender} but filter audio frames to an {@link ARAudioRx} filter.
 */
public class AudioStreamSender {

    private static final String TAG = AudioStreamSender.class.getSimpleName();


    private static final int NB_FRAMES_IN_POOL = 40;
    /**
     * Queue size passed to the sender, smaller than the 40-frame pool.
     */
    private static final int ARSTREAM_AUDIO_SENDER_QUEUE_SIZE = 24;


    private ARStreamSender mSender;
    private ARAudioRx mFilter;

    private ARNetworkManager mNetworkManager;
    private ARStreamPool mFramePool;

    private Thread mDataThread;
    private Thread mAckThread;

    private boolean mRunning;
    /**
     * Reset to zero on each start; each accepted call to sendNewFrame advances it by 256.
     */
    private long mTimeStamp;

    private int mMaxFragmentSize;
    private int mMaxNumFragments;
    private int mDataBufferId;
    private int mAckBufferId;

    public AudioStreamSender(ARNetworkManager networkManager, int dataBufferId, int ackBufferId, int maxFragmentSize, int maxNumFragments)
    {
        this.mNetworkManager = networkManager;
        this.mDataBufferId = dataBufferId;
        this.mAckBufferId = ackBufferId;
        this.mMaxFragmentSize = maxFragmentSize;
        this.mMaxNumFragments = maxNumFragments;
    }

    public boolean startStream()
    {
        mFramePool = new ARStreamPool(NB_FRAMES_IN_POOL, 272);
        mTimeStamp = 0;
        mSender = new ARStreamSender(mNetworkManager, mDataBufferId, mAckBufferId, new ARStreamSenderListener() {
            @Override
            public void didUpdateFrameStatus(ARSTREAM_SENDER_STATUS_ENUM status, ARNativeData customData) {
                switch (status)
                {
                    case ARSTREAM_SENDER_STATUS_FRAME_SENT:
                    case ARSTREAM_SENDER_STATUS_FRAME_CANCEL:
                        // Sent or cancelled frames become free for reuse; other statuses leave the
                        // frame held.
                        if (customData != null)
                            ((ARFrame)customData).setAvailable(true);
                        break;
                    default:
                        break;
                }
            }
        }, ARSTREAM_AUDIO_SENDER_QUEUE_SIZE, mMaxFragmentSize, mMaxNumFragments);

        mFilter = new ARAudioRx();
        mSender.addFilter(mFilter);

        mDataThread = new Thread(mSender.getDataRunnable());
        mAckThread = new Thread(mSender.getAckRunnable());
        mDataThread.start();
        mAckThread.start();

        mRunning = true;
        return true;
    }

    public void stopStream()
    {
        if (mRunning)
        {
            // Threads are joined before disposal. An interrupt only prints the trace, and cleanup
            // continues.
            mSender.stop();
            try
            {
                mDataThread.join();
                mAckThread.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            mFilter.dispose();
            mFilter = null;
            boolean disposed = mSender.dispose();
            if (!disposed)
            {
                ARSALPrint.e(TAG, "Error while closing ARStreamReader");
            }
            mRunning = false;

            mFramePool.dispose();
        }
    }

    public void sendNewFrame(ARAudioFrame audioFrame)
    {
        // The frame is dropped silently unless the sender exists, reports valid and the stream is
        // running.
        if ((mSender != null) && (mSender.isValid()) && (mRunning))
        {
            // The timestamp advances before a pool frame is taken, so a frame dropped for lack of
            // buffers still uses a step. For example, the first frame gets 256, and if the second
            // is dropped the third gets 768.
            mTimeStamp += 256;
            audioFrame.setTimestamp(mTimeStamp);
            ARFrame currentFrame = mFramePool.getNextFreeFrame();
            if (null != currentFrame)
            {
                // Exactly 272 bytes are copied from the audio frame's buffer into the pool frame.
                currentFrame.copyByteData(audioFrame.getBuffer(), 272);
                ARSTREAM_ERROR_ENUM streamError = mSender.sendNewFrame(currentFrame, false);
                if (streamError != ARSTREAM_ERROR_ENUM.ARSTREAM_OK)
                {
                    Log.e(TAG, "sendNewFrame error : " + streamError.toString());
                    currentFrame.setAvailable(true);
                }
            }
            else
            {
                Log.e(TAG, "sendNewFrame no more buffer");
            }
        }
    }
}
