/*
 * Clamps a value into the range from min to max, with one generic overload for Comparable types
 * and one each for long, int, double and float.
 */
package com.renrinix.freeflight.util;

import android.support.annotation.NonNull;

public class Limit {

    public static <T extends Comparable> T getLimitedValue(@NonNull T value , @NonNull T min , @NonNull T max) {
        // The max test comes first, so if min exceeds max, a value above max returns max and a
        // value below min returns min; for example, value 3 with min 10 and max 5 gives 10.
        if (value.compareTo(max) > 0)
            return max;
        if (value.compareTo(min) < 0)
            return min;
        return value;
    }

    public static long getLimitedValue(long value, long min, long max) {
        if (value > max)
            return max;
        if (value < min)
            return min;
        return value;
    }

    public static int getLimitedValue(int value, int min, int max) {
        if (value > max)
            return max;
        if (value < min)
            return min;
        return value;
    }

    public static double getLimitedValue(double value, double min, double max) {
        if (value > max)
            return max;
        if (value < min)
            return min;
        return value;
    }

    public static float getLimitedValue(float value, float min, float max) {
        if (value > max)
            return max;
        if (value < min)
            return min;
        return value;
    }
}
