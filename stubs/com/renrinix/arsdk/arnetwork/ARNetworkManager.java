/* Stand-in for the drone SDK's network manager (not served): sendData hands each command to the stand-in
 * drone of the link (on the sending thread, which also fires the sent, acknowledged and free callbacks);
 * readDataWithTimeout hands back the drone's answers, queued on the first acknowledged (else the first)
 * receiving buffer. */
package com.renrinix.arsdk.arnetwork;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;
import com.renrinix.arsdk.arnetworkal.ARNetworkALManager;
import com.renrinix.arsdk.arsal.ARNativeData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ARNetworkManager {
    private static final AtomicLong IDS = new AtomicLong(1);

    private final long mCId = IDS.getAndIncrement();
    private final ARNetworkALManager mALManager;
    private final Map<Integer, ARNetworkIOBufferParam> mSendParams = new HashMap<>();
    private final Map<Integer, BlockingQueue<byte[]>> mReceived = new HashMap<>();
    private final BlockingQueue<Object[]> mToSend = new LinkedBlockingQueue<>(); // {bufferId, bytes, data, customData}
    private final CountDownLatch mStopped = new CountDownLatch(1);
    private int mAnswerBufferId = -1;

    public final Runnable m_sendingRunnable = this::sendLoop;
    public final Runnable m_receivingRunnable = () -> {
        try {
            mStopped.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    };

    public ARNetworkManager(ARNetworkALManager alManager, ARNetworkIOBufferParam[] inputParamArray,
                            ARNetworkIOBufferParam[] outputParamArray, int timeBetweenPingsMs) {
        mALManager = alManager;
        boolean ack = false;
        for (ARNetworkIOBufferParam p : inputParamArray) {
            mSendParams.put(p.getId(), p);
        }
        for (ARNetworkIOBufferParam p : outputParamArray) {
            mReceived.put(p.getId(), new LinkedBlockingQueue<>());
            if (mAnswerBufferId < 0 || (!ack && p.getDataType() == ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK)) {
                ack = p.getDataType() == ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK;
                mAnswerBufferId = p.getId();
            }
        }
    }

    public long getCId() {
        return mCId;
    }

    public boolean isCorrectlyInitialized() {
        return mALManager != null && mALManager.getStandInDrone() != null;
    }

    /** Queues the data for the drone; the sending thread delivers it and fires the callbacks. */
    public ARNETWORK_ERROR_ENUM sendData(int inputBufferID, ARNativeData data, Object customData, boolean doDataCopy) {
        if (!mSendParams.containsKey(inputBufferID)) {
            return ARNETWORK_ERROR_ENUM.ARNETWORK_ERROR_ID_UNKNOWN;
        }
        mToSend.add(new Object[]{inputBufferID, data.getByteData(), data, customData});
        return ARNETWORK_ERROR_ENUM.ARNETWORK_OK;
    }

    /** Fills data with the next answer queued on that buffer, waiting up to timeoutMs. */
    public ARNETWORK_ERROR_ENUM readDataWithTimeout(int outputBufferID, ARNativeData data, int timeoutMs) {
        BlockingQueue<byte[]> queue = mReceived.get(outputBufferID);
        if (queue == null) {
            return ARNETWORK_ERROR_ENUM.ARNETWORK_ERROR_ID_UNKNOWN;
        }
        try {
            byte[] bytes = queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (bytes == null) {
                return ARNETWORK_ERROR_ENUM.ARNETWORK_ERROR_BUFFER_EMPTY;
            }
            data.copyByteData(bytes, bytes.length);
            return ARNETWORK_ERROR_ENUM.ARNETWORK_OK;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ARNETWORK_ERROR_ENUM.ARNETWORK_ERROR;
        }
    }

    private void sendLoop() {
        try {
            while (mStopped.getCount() > 0) {
                Object[] item = mToSend.poll(100, TimeUnit.MILLISECONDS);
                if (item == null) {
                    continue;
                }
                int id = (Integer) item[0];
                ARNativeData data = (ARNativeData) item[2];
                StandInDrone drone = mALManager.getStandInDrone();
                if (drone != null) {
                    BlockingQueue<byte[]> answers = mReceived.get(mAnswerBufferId);
                    for (byte[] answer : drone.receive((byte[]) item[1])) {
                        if (answers != null) {
                            answers.add(answer);
                        }
                    }
                }
                onCallback(id, data, ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM.ARNETWORK_MANAGER_CALLBACK_STATUS_SENT, item[3]);
                if (mSendParams.get(id).getDataType() == ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK) {
                    onCallback(id, data, ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM.ARNETWORK_MANAGER_CALLBACK_STATUS_ACK_RECEIVED, item[3]);
                }
                onCallback(id, data, ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM.ARNETWORK_MANAGER_CALLBACK_STATUS_FREE, item[3]);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Object[] item; (item = mToSend.poll()) != null; ) {
            onCallback((Integer) item[0], (ARNativeData) item[2], ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM.ARNETWORK_MANAGER_CALLBACK_STATUS_CANCEL, item[3]);
            onCallback((Integer) item[0], (ARNativeData) item[2], ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM.ARNETWORK_MANAGER_CALLBACK_STATUS_FREE, item[3]);
        }
    }

    public void stop() {
        mStopped.countDown();
    }

    public void dispose() {
        stop();
    }

    /** Called on the sending thread for each sent data; the answer matters only for a timeout, which the stand-in has not. */
    public ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM onCallback(int ioBufferId, ARNativeData data, ARNETWORK_MANAGER_CALLBACK_STATUS_ENUM status, Object customData) {
        return ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DEFAULT;
    }

    public void onDisconnect(ARNetworkALManager alManager) {
    }
}
