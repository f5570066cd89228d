package com.renrinix.engine3d;

/**
 * Immutable perspective projection: vertical field of view in degrees and the near and far clip
 * planes, in the argument order of a perspective matrix.
 */
public class GLProjection {

    public final float mFovY;
    public final float mNear;
    public final float mFar;

    public GLProjection(float fovY, float near, float far) {
        mFovY = fovY;
        mNear = near;
        mFar = far;
    }

}
