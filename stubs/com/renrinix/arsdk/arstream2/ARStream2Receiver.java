/* Stand-in for the drone SDK's stream-2 receiver (not served): the native part that reads the drone's
 * H.264 stream from the network and hands it on one access unit (Annex B NAL units) at a time. The
 * stand-in drone streams nothing, so a started receiver only passes on the access units handed to
 * deliver(), as the network would to every receiver running at that moment. */
package com.renrinix.arsdk.arstream2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ARStream2Receiver {

    /** Gets the access units of the stream, then its end. */
    public interface Listener {
        void onAccessUnit(byte[] accessUnit, long timestampUs);

        void onGoodBye();
    }

    private static final List<ARStream2Receiver> sStarted = new CopyOnWriteArrayList<>();

    private final Listener mListener;

    public ARStream2Receiver(Listener listener) {
        mListener = listener;
    }

    public void start() {
        if (!sStarted.contains(this)) {
            sStarted.add(this);
        }
    }

    public void stop() {
        if (sStarted.remove(this)) {
            mListener.onGoodBye();
        }
    }

    /** Hands one access unit to every started receiver; returns how many got it. */
    public static int deliver(byte[] accessUnit, long timestampUs) {
        for (ARStream2Receiver receiver : sStarted) {
            receiver.mListener.onAccessUnit(accessUnit, timestampUs);
        }
        return sStarted.size();
    }
}
