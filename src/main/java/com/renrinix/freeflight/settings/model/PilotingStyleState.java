/*
 * Mutable holder for a single piloting-style integer, with a factory and a copy helper that each
 * build a new instance from that integer.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

public class PilotingStyleState {

    private int pilotingStyle;

    public int getPilotingStyle() {
        return pilotingStyle;
    }

    public boolean changePilotingStyle(int pilotingStyle) {
        // The style is always overwritten, and the result is true only when the old and new
        // integers differ.
        final boolean hasChanged = (this.pilotingStyle != pilotingStyle);
        this.pilotingStyle = pilotingStyle;
        return hasChanged;
    }

    public PilotingStyleState(int pilotingStyle) {
        this.pilotingStyle = pilotingStyle;
    }

    @NonNull
    public static PilotingStyleState createFromValue(int pilotingStyle) {
        return new PilotingStyleState(pilotingStyle);
    }

    @NonNull
    public static PilotingStyleState copyOf(@NonNull PilotingStyleState satate) {
        return createFromValue(satate.getPilotingStyle());
    }
}
