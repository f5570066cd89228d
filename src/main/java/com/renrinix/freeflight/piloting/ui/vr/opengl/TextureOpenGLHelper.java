/*
 * Turns bitmaps, from a drawable resource (optionally tinted) or from a view's getScreenShoat,
 * into GL textures, and draws each as a textured quad with one shader program. loadDate must run
 * first on the GL thread to build the program and look up its attribute and uniform locations. A
 * frame then calls useProgrammAndEnableBlend, bindData once per TextureData, and disableBland.
 * Each TextureData owns a texture id and an interleaved vertex buffer that its owner lays out
 * through getCalculation and createVericesAndData. An optional OnNormalizedMatrixForUi callback
 * adjusts the model matrix for the eye before the projection is applied.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.renrinix.freeflight.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Loads bitmaps (drawables or views drawn off screen) into GL textures and draws each as a flat
 * quad of the VR head-up display.
 */
public class TextureOpenGLHelper {

    private static final int BYTES_PER_FLOAT = 4;
    private static final int POSITION_COUNT = 3;
    private static final int TEXTURE_COUNT = 2;
    /**
     * Each vertex holds 3 position floats then 2 texture floats, so the stride is (3 + 2) * 4 = 20
     * bytes.
     */
    private static final int STRIDE = (POSITION_COUNT + TEXTURE_COUNT) * BYTES_PER_FLOAT;

    @NonNull
    private final Context mContext;
    private int mProgramId;
    private int aPositionLocation;
    private int aTexCoordLocation;
    private int uMvpMatrixLocation;
    private int uTextureSamplerLocation;

    @Nullable
    private OnNormalizedMatrixForUi mOnNormalizedMatrixForUi;

    /**
     * Scratch matrices reused by every bindData call, so drawing allocates no arrays per frame.
     */
    private final float[] mMatrix = new float[16];
    private final float[] mEyeModelMatrix = new float[16];

