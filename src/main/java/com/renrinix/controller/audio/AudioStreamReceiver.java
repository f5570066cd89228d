/*
 * Receives an audio stream over the network manager's data and ack buffers. It queues completed
 * frames in a ready queue and hands each completed frame's data to a registered listener.
 * startStream builds a 40-frame pool, a ready queue, a stream reader primed with the first free
 * frame and an audio filter, then runs the reader's data and ack runnables on two threads. During
 * streaming the reader reports frame events to didUpdateFrameStatus, whose return value is the
 * buffer it uses next. stopStream stops the reader, waits for both threads, then disposes the
 * filter, reader and pool in that order. The running flag turns repeated start or stop calls into
 * no-ops.
 */
package com.renrinix.controller.audio;

import com.renrinix.arsdk.araudio.ARAudioTx;
import com.renrinix.arsdk.arnetwork.ARNetworkManager;
import com.renrinix.arsdk.arsal.ARNativeData;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.arsdk.arstream.ARSTREAM_READER_CAUSE_ENUM;
import com.renrinix.arsdk.arstream.ARStreamReader;
import com.renrinix.arsdk.arstream.ARStreamReaderListener;
import com.renrinix.controller.stream.ARFrame;
import com.renrinix.controller.stream.ARStreamPool;
import com.renrinix.controller.stream.ARStreamQueue;

/**
 * Create a bridge with {@link ARStreamReader} but filter audio frames to an {@link ARAudioTx} filter.
 */
public class AudioStreamReceiver implements ARStreamReaderListener {

    /**
     * Callback that receives the raw data of each completed frame; AudioPlayer uses it to play the
     * audio.
     */
    interface IListener
    {
        void onDataReceived(ARNativeData data);
    }

    private static final String TAG = AudioStreamReceiver.class.getSimpleName();

    /**
     * Number of frames in the pool and capacity of the ready queue.
     */
    private static final int NB_FRAMES_IN_POOL = 40;

    private ARStreamReader streamReader;
    private ARAudioTx mFilter;

    private ARNetworkManager netManager;
    private ARStreamPool framePool;
    private ARStreamQueue readyQueue;

    private Thread dataThread;
    private Thread ackThread;
    /**
     * Frame replaced after a too-small report, held until a copy-complete report returns it to the
     * pool.
     */
    private ARFrame oldFrame;

    private boolean running;
    private int fragmentSize;
    private int maxAckInterval;
    private int dataBufferId;
    private int ackBufferId;

    private IListener listener;

    public AudioStreamReceiver(ARNetworkManager netManager, int dataBufferId, int ackBufferId, int fragmentSize, int maxAckInterval)
    {
        this.netManager = netManager;
        this.running = false;
        this.dataBufferId = dataBufferId;
        this.ackBufferId = ackBufferId;
        this.fragmentSize = fragmentSize;
        this.maxAckInterval = maxAckInterval;
    }

    /**
     * Add a listener to received audio data.
     * @param listener associated listener.
     */
    public void setListener(IListener listener)
    {
        // Only one listener is kept: a new call replaces the old one, and null stops notification.
        this.listener = listener;
    }

    public void startStream()
    {
        if (!running)
        {
            framePool = new ARStreamPool(NB_FRAMES_IN_POOL, 272);
            readyQueue = new ARStreamQueue(NB_FRAMES_IN_POOL, true);

            // The reader needs an initial buffer to fill; later buffers are the values returned by
            // didUpdateFrameStatus.
            ARFrame currentFrame = framePool.getNextFreeFrame();
            streamReader = new ARStreamReader(netManager, dataBufferId, ackBufferId, currentFrame, this, fragmentSize, maxAckInterval);
            mFilter = new ARAudioTx();
            streamReader.addFilter(mFilter);
            dataThread = new Thread(streamReader.getDataRunnable());
            ackThread = new Thread(streamReader.getAckRunnable());
            dataThread.start();
            ackThread.start();
            // Set only after both threads start, so a second call while running does nothing.
            running = true;
        }
    }

    public void stopStream()
    {
        if (running)
        {
            // Both threads are joined before anything is disposed, so neither runnable is still
            // running when the filter, reader and pool are freed. An interrupt only prints the
            // trace, and cleanup goes on.
            streamReader.stop();
            try
            {
                dataThread.join();
                ackThread.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            mFilter.dispose();
            mFilter = null;
            // A failed dispose is only logged; the stream is still marked stopped and the pool is
            // freed.
            boolean disposed = streamReader.dispose();
            if (!disposed)
            {
                ARSALPrint.e(TAG, "Error while closing ARStreamReader");
            }
            running = false;

            framePool.dispose();
        }
    }

    @Override
    public ARNativeData didUpdateFrameStatus(ARSTREAM_READER_CAUSE_ENUM cause, ARNativeData frameData, boolean isFlushFrame, int missedFrames, int discardedFrames)
    {
        ARNativeData currentFrameData = null;

        // Maps the reader's buffer back to its pool frame; if no frame matches, the method logs an
        // error and returns null.
        ARFrame currentFrame = framePool.getFrameFromData(frameData);
        if (currentFrame != null)
        {
            switch (cause)
            {
                // The filled frame is queued and a fresh frame is returned for the next fill. The
                // listener gets the completed data, not the new buffer.
                case ARSTREAM_READER_CAUSE_FRAME_COMPLETE:
                    currentFrame.setIFrame(isFlushFrame);
                    readyQueue.push(currentFrame);
                    currentFrame = framePool.getNextFreeFrame(discardedFrames);
                    currentFrameData = currentFrame;
                    if (listener != null)
                        listener.onDataReceived(frameData);
                    break;
                case ARSTREAM_READER_CAUSE_FRAME_TOO_SMALL:
                    // The current frame is kept in oldFrame and a new free frame is handed back in
                    // its place.
                    oldFrame = currentFrame;
                    currentFrame = framePool.getNextFreeFrame(discardedFrames);
                    currentFrameData = currentFrame;
                    break;
                case ARSTREAM_READER_CAUSE_COPY_COMPLETE:
                    currentFrameData = currentFrame;
                    // if old frame is not null, it means currentFrame has been reallocated. We should put oldFrame in available queue and set null to oldFrame.
                    if (oldFrame != null)
                    {
                        oldFrame.setAvailable(true);
                        oldFrame = null;
                    }
                    break;
                // The cancelled frame is marked available, yet it is still returned as the buffer
                // to use.
                case ARSTREAM_READER_CAUSE_CANCEL:
                    currentFrameData = currentFrame;
                    currentFrame.setAvailable(true);
                    break;
                // Any other cause keeps the same buffer in use.
                default:
                    currentFrameData = currentFrame;
                    break;
            }
        }
        else
        {
            ARSALPrint.e(TAG, "error current frame not found in the frame pool");
        }

        return currentFrameData;
    }
}
