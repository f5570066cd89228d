/*
 * Holds an immutable camera description as nine floats: eye position, look-at target and up
 * vector, all set once in the constructor and never changed.
 */
package com.renrinix.engine3d;

public class GLCamera {

    public final float mPosX;
    public final float mPosY;
    public final float mPosZ;

    /**
     * Point the camera looks toward, in the same space as the position.
     */
    public final float mLookAtX;
    public final float mLookAtY;
    public final float mLookAtZ;

    public final float mUpX;
    public final float mUpY;
    public final float mUpZ;

    public GLCamera(float posX, float posY, float posZ, float lookAtX, float lookAtY, float lookAtZ, float upX, float upY, float upZ) {
        mPosX = posX;
        mPosY = posY;
        mPosZ = posZ;
        mLookAtX = lookAtX;
        mLookAtY = lookAtY;
        mLookAtZ = lookAtZ;
        mUpX = upX;
        mUpY = upY;
        mUpZ = upZ;
    }

}
