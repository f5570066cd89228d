package com.renrinix.engine3d.buffer.textures;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.support.annotation.NonNull;

import com.renrinix.engine3d.GLShader;

public class GLTextureExternal extends GLTexture
{
//region Constructor
    @SuppressWarnings({"WeakerAccess", "unused"})
    public GLTextureExternal(final int unit)
    {
        // External textures are bound with GL_TEXTURE_EXTERNAL_OES, which needs a
        // samplerExternalOES in the shader.
        super(unit, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }
//endregion Constructor

//region Creation
    /**
     * Create a 2D external texture (e.g.: texture from the video driver).
     *
     * @param resources Resources of the current context. Not used for the creation of this texture.
     * @param id        Id of the texture. 0 for the first one...
     * @return Newly created texture OpenGL ready.
     */
    @NonNull
    public static GLTexture createAndInit(@NonNull final Resources resources, final int id)
    {
        // The resources argument is not used by creation; the texture is bound to the given unit.
        GLTexture texture = new GLTextureExternal(id);
        texture.createGLResources(resources);

        return texture;
    }
//endregion Creation

//region Implements IGLResources
    @Override
    public void markResourcesCreated(final boolean isEnabled)
    {

    }

    @Override
    public boolean createGLResources(@NonNull final Resources resources)
    {
        GLES20.glGenTextures(1, mId, 0);

        if(mId[0] != 0)
        {
            // get XX_TEXTURE_STATE
            GLES20.glBindTexture(mTarget, mId[0]);
            // anti-aliased tex max
            GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // anti-aliased tex min
            GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // texture wrapping if necessary
            GLES20.glTexParameterf(mTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            // texture wrapping if necessary
            GLES20.glTexParameterf(mTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // desactivate the texture
            GLES20.glBindTexture(mTarget,  0);

            // No storage is made here; the image comes from whatever producer is attached to this
            // texture id, and mCreated stays false.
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
        // do nothing. That texture does not allow dynamic resources update.
    }

    @Override
    public void deleteGLResources()
    {
        if(mId[0] != 0)
        {
            // The id is cleared, so areResourcesCreated() returns false after deletion.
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
