/*
 * Holds a shared log tag and three logging-level switches, all set to true.
 */
package com.renrinix.freeflight.settings;

public class SettingsLog {
    private SettingsLog() {
    }

    public static final boolean INFO = true;
    public static final boolean VERBOSE = true;
    public static final boolean DEBUG = true;

    public static final String TAG = "FFMini.Settings";
}
