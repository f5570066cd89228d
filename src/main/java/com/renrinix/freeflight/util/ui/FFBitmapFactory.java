/*
 * Decodes bitmaps from files or drawable resources, downscaled by a power-of-two sample size. A
 * first decode with inJustDecodeBounds fills only the image size into the options.
 * calculateInSampleSize picks the factor from that size and the requested height, and a second
 * decode produces the pixels.
 */
package com.renrinix.freeflight.util.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import java.io.File;

public class FFBitmapFactory {

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Target width follows the image's (integer) aspect ratio at the requested height
        final int targetWidth = width / height * reqHeight;
        // 1 means full size; the loop only doubles it, so the result is always a power of two.
        int resultingSampleSize = 1;

        if (height > reqHeight || width > targetWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Example: 4000×3000 with reqHeight 500 gives targetWidth 4000/3000×500 = 500, halves
            // 1500 and 2000. That yields 1→2 (1500>500, 2000>500), 2→4 (750>500, 1000>500), then
            // it stops at 4 (375 is not >500). For a taller-than-wide image the integer ratio is
            // 0, so targetWidth is 0 and only the height test stops the doubling.
            while ((halfHeight / resultingSampleSize) > reqHeight
                    && (halfWidth / resultingSampleSize) > targetWidth) {
                resultingSampleSize *= 2;
            }
        }

        return resultingSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, @DrawableRes int resId,
                                                         int reqWidth, int reqHeight) {

        return decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight, false);
    }

    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {

        File file = new File(path);
        // A missing file returns null without calling the decoder.
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options options = null;

        // If either requested dimension isn't positive, options stays null and the file decodes at
        // full size.
        if (reqWidth > 0 && reqHeight > 0) {

            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
        }

        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, @DrawableRes int resId,
                                                         int reqWidth, int reqHeight, boolean disableDensityScaling) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Cleared before the optional sample size so the second decode always produces pixels,
        // even without resizing.
        options.inJustDecodeBounds = false;

        if (reqWidth > 0 && reqHeight > 0) {
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        }

        // The bounds pass fills inDensity and inTargetDensity. When the resource's density is
        // below the target, turning off inScaled keeps the decoder from upscaling it.
        if (disableDensityScaling && options.inDensity < options.inTargetDensity) {
            options.inScaled = false;
        }

        return BitmapFactory.decodeResource(res, resId, options);
    }
}
