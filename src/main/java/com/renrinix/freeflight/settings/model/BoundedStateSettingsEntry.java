/*
 * Abstract settings entry for a number held in a DoubleBoundedState, shown as a slider. It
 * converts between integer slider positions and values either linearly, as min plus position times
 * step, or along an exponential curve that gives finer control near the minimum. It can also map
 * the current value, or a given one, onto labels by splitting the bounds into equal bins.
 * Constructors taking a Unit set mUnit and leave mUnitAsString empty, while those taking a String
 * set mUnitAsString and leave mUnit unset.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.Limit;
import com.renrinix.freeflight.util.Numbers;
import com.renrinix.freeflight.util.ui.Unit;

public abstract class BoundedStateSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<DoubleBoundedState, Double, V, U> {

    /**
     * The exponential range is divided into this many gamepad steps, so each gamepad press moves
     * about one fiftieth of the range.
     */
    private static final int GAMEPAD_STEP_COEFF = 50;

    @Deprecated
    @NonNull
    protected final String mUnitAsString;

    /**
     * Stays null when one of the String-unit constructors is used.
     */
    protected Unit mUnit;
    private final double mStep;
    @NonNull
    private final String[] mInterpretedTexts;
    private final String[] interpretedValues;

    /**
     * Selects the exponential slider mapping in getValueFromSlider, getSliderValueFromValue and
     * getGamePadStep.
     */
    private final boolean mExponentialValue;

    public BoundedStateSettingsEntry(@NonNull final String mName, @NonNull final Unit unit, final double step, @NonNull final String[] interpretedTexts, boolean isExponentialValue) {
        super(BOUNDED_VALUE, mName, new DoubleBoundedState());
        mUnitAsString = "";
        mUnit = unit;
        mStep = step;
        mInterpretedTexts = interpretedTexts;
        mExponentialValue = isExponentialValue;
        interpretedValues = new String[0];
    }

    public BoundedStateSettingsEntry(@NonNull final String mName, @NonNull final Unit unit, final double step, @NonNull final String[] interpretedTexts, @NonNull final String[] interpretedValues, boolean isExponentialValue) {
        super(BOUNDED_VALUE, mName, new DoubleBoundedState());
        mUnitAsString = "";
        mUnit = unit;
        mStep = step;
        mInterpretedTexts = interpretedTexts;
        mExponentialValue = isExponentialValue;
        this.interpretedValues = interpretedValues;
    }

    public BoundedStateSettingsEntry(@NonNull final String mName, @NonNull final Unit unit, final double step, @NonNull final String[] interpretedTexts) {
        this(mName, unit, step, interpretedTexts, false);
    }

    public BoundedStateSettingsEntry(@NonNull final String mName, @NonNull final String unit, final double step, boolean exponential) {
        super(BOUNDED_VALUE, mName, new DoubleBoundedState());
        mUnitAsString = unit;
        mStep = step;
        mInterpretedTexts = new String[0];
        interpretedValues = new String[0];
        mExponentialValue = exponential;
    }

    public BoundedStateSettingsEntry(@NonNull final String mName, @NonNull final String unit, final double step) {
        this(mName, unit, step, false);
    }

    /**
     * Passes newValue's current value, max bound, min bound (in that order) and enabled flag into
     * update on the held state, and reports whatever update returns.
     */
    protected boolean hasChanged(@NonNull final DoubleBoundedState value, @NonNull final DoubleBoundedState newValue) {
        return value.update(newValue.getCurrentValue(), newValue.getMaxBound(), newValue.getMinBound(), newValue.isSettingEnabled());
    }

    @NonNull
    public String getUnitAsString() {
        return mUnitAsString;
    }

    public Unit getUnit() {
        return mUnit;
    }

    public double getStep() {
        return mStep;
    }

    /**
     * For linear entries the step is always 1. For exponential ones it is (max - min) / (step *
     * 50), truncated; for example min 0, max 1000, step 1 gives 20. A result of zero or less, as
     * with a narrow range, is raised to 1.
     */
    public int getGamePadStep() {
        int step = 0;
        if (mExponentialValue) {
            step = (int) ((mValue.getMaxBound() - mValue.getMinBound()) / (mStep * GAMEPAD_STEP_COEFF));
        }
        step = step <= 0 ? 1 : step;
        return step;
    }

    public double getValueFromSlider(int sliderValue) {
        double minVal = mValue.getMinBound();
        double maxVal = mValue.getMaxBound();

        // Linear mapping, for example min 0, step 0.5, slider 4 gives 2.0. In exponential mode
        // this number is used as the exponent input, not as the value.
        double result = minVal + sliderValue * mStep;

        if (mExponentialValue) {
            return getExpValueFromSlider(result, minVal, maxVal);
        } else {
            return result;
        }
    }

    /**
     * Inputs at or beyond either bound are clamped to it. Otherwise ratio = (max - min +
     * 1)^(1/max), so ratio^max equals max - min + 1 and the top of the curve lands exactly on max.
     * For example, min 0, max 100, input 50 gives 101^0.5 - 1, about 9.05.
     */
    private double getExpValueFromSlider(double value, double minBound, double maxBound) {
        if (value <= minBound) {
            return minBound;
        } else if (value >= maxBound) {
            return maxBound;
        } else {
            double maxExp = 1 / maxBound;
            double base = maxBound - minBound + 1;
            double ratio = Math.pow(base, maxExp);
            return Limit.getLimitedValue(minBound + Math.pow(ratio, value) - 1, minBound, maxBound);
        }
    }

    public int getSliderValueFromValue() {
        double value = mValue.getCurrentValue();
        double minVal = mValue.getMinBound();
        double maxVal = mValue.getMaxBound();
        if (mExponentialValue) {
            return getSliderValueFromExpValue(value, minVal, maxVal);
        } else {
            return (int) Numbers.round((value - minVal) / mStep, 0);
        }
    }

    /**
     * Inverse of getExpValueFromSlider: the log ratio recovers the exponent x for which ratio^x =
     * value - min + 1, then (x - min) / step gives the slider position. For example, min 0, max
     * 100, step 1, value 9.05 gives about 50.
     */
    private int getSliderValueFromExpValue(double value, double minBound, double maxBound) {
        double exp = 1 / maxBound;
        double base = maxBound - minBound + 1;
        double ratio = Math.pow(base, exp);
        return (int) Numbers.round((Math.log(value - minBound + 1) / Math.log(ratio) - minBound) / mStep, 0);
    }

    @NonNull
    public DoubleBoundedState getValue() {
        return mValue;
    }

    /**
     * Retrieve the interpreted String according
     * to the current value within its bounds.
     *
     * @return The current interpreted String
     */
    @Nullable
    public String getInterpretedValue() {
        // The bounds are split into textsCount equal bins, and the cast truncates toward zero. For
        // example, min 0, max 10 and three texts give a bin width of about 3.33, so current 5 maps
        // to index 1. Current 10 gives index 3, which falls through to the last text.
        final int textsCount = mInterpretedTexts.length;
        if (textsCount > 0) {
            final double current = mValue.getCurrentValue();
            final double min = mValue.getMinBound();
            final double max = mValue.getMaxBound();
            final double interpolation = (max - min) / textsCount;
            int index = (int) ((current - min) / interpolation);
            String text = "";
            // Indexes past either end, including negative ones, use the last text.
            if ((index >= textsCount) || (index < 0)) {
                text = mInterpretedTexts[textsCount - 1];
            } else {
                text = mInterpretedTexts[index];
            }
            return text;
        }
        return null;
    }

    @Nullable
    public String getInterpretedValue(double value) {
        final int textsCount = mInterpretedTexts.length;
        if (textsCount > 0) {
            final double min = mValue.getMinBound();
            final double max = mValue.getMaxBound();
            final double interpolation = (max - min) / textsCount;
            String textVal;
            // Only the upper end is clamped here, so the value must be no lower than one bin width
            // below min. Otherwise the index becomes negative.
            int index = (int) ((value - min) / interpolation);
            if (index < textsCount) {
                textVal  = mInterpretedTexts[index];
            } else {
                textVal = mInterpretedTexts[textsCount - 1];
            }
            return textVal;
        }
        return null;
    }

    @Nullable
    public String getInterpretedValuesesValue(double y) {
        final int length = interpretedValues.length;
        if (length > 0) {
            final double min = mValue.getMinBound();
            final double max = mValue.getMaxBound();
            final double interpolation = (max - min) / length;
            String val;
            int position = (int) ((y - min) / interpolation);
            if (position < length) {
                val = interpretedValues[position];
            } else {
                val = interpretedValues[length - 1];
            }
            return val;
        }
        return null;
    }

    @Nullable
    public String getInterpretedValuesesValue() {
        // Same binning over interpretedValues for the current value, with only the upper end
        // clamped.
        final int length = interpretedValues.length;
        if (length > 0) {
            final double current = mValue.getCurrentValue();
            final double min = mValue.getMinBound();
            final double max = mValue.getMaxBound();
            final double interpolation = (max - min) / length;
            int position = (int) ((current - min) / interpolation);
            String val;
            if (position < length) {
                val = interpretedValues[position];
            } else {
                val = interpretedValues[length - 1];
            }
            return val;
        }
        return null;
    }
}
