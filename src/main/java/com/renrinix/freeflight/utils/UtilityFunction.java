/*
 * Converts a compact date-time string to a dashed form with a T separator, reading the input as
 * UTC.
 */
package com.renrinix.freeflight.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilityFunction {
    private final static String TAG = UtilityFunction.class.getSimpleName();

    private final static String DRONE_DATE_FORMAT = "yyyyMMddHHmmssZ";
    private final static String FFMINI_FILE_DATE_FORMAT = "yyyy-MM-dd'T'HHmmssZ";
    private final static String TIME_ZONE = "+0000";

    /**
     * Appends +0000 so that the Z pattern parses the input as UTC. The output formatter uses the
     * default time zone, so input ending in 153045 comes out ending in T163045+0100 on a device at
     * UTC+1. Returns null for null or unparseable input.
     */
    public static String covertDate(String date) {
        String baseDate = date;

        if (baseDate != null) {
            try {
                baseDate += TIME_ZONE;
                SimpleDateFormat invertedFormat = new SimpleDateFormat(DRONE_DATE_FORMAT,
                        Locale.getDefault());
                Date dateFormat = invertedFormat.parse(baseDate);

                SimpleDateFormat format = new SimpleDateFormat(FFMINI_FILE_DATE_FORMAT
                        , Locale.getDefault());
                baseDate = format.format(dateFormat);
                return baseDate;
            } catch (ParseException e) {
                Log.e(TAG, "covertDate baseDate = " + baseDate, e);
                return null;
            }
        }
        return null;
    }
}
