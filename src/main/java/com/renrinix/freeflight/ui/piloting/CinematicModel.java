/*
 * Tracks the elapsed time of a cinematic flight in seconds and exposes it as a bindable progress
 * value from 0 to 100, plus a started flag. Each addTime call adds 0.25 s and recomputes progress;
 * going past the maximum stops the flight and resets progress to 0.
 */
package com.renrinix.freeflight.ui.piloting;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.util.Log;
import com.renrinix.freeflight.BR;

public class CinematicModel extends BaseObservable {
    /**
     * In seconds, the same unit as currentPilotingTime.
     */
    private int maxDurationPilotingTime = 10;
    private float currentPilotingTime = 0;
    private int progressPiloting = 0;
    private boolean startedPiloting = false;

    /**
     * TIME_ADD is TIME_MILLES expressed in seconds, so elapsed time matches wall time when ticks
     * arrive every TIME_MILLES ms.
     */
    public static final int TIME_MILLES = 250;
    private static final float TIME_ADD = 0.25f;

    public void setMaxDurationPilotingTime(int maxDurationPilotingTime) {
        this.maxDurationPilotingTime = maxDurationPilotingTime;
    }

    public void addTime() {
        if (startedPiloting) {
            currentPilotingTime += TIME_ADD;
            updatePilotingTime();
        }
    }

    public void startFlyght() {
        currentPilotingTime = 0;
        setProgressPiloting(0);
        setStartedPiloting(true);
    }

    public void stopFlyght() {
        currentPilotingTime = 0;
        setProgressPiloting(0);
        setStartedPiloting(false);
    }

    public void updatePilotingTime() {
        Log.e("CinematicControl", "updatePilotingTime");
        if (startedPiloting) {
            // With the default 10 s, the 41st tick gives 10.25 > 10, which clamps the time and
            // stops the flight; at exactly 10.0, progress shows 100. A maximum of 0 stops on the
            // first tick.
            if (currentPilotingTime > maxDurationPilotingTime) {
                currentPilotingTime = maxDurationPilotingTime;
                setProgressPiloting(0);
                setStartedPiloting(false);
            } else {
                if (currentPilotingTime == 0) {
                    setProgressPiloting(0);
                } else {
                    // Truncates: with a maximum of 3, 1.0 s gives 33.
                    int value = (int) ((currentPilotingTime / maxDurationPilotingTime) * 100);
                    if (value > 100) {
                        value = 100;
                    }
                    Log.e("CinematicControl", "updatePilotingTime value = " + value);
                    setProgressPiloting(value);
                }
            }
        }
    }

    /**
     * Notifies only on a real change, so setting the same value again sends no binding update.
     */
    public void setProgressPiloting(int progressPiloting) {
        if (progressPiloting != this.progressPiloting) {
            this.progressPiloting = progressPiloting;
            notifyPropertyChanged(BR.progressPiloting);
        }
    }

    @Bindable
    public int getProgressPiloting() {
        return progressPiloting;
    }

    public void setStartedPiloting(boolean startedPiloting) {
        if (startedPiloting != this.startedPiloting) {
            this.startedPiloting = startedPiloting;
            notifyPropertyChanged(BR.startedPiloting);
        }
    }


    @Bindable
    public boolean isStartedPiloting() {
        return startedPiloting;
    }
}
