/* Stand-in for the drone SDK's video decoder (not served): decodes MJPEG frames to one RGBA plane through
 * BitmapFactory; it has no H.264 decoder, so an H.264 frame does not decode. */
package com.renrinix.arsdk.arcodecs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrinix.arsdk.arsal.ARNativeData;

import java.nio.ByteBuffer;

public abstract class ARCodecsManager {
    private final ARCODECS_TYPE_ENUM mType;

    public ARCodecsManager(ARCODECS_TYPE_ENUM type) {
        mType = type;
    }

    /** The next encoded frame to decode. */
    public abstract ARNativeData getNextDataCallback();

    public boolean decode(ARCodecsDecodedFrame out) {
        ARNativeData data = getNextDataCallback();
        if (mType != ARCODECS_TYPE_ENUM.ARCODECS_TYPE_VIDEO_MJPEG_LIBJPEGTURBO || data == null) {
            return false;
        }
        byte[] bytes = data.getByteData();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return false;
        }
        ByteBuffer rgba = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(rgba);
        out.set(new ARCodecsComponent[]{new ARCodecsComponent(rgba.array(), bitmap.getRowBytes())}, bitmap.getWidth(), bitmap.getHeight());
        return true;
    }

    /**
     * Frees nothing in this stub; the SDK decoder releases its native resources here.
     */
    public void dispose() {
    }
}
