/*
 * Constants only: piloting log tags, where TAG_LIFE evaluates to FFMini.Pilot.Life, plus verbosity
 * flags; the private constructor blocks instances.
 */
package com.renrinix.freeflight.piloting;

public class PilotingLog
{

    public static final String TAG = "FFMini.Pilot";

    public static final String TAG_LIFE = TAG + ".Life";

    public static final String TAG_OFFLINE = TAG + ".Off";

    public static final boolean VERBOSE = true;

    public static final boolean DEBUG = true;

    public static final boolean INFO = true;

    private PilotingLog() {}

}
