/* Stand-in for yasea's SrsRecordHandler (not served here): carries the MP4 recorder's events to
 * its listener. */
package net.ossrs.yasea;

import java.io.IOException;

public class SrsRecordHandler {

    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIllegalArgumentException(IllegalArgumentException e);

        void onRecordIOException(IOException e);
    }

    /**
     * Stored but never called in this stub, whereas yasea's class delivers recorder events to the
     * listener through Handler messages.
     */
    private final SrsRecordListener mListener;

    public SrsRecordHandler(SrsRecordListener listener) {
        mListener = listener;
    }
}
