/* Stand-in for yasea's SrsEncodeHandler (not served here): carries the encoder's events to its
 * listener. */
package net.ossrs.yasea;

public class SrsEncodeHandler {

    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }

    private final SrsEncodeListener mListener;

    public SrsEncodeHandler(SrsEncodeListener listener) {
        // This stub never calls the listener, unlike yasea, whose handler posts encoder events to
        // it as messages.
        mListener = listener;
    }
}
