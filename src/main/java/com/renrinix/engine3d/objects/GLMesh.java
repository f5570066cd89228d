/*
 * Draws a mesh from interleaved X, Y, Z, U, V floats held in GL buffer objects, with an optional
 * texture and optional front and back color uniforms. Arrays, shader and texture come from the
 * constructors or setters. createGLResources uploads the vertices and, if present, the indices
 * into one or two buffers, then creates the texture's resources. draw binds the vertex buffer,
 * sends the MVP matrix and colors, wires position and, with a texture, UV attributes by byte
 * offset, then issues glDrawElements when an index buffer exists and glDrawArrays otherwise.
 */
package com.renrinix.engine3d.objects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renrinix.engine3d.GLShader;
import com.renrinix.engine3d.IGLResources;
import com.renrinix.engine3d.buffer.textures.GLTexture;
import com.renrinix.engine3d.buffer.textures.GLTexture2D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLMesh extends GLObject3D implements IGLResources {

    /**
     * Byte offset of U inside each 20-byte vertex, just past the three position floats; V follows
     * at 16.
     */
    protected static final int TEX_COORD_OFFSET = 12; // (3 floats * 4 bytes)
    protected static final int VERTICES_BUFFER_STRIDE = 5 * 4;// (5 stands for X, Y, Z, U & V, and 4 stands for a size of a float)
    /**
     * Slots in mBufferIds: 0 holds the vertex buffer name, 1 the index buffer name.
     */
    protected static final int VERTICES_BUFFER_INDEX = 0;
    protected static final int INDICES_BUFFER_INDEX = 1;

    /**
     * Count of names generated by the last createBuffers, handed back to glDeleteBuffers.
     */
    private int mNbBuffers;
    /**
     * A negative value means draw leaves the GL line width unchanged; glLineWidth is only called
     * for values of zero or more.
     */
    private float mLineWidth = -1f;
    protected boolean mResourcesCreated = false;
    @Nullable
    protected int[] mBufferIds;
    /**
     * Five floats per vertex. Replacing it after createGLResources leaves the GPU copy unchanged
     * until the buffers are created again.
     */
    @Nullable
    protected float[] mVertices;
    /**
     * RGBA sent to uFrontColor when non-null. When it is null nothing is uploaded, and the program
     * keeps whatever value that uniform last had.
     */
    @Nullable
    protected float[] mFrontColor;
    @Nullable
    protected float[] mBackColor;
    @Nullable
    protected short[] mIndexes;
    @Nullable
    protected GLTexture mTexture;
    @Nullable
    protected GLShader mShader;
    protected int mDrawingMode = GLES20.GL_TRIANGLES;

    /**
     * Keeps arrays, shader and texture by reference and resets the transform. Nothing touches GL
     * until createGLResources.
     */
    public GLMesh(@Nullable float[] vertices, @Nullable short[] indexes, @Nullable GLShader shader, @Nullable GLTexture texture) {
        mVertices = vertices;
        mIndexes = indexes;
        mShader = shader;
        mTexture = texture;

        setPosition(0f, 0f, 0f, false);
        setRotation(0f, 0f, 0f, false);
        setScale(1f, 1f, 1f, true);
    }

    public GLMesh() {
        this(null, null, null, null);
    }

    public GLMesh(@NonNull GLShader shader, @Nullable GLTexture texture) {
        this(null, null, shader, texture);
    }

    public GLMesh(@NonNull float[] vertices, @NonNull short[] indexes) {
        this(vertices, indexes, null, null);
    }

    public void setShader(@NonNull GLShader shader) {
        mShader = shader;
    }

    public void setTexture(@Nullable GLTexture texture) {
        mTexture = texture;
    }

    /**
     * Only a GLTexture2D takes a bitmap; with any other texture, or none, the call does nothing.
     */
    public void updateTextureBitmap(@NonNull Bitmap bitmap) {
        if (!(mTexture instanceof GLTexture2D))
            return;

        ((GLTexture2D)mTexture).setBitmap(bitmap);
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    @WorkerThread
    @Override
    public void draw(@NonNull float[] vpMatrix, @NonNull float[] lightsMatrix, @NonNull float[] lightsPosition) {
        // mBufferIds stays null until createBuffers runs with non-null vertices, so meshes without
        // vertex data are skipped here as well.
        if (mBufferIds == null || mShader == null)
            return;

        // Compute MVP matrix
        Matrix.multiplyMM(mMvpMatrix, 0, vpMatrix, 0, mModelMatrix, 0);

        // Set shaders
        int aPositionLocation = mShader.mAttributes.get("aPosition");
        // Stays -1 without a texture, so the UV attribute is never enabled, pointed or disabled.
        int aTexCoordLocation = -1;
        mShader.enable();

        // Set up texture
        if (mTexture != null) {
            aTexCoordLocation = mShader.mAttributes.get("aTexCoord");
            mTexture.enable();
            mTexture.sendToShader(mShader);
        }

        // Send params to shader
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mBufferIds[VERTICES_BUFFER_INDEX]);

        if (mLineWidth >= 0f) {
            GLES20.glLineWidth(mLineWidth);
        }

        // Send MVP matrix and colors to shader
        GLES20.glUniformMatrix4fv(mShader.mUniforms.get("uMvpMatrix"), 1, false, mMvpMatrix, 0);
        if (mFrontColor != null) {
            GLES20.glUniform4fv(mShader.mUniforms.get("uFrontColor"), 1, mFrontColor, 0);
        }
        if (mBackColor != null) {
            GLES20.glUniform4fv(mShader.mUniforms.get("uBackColor"), 1, mBackColor, 0);
        }

        // Enable position and texture coordinate attributes
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        if (aTexCoordLocation >= 0) {
            GLES20.glEnableVertexAttribArray(aTexCoordLocation);
        }

        // With a buffer bound, the last argument is a byte offset into it. Positions start at 0,
        // and each vertex advances 20 bytes.
        GLES20.glVertexAttribPointer(aPositionLocation, 3, // Warning, 3
        // not 4
        GLES20.GL_FLOAT, false, VERTICES_BUFFER_STRIDE, 0);
        if (aTexCoordLocation >= 0) {
            // UVs start 12 bytes into each vertex. For example, vertex 2 has X at byte 40 and U at
            // byte 52.
            GLES20.glVertexAttribPointer(aTexCoordLocation, 2, // U & V
            GLES20.GL_FLOAT, false, VERTICES_BUFFER_STRIDE, TEX_COORD_OFFSET);
        }

        // The length check handles indexes set after buffers were created with only a vertex
        // buffer. In that case the mesh falls back to glDrawArrays.
        if (mIndexes != null && mBufferIds.length > INDICES_BUFFER_INDEX) {
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mBufferIds[INDICES_BUFFER_INDEX]);
            // The count is the number of indices, not primitives: 6 shorts in GL_TRIANGLES draw 2
            // triangles.
            GLES20.glDrawElements(mDrawingMode, mIndexes.length, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        } else {
            // Vertex count, each vertex being VERTICES_BUFFER_STRIDE bytes of floats
            GLES20.glDrawArrays(mDrawingMode, 0, mVertices.length / (VERTICES_BUFFER_STRIDE / 4));
        }

        // Disable attributes
        if (aTexCoordLocation >= 0) {
            GLES20.glDisableVertexAttribArray(aTexCoordLocation);
        }
        GLES20.glDisableVertexAttribArray(aPositionLocation);

        // Leaves no array buffer bound, so the next object's attribute pointers are not taken from
        // this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        if (mTexture != null) {
            mTexture.disable();
        }
        mShader.disable();
    }

    @WorkerThread
    @Override
    public boolean createGLResources(@NonNull Resources resources) {
        // Buffers are created before the flag is set. A mesh with null vertices still reports
        // created, and draw then skips it.
        createBuffers();
        if (mTexture != null) {
            mTexture.createGLResources(resources);
        }
        mResourcesCreated = true;

        return true;
    }

    @Override
    public void updateResources(@NonNull Resources resources) {

        if (mTexture == null)
            return;

        mTexture.updateResources(resources);
    }

    @WorkerThread
    @Override
    public void deleteGLResources() {
        // Prevents deleting twice; the flag is cleared at the end.
        if (!mResourcesCreated)
            return;

        if (mBufferIds != null) {
            // Deletes as many names as the last createBuffers generated.
            GLES20.glDeleteBuffers(mNbBuffers, mBufferIds, 0);
        }

        if (mTexture != null) {
            mTexture.deleteGLResources();
        }
        mResourcesCreated = false;
    }

    @Override
    public boolean areResourcesCreated() {
        return mResourcesCreated;
    }

    @Override
    public void markResourcesCreated(boolean created) {
        mResourcesCreated = created;
    }

    protected void createBuffers() {
        // Without vertices no buffer is generated, and mBufferIds keeps its previous value.
        if (mVertices == null)
            return;

        // Generate buffers
        mNbBuffers = mIndexes != null ? 2 : 1;  // 2 Buffers : Vertices & Indexes. 1 Buffer : Vertices only.
        // Names for one or two buffers: index 0 always holds vertices, and index 1 holds indices
        // only when they exist.
        mBufferIds = new int[mNbBuffers];
        GLES20.glGenBuffers(mNbBuffers, mBufferIds, 0);

        // Initialize vertices buffer
        FloatBuffer verticesBuffer = ByteBuffer.allocateDirect(mVertices.length * 4) // 4 bytes per float
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
        // glBufferData reads from native memory, so the floats are copied into a direct
        // native-order buffer. It is rewound so the upload starts at the first float.
        verticesBuffer.put(mVertices);
        verticesBuffer.position(0);


        // Link vertices buffer
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mBufferIds[VERTICES_BUFFER_INDEX]);
        // The size is in bytes, float count times 4; for example, 30 floats upload 120 bytes.
        // GL_STATIC_DRAW is used because the data is written once here.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, verticesBuffer.capacity() * 4,
        verticesBuffer, GLES20.GL_STATIC_DRAW);

        // Initialize indices buffer
        if (mIndexes != null) {
            // Two bytes per short. draw reads them as GL_UNSIGNED_SHORT, so an index such as 40000
            // is stored as the short -25536.
            ShortBuffer indicesBuffer = ByteBuffer.allocateDirect(mIndexes.length * 2)
            .order(ByteOrder.nativeOrder())
            .asShortBuffer();
            indicesBuffer.put(mIndexes);
            indicesBuffer.position(0);

            // Link indices buffer
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mBufferIds[INDICES_BUFFER_INDEX]);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indicesBuffer.capacity() * 2, // 2
            // bytes
            // per
            // short
            indicesBuffer, GLES20.GL_STATIC_DRAW);
            // Unbound right after the upload so the element buffer is not left attached.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }

        // Unbind buffers
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Nullable
    public float[] getFrontColor() {
        return mFrontColor;
    }

    public void setFrontColor(@Nullable float[] frontColor) {
        mFrontColor = frontColor;
    }

    @Nullable
    public float[] getBackColor() {
        return mBackColor;
    }

    public void setBackColor(@Nullable float[] backColor) {
        mBackColor = backColor;
    }

    /**
     * Mode used by both draw calls, for example GL_LINES together with setLineWidth.
     */
    public void setDrawingMode(int drawingMode) {
        mDrawingMode = drawingMode;
    }

    /**
     * Replaces the array only. The GPU buffers keep the old data until createGLResources runs
     * again.
     */
    public void setVertices(@NonNull float[] vertices) {
        mVertices = vertices;
    }

    public void setIndexes(@NonNull short[] indexes) {
        mIndexes = indexes;
    }

    @Nullable
    public GLTexture getTexture() {
        return mTexture;
    }
}
