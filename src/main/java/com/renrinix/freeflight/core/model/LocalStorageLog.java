/*
 * Holds the log tag and level flags for storage code; LocalStorage logs its warnings under the
 * tag.
 */
package com.renrinix.freeflight.core.model;

public class LocalStorageLog {

    public static final boolean VERBOSE = true;
    public static final boolean DEBUG = true;
    public static final boolean INFO = true;

    public static final String TAG = "FFMini.LocalStorage";

    private LocalStorageLog() {

    }
}
