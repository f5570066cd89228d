package com.renrinix.engine3d.objects;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.renrinix.engine3d.GLShader;
import com.renrinix.engine3d.buffer.textures.GLTexture;

/**
 * One glyph: a square showing its cell of a character set texture. The texture is shared by all
 * glyphs of the set, so a glyph creates and deletes only its own buffers.
 */
public class GLCharacter extends GLRect3D {

    public GLCharacter(@NonNull GLShader shader, @NonNull GLTexture characterSetTexture, @NonNull float[] textureCoordinates) {
        super(shader, characterSetTexture, textureCoordinates);
    }

    @WorkerThread
    @Override
    public boolean createGLResources(@NonNull Resources resources) {
        createBuffers();
        mResourcesCreated = true;
        return true;
    }

    @WorkerThread
    @Override
    public void deleteGLResources() {
        if (mResourcesCreated && mBufferIds != null) {
            GLES20.glDeleteBuffers(mBufferIds.length, mBufferIds, 0);
        }
        mResourcesCreated = false;
    }
}