    public TextureOpenGLHelper(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    /**
     * Builds the texture program; to be called on the GL thread once the surface exists.
     */
    public void loadDate() {
        final int vertexShaderId = ShaderUtils.createShader(mContext, GLES20.GL_VERTEX_SHADER, R.raw.texture_vertex_shader);
        final int fragmentShaderId = ShaderUtils.createShader(mContext, GLES20.GL_FRAGMENT_SHADER, R.raw.texture_fragment_shader);
        mProgramId = ShaderUtils.createProgram(vertexShaderId, fragmentShaderId);
        aPositionLocation = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        aTexCoordLocation = GLES20.glGetAttribLocation(mProgramId, "aTexCoord");
        uMvpMatrixLocation = GLES20.glGetUniformLocation(mProgramId, "uMvpMatrix");
        uTextureSamplerLocation = GLES20.glGetUniformLocation(mProgramId, "uTextureSampler");
    }

    public void setOnNormalizedMatrixForUi(@Nullable OnNormalizedMatrixForUi onNormalizedMatrixForUi) {
        mOnNormalizedMatrixForUi = onNormalizedMatrixForUi;
    }

    public void useProgrammAndEnableBlend() {
        GLES20.glUseProgram(mProgramId);
        // Blending by source alpha lets the transparent parts of the bitmaps show the scene behind
        // them.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void disableBland() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Nullable
    public TextureData loadTexture(@DrawableRes int resId) {
        // A colour resource of 0 means no tint in drawableToBitmap.
        return loadTexture(drawableToBitmap(resId, 0));
    }

    /**
     * The drawable tinted with the color.
     */
    @Nullable
    public TextureData loadTexture(@DrawableRes int resId, @ColorRes int colorRes) {
        return loadTexture(drawableToBitmap(resId, colorRes));
    }

    @Nullable
    public TextureData loadTexture(@NonNull OnItemGetScreenShoat view) {
        return loadTexture(view.getScreenShoat());
    }

    /**
     * Replaces the texture by a new picture of the view, at the same place.
     */
    @Nullable
    public TextureData reloadTexture(@Nullable TextureData oldData, @NonNull OnItemGetScreenShoat view) {
        // The new texture is loaded before the old one is deleted. Its geometry is copied over and
        // rebuilt, so the quad keeps its centre, depth and longest side. A new picture with
        // another aspect ratio still changes baseX and baseY, since getCalculation uses the new
        // width and height.
        final TextureData data = loadTexture(view);
        if (oldData != null) {
            // The old texture is deleted even when the new load failed; null is then returned.
            oldData.destroyTexture();
            if (data != null) {
                data.maxSize = oldData.maxSize;
                data.subX = oldData.subX;
                data.subY = oldData.subY;
                data.baseZ = oldData.baseZ;
                data.getCalculation();
                data.createVericesAndData();
            }
        }
        return data;
    }

    /**
     * Draws the texture with the projection and model matrices; the model is first shifted for the
     * eye drawn.
     */
    public void bindData(@NonNull float[] projectionMatrix, @NonNull float[] modelMatrix, @Nullable TextureData data) {
        // A texture whose vertices were never built has no quad, so nothing is drawn.
        if (data == null || data.mVertexData == null) {
            return;
        }
        // The callback works on this copy, so the caller's model matrix is left as it was.
        System.arraycopy(modelMatrix, 0, mEyeModelMatrix, 0, 16);
        float[] eyeModel = mEyeModelMatrix;
        if (mOnNormalizedMatrixForUi != null) {
            eyeModel = mOnNormalizedMatrixForUi.normalizationMatrixToEye(eyeModel);
        }
        // MVP = projection × eye model, passed to the shader as uMvpMatrix; GLES 2 requires the
        // transpose flag to be false.
        Matrix.multiplyMM(mMatrix, 0, projectionMatrix, 0, eyeModel, 0);
        GLES20.glUniformMatrix4fv(uMvpMatrixLocation, 1, false, mMatrix, 0);

        // One buffer feeds both attributes. Read from float 0 it gives xyz, and from float 3 it
        // gives uv, each stepping by the 20-byte stride. The pointer is taken from the buffer's
        // current position, so the position must be set before each call.
        data.mVertexData.position(0);
        GLES20.glVertexAttribPointer(aPositionLocation, POSITION_COUNT, GLES20.GL_FLOAT, false, STRIDE, data.mVertexData);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        data.mVertexData.position(POSITION_COUNT);
        GLES20.glVertexAttribPointer(aTexCoordLocation, TEXTURE_COUNT, GLES20.GL_FLOAT, false, STRIDE, data.mVertexData);
        GLES20.glEnableVertexAttribArray(aTexCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, data.mTextureId);
        GLES20.glUniform1i(uTextureSamplerLocation, 0);
        // Four vertices as a strip (bottom-left, bottom-right, top-left, top-right) form the two
        // triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Turned off again so later draws do not read from these client-side arrays.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTexCoordLocation);
    }

    @Nullable
    private TextureData loadTexture(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        // An id still 0 means no texture name was produced.
        if (textureIds[0] == 0) {
            return null;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Linear filtering without mipmaps and clamping to edge let GLES 2 sample bitmaps whose
        // sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap at level 0 in its own format. The texture is unbound afterwards, so
        // later texture calls cannot change it by accident.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return new TextureData(textureIds[0], bitmap.getWidth(), bitmap.getHeight());
    }

    @Nullable
    private Bitmap drawableToBitmap(@DrawableRes int resId, @ColorRes int colorRes) {
        final Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        if (drawable == null) {
            return null;
        }
        // Drawables with no intrinsic size report -1; 1 pixel is used instead, because
        // createBitmap needs positive sizes.
        final int width = Math.max(1, drawable.getIntrinsicWidth());
        final int height = Math.max(1, drawable.getIntrinsicHeight());
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same resource.
        final Drawable toDraw = drawable.mutate();
        if (colorRes != 0) {
            // SRC_IN keeps the drawable's alpha and replaces its colour, so the shape is filled
            // with the tint.
            toDraw.setColorFilter(ContextCompat.getColor(mContext, colorRes), PorterDuff.Mode.SRC_IN);
        }
        toDraw.setBounds(0, 0, width, height);
        toDraw.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A loaded texture and the quad it is drawn on. The caller sets maxSize (half of the longest
     * side), the offsets subX and subY and the depth baseZ, then calls getCalculation and
     * createVericesAndData.
     */
    public static class TextureData {
        private final int mTextureId;
        private final int mWidth;
        private final int mHeight;
        /**
         * Null until createVericesAndData runs; bindData skips the texture until then.
         */
        @Nullable
        private FloatBuffer mVertexData;

        public float maxSize;
        public float subX;
        public float subY;
        public float baseZ;
        /**
         * Half width and half height of the quad, worked out by getCalculation.
         */
        public float baseX;
        public float baseY;

        TextureData(int textureId, int width, int height) {
            mTextureId = textureId;
            mWidth = width;
            mHeight = height;
        }

        /**
         * Sizes the quad from maxSize, keeping the picture's aspect ratio.
         */
        public void getCalculation() {
            // Example: a 200×100 bitmap with maxSize 0.5 gives baseX 0.5 and baseY 0.25; the
            // longest side always gets maxSize.
            final float longest = Math.max(mWidth, mHeight);
            baseX = maxSize * mWidth / longest;
            baseY = maxSize * mHeight / longest;
        }

        public void createVericesAndData() {
            // The quad is centred on (subX, subY) at depth baseZ. The top corners take v = 0, the
            // bitmap's first row, so the picture shows upright.
            final float[] vertices = {
                    // x, y, z, u, v
                    subX - baseX, subY - baseY, baseZ, 0f, 1f,
                    subX + baseX, subY - baseY, baseZ, 1f, 1f,
                    subX - baseX, subY + baseY, baseZ, 0f, 0f,
                    subX + baseX, subY + baseY, baseZ, 1f, 0f
            };
            // A direct buffer in native byte order, because GL reads the vertex data straight from
            // native memory.
            mVertexData = ByteBuffer.allocateDirect(vertices.length * BYTES_PER_FLOAT)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            mVertexData.put(vertices);
            // Rewound so that readers start at the first vertex.
            mVertexData.position(0);
        }

        public void destroyTexture() {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        }
    }
}
