/*
 * Rounds to precision decimal places; for example, round(2.345, 1) returns 2.3.
 */
package com.renrinix.freeflight.util;

public class Numbers {
    public static double round(double numberToRound, int precision) {
        double factor = Math.pow(10, precision);
        return Math.round(numberToRound * factor) / factor;
    }
}
