package com.renrinix.engine3d.buffer.textures;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renrinix.engine3d.GLShader;
import com.renrinix.engine3d.bitmaps.BitmapText;
import com.renrinix.engine3d.bitmaps.BitmapWriter;

public class GLTexture2D extends GLTexture
{
//region Members
    /**
     * Bitmap to create the texture from.
     */
    @Nullable
    private Bitmap mBitmap;
    /**
     * Resource to use to create the texture. Only to be used if {@link #mBitmap} is not set.
     */
    @DrawableRes
    private int mResourceId;
//endregion Members

//region Constructors
    public GLTexture2D(@DrawableRes final int bitmapResourceId, final int unit)
    {
        // Loads from a drawable resource only; the bitmap is decoded when GL resources are
        // created.
        super(unit, GLES20.GL_TEXTURE_2D);

        mBitmap = null;
        mResourceId = bitmapResourceId;
    }

    public GLTexture2D(@Nullable final Bitmap bitmap, final int unit)
    {
        super(unit, GLES20.GL_TEXTURE_2D);

        mBitmap = bitmap;
        mResourceId = 0;
    }

    /**
     * Builds an empty texture of a fixed size and format, used as a render target.
     */
    public GLTexture2D(final int width, final int height, @Format final int format, final int unit, @Filter final int filter)
    {
        super(unit, GLES20.GL_TEXTURE_2D, filter);

        mWidth = width;
        mHeight = height;
        mFormat = format;
    }
//endregion Constructors

//region Creation
    /**
     * Create a new 2D Texture from another bitmap to which text(s) has been added.
     * @param backgroundBitmap Base bitmap to have a texture from.
     * @param texts texte to add to the background bitmap.
     * @return Newly created texture (not linked to any resource (e.g.: not to be enabled)).
     */
    @NonNull
    public static GLTexture createTextureWithText(@NonNull final Bitmap backgroundBitmap, @NonNull BitmapText... texts)
    {
        // The texture is bound to unit 0 and has no GL resources until createGLResources is
        // called.
        return new GLTexture2D(BitmapWriter.writeTextsOnBitmap(backgroundBitmap, texts), 0);
    }

    /**
     * Create a new Bitmap texture 2D for OpenGL ES.
     *
     * @param resources         Resources which contains the bitmap to load as texture.
     * @param bitmapResourceId  Resources Id to create the Bitmap from.
     * @param id                ID (offset) of the texture. 0 = first texture, 1 = second one....
     * @return Newly created texture (already linked to OpenGL no need to enabled it.)
     */
    @SuppressWarnings("UnusedReturnValue")
    @WorkerThread
    @NonNull
    public static GLTexture createAndInit(@NonNull final Resources resources, @DrawableRes final int bitmapResourceId, final int id)
    {
        // Must run with a current GL context, since createGLResources issues GL calls.
        GLTexture texture = new GLTexture2D(bitmapResourceId, id);
        texture.createGLResources(resources);

        return texture;
    }
//endregion Creation

//region Bitmap
    /**
     * Set the Bitmap to use to create the texture.
     *
     * @param bitmap Bitmap to create the texture from.
     */
    @SuppressWarnings("unused")
    public void setBitmap(@NonNull final Bitmap bitmap)
    {
        mBitmap = bitmap;
    }

    /**
     * Try to find a Bitmap from the texture's attributes.
     * <p>Retrieve first the directly set Bitmap to create the texture. If not found, it will try to load a Bitmap from {@link #mResourceId}.</p>
     *
     * @param resources Resources to create the bitmap from if no Bitmap are directly set (e.g.: {@link #mBitmap} is null).
     * @return The bitmap set or created or null if no Bitmap has been set nor a resource to create one.
     */
    @Nullable
    private Bitmap getBitmapFromAttributes(@NonNull final Resources resources)
    {
        if (mBitmap != null)
        {
            return mBitmap;
        }
        else if (mResourceId != 0)
        {
            // Turning off density scaling keeps the decoded bitmap at its pixel size in the file,
            // so the texture size does not depend on screen density.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // do not scale the bitmap
            options.inScaled = false;
            // decode current bitmap from the ressource
            return BitmapFactory.decodeResource(resources, mResourceId, options);
        }

        return null;
    }

