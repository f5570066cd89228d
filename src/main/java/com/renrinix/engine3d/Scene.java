package com.renrinix.engine3d;

import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Scene to be draw. That is defined by a camera, its view matrix and a projection.
 */
public abstract class Scene
{
//region Members
    /** Frustum camera looking at a point */
    @Nullable
    protected GLCamera mCamera;

    /** Projection */
    @Nullable
    protected GLProjection mProjection;

    /** Width of the scene */
    protected int mWidth;

    /** Height of the scene */
    protected int mHeight;

    /** Half width of the scene */
    protected int mWidth2;

    /** Half height of the scene */
    protected int mHeight2;

    /** Matrix for the camera orientation */
    @NonNull
    protected final float[] mViewMatrix;

    /** Matrix for the projection */
    @NonNull
    protected final float[] mProjectionMatrix;

    /** Combined view + projection matrix */
    @NonNull
    protected final float[] mVpMatrix;
//endregion Members

//region Constructor
    public Scene()
    {
        // All three matrices start as identity so a subclass can render before it sets a camera or
        // projection without multiplying by zeros.
        mViewMatrix = new float[16];
        Matrix.setIdentityM(mViewMatrix, 0);
        mProjectionMatrix = new float[16];
        Matrix.setIdentityM(mProjectionMatrix, 0);
        mVpMatrix = new float[16];
        Matrix.setIdentityM(mVpMatrix, 0);
    }
//endregion Constructor

//region Resources
    /**
     * Called when the OpenGL ES context has been created (or re-created).
     */
    public abstract void onContextCreated();

    /**
     * Called when the OpenGL ES context has been released. To clean resources.
     */
    public abstract void onContextReleased();
//endregion Resources

//region Size
    /**
     * Called when the OpenGL ES context has changed (size or position).
     *
     * @param width  New width of the context.
     * @param height New height of the context.
     */
    public void onContextChanged(final int width, final int height)
    {
        // Stores the size in whole pixels; subclasses read these fields when they rebuild their
        // projection.
        mWidth = width;
        mHeight = height;
        // Integer halves round down for odd sizes, e.g. a width of 1081 gives 540, not 540.5.
        mWidth2 = width / 2;
        mHeight2 = height / 2;
    }

    /**
     * Get the screen width.
     *
     * @return The screen width.
     */
    public int getWidth()
    {
        return mWidth;
    }

    /**
     * Get the screen height.
     *
     * @return The screen height.
     */
    public int getHeight()
    {
        return mHeight;
    }
//endregion Size

//region Rendering

    /**
     * Render the scene. To call into a loop to display the scene forever.
     */
    public abstract void render();
//endregion Rendering
}
