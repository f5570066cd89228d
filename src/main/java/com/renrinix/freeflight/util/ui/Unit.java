/*
 * Units of measure shown in the UI, each tied to the string resource holding its label; getResId
 * returns that id so callers can resolve the text.
 */
package com.renrinix.freeflight.util.ui;

import android.support.annotation.StringRes;

import com.renrinix.freeflight.R;

public enum Unit {

    METER(R.string.meter_unit),

    METER_PER_SECOND(R.string.m_per_second_unit),

    DEGREE(R.string.degree_unit),

    DEGREE_PER_SECOND(R.string.degree_per_second_unit),

    SECOND(R.string.second_unit);

    @StringRes
    private final int mResId;

    Unit(@StringRes int resId) {
        mResId = resId;
    }

    @StringRes
    public int getResId() {
        return mResId;
    }

}
