/* Stand-in for the drone SDK's network layout between the router and a tablet (not served): the buffers
 * of the app's own ARDrone3 layout (commands 10-12 from the tablet, navdata and events back), plus a video
 * stream once added. */
package com.renrinix.arsdk.arrouter;

import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;
import com.renrinix.arsdk.arnetworkal.ARNetworkALManager;
import com.renrinix.arsdk.arstream.ARStreamReader;
import com.renrinix.arsdk.arstream.ARStreamSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabletARNetworkConfig {
    private static final int INFINITE = ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER;
    private static final int T2R_NACK = 10, T2R_ACK = 11, T2R_EMERGENCY = 12, T2R_STREAM_ACK = 13;
    private static final int R2T_NAVDATA = ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2 - 1;
    private static final int R2T_EVENTS = ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2 - 2;
    private static final int R2T_STREAM_DATA = ARNetworkALManager.ARNETWORKAL_MANAGER_WIFI_ID_MAX / 2 - 3;

    private final List<ARNetworkIOBufferParam> mR2TParams = new ArrayList<>();
    private final List<ARNetworkIOBufferParam> mT2RParams = new ArrayList<>();

    public TabletARNetworkConfig() {
        mT2RParams.add(new ARNetworkIOBufferParam(T2R_NACK, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 0, INFINITE, INFINITE, 2, 128, true));
        mT2RParams.add(new ARNetworkIOBufferParam(T2R_ACK, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 150, 5, 20, 4096, false));
        mT2RParams.add(new ARNetworkIOBufferParam(T2R_EMERGENCY, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 150, INFINITE, 1, 128, false));
        mR2TParams.add(new ARNetworkIOBufferParam(R2T_NAVDATA, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 0, INFINITE, INFINITE, 20, 128, true));
        mR2TParams.add(new ARNetworkIOBufferParam(R2T_EVENTS, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 150, 5, 20, 4096, false));
    }

    /** Adds (or replaces) the video stream: its data toward the tablet, its acknowledgements back. */
    public void addStreamReaderIOBuffer(int fragmentSize, int maxFragmentNumber) {
        mR2TParams.removeIf(p -> p.getId() == R2T_STREAM_DATA);
        mT2RParams.removeIf(p -> p.getId() == T2R_STREAM_ACK);
        mR2TParams.add(ARStreamSender.newDataARNetworkIOBufferParam(R2T_STREAM_DATA, fragmentSize, maxFragmentNumber));
        mT2RParams.add(ARStreamReader.newAckARNetworkIOBufferParam(T2R_STREAM_ACK));
    }

    public List<ARNetworkIOBufferParam> getR2TParamsList() {
        return mR2TParams;
    }

    public List<ARNetworkIOBufferParam> getT2RParamsList() {
        return mT2RParams;
    }

    /** The buffers the tablet's commands arrive on. */
    public List<Integer> getCommandsIOBuffers() {
        return new ArrayList<>(Arrays.asList(T2R_NACK, T2R_ACK, T2R_EMERGENCY));
    }

    public int getR2TNavdataId() {
        return R2T_NAVDATA;
    }

    public int getR2TEventsId() {
        return R2T_EVENTS;
    }
}
