/*
 * Abstract base for OpenGL textures, holding the id array, target, texture unit, filter, format,
 * size and a created flag shared with subclasses. Subclasses generate the id into mId[0], allocate
 * storage and implement enable, sendToShader and disable; the usual order is enable, then
 * sendToShader while the shader program is in use, then draw, then disable. The Target, Filter and
 * Format annotations are source-only markers and enforce no value range.
 */
package com.renrinix.engine3d.buffer.textures;

import android.opengl.GLES20;
import android.support.annotation.NonNull;

import com.renrinix.engine3d.GLShader;
import com.renrinix.engine3d.IGLResources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class GLTexture implements IGLResources
{
//region Annotations
	@SuppressWarnings("unused")
	@Retention(RetentionPolicy.SOURCE)
	public @interface Target {}

	@SuppressWarnings("unused")
	@Retention(RetentionPolicy.SOURCE)
	public @interface Filter {}

	@SuppressWarnings("unused")
	@Retention(RetentionPolicy.SOURCE)
	public @interface Format {}
//endregion Annotations

//region Members
    protected final int[] mId = new int[1];
    /**
     * A GL target constant such as GL_TEXTURE_2D, used for every bind and parameter call.
     */
    protected int mTarget;
    /**
     * Offset added to GL_TEXTURE0 when binding, and the value handed to the sampler uniform.
     */
    protected final int mUnit;
    @Filter
    protected int mFilter;
    @Format
    protected int mFormat;
    protected int mWidth;
    protected int mHeight;
    protected boolean mCreated;
//endregion Members

//region Constructors
    public GLTexture(final int unit, @Target final int target) {
        // Defaults the filter to linear for both minification and magnification.
        this(unit, target, GLES20.GL_LINEAR);
    }

    public GLTexture(final int unit, @Target final int target, @Filter final int filter)
    {
        mUnit = unit;
        mTarget = target;
        mFilter = filter;
    }
//endregion Constructors

//region Getters/Setters
    @SuppressWarnings({"WeakerAccess", "unused"})
    public boolean isCreated()
    {
        return mCreated;
    }

    @SuppressWarnings("WeakerAccess")
    public int getId()
    {
        // 0 when no texture has been generated or it was deleted.
        return mId[0];
    }

    public int getWidth()
    {
        return mWidth;
    }

    public void setWidth(final int width)
    {
        mWidth = width;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public void setHeight(final int height)
    {
        mHeight = height;
    }

    /**
     * Changes only the fields; storage already allocated on the GPU keeps its size.
     */
    public void setSize(final int width, final int height)
    {
        mWidth = width;
        mHeight = height;
    }

    public int getTarget()
    {
        return mTarget;
    }
//endregion Getters/Setters

//region Management
    @SuppressWarnings({"WeakerAccess", "unused"})
    public abstract void enable();

    @SuppressWarnings({"WeakerAccess", "unused"})
    public abstract void sendToShader(@NonNull final GLShader shader);

    @SuppressWarnings({"WeakerAccess", "unused"})
    public abstract void disable();
//endregion Management
}
