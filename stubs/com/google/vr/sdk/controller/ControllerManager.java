/* Stand-in for the Google VR SDK's ControllerManager (not served here): hands out the controller
 * and its API status. */
package com.google.vr.sdk.controller;

import android.content.Context;

/**
 * This stub never calls the listener and has no start(); in the Google VR SDK, start() connects
 * and reports API status to it.
 */
public class ControllerManager {

    public interface EventListener {
        void onApiStatusChanged(int status);

        void onRecentered();
    }

    public static class ApiStatus {
        public static final int OK = 0;
        public static final int UNSUPPORTED = 1;
        public static final int NOT_AUTHORIZED = 2;
        public static final int UNAVAILABLE = 3;

        public static String toString(int status) {
            switch (status) {
                case OK:
                    return "OK";
                case UNSUPPORTED:
                    return "UNSUPPORTED";
                case NOT_AUTHORIZED:
                    return "NOT_AUTHORIZED";
                case UNAVAILABLE:
                    return "UNAVAILABLE";
                default:
                    return "[Status " + status + "]";
            }
        }
    }

    private final Context mContext;
    private final EventListener mListener;
    private final Controller mController = new Controller();

    public ControllerManager(Context context, EventListener listener) {
        mContext = context;
        mListener = listener;
    }

    public Controller getController() {
        return mController;
    }
}
