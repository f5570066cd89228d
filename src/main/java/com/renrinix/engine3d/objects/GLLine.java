/*
 * Draws one line segment between two vertices, each with its own RGBA color. The caller's
 * coordinate and color arrays are kept by reference and act as the source data. createGLResources
 * copies them into native-order direct float buffers, and every setter writes into an array and
 * then recopies it into the matching buffer once that buffer exists. draw returns early until
 * resources are marked created, then passes both buffers as client-side attribute arrays and
 * issues a two-vertex GL_LINES call.
 */
package com.renrinix.engine3d.objects;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renrinix.engine3d.GLShader;
import com.renrinix.engine3d.IGLResources;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLLine extends GLObject3D implements IGLResources {

    private static final int COLORS_BUFFER_STRIDE = 4 * 4;// (4 stands for R, G, B & A, and 4 stands for a size of a float)
    private static final int VERTICES_BUFFER_STRIDE = 3 * 4;// (3 stands for X, Y & Z, and 4 stands for a size of a float)

    /**
     * Null until createBuffers runs, and each update method skips its copy while this is still
     * null.
     */
    @Nullable
    private FloatBuffer mVerticesBuffer;
    @Nullable
    private FloatBuffer mColorsBuffer;
    /**
     * X, Y, Z of the first vertex sit at 0..2 and of the second at 3..5. This is the caller's own
     * array, so outside writes change it too, but they reach the direct buffer only when a setter
     * recopies it.
     */
    @NonNull
    private final float[] mVerticesCords;
    /**
     * RGBA of the first vertex sits at 0..3 and of the second at 4..7. The setters and draw need
     * at least 8 floats here, since draw reads 4 per vertex for 2 vertices.
     */
    @NonNull
    private final float[] mVerticesColors;
    @NonNull
    private GLShader mShader;
    private float mLineThickness;
    /**
     * Gate for draw, set by createGLResources and markResourcesCreated; deleteGLResources leaves
     * it unchanged.
     */
    private boolean mResourcesCreated;

    /**
     * Stores both arrays without copying and resets the transform. No buffer is allocated here, so
     * draw does nothing until createGLResources runs.
     */
    public GLLine(@NonNull GLShader shader, float lineThickness, @NonNull float[] verticesCords, @NonNull float[] verticesColors) {
        mShader = shader;
        mLineThickness = lineThickness;
        mVerticesCords = verticesCords;
        mVerticesColors = verticesColors;
        initPosition();
    }

    /**
     * Places the line at the origin with no rotation and unit scale; only the final call passes
     * true.
     */
    private void initPosition() {
        setPosition(0.f, 0.f, 0.f, false);
        setRotation(0.f, 0.f, 0.f, false);
        setScale(1.f, 1.f, 1.f, true);
    }

    public void setShader(@NonNull GLShader shader) {
        mShader = shader;
    }

    /**
     * Writes both endpoints and then syncs the buffer. Before createGLResources the sync is
     * skipped, and createBuffers later copies these values from the array.
     */
    public void setVerticesCoords(float x1, float y1, float z1, float x2, float y2, float z2) {
        mVerticesCords[0] = x1;
        mVerticesCords[1] = y1;
        mVerticesCords[2] = z1;
        mVerticesCords[3] = x2;
        mVerticesCords[4] = y2;
        mVerticesCords[5] = z2;
        updateVerticesBuffer();
    }

    public void setFirstVertexCoords(float x, float y, float z) {
        mVerticesCords[0] = x;
        mVerticesCords[1] = y;
        mVerticesCords[2] = z;
        updateVerticesBuffer();
    }

    public void setSecondVertexCoords(float x, float y, float z) {
        mVerticesCords[3] = x;
        mVerticesCords[4] = y;
        mVerticesCords[5] = z;
        updateVerticesBuffer();
    }

    /**
     * Copies the whole array starting at position 0, where the last rewind left it, then rewinds
     * again so the next GL read and the next put both start at the first float. Capacity equals
     * the array length, so the put fits exactly.
     */
    private void updateVerticesBuffer() {
        if (mVerticesBuffer == null)
            return;

        mVerticesBuffer.put(mVerticesCords);
        mVerticesBuffer.position(0);
    }

    public float getFirstVertexX() {
        return mVerticesCords[0];
    }

    public float getFirstVertexY() {
        return mVerticesCords[1];
    }

    public float getFirstVertexZ() {
        return mVerticesCords[2];
    }

    public float getSecondVertexX() {
        return mVerticesCords[3];
    }

    public float getSecondVertexY() {
        return mVerticesCords[4];
    }

    public float getSecondVertexZ() {
        return mVerticesCords[5];
    }

    /**
     * Returns the live array. Writes made through it reach the direct buffer only after
     * updateColorsBuffer is called.
     */
    public float[] getColors() {
        return mVerticesColors;
    }

    public void setColors(float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2) {
        mVerticesColors[0] = r1;
        mVerticesColors[1] = g1;
        mVerticesColors[2] = b1;
        mVerticesColors[3] = a1;
        mVerticesColors[4] = r2;
        mVerticesColors[5] = g2;
        mVerticesColors[6] = b2;
        mVerticesColors[7] = a2;
        updateColorsBuffer();
    }

    public void setFirstVertexColor(float r1, float g1, float b1, float a1) {
        mVerticesColors[0] = r1;
        mVerticesColors[1] = g1;
        mVerticesColors[2] = b1;
        mVerticesColors[3] = a1;
        updateColorsBuffer();
    }

    public void setSecondVertexColor(float r2, float g2, float b2, float a2) {
        mVerticesColors[4] = r2;
        mVerticesColors[5] = g2;
        mVerticesColors[6] = b2;
        mVerticesColors[7] = a2;
        updateColorsBuffer();
    }

    public float getFirstVertexR() {
        return mVerticesColors[0];
    }

    public float getFirstVertexG() {
        return mVerticesColors[1];
    }

    public float getFirstVertexB() {
        return mVerticesColors[2];
    }

    public float getSecondVertexR() {
        return mVerticesColors[4];
    }

    public float getSecondVertexG() {
        return mVerticesColors[5];
    }

    public float getSecondVertexB() {
        return mVerticesColors[6];
    }

    public float getSecondVertexAlpha() {
        return mVerticesColors[7];
    }

    /**
     * Public, so a caller that edited the array from getColors can push the change into the buffer
     * that draw reads.
     */
    public void updateColorsBuffer() {
        if (mColorsBuffer == null)
            return;

        mColorsBuffer.put(mVerticesColors);
        mColorsBuffer.position(0);
    }

    public float getLineThickness() {
        return mLineThickness;
    }

    @Override
    @WorkerThread
    public void draw(@NonNull final float[] vpMatrix, @NonNull float[] lightsMatrix, @NonNull float[] lightsPosition) {
        // Skips drawing until createGLResources has run or markResourcesCreated(true) was called.
        if (!mResourcesCreated)
            return;

        // Compute MVP matrix
        Matrix.multiplyMM(mMvpMatrix, 0, vpMatrix, 0, mModelMatrix, 0);

        // Set shaders
        mShader.enable();

        // Send MVP Matrix to shader
        int uMVPLocation = mShader.mUniforms.get("uMvpMatrix");
        // Locations are looked up by name from the shader's maps on every draw. The shader is
        // expected to expose aPosition, aColor and uMvpMatrix.
        int aPositionLocation = mShader.mAttributes.get("aPosition");
        int aColorLocation = mShader.mAttributes.get("aColor");
        GLES20.glUniformMatrix4fv(uMVPLocation, 1, false, mMvpMatrix, 0);

        // Send params to shader
        // Enable position and color attributes
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        GLES20.glEnableVertexAttribArray(aColorLocation);

        // Link buffers to shader
        GLES20.glVertexAttribPointer(aPositionLocation, 3, // Warning, 3 not 4
        GLES20.GL_FLOAT, false, VERTICES_BUFFER_STRIDE, mVerticesBuffer);

        // Passes the direct buffer itself, so GL reads the colors from client memory at draw time.
        GLES20.glVertexAttribPointer(aColorLocation, 4,
        GLES20.GL_FLOAT, false, COLORS_BUFFER_STRIDE, mColorsBuffer);

        GLES20.glLineWidth(mLineThickness);

        // Two vertices from the start of both buffers form exactly one segment.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);

        // Disable attributes
        GLES20.glDisableVertexAttribArray(aColorLocation);
        // Attributes are disabled in reverse order, and the shader is released so these arrays
        // stay off for the next object drawn.
        GLES20.glDisableVertexAttribArray(aPositionLocation);

        mShader.disable();
    }

    @WorkerThread
    @Override
    public boolean createGLResources(@NonNull Resources resources) {
        // Allocates the direct buffers from the current array contents. Calling it again replaces
        // them with fresh copies.
        createBuffers();
        mResourcesCreated = true;

        return true;
    }

    @WorkerThread
    @Override
    public void updateResources(@NonNull Resources resources) {
    }

    @Override
    public boolean areResourcesCreated() {
        return mResourcesCreated;
    }

    @Override
    public void markResourcesCreated(boolean created) {
        mResourcesCreated = created;
    }

    /**
     * Direct buffers in native byte order, sized at 4 bytes per float, are what GL reads from.
     * Each is rewound after the put so reads start at the first float.
     */
    private void createBuffers() {
        // Initialize buffers
        mVerticesBuffer = ByteBuffer.allocateDirect(mVerticesCords.length * 4) // 4 bytes per float
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mVerticesBuffer.put(mVerticesCords);
        mVerticesBuffer.position(0);

        mColorsBuffer = ByteBuffer.allocateDirect(mVerticesColors.length * 4) // 4 bytes per float
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mColorsBuffer.put(mVerticesColors);
        mColorsBuffer.position(0);
    }

    /**
     * No GL object is owned here because both buffers live in client memory, and the created flag
     * is left as it is.
     */
    @WorkerThread
    @Override
    public void deleteGLResources() {
        // Nothing to delete
    }
}
