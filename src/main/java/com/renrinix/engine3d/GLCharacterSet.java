/*
 * Builds textured glyph quads from a bitmap font atlas whose cells follow CHARACTER_SET in rows of
 * 16, and caches one GLCharacter per char. init loads the atlas texture and loadShader loads the
 * texture shader; until both succeed, loadCharacter returns null. loadString loads every char of a
 * string and wraps them in a GLString. getCharacters only reads the cache.
 */
package com.renrinix.engine3d;

import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renrinix.engine3d.buffer.textures.GLTexture;
import com.renrinix.engine3d.buffer.textures.GLTexture2D;
import com.renrinix.engine3d.objects.GLCharacter;
import com.renrinix.engine3d.objects.GLString;

import java.util.HashMap;
import java.util.Map;

public class GLCharacterSet {

    /**
     * Glyph order in the atlas: the char at index i sits in row i / 16 and column i % 16.
     */
    private static final String CHARACTER_SET = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

    private static final int LINE_SIZE = 16;

    /**
     * Pixel offset added to the top edge of every row when computing texture coordinates.
     */
    private static final float Y_OFFSET = 5f;

    /**
     * Cell size in atlas pixels; it is divided by the texture width or height to give 0..1 texture
     * coordinates.
     */
    private static final float CHARACTER_WIDTH = 29.5f;

    private static final float CHARACTER_HEIGHT = 34f;

    @Nullable
    private GLTexture mCharacterSetTexture;

    @Nullable
    private GLShader mCharacterShader;

    @NonNull
    private final Map<Character, GLCharacter> mGlCharacterSet = new HashMap<>();

    @WorkerThread
    public void init(@NonNull final Resources res, @DrawableRes int textureId) {
        // Cached glyphs are dropped because each one holds the previous atlas texture.
        if (!mGlCharacterSet.isEmpty()) {
            mGlCharacterSet.clear();
        }
        mCharacterSetTexture = GLTexture2D.createAndInit(res, textureId, 0);
    }

    @WorkerThread
    public boolean loadShader(@NonNull final Resources resources) {
        // On failure the field is left null, so loadCharacter keeps returning null until a load
        // succeeds.
        mCharacterShader = GLShaderFactory.load(resources, R.raw.texture_vertex_shader, R.raw.texture_fragment_shader);
        if (mCharacterShader != null) {
            // Locations are looked up with the program bound, and the shader caches them in its
            // maps for later drawing.
            mCharacterShader.enable();
            mCharacterShader.retrieveAttribute(GLShaderConstants.ATTRIBUTE_POSITION);
            mCharacterShader.retrieveAttribute(GLShaderConstants.ATTRIBUTE_TEXCOORD);
            mCharacterShader.retrieveUniform(GLShaderConstants.UNIFORM_MVP_MATRIX);
            mCharacterShader.retrieveUniform(GLShaderConstants.UNIFORM_TEXTURE_SAMPLER);
            mCharacterShader.disable();
            return true;
        }

        return false;
    }

    @SuppressWarnings("ConstantConditions")
    @WorkerThread
    @Nullable
    public GLCharacter loadCharacter(@NonNull final Resources resources, @NonNull final Character character) {
        // Check whether or not this character has already been loaded.
        if (mGlCharacterSet.containsKey(character)) {
            return mGlCharacterSet.get(character);
        }

        // Both the atlas texture and the shader must already be loaded; a null result here is not
        // cached, so a later call can still succeed.
        if (mCharacterSetTexture == null || mCharacterShader == null) {
            return null;
        }

        GLCharacter retValue = null;

        // Example: 'A' has index 33, giving row y = 2 and column x = 1. A char not in the set
        // gives -1, so x = -1 and y = 0.
        int index = CHARACTER_SET.indexOf(character);
        int y = index / LINE_SIZE;
        int x = index % LINE_SIZE;

        // Holds four (u, v) pairs: bottom-left, bottom-right, top-left, top-right. The bottom edge
        // uses the larger v. For 'A': u runs from 29.5/W to 59/W and v from 73/H (top) to 107/H
        // (bottom).
        float[] textureCoordinate = new float[8];

        textureCoordinate[0] = (x * CHARACTER_WIDTH) / mCharacterSetTexture.getWidth();
        textureCoordinate[1] = ((y * CHARACTER_HEIGHT) + Y_OFFSET + CHARACTER_HEIGHT) / mCharacterSetTexture.getHeight();
        textureCoordinate[2] = ((x * CHARACTER_WIDTH) + CHARACTER_WIDTH) / mCharacterSetTexture.getWidth();
        textureCoordinate[3] = textureCoordinate[1];
        textureCoordinate[4] = textureCoordinate[0];
        textureCoordinate[5] = ((y * CHARACTER_HEIGHT) + Y_OFFSET) / mCharacterSetTexture.getHeight();
        textureCoordinate[6] = textureCoordinate[2];
        textureCoordinate[7] = textureCoordinate[5];

        retValue = new GLCharacter(mCharacterShader, mCharacterSetTexture, textureCoordinate);
        retValue.createGLResources(resources);

        // Cached so that later calls for the same char return this instance without creating
        // resources again.
        mGlCharacterSet.put(character, retValue);

        return retValue;
    }

    @NonNull
    @WorkerThread
    public GLString loadString(@NonNull final Resources resources, @Nullable final String string) {
        return loadString(resources, string, 0);
    }

    @NonNull
    @WorkerThread
    public GLString loadString(@NonNull final Resources resources, @Nullable final String string, final int flags) {
        if (string != null) {
            // Entries where loadCharacter returned null are passed into the GLString unchanged.
            final GLCharacter[] glCharacters = new GLCharacter[string.length()];
            final int stringLength = string.length();
            for (int i = 0; i < stringLength; i++) {
                glCharacters[i] = loadCharacter(resources, string.charAt(i));
            }
            return new GLString(glCharacters, flags);

        }
        // A null string gives an empty GLString instead of null.
        return new GLString();
    }

    @Nullable
    public GLCharacter[] getCharacters(@Nullable final String string) {
        final GLCharacter []retValue;

        if (string != null) {
            retValue = new GLCharacter[string.length()];
            final int stringLength = string.length();
            for (int i = 0; i < stringLength; i++) {
                // Only reads the cache, creating nothing; chars not loaded yet come back as null
                // entries.
                retValue[i] = mGlCharacterSet.get(string.charAt(i));
            }

        } else {
            retValue = null;
        }

        return retValue;
    }

}
