package com.renrinix.freeflight.core.connection;

/**
 * Log flags and tag used by the connection manager.
 */
public class ConnectionLog {
    /**
     * Compile-time constants, so log statements guarded by them are kept in the build while they
     * are true.
     */
    public static final boolean DEBUG = true;
    public static final String TAG = "FFMini.Connect";
    /**
     * Enable verbose log messages
     */
    public static final boolean VERBOSE = true;
    /**
     * Enable info log messages
     */
    public static final boolean INFO = true;

    private ConnectionLog() {
    }
}
