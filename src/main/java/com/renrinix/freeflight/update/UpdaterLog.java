/*
 * Holds the updater log tags and the debug, verbose and info switches, which are all set to true.
 */
package com.renrinix.freeflight.update;

public class UpdaterLog {

    private UpdaterLog() {
    }

    public static final String TAG = "FFMini.Updater";
    public static final String TAG_PLF_CHECKER = "FFMini.Updater.Plf";

    public static final boolean DEBUG = true;
    public static final boolean VERBOSE = true;
    public static final boolean INFO = true;
}
