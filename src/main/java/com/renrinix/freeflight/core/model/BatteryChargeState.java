/*
 * Caches the latest battery charge report: phase, rate, intensity and full charging time. update
 * reports whether any value changed. Phase and rate are int constants checked at compile time
 * through the BatteryPhase and BatteryRate annotations. Intensity and full charging time start at
 * -1.
 */
package com.renrinix.freeflight.core.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BatteryChargeState {


    public static final int BATTERY_PHASE_UNKNOWN = 0;
    public static final int BATTERY_PHASE_CONSTANT_CURRENT_1 = 1;
    public static final int BATTERY_PHASE_CONSTANT_CURRENT_2 = 2;
    public static final int BATTERY_PHASE_CONSTANT_CURRENT_3 = 3;
    public static final int BATTERY_PHASE_CHARGED = 4;
    public static final int BATTERY_PHASE_DISCHARGING = 5;


    public static final int BATTERY_RATE_UNKNOWN = 0;
    public static final int BATTERY_RATE_SLOW = 1;
    public static final int BATTERY_RATE_MODERATE = 2;
    public static final int BATTERY_RATE_FAST = 3;


    @BatteryPhase
    private int mPhase = BATTERY_PHASE_UNKNOWN;

    @BatteryRate
    private int mRate = BATTERY_RATE_UNKNOWN;

    /**
     * Starts at -1, so the first update with any other value returns true.
     */
    private int mIntensity = -1;

    private int mFullChargingTime = -1;


    @BatteryPhase
    public int getPhase() {
        return mPhase;
    }

    public int getRate() {
        return mRate;
    }

    public int getIntensity() {
        return mIntensity;
    }

    public int getFullChargingTime() {
        return mFullChargingTime;
    }

    /**
     * Compares each of the four values, stores every one that differs and returns true if at least
     * one did. Example: from the initial (UNKNOWN, UNKNOWN, -1, -1), update(CHARGED, SLOW, 50,
     * 120) returns true, and the same call repeated returns false.
     */
    public boolean update(@BatteryPhase final int phase, @BatteryRate final int rate, final int intensity, final int fullChargingTime) {
        boolean changed = false;
        if (phase != mPhase) {
            mPhase = phase;
            changed = true;
        }
        if (rate != mRate) {
            mRate = rate;
            changed = true;
        }
        if (intensity != mIntensity) {
            mIntensity = intensity;
            changed = true;
        }
        if (fullChargingTime != mFullChargingTime) {
            mFullChargingTime = fullChargingTime;
            changed = true;
        }
        return changed;
    }

    /**
     * SOURCE retention means lint checks only; at runtime update accepts any int.
     */
    @IntDef({BATTERY_PHASE_UNKNOWN, BATTERY_PHASE_CONSTANT_CURRENT_1, BATTERY_PHASE_CONSTANT_CURRENT_2, BATTERY_PHASE_CONSTANT_CURRENT_3, BATTERY_PHASE_CHARGED, BATTERY_PHASE_DISCHARGING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BatteryPhase {
    }

    @IntDef({BATTERY_RATE_UNKNOWN, BATTERY_RATE_SLOW, BATTERY_RATE_MODERATE, BATTERY_RATE_FAST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BatteryRate {
    }
}
