/*
 * Lays out an array of GLCharacter objects in one row. On each draw, every character takes the
 * string's scale and is placed along X, mScaleX*1.5 apart, from a start chosen by the alignment,
 * with the string's Y and Z. Replacing the array and drawing both lock on this object, so one draw
 * works on a single array from start to end.
 */
package com.renrinix.engine3d.objects;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GLString extends GLObject3D {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /**
     * The X advance per character, as a multiple of mScaleX.
     */
    private static final float CHARACTERS_SPACING = 1.5f;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT})
    public @interface TextHorizontalAlignment {}

    @Nullable
    private GLCharacter[] mCharacters;

    /**
     * Starts at 0, which is ALIGN_LEFT.
     */
    @TextHorizontalAlignment
    private int mTextHorizontalAlignment;

    public GLString() {

    }

    public GLString(@Nullable GLCharacter[] mCharacters) {
        this.mCharacters = mCharacters;
    }

    public GLString(@Nullable GLCharacter[] mCharacters, @TextHorizontalAlignment int textHorizontalAlignment) {
        this.mCharacters = mCharacters;
        this.mTextHorizontalAlignment = textHorizontalAlignment;
    }

    public void updateCharacters(@Nullable GLCharacter[] mCharacters) {
        synchronized (this) {
            this.mCharacters = mCharacters;
        }
    }

    @Override
    public void draw(@NonNull float[] finalProjection, @NonNull float[] viewMatrix, @NonNull float[] modelMatrix) {
        synchronized (this) {
            if (this.mCharacters != null) {
                float initialPosX = calculateStartPosition();
                int size = mCharacters.length;
                for (int i = 0; i < size; i++) {
                    GLCharacter character = mCharacters[i];
                    character.setScale(mScaleX, mScaleY, mScaleZ);
                    // With a scale of 2, character 2 sits 2*2*1.5 = 6 units right of the start.
                    character.setPosition(initialPosX + (i * mScaleX * CHARACTERS_SPACING), mPosY, mPosZ);
                    character.draw(finalProjection, viewMatrix, modelMatrix);
                }
            }
        }
    }

    /**
     * The row width is count*mScaleX*1.5. For 4 characters at scale 2 that is 12, so centered text
     * starts at mPosX-6 and right-aligned text at mPosX-12. Left alignment or a null array starts
     * at mPosX.
     */
    private float calculateStartPosition() {
        if (mCharacters != null) {
            if (mTextHorizontalAlignment == ALIGN_CENTER) {
                return mPosX - (mCharacters.length * mScaleX * CHARACTERS_SPACING) / 2;
            } else if (mTextHorizontalAlignment == ALIGN_RIGHT) {
                return mPosX - (mCharacters.length * mScaleX * CHARACTERS_SPACING);
            }
        }
        return mPosX;
    }

    public void setTextHorizontalAlignment(@TextHorizontalAlignment int textHorizontalAlignment) {
        this.mTextHorizontalAlignment = textHorizontalAlignment;
    }
}
