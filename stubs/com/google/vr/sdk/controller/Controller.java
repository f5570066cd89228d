/* Stand-in for the Google VR SDK's Controller (not served here): a hand controller's state. No
 * controller is paired on this host, so update() finds no new reading and the orientation stays
 * where it is (identity at first). */
package com.google.vr.sdk.controller;

public class Controller {

    /** Controller events; the default bodies do nothing. */
    public abstract static class EventListener {
        public void onConnectionStateChanged(int state) {
        }

        public void onUpdate() {
        }
    }

    public final Orientation orientation = new Orientation();

    private EventListener mEventListener;

    Controller() {
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    /** Copies the newest reading of the paired controller into this object; there is none here. */
    public void update() {
    }
}
