/*
 * Holds the selected piloting mode together with two sets of bounded limits for tilt, vertical
 * speed and rotation speed: one set for the cinema mode and one for the sport mode. The mode
 * integer picks which set is active. Zero selects the cinema set and any other value selects the
 * sport set, and the set not selected is returned as the buffered one. update takes the mode from
 * another state and passes each of its six limits to update on this instance's own
 * DoubleBoundedState objects. copyOf builds a new instance around the same wrap objects.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.util.DoubleBoundedState;

public class PilotingModeState {
    public static final String PILOTING_MODE_KEY = "piloting_mode_state_mode";

    private PilotingModeWrap miniSportMode;
    private PilotingModeWrap miniCinemaMode;
    private int pilotingMode;

    public int getPilotingMode() {
        return pilotingMode;
    }

    public boolean isCinemaMode() {
        // Only zero counts as cinema, so every non-zero mode is treated as sport by both wrap
        // getters.
        return pilotingMode == 0;
    }

    public PilotingModeWrap getPilotingModeWrap() {
        return isCinemaMode() ? miniCinemaMode : miniSportMode;
    }

    public PilotingModeWrap getPilotingModeBufferedWrap() {
        // Returns the set that is not active, so switching the mode swaps which set each of these
        // two getters returns.
        return isCinemaMode() ? miniSportMode : miniCinemaMode;
    }

    public PilotingModeWrap getMiniSportMode() {
        return miniSportMode;
    }

    public PilotingModeWrap getMiniCinemaMode() {
        return miniCinemaMode;
    }

    /**
     * Always stores the new mode and returns true only when it differs; e.g. with mode 0,
     * changePilotingMode(1) returns true and a second call with 1 returns false.
     */
    public boolean changePilotingMode(int state) {
        final boolean hasChanged = (pilotingMode != state);
        pilotingMode = state;
        return hasChanged;
    }

    public static class PilotingModeWrap {

        public DoubleBoundedState maxTiltState;
        public DoubleBoundedState maxVerticalSpeed;
        public DoubleBoundedState maxRotationSpeed;

        public PilotingModeWrap(@NonNull final DoubleBoundedState maxTiltState,
                                @NonNull final DoubleBoundedState maxVerticalSpeed,
                                @NonNull final DoubleBoundedState maxRotationSpeed) {
            this.maxRotationSpeed = maxRotationSpeed;
            this.maxVerticalSpeed = maxVerticalSpeed;
            this.maxTiltState = maxTiltState;
        }
    }

    public PilotingModeState(int pilotingMode,
                             @NonNull final PilotingModeWrap miniSportMode,
                             @NonNull final PilotingModeWrap miniCinemaMode) {
        this.miniCinemaMode = miniCinemaMode;
        this.miniSportMode = miniSportMode;
        this.pilotingMode = pilotingMode;
    }

    @Override
    public String toString() {
        return "mode: " + getPilotingMode()
                + ", sport: t - " + miniSportMode.maxTiltState.getCurrentValue() + ", v - " + miniSportMode.maxVerticalSpeed.getCurrentValue() + ", r - " + miniSportMode.maxRotationSpeed.getCurrentValue()
                + ",\ncinema: t - " + miniCinemaMode.maxTiltState.getCurrentValue() + ", v - " + miniCinemaMode.maxVerticalSpeed.getCurrentValue() + ", r - " + miniCinemaMode.maxRotationSpeed.getCurrentValue();
    }

    @NonNull
    public static PilotingModeState createFromValue(int pilotingMode,
                                                    @NonNull final PilotingModeWrap miniSportMode,
                                                    @NonNull final PilotingModeWrap miniCinemaMode) {
        return new PilotingModeState(pilotingMode, miniSportMode, miniCinemaMode);
    }

    public void update(@NonNull PilotingModeState state) {
        // The mode is replaced outright, while the six limits below go to update on the existing
        // DoubleBoundedState objects instead of swapping in the other state's wraps.
        this.pilotingMode = state.pilotingMode;
        this.miniSportMode.maxRotationSpeed.update(state.getMiniSportMode().maxRotationSpeed);
        this.miniSportMode.maxVerticalSpeed.update(state.getMiniSportMode().maxVerticalSpeed);
        this.miniSportMode.maxTiltState.update(state.getMiniSportMode().maxTiltState);

        this.miniCinemaMode.maxRotationSpeed.update(state.getMiniCinemaMode().maxRotationSpeed);
        this.miniCinemaMode.maxVerticalSpeed.update(state.getMiniCinemaMode().maxVerticalSpeed);
        this.miniCinemaMode.maxTiltState.update(state.getMiniCinemaMode().maxTiltState);
    }

    @NonNull
    public static PilotingModeState copyOf(@NonNull PilotingModeState satate) {
        // The new instance holds the same PilotingModeWrap references as the source, not copies of
        // them.
        return createFromValue(satate.getPilotingMode(), satate.getMiniSportMode(), satate.getMiniCinemaMode());
    }
}
