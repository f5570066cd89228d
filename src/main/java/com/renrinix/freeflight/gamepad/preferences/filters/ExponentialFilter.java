package com.renrinix.freeflight.gamepad.preferences.filters;

import android.support.annotation.NonNull;

/**
 * Exponential filter
 * This filter uses 2 coefficients cp(x) and cpy, and applies an exponential
 * function depending on those coefficients.
 * The coefficients must be in the interval [0, 1].
 */
public class ExponentialFilter extends AxisFilter {

    /**
     * These defaults are both inside [0, 1], so the default filter is always valid.
     */
    private static final float DEFAULT_COEFF_X = 1f;
    private static final float DEFAULT_COEFF_Y = 0.25f;

    private float mCpX;
    private float mCpY;

    private boolean mValid;

    /**
     * @param source The string used to create the filter. <strong>it is
     *               considered to be valid !</strong>
     */
    public ExponentialFilter(@NonNull String source) {
        super(AxisFilter.EXPONENTIAL);
        // Only NumberFormatException is caught. A bad number leaves both coefficients at 0 and
        // mValid false, so apply returns its input unchanged.
        try {
            String[] coeffs = source.split(FILTER_SEPARATOR);
            setCoeffs(Float.parseFloat(coeffs[1]), Float.parseFloat(coeffs[2]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a filter from coefficients.
     */
    public ExponentialFilter(float cp_x, float cp_y) {
        super(AxisFilter.EXPONENTIAL);
        setCoeffs(cp_x, cp_y);
    }

    /**
     * Creates the filter with the default coeff.
     */
    public ExponentialFilter() {
        super(AxisFilter.EXPONENTIAL);
        setCoeffs(DEFAULT_COEFF_X, DEFAULT_COEFF_Y);
    }

    @NonNull
    public static String generateSaveString(float cp_x, float cp_y) {
        return AxisFilter.EXPONENTIAL_FILTER_TAG + AxisFilter.FILTER_SEPARATOR + cp_x + AxisFilter.FILTER_SEPARATOR + cp_y;
    }

    public float getCpX() {
        return mCpX;
    }

    public float getCpY() {
        return mCpY;
    }

    public boolean isValid() {
        return mValid;
    }

    public void setCoeffs(float cp_x, float cp_y) {
        mCpX = cp_x;
        mCpY = cp_y;

        // Values outside [0, 1] are still stored and saved, but they turn the filter into a
        // pass-through.
        mValid = mCpX >= 0f && mCpX <= 1f
                && mCpY >= 0f && mCpY <= 1f;
    }

    /**
     * Generates a string that can be used to store the object.
     *
     * @return The String, can be saved in a shared prefrences file.
     */
    @Override
    @NonNull
    public String toSaveString() {
        return generateSaveString(mCpX, mCpY);
    }

    /**
     * Applies the filter to the given x value.
     *
     * @return the filtered x value.
     */
    @Override
    public float apply(float rawX) {
        if (!mValid) {
            return rawX;
        }

        // The curve is computed on |x| and the sign is put back at the end, so the response is
        // symmetric around zero.
        boolean isPositive = rawX >= 0;
        float absX = Math.abs(rawX);

        float y;

        // When the control point lies on the diagonal, the curve is the identity, for example cp
        // (0.3, 0.3) maps 0.6 to 0.6.
        if (mCpX == mCpY) {
            y = absX;
        } else if (mCpX == 0.5f) {
            float invert_x = 1f - absX;
            y = absX * absX + 2f * absX * invert_x * mCpY;
        } else {
            // This solves the Bezier x-equation (1-2cx)a² + 2cx*a = x for the parameter a. For
            // example, cx 1 and x 0.75 give a = (sqrt(1 - 0.75) - 1) / -1 = 0.5.
            double alpha = (Math.sqrt(mCpX * mCpX + (1f - 2f * mCpX) * absX) - mCpX) / (1f - 2f * mCpX);
            // This is the Bezier y-value at that parameter. With cy 0.25 and a 0.5: 0.25 +
            // 2*0.5*0.5*0.25 = 0.375.
            y = (float) (alpha * alpha + 2 * alpha * (1 - alpha) * mCpY);
        }
        return isPositive ? y : -y;
    }
}
