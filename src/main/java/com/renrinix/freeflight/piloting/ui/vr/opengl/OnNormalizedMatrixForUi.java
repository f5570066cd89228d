package com.renrinix.freeflight.piloting.ui.vr.opengl;

/**
 * Shifts a model matrix for the eye being drawn, so the UI lines up with the video of that eye.
 */
public interface OnNormalizedMatrixForUi {

    /**
     * Takes and returns a 4×4 matrix of 16 floats, laid out as android.opengl.Matrix uses it.
     */
    float[] normalizationMatrixToEye(float[] matrix);
}
