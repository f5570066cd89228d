/*
 * Holds the log tags and level flags for model code, with a separate tag for store operations.
 */
package com.renrinix.freeflight.core.model;

public class ModelLog {

    public static final boolean VERBOSE = true;
    public static final boolean DEBUG = true;
    public static final boolean INFO = true;

    public static final String TAG = "FFMini.Model";
    public static final String TAG_STORE = "FFMini.Model.Store";

    private ModelLog() {

    }
}
