/* Stand-in for the Google VR SDK's Eye (not served here): one eye of a stereo frame, its type and
 * the projection made from its field of view. */
package com.google.vr.sdk.base;

import android.opengl.Matrix;

public class Eye {

    public static class Type {
        public static final int MONOCULAR = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    private final int mType;
    private final float mHalfFovDegrees;

    public Eye(int type, float halfFovDegrees) {
        mType = type;
        mHalfFovDegrees = halfFovDegrees;
    }

    public int getType() {
        return mType;
    }

    /**
     * Symmetric here, unlike the SDK's per-eye field of view.
     */
    public float[] getPerspective(float zNear, float zFar) {
        float side = (float) Math.tan(Math.toRadians(mHalfFovDegrees)) * zNear;
        float[] perspective = new float[16];
        Matrix.frustumM(perspective, 0, -side, side, -side, side, zNear, zFar);
        return perspective;
    }
}
