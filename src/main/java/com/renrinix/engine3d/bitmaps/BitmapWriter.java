package com.renrinix.engine3d.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class BitmapWriter
{
//region Render to Bitmap
    /** Write the given text onto a Bitmap.
     *
     * @param bitmap Bitmap to write the text on.
     * @param text   Text to write on the bitmap.
     * @param color  Color of the text to write.
     * @param size   Size of the font for the text to write.
     * @return A new bitmap with the given text on it.
     */
    @SuppressWarnings("SameParameterValue")
    @NonNull
    public static Bitmap writeTextOnBitmap(@NonNull final Bitmap bitmap, @NonNull final String text, final int color, final int size)
    {
        // Centers one visible text on the bitmap, e.g. a 256x128 bitmap puts its center at (128,
        // 64).
        return writeTextsOnBitmap(bitmap, new BitmapText(text, color, size, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true));
    }

    /** Write the given texts onto a Bitmap.
     *
     * @param bitmap Bitmap to write the text(s) on.
     * @param texts  Texts with parameters to write on the bitmap.
     * @return A new bitmap with the given text on it.
     */
    @NonNull
    public static Bitmap writeTextsOnBitmap(@NonNull final Bitmap bitmap, @NonNull final BitmapText... texts)
    {
        // A bitmap whose config is null is copied as ARGB_8888 so that copy() gets a config it can
        // use.
        Bitmap.Config config = bitmap.getConfig();
        if (config == null)
        {
            config = Bitmap.Config.ARGB_8888;
        }
        // Drawing goes onto a mutable copy, so the caller's bitmap is never changed.
        final Bitmap bitmap2 = bitmap.copy(config, true);
        final Canvas canvas = new Canvas(bitmap2);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Texts are drawn in order, so a later text paints over an earlier one where they overlap.
        for (final BitmapText text : texts)
        {
            if (text.isVisible())
            {
                paint.setColor(text.getColor());
                paint.setTextSize(text.getSize());

                final String cText = text.getText();
                final Rect boundsRect = new Rect();
                paint.getTextBounds(cText, 0, cText.length(), boundsRect);

                // drawText places the baseline, so shifting down by half the measured height
                // centers the glyphs vertically, e.g. a 40x20 bounds at center (100, 50) draws at
                // (80, 60).
                canvas.drawText(cText, text.getCenterX() - (boundsRect.width() / 2), text.getCenterY() + (boundsRect.height() / 2), paint);
            }
        }

        return bitmap2;
    }

    /** Create a Bitmap from the current rendering shown on the OpenGL Surface.<p>
     * This is only a snapshot of the rendering.<p>
     * You can use this method to take a "screen shot" of the rendering in the GLSurface.<p>
     *
     * @param x      The x position of the lower-left corner for the snapshot.
     * @param y      The y position of the lower-left corner for the snapshot.
     * @param width  The width of the snapshot.
     * @param height The height of the snapshot.
     * @return The resulting Bitmap. Null if the OpenGL read pixels were invalid (error raised).
     *
     * @see android.view.SurfaceView
     * @see android.view.TextureView
     */
    @Nullable
    public static Bitmap createBitmapFromGLSurface(final int x, final int y, final int width, final int height)
    {
        // No size check is made; a zero size gives empty arrays, and a large width times height
        // can overflow int.
        final int imageSize = width * height;
        final int[] buffer = new int[imageSize];
        final int[] result = new int[imageSize];

        // create a rectangle of pixels as received from OpenGL
        final IntBuffer pixelBuffer = IntBuffer.wrap(buffer);
        ((Buffer) pixelBuffer).position(0);
        try
        {
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        } catch (final GLException pEx)
        {
            // A GL error during the read gives null rather than a partial image.
            return null;
        }

        // invert the Y axis
        for (int i = 0; i < height; i++)
        {
            for (int j = 0; j < width; j++)
            {
                // swap R and B of ARGB format to transform it to the correct RGB Format
                final int pix = buffer[i * width + j];
                // Each int holds the bytes RGBA, read as a little-endian int; swapping the lowest
                // and third bytes gives Android's ARGB order, e.g. 0xFF0000FF, red in GL, becomes
                // 0xFFFF0000.
                final int red = (pix >> 16) & 0xFF;
                final int blue = (pix << 16) & 0x00FF0000;
                final int pix1 = (pix & 0xFF00FF00) | blue | red;
                // GL rows run bottom-up while Bitmap rows run top-down, so row i is written to row
                // height - i - 1.
                result[(height - i - 1) * width + j] = pix1;
            }
        }

        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }
//endregion Render to Bitmap
}
