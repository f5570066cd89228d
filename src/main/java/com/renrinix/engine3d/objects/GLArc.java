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

/**
 * Arc drawn as a line loop or strip in the XY plane at z = 0, with colours interpolated from a
 * start to an end colour along the points. Coordinates are computed on the CPU and copied into
 * direct client-side buffers, never into GL buffer objects.
 */
public class GLArc extends GLObject3D implements IGLResources {

    private static final int COLORS_BUFFER_STRIDE = 4 * 4; // 4 coordinates per color, each coordinate is a float (4 bytes)
    private static final int VERTICES_BUFFER_STRIDE = 3 * 4; // 3 coordinates per vertex, each coordinate is a float (4 bytes)
    private static final float TOTAL_ANGLE = 360f;
    /**
     * One point per degree, so the arrays hold at most 360 points: 1080 vertex floats and 1440
     * colour floats.
     */
    private static final int NB_POINTS = 360;
    /**
     * Positions of each channel inside an RGBA colour array; start and end colours must hold at
     * least four floats.
     */
    private static final int A_INDEX = 3;
    private static final int B_INDEX = 2;
    private static final int G_INDEX = 1;
    private static final int R_INDEX = 0;
    @Nullable
    private FloatBuffer mVerticesBuffer;
    @Nullable
    private FloatBuffer mColorsBuffer;
    @NonNull
    private final float[] mVerticesCoords;
    @NonNull
    private final float[] mColorsCoords;
    @NonNull
    private GLShader mShader;
    @NonNull
    private Properties mProperties;
    @NonNull
    private float mStartColor[];
    @NonNull
    private float mEndColor[];
    private float mBorderThickness;
    private int mNbVerticesToDraw;
    private int mDrawingMode = GLES20.GL_LINE_LOOP;

    /**
     * Arc Constructor
     * @param shader : shader use by the arc
     * @param properties : Container for the arc properties.
     * @param borderThickness : Pixel thickness of the line
     * @param startColor : @NonNull First color of the array that will be drawn
     * @param endColor : @NonNull Last color of the array that will be drawn
     */
    public GLArc(@NonNull GLShader shader, @NonNull Properties properties, float borderThickness,
                 @NonNull float[] startColor, @NonNull float[] endColor) {
        // Initializations
        mShader = shader;
        mProperties = properties;
        mBorderThickness = borderThickness;
        mStartColor = startColor;
        mEndColor = endColor;
        // Model transform is set before the arrays are filled, so the arc starts at the origin
        // with unit scale.
        initPosition();
        mVerticesCoords = new float[3 * NB_POINTS];
        mColorsCoords = new float[4 * NB_POINTS];
        // Create the arrays with every coordinate needed (vertices and colors of each point)
        calculateArcVertices();
        calculateArcColors();
    }

    private void initPosition() {
        setPosition(0.f, 0.f, 0.f, false);
        setRotation(0.f, 0.f, 0.f, false);
        setScale(1.f, 1.f, 1.f, true);
    }

    /**
     * Fills mVerticesCoords with one point per whole degree from the start angle and picks loop or
     * strip mode.
     */
    private void calculateArcVertices() {
        // Get number of vertices to draw
        mNbVerticesToDraw = (int) ( mProperties.getSweepAngle() * NB_POINTS / TOTAL_ANGLE);
        // Get Arc Information
        float radius = mProperties.getRadius();
        float start = mProperties.getStartAngle();
        float stop = start + mProperties.getSweepAngle();
        // Create vertices float matrix
        float float_angle;
        int vertex_offset = 0;
        // For each point to draw
        for(float angle = start; angle < stop; angle++) {
            float_angle = (float) Math.toRadians(angle);
            mVerticesCoords[vertex_offset] = radius * (float) Math.cos(float_angle);
            mVerticesCoords[vertex_offset+1] = radius * (float) Math.sin(float_angle);
            mVerticesCoords[vertex_offset+2] = 0;
            vertex_offset += 3;
        }
        // Only a full 360 degree sweep closes the shape; any shorter sweep leaves the ends open.
        if (mNbVerticesToDraw == NB_POINTS) {
            mDrawingMode = GLES20.GL_LINE_LOOP;
        } else {
            mDrawingMode = GLES20.GL_LINE_STRIP;
        }
    }

    /**
     * Fills one RGBA entry per drawn point. With 90 points, point 45 gets percent 0.5, an even
     * mix; the last point gets 89/90, so the exact end colour is never reached.
     */
    private void calculateArcColors() {
        // For each point to draw
        float percent;
        for(int i = 0; i < mNbVerticesToDraw; i++) {
            int color_offset = 4 * i;
            percent = (float)i / mNbVerticesToDraw;

            // Linear interpolation between the start and end colors
            mColorsCoords[color_offset + R_INDEX] = (percent*mEndColor[R_INDEX] + (1-percent)*mStartColor[R_INDEX]);
            mColorsCoords[color_offset + G_INDEX] = (percent*mEndColor[G_INDEX] + (1-percent)*mStartColor[G_INDEX]);
            mColorsCoords[color_offset + B_INDEX] = (percent*mEndColor[B_INDEX] + (1-percent)*mStartColor[B_INDEX]);
            mColorsCoords[color_offset + A_INDEX] = (percent*mEndColor[A_INDEX] + (1-percent)*mStartColor[A_INDEX]);
        }
    }

