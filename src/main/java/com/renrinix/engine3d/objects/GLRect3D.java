package com.renrinix.engine3d.objects;

import android.support.annotation.NonNull;

import com.renrinix.engine3d.GLShader;
import com.renrinix.engine3d.buffer.textures.GLTexture;

/**
 * Textured unit square in the XY plane, centered on its position.
 */
public class GLRect3D extends GLMesh {

    /**
     * U, V of the bottom-left, bottom-right, top-left and top-right corners: the whole texture.
     */
    private static final float[] FULL_TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private static final short[] INDEXES = {0, 1, 2, 2, 1, 3};

    public GLRect3D(@NonNull GLShader shader, @NonNull GLTexture texture) {
        this(shader, texture, FULL_TEXTURE);
    }

    /**
     * Starts with the given matrix as its MVP matrix; it is recomputed at each draw.
     */
    public GLRect3D(@NonNull float[] mvp, @NonNull GLShader shader, @NonNull GLTexture texture) {
        this(shader, texture, FULL_TEXTURE);
        System.arraycopy(mvp, 0, mMvpMatrix, 0, mMvpMatrix.length);
    }

    /**
     * @param textureCoordinates U, V of the bottom-left, bottom-right, top-left and top-right
     *                           corners.
     */
    protected GLRect3D(@NonNull GLShader shader, @NonNull GLTexture texture, @NonNull float[] textureCoordinates) {
        super(shader, texture);
        final float[] vertices = new float[4 * 5];
        for (int i = 0; i < 4; i++) {
            vertices[i * 5] = (i % 2 == 0) ? -0.5f : 0.5f;
            vertices[i * 5 + 1] = (i < 2) ? -0.5f : 0.5f;
            vertices[i * 5 + 2] = 0f;
            vertices[i * 5 + 3] = textureCoordinates[i * 2];
            vertices[i * 5 + 4] = textureCoordinates[i * 2 + 1];
        }
        setVertices(vertices);
        setIndexes(INDEXES);
    }
}
