/*
 * Draws plain colored shapes. It compiles a color-only program, looks up its position attribute
 * and its color and matrix uniforms, builds discs as triangle fans in direct buffers, and draws an
 * element with the product of the projection and model matrices. Call loadDate on the GL thread
 * first, then useGlProgram before onDrawFrame, since onDrawFrame sets uniforms of whichever
 * program is current.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws plain colored shapes (the dots of the VR battery gauge).
 */
public class PrimitiveOpenGLHelper {

    /**
     * Sizes for the vertex buffers: 4 bytes per float and 3 coordinates per vertex. DOTE_SEGMENTS
     * is the number of edges in a disc outline.
     */
    private static final int BYTES_PER_FLOAT = 4;
    private static final int POSITION_COUNT = 3;
    private static final int DOTE_SEGMENTS = 24;

    @NonNull
    private final Context mContext;
    private int mProgramId;
    private int aPositionLocation;
    private int uColorLocation;
    private int uMatrixLocation;
    /**
     * Scratch matrix reused on every draw to hold projection times model.
     */
    private final float[] mMatrix = new float[16];

    public PrimitiveOpenGLHelper(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Builds the color program; to be called on the GL thread once the surface exists.
     */
    public void loadDate() {
        final int vertexShaderId = ShaderUtils.createShader(mContext, GLES20.GL_VERTEX_SHADER, R.raw.vertex_shader);
        final int fragmentShaderId = ShaderUtils.createShader(mContext, GLES20.GL_FRAGMENT_SHADER, R.raw.fragment_shader);
        mProgramId = ShaderUtils.createProgram(vertexShaderId, fragmentShaderId);
        // GL returns -1 for a name the shader does not declare, so the raw shaders must declare
        // a_Position, u_Color and u_Matrix.
        aPositionLocation = GLES20.glGetAttribLocation(mProgramId, "a_Position");
        uColorLocation = GLES20.glGetUniformLocation(mProgramId, "u_Color");
        uMatrixLocation = GLES20.glGetUniformLocation(mProgramId, "u_Matrix");
    }

    public void useGlProgram() {
        GLES20.glUseProgram(mProgramId);
    }

    /**
     * A filled disc centred on x, y, z, in the color r, g, b (0 to 1).
     */
    @NonNull
    public PrimitiveElementCreate getPrimitiveDote(float x, float y, float z, float radius, float r, float g, float b) {
        // One centre vertex plus DOTE_SEGMENTS+1 rim vertices: with 24 segments that is 26
        // vertices, or 78 floats.
        final float[] vertices = new float[(DOTE_SEGMENTS + 2) * POSITION_COUNT];
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = z;
        // i runs up to DOTE_SEGMENTS inclusive, so the angle 2π repeats the first rim point and
        // closes the fan.
        for (int i = 0; i <= DOTE_SEGMENTS; i++) {
            final double angle = 2 * Math.PI * i / DOTE_SEGMENTS;
            // The +1 skips the centre vertex held in slot 0.
            final int offset = (i + 1) * POSITION_COUNT;
            vertices[offset] = x + (float) (radius * Math.cos(angle));
            vertices[offset + 1] = y + (float) (radius * Math.sin(angle));
            vertices[offset + 2] = z;
        }
        final PrimitiveElementCreate element = new PrimitiveElementCreate(vertices, GLES20.GL_TRIANGLE_FAN);
        element.setRGB(r, g, b);
        return element;
    }

    public void onDrawFrame(@NonNull float[] projectionMatrix, @NonNull float[] modelMatrix, @NonNull PrimitiveElementCreate element) {
        // Projection times model, so the model transform is applied to the vertices first.
        Matrix.multiplyMM(mMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mMatrix, 0);
        // Alpha is fixed at 1, so the shapes are always opaque.
        GLES20.glUniform4f(uColorLocation, element.mRed, element.mGreen, element.mBlue, 1f);
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        element.mVertexData.position(0);
        GLES20.glVertexAttribPointer(aPositionLocation, POSITION_COUNT, GLES20.GL_FLOAT, false, 0, element.mVertexData);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        GLES20.glDrawArrays(element.mDrawMode, 0, element.mVertexCount);
        // Disabled again so the attribute array does not stay enabled for the next draw.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    /**
     * A shape's vertices, draw mode and color.
     */
    public static class PrimitiveElementCreate {
        @NonNull
        private final FloatBuffer mVertexData;
        private final int mVertexCount;
        private final int mDrawMode;
        /**
         * The color stays 0, which is black, until setRGB is called.
         */
        private float mRed;
        private float mGreen;
        private float mBlue;

        PrimitiveElementCreate(@NonNull float[] vertices, int drawMode) {
            // A direct buffer in native byte order, because GL reads it as raw memory.
            mVertexData = ByteBuffer.allocateDirect(vertices.length * BYTES_PER_FLOAT)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            mVertexData.put(vertices);
            mVertexData.position(0);
            // Floats divided by 3: 78 floats give 26 vertices for glDrawArrays.
            mVertexCount = vertices.length / POSITION_COUNT;
            mDrawMode = drawMode;
        }

        public void setRGB(float red, float green, float blue) {
            mRed = red;
            mGreen = green;
            mBlue = blue;
        }
    }
}
