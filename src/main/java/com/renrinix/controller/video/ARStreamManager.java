/*
 * Receives an ARStream video stream from the network and queues complete frames for a consumer. An
 * ARStreamReader, running a data thread and an acknowledgement thread, writes into frames lent
 * from a fixed pool of 40. Through didUpdateFrameStatus it reports each frame's state and gets
 * back the frame to write into next. Complete frames go to the ready queue, where getFrame,
 * getFrameWithTimeout or tryGetFrame take them, and the consumer returns each one to the pool with
 * freeFrame. Frame saving can be switched on at any time and follows later stream starts and
 * stops.
 */
package com.renrinix.controller.video;

import com.renrinix.arsdk.arnetwork.ARNetworkManager;
import com.renrinix.arsdk.arsal.ARNativeData;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.arsdk.arstream.ARSTREAM_READER_CAUSE_ENUM;
import com.renrinix.arsdk.arstream.ARStreamReader;
import com.renrinix.arsdk.arstream.ARStreamReaderListener;
import com.renrinix.controller.stream.ARFrame;
import com.renrinix.controller.stream.ARStreamPool;
import com.renrinix.controller.stream.ARStreamQueue;
import com.renrinix.controller.video.framesaving.FrameSaver;

public class ARStreamManager implements ARStreamReaderListener
{

	private static final String TAG = "ARStreamManager";

	/**
	 * Holds a frame that has become too small between FRAME_TOO_SMALL and COPY_COMPLETE, so the
	 * pool does not hand it out while its data is still being copied.
	 */
	private ARFrame oldFrame = null;

	private Thread ackThread;

	private Thread dataThread;

	private int dataBufferId;

	private int ackBufferId;

	private ARStreamReader streamReader;

	private ARNetworkManager netManager;

	private boolean running;

	private int fragmentSize;

	private int maxAckInterval;

	private ARStreamPool framePool;

	private ARStreamQueue readyQueue;

	private static final int nbFramesInPool = 40;

	private FrameSaver frameSaver;

	private boolean saveFrames;

	public ARStreamManager(ARNetworkManager netManager, int dataBufferId, int ackBufferId, int fragmentSize, int maxAckInterval)
	{
		framePool = new ARStreamPool(nbFramesInPool);
		readyQueue = new ARStreamQueue(nbFramesInPool, true);

		this.netManager = netManager;
		this.running = false;
		this.dataBufferId = dataBufferId;
		this.ackBufferId = ackBufferId;
		this.fragmentSize = fragmentSize;
		this.maxAckInterval = maxAckInterval;
	}

	public void startStream()
	{
		if (!this.running)
		{
			ARFrame frame = framePool.getNextFreeFrame();
			// The first free frame is the reader's initial write target; later targets come back
			// from didUpdateFrameStatus.
			streamReader = new ARStreamReader(netManager, dataBufferId, ackBufferId, frame, this, fragmentSize, maxAckInterval);
			dataThread = new Thread(streamReader.getDataRunnable());
			ackThread = new Thread(streamReader.getAckRunnable());
			dataThread.start();
			ackThread.start();
			if (saveFrames)
			{
				startSavingFrames();
			}
			this.running = true;
		}
	}

	/**
	 * Starts the saver at once, even when the stream is not running. The flag also makes later
	 * startStream and stopStream calls start and stop the saver.
	 */
	public void enableFrameSaving()
	{
		startSavingFrames();
		saveFrames = true;
	}

	public void disableFrameSaving()
	{
		saveFrames = false;
		stopSavingFrames();
	}

	private void startSavingFrames()
	{
		if (frameSaver == null)
		{
			frameSaver = new FrameSaver();
			frameSaver.startSavingFrames();
		}
	}

	private void stopSavingFrames()
	{
		if (frameSaver != null)
		{
			frameSaver.stopSavingFrames();
			frameSaver = null;
		}
	}

	public void stopStream()
	{
		if (this.running)
		{
			// Stopping the reader, then joining both threads, then disposing means dispose runs
			// only after both reader threads have ended, unless the join is interrupted.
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
			if (!streamReader.dispose())
			{
				ARSALPrint.e(TAG, "Error while closing ARStreamReader");
			}
			if (saveFrames)
			{
				stopSavingFrames();
			}
			this.running = false;
		}
	}

	public void dispose()
	{
		framePool.dispose();
	}

	/**
	 * Returns a frame taken from the queue to the pool; a null frame is ignored.
	 */
	public void freeFrame(ARFrame frame)
	{
		if (frame != null)
		{
			frame.setAvailable(true);
		}
	}

	public ARFrame getFrame() throws InterruptedException
	{
		return readyQueue.pop();
	}

	public ARFrame getFrameWithTimeout(long t)
	{
		return readyQueue.popWithTimeout(t);
	}

	public ARFrame tryGetFrame()
	{
		return readyQueue.tryPop();
	}

	/**
	 * Called by the reader. The returned frame is where the reader writes next, or null when the
	 * reported buffer is not one of the pool's frames.
	 */
	@Override
	public ARNativeData didUpdateFrameStatus(ARSTREAM_READER_CAUSE_ENUM cause, ARNativeData data, boolean isIFrame, int isMissingFrames,
			int newBufferCapacity)
	{
		ARFrame currentFrame = null;
		currentFrame = framePool.getFrameFromData(data);
		if (currentFrame != null)
		{
			switch (cause)
			{

				case ARSTREAM_READER_CAUSE_FRAME_COMPLETE:
					currentFrame.setIFrame(isIFrame);
					if (saveFrames && (frameSaver != null))
					{
						frameSaver.saveFrame(currentFrame);
					}
					readyQueue.push(currentFrame);
					// Gives the reader a fresh free frame; the pushed frame stays unavailable
					// until the consumer frees it.
					currentFrame = framePool.getNextFreeFrame();
					break;
				case ARSTREAM_READER_CAUSE_FRAME_TOO_SMALL:
					oldFrame = currentFrame;
					// The larger frame becomes the new write target, while oldFrame still holds
					// the data being copied out of it.
					currentFrame = framePool.getNextFreeFrame(); // next free frame
					if (currentFrame != null)
					{
						currentFrame.ensureCapacityIsAtLeast(newBufferCapacity);
						// release old frame only after copy is completed
					}
					else
					{
						ARSALPrint.e(TAG, "there is no free frame");
					}
					break;
				case ARSTREAM_READER_CAUSE_COPY_COMPLETE:
					if (oldFrame != null)
					{
						// The copy is finished, so the frame that was too small goes back to the
						// pool.
						oldFrame.setAvailable(true);
						oldFrame = null;
					}
					break;

				case ARSTREAM_READER_CAUSE_CANCEL:
					// The cancelled frame is marked free but is still returned as the reader's
					// write target.
					currentFrame.setAvailable(true);
					break;

				default:
					break;
			}
		}
		else
		{
			ARSALPrint.e(TAG, "error current frame not found in the frame pool");
		}

		return currentFrame;
	}
}