    @Override
    @WorkerThread
    public void draw(@NonNull float[] vpMatrix, @NonNull float[] lightsMatrix, @NonNull float[] lightsPosition) {
        // Nothing is drawn until createGLResources has built the buffers.
        if (mVerticesBuffer == null || mColorsBuffer == null)
            return;

        // Compute MVP matrix
        Matrix.multiplyMM(mMvpMatrix, 0, vpMatrix, 0, mModelMatrix, 0);

        // Set shaders
        mShader.enable();

        // Send MVP Matrix to shader
        int uMVPLocation = mShader.mUniforms.get("uMvpMatrix");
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

        GLES20.glVertexAttribPointer(aColorLocation, 4,
        GLES20.GL_FLOAT, false, COLORS_BUFFER_STRIDE, mColorsBuffer);

        GLES20.glLineWidth(mBorderThickness);

        // Draws only mNbVerticesToDraw points even though the buffers always hold 360.
        GLES20.glDrawArrays(mDrawingMode, 0, mNbVerticesToDraw);

        // Disable attributes
        GLES20.glDisableVertexAttribArray(aColorLocation);
        GLES20.glDisableVertexAttribArray(aPositionLocation);

        mShader.disable();
    }


    @Override
    public boolean createGLResources(@NonNull Resources resources) {
        // Always reports success; the buffers are sized for the full 360 points so later angle
        // changes fit without reallocating.
        createBuffers();
        return true;
    }    

    private void createBuffers() {
        // Initialize buffers
        mVerticesBuffer = ByteBuffer.allocateDirect(mVerticesCoords.length * 4) // 4 bytes per float
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mVerticesBuffer.put(mVerticesCoords);
        // Rewinds after put so GL reads from the first float.
        mVerticesBuffer.position(0);

        mColorsBuffer = ByteBuffer.allocateDirect(mColorsCoords.length * 4) // 4 bytes per float
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mColorsBuffer.put(mColorsCoords);
        mColorsBuffer.position(0);
    }

    /**
     * Calculate vertices and colors and update their buffers accordingly
     */
    private void calculateAndUpdateBuffers() {
        calculateAndUpdateVerticesBuffer();
        calculateAndUpdateColorsBuffer();
    }

    private void calculateAndUpdateVerticesBuffer() {
        calculateArcVertices();
        updateVerticesBuffer();
    }

    private void calculateAndUpdateColorsBuffer() {
        calculateArcColors();
        updateColorsBuffer();
    }

    /**
     * Update the vertices buffer with values that are currently in memory => arrays member
     */
    private void updateVerticesBuffer() {
        // Before createGLResources this only updates the array; createBuffers later copies it.
        if (mVerticesBuffer == null)
            return;

        mVerticesBuffer.put(mVerticesCoords);
        mVerticesBuffer.position(0);
    }

    /**
     * Update the colors buffer with values that are currently in memory => arrays member
     */
    private void updateColorsBuffer() {
        if (mColorsBuffer == null)
            return;

        mColorsBuffer.put(mColorsCoords);
        mColorsBuffer.position(0);
    }

    @Override
    public void updateResources(@NonNull Resources resources) {
    }

    @Override
    public void deleteGLResources() {
        // Nothing to delete
    }

    @Override
    public boolean areResourcesCreated() {
        // Only the colour buffer is checked; both buffers are created together in createBuffers.
        return mColorsBuffer != null;
    }

    @Override
    public void markResourcesCreated(boolean created) {
    }

    public void setShader(@NonNull GLShader shader) {
        mShader = shader;
    }

    @NonNull
    public GLShader getShader() {
        return mShader;
    }

    public void updateColors(@NonNull float[] startColor, @NonNull float[] endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        calculateAndUpdateColorsBuffer();
    }

    public void updateAngles(float startAngle,float sweepAngle) {
        // A negative sweep is turned positive and the start moved back, so -30 from 10 becomes 30
        // from -20.
        if (sweepAngle < 0) {
            sweepAngle = Math.abs(sweepAngle);
            startAngle -= sweepAngle;
        }

        // One wrap only; -20 becomes 340. Properties.setStartAngle then reduces modulo 360.
        if (startAngle < 0) {
            startAngle += TOTAL_ANGLE;
        }
        mProperties.setStartAngle(startAngle);
        mProperties.setSweepAngle(sweepAngle);
        // Both arrays are rebuilt because the point count may change with the sweep.
        calculateAndUpdateBuffers();
    }

    public void updateRadius(float radius) {
        mProperties.setRadius(radius);
        // Colors stay the same, only update the vertices
        calculateAndUpdateVerticesBuffer();
    }

    @NonNull
    public Properties getProperties() {
        return mProperties;
    }
    /**
     * Utility class to store all properties needed to create the arc object.
     * the angle are expressed in degrees.
     * The sweep angle is capped at 360 and the start angle is kept in ]-360, 360[
     */
    public static class Properties {
        private float mStartAngle;
        private float mSweepAngle;
        private float mRadius;

        /**
         * Constructor
         * @param startAngle : Start angle
         * @param sweepAngle : sweep angle
         * @param radius : arc radius
         */
        public Properties(float startAngle, float sweepAngle, float radius) {
            setStartAngle(startAngle);
            setSweepAngle(sweepAngle);
            mRadius = radius;
        }
        public float getStartAngle() {
            return mStartAngle;
        }
        /**
         * Java float remainder keeps the sign of the input, so -370 gives -10 and 370 gives 10.
         */
        public void setStartAngle(float startAngle) {
            mStartAngle = (startAngle % TOTAL_ANGLE); // ]-360, 360[
        }
        public float getSweepAngle() {
            return mSweepAngle;
        }
        /**
         * Only the upper limit is enforced; negative sweeps are stored as given and yield no
         * points.
         */
        public void setSweepAngle(float sweepAngle) {
            // Check for limits
            if (sweepAngle > TOTAL_ANGLE) {
                mSweepAngle = TOTAL_ANGLE;
            } else {
                mSweepAngle = sweepAngle;
            }
        }
        public float getRadius() {
            return mRadius;
        }
        public void setRadius(float radius) {
            mRadius = radius;
        }
    }
}
