/*
 * Holds the log tag and constant flags for verbose, debug and info logging; it cannot be
 * instantiated.
 */
package com.renrinix.freeflight;

public class FreeFlightLog {
    public static final String TAG = "FFMini";

    public static final boolean VERBOSE = true;
    public static final boolean DEBUG = true;
    public static final boolean INFO = true;

    private FreeFlightLog() {
        // avoid instantiation
    }
}
