package com.renrinix.engine3d.buffer;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.support.annotation.NonNull;

import com.renrinix.engine3d.IGLResources;

public class GLRenderBuffer implements IGLResources
{
//region Constants
    private final static int RENDER_BUFFER_SIZE = 1;
    private final static int RENDER_BUFFER_INDEX = 0;
//endregion Constants

//region Members
    private final int[] mRenderBufferId = new int[RENDER_BUFFER_SIZE];

    /**
     * Width of the frame buffer which is based on the surface width.
     */
    private final int mWidth;
    /**
     * Height of the frame buffer which is based on the surface height.
     */
    private final int mHeight;
    /**
     * The internal format of the render buffer (usually depending on the chosen color buffer).
     */
    private final int mFormat;
//endregion Members

//region Constructor
    public GLRenderBuffer(final int width, final int height, final int format)
    {
        mWidth = width;
        mHeight = height;
        mFormat = format;
    }
//endregion Constructor

//region Getters/Setters
    @SuppressWarnings("WeakerAccess")
    public int getId()
    {
        return mRenderBufferId[RENDER_BUFFER_INDEX];
    }
//endregion Getters/Setters

//region Management
    @SuppressWarnings("WeakerAccess")
    public void enable()
    {
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mRenderBufferId[RENDER_BUFFER_INDEX]);
    }

    @SuppressWarnings("WeakerAccess")
    public void disable()
    {
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
    }
//endregion Management

//region Implements IGLResources
    @Override
    public void markResourcesCreated(final boolean isEnabled)
    {

    }

    @Override
    public boolean createGLResources(@NonNull final Resources resources)
    {
        // Generates one renderbuffer name; a zero result means no name was generated and nothing
        // else is done.
        GLES20.glGenRenderbuffers(RENDER_BUFFER_SIZE, mRenderBufferId, RENDER_BUFFER_INDEX);

        if (mRenderBufferId[RENDER_BUFFER_INDEX] != 0)
        {
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mRenderBufferId[RENDER_BUFFER_INDEX]);
            // Allocates storage for the bound renderbuffer at the given size and format, and
            // leaves it bound for the caller to unbind.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, mFormat, mWidth, mHeight);

            return true;
        }

        return false;
    }

    @Override
    public void updateResources(@NonNull final Resources resources)
    {
        // do nothing as there is no dynamic resources in a render buffer
    }

    @Override
    public void deleteGLResources()
    {
        if (mRenderBufferId[RENDER_BUFFER_INDEX] != 0)
        {
            GLES20.glDeleteRenderbuffers(RENDER_BUFFER_SIZE, mRenderBufferId, RENDER_BUFFER_INDEX);

            // The id is reset to zero so a second delete call does nothing.
            mRenderBufferId[RENDER_BUFFER_INDEX] = 0;
        }
    }

    @Override
    public boolean areResourcesCreated()
    {
        // Returns false whatever the state; callers should check getId() against zero instead.
        return false;
    }
//endregion Implements IGLResources
}
