/*
 * Stores an object's translation, rotation in degrees and per-axis scale, and composes them into
 * mModelMatrix. The setPosition, setRotation and setScale overloads rebuild the matrix at once
 * unless their boolean is false, which allows several changes before one rebuild. The single-axis
 * setters such as setPosX never rebuild, so updateModelMatrix must be called after them. draw does
 * nothing here and is left to subclasses.
 */
package com.renrinix.engine3d.objects;

import android.opengl.Matrix;
import android.support.annotation.NonNull;

/**
 * {@link GLObject3D} holds the position, rotation and scale of a 3D object
 * and builds its model matrix from them.
 * <p>
 * Consult {@link IGLDrawable} for {@link #draw(float[], float[], float[])}
 * doc.
 */
public class GLObject3D implements IGLDrawable {

    protected float mPosX;

    protected float mPosY;

    protected float mPosZ;

    protected float mRotX;
    protected float mRotY;
    protected float mRotZ;

    protected float mScaleX;
    protected float mScaleY;
    protected float mScaleZ;

    /**
     * A 4x4 matrix stored as 16 floats in column-major order, the layout android.opengl.Matrix
     * reads and writes.
     */
    @NonNull
    protected float[] mModelMatrix = new float[16];

    @NonNull
    protected float[] mMvpMatrix = new float[16];

    public void setPosition(float x, float y) {
        // Keeps the current Z and rebuilds the matrix.
        setPosition(x, y, mPosZ, true);
    }

    public void setPosition(float x, float y, float z) {
        setPosition(x, y, z, true);
    }

    public float getPosX() {
        return mPosX;
    }

    /**
     * Changes only the field; the model matrix stays stale until updateModelMatrix runs.
     */
    public void setPosX(float mPosX) {
        this.mPosX = mPosX;
    }

    public float getPosY() {
        return mPosY;
    }

    public void setPosY(float mPosY) {
        this.mPosY = mPosY;
    }

    public float getPosZ() {
        return mPosZ;
    }

    public void setPosZ(float mPosZ) {
        this.mPosZ = mPosZ;
    }

    public void setPosition(float x, float y, float z, boolean updateModelMatrix) {
        mPosX = x;
        mPosY = y;
        mPosZ = z;
        if (updateModelMatrix) {
            updateModelMatrix();
        }
    }

    /**
     * Rotate the object, in degrees.
     */
    public void setRotation(float rotX, float rotY, float rotZ) {
        setRotation(rotX, rotY, rotZ, true);
    }

    /**
     * Rotate the object, in degrees.
     */
    public void setRotation(float rotX, float rotY, float rotZ, boolean updateModelMatrix) {
        mRotX = rotX;
        mRotY = rotY;
        mRotZ = rotZ;
        if (updateModelMatrix) {
            updateModelMatrix();
        }
    }

    public void setScale(float scale) {
        // Uses the same factor on all three axes.
        setScale(scale, scale, scale, true);
    }

    public void setScale(float scaleX, float scaleY, float scaleZ) {
        setScale(scaleX, scaleY, scaleZ, true);
    }

    public void setScale(float scaleX, float scaleY, float scaleZ, boolean updateModelMatrix) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        mScaleZ = scaleZ;
        if (updateModelMatrix) {
            updateModelMatrix();
        }
    }

    /**
     * Each android.opengl.Matrix call post-multiplies, so the result is T*Rx*Ry*Rz*S and a vertex
     * is scaled first, then rotated about Z, Y and X, and translated last. For example, with scale
     * 2 and position (1,0,0), the vertex (1,0,0) becomes (2,0,0) and then (3,0,0). A rotation of
     * zero is skipped because it would be an identity multiply.
     */
    public void updateModelMatrix() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, mPosX, mPosY, mPosZ);
        if (mRotX != 0) Matrix.rotateM(mModelMatrix, 0, mRotX, 1f, 0f, 0f);
        if (mRotY != 0) Matrix.rotateM(mModelMatrix, 0, mRotY, 0f, 1f, 0f);
        if (mRotZ != 0) Matrix.rotateM(mModelMatrix, 0, mRotZ, 0f, 0f, 1f);
        Matrix.scaleM(mModelMatrix, 0, mScaleX, mScaleY, mScaleZ);
    }

    /*
     * Nothing to draw at this level; subclasses override this.
     */
    @Override
    public void draw(@NonNull float[] finalProjection, @NonNull float[] viewMatrix, @NonNull float[] modelMatrix) {
    }
}
