package com.renrinix.freeflight.media.model.audio;

/**
  * Media Header Information
  * only useful to get the timescale
  */
public class MediaHeaderAtoms {

    /** The time scale for the whole movie */
    public final int mTimescale;

    /**
     * The timescale is in units per second; durations in the other tables are counted in these
     * units.
     */
    public MediaHeaderAtoms(int timescale) {
        mTimescale = timescale;
    }
}
