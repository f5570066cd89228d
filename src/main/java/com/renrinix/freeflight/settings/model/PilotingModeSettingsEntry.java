/*
 * Abstract settings entry holding a PilotingModeState, which exposes three bounded sub-settings
 * selected by a state number. State 1 is max tilt, 2 is max vertical speed and 3 is max rotation
 * speed. Each has its own title, unit, slider step and label array. Every per-state accessor falls
 * back to the first set for any other number, so an unexpected state silently reads the tilt
 * setting. Slider conversion is linear only, and the gamepad step is fixed at 1.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.Numbers;
import com.renrinix.freeflight.util.ui.Unit;

public abstract class PilotingModeSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<PilotingModeState, PilotingModeState, V, U> {
    private String title1;
    private String title2;
    private String title3;
    private Unit unit1;
    private Unit unit2;
    private Unit unit3;
    private double step1;
    private double step2;
    private double step3;
    private String[] interpreted1;
    private String[] interpreted2;
    private String[] interpreted3;


    /**
     * The trailing arguments come in three groups of title, unit, step and labels, one group for
     * each state number from 1 to 3.
     */
    protected PilotingModeSettingsEntry(@NonNull final String name, @NonNull final PilotingModeState pilotModeState,
                                        @NonNull final String title1, @NonNull final Unit unit1, final double step1, @NonNull final String[] interpreted1,
                                        @NonNull final String title2, @NonNull final Unit unit2, final double step2, @NonNull final String[] interpreted2,
                                        @NonNull final String title3, @NonNull final Unit unit3, final double step3, @NonNull final String[] interpreted3) {
        super(PILOTING_MODE_SETTINGS, name, pilotModeState);
        this.interpreted1 = interpreted1;
        this.interpreted2 = interpreted2;
        this.interpreted3 = interpreted3;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.step1 = step1;
        this.step2 = step2;
        this.step3 = step3;
        this.unit1 = unit1;
        this.unit2 = unit2;
        this.unit3 = unit3;
    }

    /**
     * Only the piloting mode is compared and applied, through changePilotingMode with newValue's
     * mode. The result of that call is returned.
     */
    protected boolean hasChanged(@NonNull final PilotingModeState value, @NonNull final PilotingModeState newValue) {
        return value.changePilotingMode(newValue.getPilotingMode());
    }

    /**
     * Linear mapping on the chosen sub-setting. For example, state 2 with min 0.5, step 0.1 and
     * slider 5 gives 1.0.
     */
    public double getValueFromSlider(int sliderValue, int state) {
        final DoubleBoundedState valueItem = getValue(state);
        final double step = getSliderStep(state);
        final double minValue = valueItem.getMinBound();
        return minValue + sliderValue * step;
    }

    /**
     * Inverse of getValueFromSlider: round((current - min) / step). For example, current 1.0, min
     * 0.5, step 0.1 gives 5.
     */
    public int getSliderValueFromValue(int state) {
        final DoubleBoundedState valueItem = getValue(state);
        final double value = valueItem.getCurrentValue();
        final double minVal = valueItem.getMinBound();
        final double maxVal = valueItem.getMaxBound();
        final double step = getSliderStep(state);
        return (int) Numbers.round((value - minVal) / step, 0);
    }

    /**
     * The chosen sub-setting's bounds are split into as many equal bins as it has labels. Indexes
     * past either end, including negative ones, use the last label. An empty label array gives
     * null.
     */
    @Nullable
    public String getInterpretedValue(int state) {
        final String[] interpreted = getCurrentInterpretedValues(state);
        final DoubleBoundedState valueItem = getValue(state);
        final int textsCount = interpreted.length;
        if (textsCount > 0) {
            final double current = valueItem.getCurrentValue();
            final double min = valueItem.getMinBound();
            final double max = valueItem.getMaxBound();
            final double interpolation = (max - min) / textsCount;
            int index = (int) ((current - min) / interpolation);
            String text = "";
            if ((index >= textsCount) || (index < 0)) {
                text = interpreted[textsCount - 1];
            } else {
                text = interpreted[index];
            }
            return text;
        }
        return null;
    }

    @Nullable
    public String getInterpretedValue(double y, int state) {
        final String[] interpreted = getCurrentInterpretedValues(state);
        final DoubleBoundedState valueItem = getValue(state);
        final int length = interpreted.length;
        if (length > 0) {
            final double min = valueItem.getMinBound();
            final double max = valueItem.getMaxBound();
            final double interpolation = (max - min) / length;
            int position = (int) ((y - min) / interpolation);
            String val;
            if (position < length) {
                val = interpreted[position];
            } else {
                val = interpreted[length - 1];
            }
            return val;
        }
        return null;
    }

    /**
     * Resolves the state number to one DoubleBoundedState inside the piloting mode wrap. The
     * default before the switch makes unmatched numbers return maxTiltState.
     */
    @NonNull
    public DoubleBoundedState getValue(int state) {
        DoubleBoundedState result = mValue.getPilotingModeWrap().maxTiltState;
        switch (state) {
            case 1: result = mValue.getPilotingModeWrap().maxTiltState; break;
            case 2: result = mValue.getPilotingModeWrap().maxVerticalSpeed; break;
            case 3: result = mValue.getPilotingModeWrap().maxRotationSpeed; break;
        }
        return result;
    }

    /**
     * The same 1/2/3 mapping applies to steps, with step1 for any other number.
     */
    public double getSliderStep(int state) {
        double result = getStep1();
        switch (state) {
            case 1: result = getStep1(); break;
            case 2: result = getStep2(); break;
            case 3: result = getStep3(); break;
        }
        return result;
    }

    public Unit getSliderUnit(int state) {
        Unit result = getUnit1();
        switch (state) {
            case 1: result = getUnit1(); break;
            case 2: result = getUnit2(); break;
            case 3: result = getUnit3(); break;
        }
        return result;
    }

    /**
     * Returns the stored label array for the state, with interpreted1 for any other number.
     */
    public String[] getCurrentInterpretedValues(int state) {
        String[] result = getInterpreted1();
        switch (state) {
            case 1: result = getInterpreted1(); break;
            case 2: result = getInterpreted2(); break;
            case 3: result = getInterpreted3(); break;
        }
        return result;
    }

    /**
     * Reads the same array as getInterpretedValue(double, int) and bins it the same way, so both
     * return the same label for the same y and state.
     */
    @Nullable
    public String getInterpretedValuesesValue(double y, int state) {
        final String[] values = getCurrentInterpretedValues(state);
        final DoubleBoundedState valueItem = getValue(state);
        final int length = values.length;
        if (length > 0) {
            final double min = valueItem.getMinBound();
            final double max = valueItem.getMaxBound();
            final double interpolation = (max - min) / length;
            int position = (int) ((y - min) / interpolation);
            String val;
            if (position < length) {
                val = values[position];
            } else {
                val = values[length - 1];
            }
            return val;
        }
        return null;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public Unit getUnit1() {
        return unit1;
    }

    public Unit getUnit2() {
        return unit2;
    }

    public Unit getUnit3() {
        return unit3;
    }

    public double getStep1() {
        return step1;
    }

    public double getStep2() {
        return step2;
    }

    public double getStep3() {
        return step3;
    }

    public String[] getInterpreted1() {
        return interpreted1;
    }

    public String[] getInterpreted2() {
        return interpreted2;
    }

    public String[] getInterpreted3() {
        return interpreted3;
    }

    /**
     * Unlike the exponential case in BoundedStateSettingsEntry, no range-based step is computed
     * here.
     */
    public int getGamePadStep() {
        return 1;
    }
}
