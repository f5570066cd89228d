/*
 * Base type for axis response curves that map a raw axis value to a filtered one and turn
 * themselves into a save string. The static helpers classify a saved string by its first field, so
 * a caller can pick the subclass that parses it. Save strings are fields joined by ";" whose first
 * field is a type tag.
 */
package com.renrinix.freeflight.gamepad.preferences.filters;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AxisFilter {

    protected static final String EXPONENTIAL_FILTER_TAG = "ARXF";
    protected static final String MULTIPOINT_FILTER_TAG = "ARMF";
    protected static final String FILTER_SEPARATOR = ";";

    public static final int MULTIPOINT = 0;
    public static final int EXPONENTIAL = 1;
    public static final int UNKNOWN = 2;

    /**
     * An exponential source must have exactly three fields: the tag and two coefficients, e.g.
     * "ARXF;1.0;0.25".
     */
    private static final int EXPONENTIAL_SOURCE_REQUIRED_LENGTH = 3;

    @IntDef(value = {MULTIPOINT, EXPONENTIAL, UNKNOWN}, flag = false)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Type
    private int mType;


    protected AxisFilter(@Type int type) {
        mType = type;
    }

    @Type
    public int getType() {
        return mType;
    }

    @Type
    public static int getSourceType(@Nullable String source) {
        // The exponential check runs first. Null, or a string matching neither check, gives
        // UNKNOWN, because both checks return false on null.
        return (isAnExpFilter(source))
                ? EXPONENTIAL
                : (isAMultiPointFilter(source))
                ? MULTIPOINT
                : UNKNOWN;
    }

    public static boolean isAnExpFilter(@Nullable String source) {
        if (source != null) {
            // String.split drops trailing empty strings, so "ARXF;1.0;0.25;" still splits into
            // three fields and passes.
            String[] sourceTabs = source.split(FILTER_SEPARATOR);

            if (sourceTabs.length == EXPONENTIAL_SOURCE_REQUIRED_LENGTH
                    && sourceTabs[0].equals(EXPONENTIAL_FILTER_TAG)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAMultiPointFilter(@Nullable String source) {
        if (source != null) {
            String[] sourceTabs = source.split(FILTER_SEPARATOR);

            // The length check guards index 0: ";" splits into an empty array. Any string whose
            // first field is the multipoint tag matches, however many fields follow.
            if (sourceTabs.length >= 1
                    && sourceTabs[0].equals(MULTIPOINT_FILTER_TAG)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method used to apply the filter to a x value.
     *
     * @return the filtered x value.
     */
    abstract public float apply(float x);

    abstract public String toSaveString();

}
