/* Stand-in for the drone SDK's EXIF helper (not served): reads and writes a JPEG's EXIF through
 * android.media.ExifInterface; a file that is no JPEG fails with an IOException, as an EXIF reader does. */
package com.renrinix.arsdk.armedia;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Exif2Interface {
    public static final class Tag {
        public static final String IMAGE_DESCRIPTION = ExifInterface.TAG_IMAGE_DESCRIPTION;

        private Tag() {
        }
    }

    private final ExifInterface mExif;

    public Exif2Interface(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            if (in.read() != 0xFF || in.read() != 0xD8) {
                throw new IOException("no JPEG data in " + path);
            }
        }
        mExif = new ExifInterface(path);
    }

    public String getAttribute(String tag) {
        return mExif.getAttribute(tag);
    }

    public void setAttribute(String tag, String value) {
        mExif.setAttribute(tag, value);
    }

    public void saveAttributes() throws IOException {
        mExif.saveAttributes();
    }

    /** The bitmap turned upright as the EXIF orientation of the file at path says. */
    public static Bitmap handleOrientation(Bitmap bitmap, String path) {
        int degrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: degrees = 0; break;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
