/*
 * Holds the piloting UI log tag and verbosity flags; cannot be instantiated.
 */
package com.renrinix.freeflight.piloting;

public class PilotingUILog {
    public final static String TAG = "FFMini.Pilot.ui";

    public static final boolean VERBOSE = true;

    public static final boolean DEBUG = true;

    public static final boolean INFO = true;

    private PilotingUILog() {}
}
