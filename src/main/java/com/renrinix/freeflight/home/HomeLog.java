/*
 * Holds the home screen's log tags and three debug, verbose and info flags, all set true; the
 * private constructor blocks instantiation.
 */
package com.renrinix.freeflight.home;

public class HomeLog {

    public static final boolean   DEBUG     = true;
    public static final boolean   VERBOSE   = true;
    public static final boolean   INFO      = true;

    public static final String    TAG       = "FFMini.Home";
    public static final String    TAG_LIFE  = "FFMini.Home.Life";

    private HomeLog() { }
}
