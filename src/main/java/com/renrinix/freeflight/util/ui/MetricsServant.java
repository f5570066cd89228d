/*
 * Formats durations, speeds, altitudes and distances with localized unit strings, and converts
 * metric values to feet when imperial units apply. The constructor decides imperial once: the
 * imperial_units_support resource must be true and the default locale's country must be the US,
 * Liberia or Myanmar. format, the convert methods and the unit getters follow that choice. The
 * formatSpeed/Altitude/DistanceString methods always use metric units.
 */
package com.renrinix.freeflight.util.ui;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.Numbers;

import java.text.DecimalFormat;
import java.util.Locale;

public class MetricsServant {

    public static final String COUNTRY_CODE_LIBERIA = "LR";

    public static final String COUNTRY_CODE_MYANMAR = "MM";

    /**
     * Serves as both seconds per minute and minutes per hour.
     */
    private static final int TIME_UNIT_MAX = 60;

    private static final String DURATION_FORMAT = "%02d:%02d";

    /**
     * Applied to both lengths and speeds, turning m into ft and m/s into ft/s.
     */
    private static final float ONE_METER_IN_FEET = 3.2808f;

    /**
     * At most one decimal, with a trailing .0 dropped: 12.0 → "12", 12.34 → "12.3".
     */
    private final DecimalFormat onDecimalFormat;

    @NonNull
    private final Resources mResources;

    private final boolean mUsesImperialUnits;

    public MetricsServant(@NonNull Resources resources) {
        onDecimalFormat = new DecimalFormat("#.#");
        mResources = resources;
        // Fixed at construction; a later locale change doesn't affect this instance.
        mUsesImperialUnits = resources.getBoolean(R.bool.imperial_units_support)
                && isUsesImperialUnits();
    }

    public static boolean isUsesImperialUnits() {
        final String country = Locale.getDefault().getCountry();
        return Locale.US.getCountry().equals(country)
                || COUNTRY_CODE_LIBERIA.equals(country)
                || COUNTRY_CODE_MYANMAR.equals(country);
    }

    /**
     * Minutes aren't wrapped at 60: 3725 s gives 62 minutes and 3725 % 60 = 5, so "62:05". From 60
     * hours (216000 s) on, the hour count and total minutes are printed instead.
     */
    public String formatRecordDuration(long durationInSec) {
        final long minutes = durationInSec / TIME_UNIT_MAX;
        final long hour = minutes / TIME_UNIT_MAX;

        if (hour >= TIME_UNIT_MAX) {
            return String.format(DURATION_FORMAT, hour, minutes);
        } else {
        return String.format(DURATION_FORMAT, minutes, durationInSec % TIME_UNIT_MAX);
        }
    }

    public String formatSpeedString(float speed) {
        return formatSpeedString(speed, false);
    }

    public String formatSpeedString(float speed, boolean capAllLetter) {
        if (capAllLetter) {
            return onDecimalFormat.format(speed)  + " " + mResources.getString(R.string.m_per_second_unit).toUpperCase();
        } else {
            return onDecimalFormat.format(speed)  + " " + mResources.getString(R.string.m_per_second_unit);
        }
    }

    public String formatAltitudeString(float altitude) {
        return formatAltitudeString(altitude, false);
    }

    /**
     * Rounded to the nearest whole meter, e.g. 12.5 → "13".
     */
    public String formatAltitudeString(float altitude, boolean capAllLetter) {
        if (capAllLetter)
            return Math.round(altitude) + " " + mResources.getString(R.string.meter_unit).toUpperCase();
        else
            return Math.round(altitude) + " " + mResources.getString(R.string.meter_unit);
    }

    public String formatDistanceString(float distance) {
        return formatDistanceString(distance, false);
    }

    public String formatDistanceString(float distance, boolean capAllLetter) {

        // Negative means unknown and prints "?". At 1000 and above the value is shown in km with
        // one decimal (1534 → "1.5"). Below that it is rounded meters, so 999.6 prints as "1000"
        // with the meter unit.
        if (distance < 0.f) {
            return "?";
        } else if (distance >= 1000.f) {
            String unit = capAllLetter ? mResources.getString(R.string.kilometer_unit).toUpperCase() : mResources.getString(R.string.kilometer_unit);
            return onDecimalFormat.format(distance / 1000.f) + " " + unit;
        } else {
            String unit = capAllLetter ? mResources.getString(R.string.meter_unit).toUpperCase() : mResources.getString(R.string.meter_unit);
            return Math.round(distance)+ " " + unit ;
        }
    }

    @NonNull
    public String format(double value, @NonNull Unit unit, boolean withTenth) {

        String unitStr = null;

        if (mUsesImperialUnits) {

            switch (unit) {

                case METER:
                    value *= ONE_METER_IN_FEET;
                    unitStr = mResources.getString(R.string.feet_unit);
                    break;

                case METER_PER_SECOND:
                    value *= ONE_METER_IN_FEET;
                    unitStr = mResources.getString(R.string.feet_per_second_unit);
                    break;

                default:
                    break;
            }
        }

        // Still null in metric mode or for units without an imperial form, so the unit's own
        // string resource is used.
        if (unitStr == null) {
            unitStr = mResources.getString(unit.getResId());
        }

        return withTenth
                ? String.format(Locale.getDefault(), "%.1f %s", Numbers.round(value, 1), unitStr)
                : String.format(Locale.getDefault(), "%.0f %s", Numbers.round(value, 0), unitStr);
    }

    /**
     * Same factor as convertSpeed; the input is expected in meters.
     */
    public float convertDistance(float value) {
        return mUsesImperialUnits ? value * ONE_METER_IN_FEET : value;
    }

    public float convertSpeed(float value) {
        return mUsesImperialUnits ? value * ONE_METER_IN_FEET : value;
    }

    /**
     * Gives the unit matching convertDistance's result.
     */
    @NonNull
    public String getDistanceUnit() {
        return mResources.getString(mUsesImperialUnits
                ? R.string.feet_unit : R.string.meter_unit);
    }

    @NonNull
    public String getSpeedUnit() {
        return mResources.getString(mUsesImperialUnits
                ? R.string.feet_per_second_unit
                : R.string.m_per_second_unit);

    }

}
