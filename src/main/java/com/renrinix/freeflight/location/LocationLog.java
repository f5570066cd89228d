/*
 * Holds constant logging switches and a log tag for location code; the private constructor blocks
 * instantiation.
 */
package com.renrinix.freeflight.location;

public class LocationLog {

    public static final boolean DEBUG = true;
    public static final boolean INFO = true;
    public static final boolean VERBOSE = true;
    public static final String TAG = "FFMini.Location";

    private LocationLog() {
    }

}
