/* Stand-in for the drone SDK's network buffer description (not served): id, frame type and sizes. */
package com.renrinix.arsdk.arnetwork;

import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;

public class ARNetworkIOBufferParam implements Cloneable {
    public static final int ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER = -1;

    private final int mId;
    private final ARNETWORKAL_FRAME_TYPE_ENUM mDataType;
    private final int mSendingWaitTimeMs;
    private final int mAckTimeoutMs;
    private final int mNumberOfRetry;
    private final int mNumberOfCell;
    private final int mDataCopyMaxSize;
    private final boolean mIsOverwriting;

    public ARNetworkIOBufferParam(int id, ARNETWORKAL_FRAME_TYPE_ENUM dataType, int sendingWaitTimeMs, int ackTimeoutMs,
                                  int numberOfRetry, int numberOfCell, int dataCopyMaxSize, boolean isOverwriting) {
        mId = id;
        mDataType = dataType;
        mSendingWaitTimeMs = sendingWaitTimeMs;
        mAckTimeoutMs = ackTimeoutMs;
        mNumberOfRetry = numberOfRetry;
        mNumberOfCell = numberOfCell;
        mDataCopyMaxSize = dataCopyMaxSize;
        mIsOverwriting = isOverwriting;
    }

    public int getId() {
        return mId;
    }

    public ARNETWORKAL_FRAME_TYPE_ENUM getDataType() {
        return mDataType;
    }

    public void dispose() {
    }

    @Override
    public ARNetworkIOBufferParam clone() {
        return new ARNetworkIOBufferParam(mId, mDataType, mSendingWaitTimeMs, mAckTimeoutMs, mNumberOfRetry,
                mNumberOfCell, mDataCopyMaxSize, mIsOverwriting);
    }
}
