/*
 * Builds an offscreen render target: an OpenGL framebuffer object whose color goes into a GL_RGB
 * 2D texture and whose depth goes into a 16-bit renderbuffer, both sized to the width and height
 * given at construction. createGLResources must run with a current GL context before enable() or
 * getId() return a real object. Between enable() and disable(), drawing lands in the texture
 * returned by getColorBuffer(), which can then be sampled like any other texture.
 * deleteGLResources frees the framebuffer and both attachments.
 */
package com.renrinix.engine3d.buffer;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.engine3d.IGLResources;
import com.renrinix.engine3d.buffer.textures.GLTexture;
import com.renrinix.engine3d.buffer.textures.GLTexture2D;

public class GLFrameBuffer implements IGLResources
{
//region Constants
    private final static String TAG = "GLFrameBuffer";

    private final static int FRAME_BUFFER_SIZE = 1;
    private final static int FRAME_BUFFER_INDEX = 0;
//endregion Constants

//region Attributes
    private final int[] mFrameBufferId = new int[FRAME_BUFFER_SIZE];

    private final int mWidth;

    private final int mHeight;

    /**
     * Width over height as floats, e.g. 1920x1080 gives about 1.778; a zero height yields Infinity
     * or NaN rather than an exception.
     */
    private final float mRatio;

    private GLTexture mColorBuffer;

    private GLRenderBuffer mRenderBuffer;
//endregion Attributes

//region Constructor
    public GLFrameBuffer(final int width, final int height)
    {
        mWidth = width;
        mHeight = height;
        mRatio = (float) mWidth / (float) mHeight;
    }
//endregion Constructor

//region Getters/Setters
    @SuppressWarnings("WeakerAccess")
    public int getId()
    {
        return mFrameBufferId[FRAME_BUFFER_INDEX];
    }
//endregion Getters/Setters

//region Management
    @SuppressWarnings("WeakerAccess")
    public void enable()
    {
        // Before creation or after deletion the id is 0, so this binds the default framebuffer
        // instead.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[FRAME_BUFFER_INDEX]);
    }

    @SuppressWarnings("WeakerAccess")
    public void disable()
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Nullable
    @SuppressWarnings("WeakerAccess")
    public GLTexture getColorBuffer()
    {
        // Null until createGLResources succeeds and again after deleteGLResources.
        return mColorBuffer;
    }
// endregion Management

// region Implements IGLResources
    @Override
    public void markResourcesCreated(final boolean isEnabled)
    {

    }

    @Override
    public boolean createGLResources(@NonNull final Resources resources)
    {
        // A zero id means no framebuffer was generated, and the method returns false with nothing
        // else allocated.
        GLES20.glGenFramebuffers(FRAME_BUFFER_SIZE, mFrameBufferId, FRAME_BUFFER_INDEX);

        if (mFrameBufferId[FRAME_BUFFER_INDEX] != 0)
        {
            // The attachment calls below act on the currently bound framebuffer, so it must be
            // bound first.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[FRAME_BUFFER_INDEX]);

            // With no bitmap and a positive size, the texture allocates empty storage of this
            // size; a zero width or height leaves it without storage.
            mColorBuffer = new GLTexture2D(mWidth, mHeight, GLES20.GL_RGB, 0, GLES20.GL_LINEAR);
            mColorBuffer.createGLResources(resources);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, mColorBuffer.getTarget(), mColorBuffer.getId(), 0);
            // Only the texture binding is cleared; the attachment to the framebuffer remains.
            mColorBuffer.disable();

            mRenderBuffer = new GLRenderBuffer(mWidth, mHeight, GLES20.GL_DEPTH_COMPONENT16);
            mRenderBuffer.createGLResources(resources);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, mRenderBuffer.getId());
            mRenderBuffer.disable();

            // Checked only after both attachments exist, since an incomplete set fails this test.
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (status == GLES20.GL_FRAMEBUFFER_COMPLETE)
            {
                // Restores the default framebuffer so later drawing goes to the screen until
                // enable() is called.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return true;
            }
            else
            {
                Log.e(TAG, "Error: something wrong happened when creating the framebuffer.");
                // Frees the framebuffer and both attachments, then falls through to return false.
                deleteGLResources();
            }
        }

        return false;
    }

    @Override
    public void updateResources(@NonNull final Resources resources)
    {
        // do nothing no dynamic resources for this framebuffer
    }

    @Override
    public void deleteGLResources()
    {
        // The framebuffer object is deleted and its id cleared, so areResourcesCreated()
        // returns false afterward.
        if (mFrameBufferId[FRAME_BUFFER_INDEX] != 0)
        {
            GLES20.glDeleteFramebuffers(FRAME_BUFFER_SIZE, mFrameBufferId, FRAME_BUFFER_INDEX);
            mFrameBufferId[FRAME_BUFFER_INDEX] = 0;
        }

        if (mColorBuffer != null)
        {
            mColorBuffer.deleteGLResources();
            mColorBuffer = null;
        }

        if (mRenderBuffer != null)
        {
            mRenderBuffer.deleteGLResources();
            mRenderBuffer = null;
        }
    }

    @Override
    public boolean areResourcesCreated()
    {
        // Reflects only the framebuffer id, not the state of its attachments.
        return mFrameBufferId[FRAME_BUFFER_INDEX] != 0;
    }
//endregion Implements IGLResources

//region Getters
    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public float getRatio()
    {
        return mRatio;
    }
//endregion Getters
}
