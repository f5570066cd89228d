package com.renrinix.freeflight.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import com.renrinix.freeflight.util.ui.FFBitmapFactory;

/**
 * Memory cache of decoded bitmaps: drawables by resource and requested size, thumbnails by name.
 * Its size is an eighth of the memory the process may use.
 */
public class BitmapCache {

    @NonNull
    private final Context mContext;

    @NonNull
    private final LruCache<String, Bitmap> mMemoryCache;

    public BitmapCache(@NonNull Context context) {
        // The application context, so the cache does not keep an activity alive.
        mContext = context.getApplicationContext();
        // Units are KB to match sizeOf. Example: a maxMemory of 256 MB gives 262144 / 8 = 32768
        // KB.
        final int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A bitmap under 1 KB counts as 0 and never pushes other entries out.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * The drawable decoded for the given size (full size when a size is not positive), decoded
     * once and then served from the cache.
     */
    @Nullable
    public Bitmap getBitmap(@DrawableRes int resId, int width, int height) {
        // The size is part of the key, so one drawable at two sizes takes two entries. Example:
        // resource 7 at 100x50 is "7_100x50".
        final String key = resId + "_" + width + "x" + height;
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap == null) {
            bitmap = FFBitmapFactory.decodeSampledBitmapFromResource(mContext.getResources(), resId, width, height);
            // A failed decode is not cached, so the next call decodes again.
            if (bitmap != null) {
                mMemoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** Keeps the first bitmap given for a key; see updateBitmapToMemoryCache to replace it. */
    public void addBitmapToMemoryCache(@NonNull String key, @NonNull Bitmap bitmap) {
        // get also marks an existing entry as recently used.
        if (mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public void updateBitmapToMemoryCache(@NonNull String key, @NonNull Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
    }

    @Nullable
    public Bitmap getBitmapFromMemCache(@NonNull String key) {
        return mMemoryCache.get(key);
    }

    public void clear() {
        mMemoryCache.evictAll();
    }
}
