/*
 * Settings entry for a bounded double value that carries a unit, a step and a list of texts naming
 * ranges of the value. Incoming states are merged into the held DoubleBoundedState through its
 * update call, and a text is chosen by splitting the min-to-max range into equal bands, one per
 * text.
 */
package com.renrinix.freeflight.piloting.ui.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.settings.model.SettingsEntry;
import com.renrinix.freeflight.util.DoubleBoundedState;

public abstract class HydrofoilBoundedStateSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<DoubleBoundedState, Double, V, U> {

    private final double mStep;

    @NonNull
    protected final String mUnit;
    @NonNull
    private final String[] mInterpretedTexts;


    public HydrofoilBoundedStateSettingsEntry(@NonNull String name,
                                              @NonNull String unit,
                                              double step, @NonNull String[] interpretedTexts) {
        super(8, name, new DoubleBoundedState());
        mUnit = unit;
        mStep = step;
        mInterpretedTexts = interpretedTexts;
    }

    /**
     * Copies current value, both bounds and the enabled flag from newValue into oldValue; the
     * boolean DoubleBoundedState.update returns decides whether the entry changed.
     */
    @Override
    protected boolean hasChanged(@NonNull DoubleBoundedState oldValue, @NonNull DoubleBoundedState newValue) {
        return oldValue.update(newValue.getCurrentValue(), newValue.getMaxBound(), newValue.getMinBound(), newValue.isSettingEnabled());
    }

    @NonNull
    public String getUnit() {
        return mUnit;
    }

    public double getStep() {
        return mStep;
    }

    @Override
    @NonNull
    public DoubleBoundedState getValue() {
        return mValue;
    }

    /**
     * Band width is the range divided by the text count, not mStep: with three texts, min 0 and
     * max 30 each band is 10, so 15 gives index 1 and 30 gives index 3, which falls back to the
     * last text.
     */
    @Nullable
    public String getInterpretedValue() {

        if(mInterpretedTexts.length > 0) {
            final int valuesCount = mInterpretedTexts.length;
            final double value = mValue.getCurrentValue();
            final double minBound = mValue.getMinBound();
            final double step = (mValue.getMaxBound() - minBound) / valuesCount;
            // A value below min is clamped to the first text, and equal bounds give a zero step, so the
            // division yields infinity or NaN.
            final int index = Math.max(0, (int)((value - minBound) / step));

            return (index < valuesCount) ? mInterpretedTexts[index] : mInterpretedTexts[valuesCount-1];
        }

        return null;
    }

    /**
     * Same banding as the no-argument form but for a caller-given value, still using the held
     * bounds; with min 0, max 30 and three texts, 25 gives index 2.
     */
    @Nullable
    public String getInterpretedValue(double value) {

        if(mInterpretedTexts.length > 0) {
            final int valuesCount = mInterpretedTexts.length;
            final double minBound = mValue.getMinBound();
            final double step = (mValue.getMaxBound() - minBound) / valuesCount;
            final int index = (int)((value - minBound) / step);

            return (index < valuesCount) ? mInterpretedTexts[index] : mInterpretedTexts[valuesCount-1];
        }

        return null;
    }
}
