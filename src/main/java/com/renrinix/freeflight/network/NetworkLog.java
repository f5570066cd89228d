/*
 * Holds the log tag and verbosity switches for network code; all three flags are constant true.
 */
package com.renrinix.freeflight.network;

public class NetworkLog {

    public static final String TAG = "FFMini.Network";
    public static final boolean DEBUG = true;
    public static final boolean INFO = DEBUG || true;
    public static final boolean VERBOSE = DEBUG || true;

    /**
     * Private so the holder is never instantiated.
     */
    private NetworkLog() {
    }
}
