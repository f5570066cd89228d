/*
 * Holds the log tag and the compile-time switches that gate discovery logging; all three switches
 * are true.
 */
package com.renrinix.freeflight.core.discovery;

public class DiscoveryLog {

    private DiscoveryLog() {
        // not called
    }

    public static final String TAG = "FFMini.Discovery";

    public static final boolean DEBUG = true;
    public static final boolean INFO = true;
    public static final boolean VERBOSE = true;
}