    /**
     * Clean resources if needed.
     *
     * @param bitmapFromAttributes Bitmap to recycle (free) if needed.
     */
    private void cleanResources(@Nullable final Bitmap bitmapFromAttributes)
    {
        // A caller-set bitmap is only released by reference, never recycled, as the caller still
        // owns it; a bitmap decoded here is recycled because nothing else holds it.
        if (mBitmap != null)
        {
            mBitmap = null;
        }
        else if (bitmapFromAttributes != null)
        {
            bitmapFromAttributes.recycle();
        }
    }
//endregion Bitmap

//region Implements IGLResources
    @Override
    public void markResourcesCreated(final boolean isEnabled)
    {

    }

    @Override
    public boolean createGLResources(@NonNull final Resources resources)
    {
        // Generates one texture name; zero means failure and nothing else is done.
        GLES20.glGenTextures(1, mId, 0);
        if (mId[0] != 0)
        {
            final Bitmap b = getBitmapFromAttributes(resources);

            if(b != null)
            {
                // A bitmap's own size replaces any size given to the constructor.
                mWidth = b.getWidth();
                mHeight = b.getHeight();
            }

            // if no bitmap then create only an empty texture
            if(b != null || (mWidth > 0 && mHeight > 0))
            {
                // get XX_TEXTURE_STATE
                GLES20.glBindTexture(mTarget, mId[0]);
                // anti-aliased tex min
                GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MIN_FILTER, mFilter);
                // anti-aliased tex max
                GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MAG_FILTER, mFilter);

                if(b != null)
                {
                    // create the image from the current bitmap
                    GLUtils.texImage2D(mTarget, 0, b, 0);
                }
                else
                {
                    // A null pixel pointer allocates storage without filling it; format is used
                    // for both internal and pixel format as ES 2.0 needs them equal.
                    GLES20.glTexImage2D(mTarget, 0, mFormat, mWidth, mHeight, 0, mFormat, GLES20.GL_UNSIGNED_BYTE, null);
                }

                mCreated = true;
            }

            // free resources
            cleanResources(b);

            // Returns true once an id exists, even if no image was uploaded.
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void updateResources(@NonNull final Resources resources)
    {
        // Re-uploads the image into the same texture id without changing its filters.
        if(mId[0] != 0)
        {
            final Bitmap b = getBitmapFromAttributes(resources);
            if (b != null)
            {
                // enable the texture
                GLES20.glBindTexture(mTarget, mId[0]);
                // create the image from the current bitmap
                GLUtils.texImage2D(mTarget, 0, b, 0);
                // desactivate the texture
                GLES20.glBindTexture(mTarget, 0);
            }

            // free resources
            cleanResources(b);
        }
    }

    @Override
    public void deleteGLResources()
    {
        if(mId[0] != 0)
        {
            // The id is cleared from mId, so areResourcesCreated() reports false after deletion.
            GLES20.glDeleteTextures(1, mId, 0);
            mId[0] = 0;
            mCreated = false;
        }
    }

    @Override
    public boolean areResourcesCreated()
    {
        return mId[0] != 0;
    }
//endregion Implements IGLResources

//region Render
	@SuppressWarnings("WeakerAccess")
    @Override
    public void enable()
    {
        // The unit must be activated before binding so the texture lands on the unit given to the
        // shader.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mUnit);
        GLES20.glBindTexture(mTarget, mId[0]);
    }

	@SuppressWarnings("WeakerAccess")
    @Override
    public void sendToShader(@NonNull final GLShader shader)
    {
        // texture uniform sampler to the fragment shader
        GLES20.glUniform1i(shader.mUniforms.get( "uTextureSampler"), mUnit);
    }

	@SuppressWarnings("WeakerAccess")
    @Override
    public void disable()
    {
        GLES20.glBindTexture(mTarget, 0);
    }
//endregion Render
}
