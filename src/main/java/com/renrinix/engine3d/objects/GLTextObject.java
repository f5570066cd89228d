/*
 * Draws a rectangle whose texture is a base bitmap with text written onto it. The base bitmap and
 * the BitmapText array are kept so the texture can be rebuilt. Only updateText and
 * updateTextureBitmap rebuild the texture. A change from updateTextPosition or setTextVisibility
 * shows only after one of them runs. An index outside the array is ignored.
 */
package com.renrinix.engine3d.objects;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.renrinix.engine3d.GLShader;
import com.renrinix.engine3d.bitmaps.BitmapText;
import com.renrinix.engine3d.bitmaps.BitmapWriter;
import com.renrinix.engine3d.buffer.textures.GLTexture2D;

public class GLTextObject extends GLRect3D {

    @NonNull
    private Bitmap mBitmap;

    @NonNull
    private BitmapText[] mBitmapTexts;

    public GLTextObject(@NonNull GLShader shader, @NonNull Bitmap bitmap, @NonNull BitmapText... bitmapTexts) {
        super(shader, GLTexture2D.createTextureWithText(bitmap, bitmapTexts));
        this.mBitmap = bitmap;
        this.mBitmapTexts = bitmapTexts;
    }

    public GLTextObject(@NonNull float[] mvp, @NonNull GLShader shader, @NonNull Bitmap bitmap,
                        @NonNull BitmapText... bitmapTexts) {
        super(mvp, shader, GLTexture2D.createTextureWithText(bitmap, bitmapTexts));
        this.mBitmap = bitmap;
        this.mBitmapTexts = bitmapTexts;
    }

    public void updateText(int bitmapTextIndex, String text) {
        if (bitmapTextIndex >= 0 && bitmapTextIndex < mBitmapTexts.length) {
            mBitmapTexts[bitmapTextIndex].setText(text);
            // The texture is rebuilt only when it is a GLTexture2D; otherwise only the stored text
            // changes.
            if (this.mTexture instanceof GLTexture2D) {
                ((GLTexture2D) this.mTexture).setBitmap(
                        BitmapWriter.writeTextsOnBitmap(mBitmap, mBitmapTexts)
                );
            }
        }
    }

    public void updateTextPosition(int bitmapTextIndex, int posX, int posY) {
        if (bitmapTextIndex >= 0 && bitmapTextIndex < mBitmapTexts.length) {
            mBitmapTexts[bitmapTextIndex].setCenter(posX, posY);
        }
    }

    public void setTextVisibility(int bitmapTextIndex, boolean visibility) {
        if (bitmapTextIndex >= 0 && bitmapTextIndex < mBitmapTexts.length) {
            mBitmapTexts[bitmapTextIndex].setVisibility(visibility);
        }
    }

    @Override
    public void updateTextureBitmap(@NonNull Bitmap bitmap) {
        // Keeps the new base so later updateText calls write onto it.
        this.mBitmap = bitmap;
        if (this.mTexture instanceof GLTexture2D) {
            ((GLTexture2D) this.mTexture).setBitmap(BitmapWriter.writeTextsOnBitmap(bitmap, mBitmapTexts));
        }
    }

}
