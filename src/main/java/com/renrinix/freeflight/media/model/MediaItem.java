/*
 * Observable wrapper around one ARMediaObject that exposes its name, product, size, dates, path,
 * UUID and type, reading each value from the wrapped object at call time. Callers waiting for a
 * thumbnail register through getThumbnail(observer). MassStorage later calls notifyChange on the
 * item when the store reports a change to its media object. close is one-shot: it runs the doClose
 * hook, notifies observers a last time and then clears them.
 */
package com.renrinix.freeflight.media.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM;
import com.renrinix.freeflight.util.observer.IObserver;
import com.renrinix.freeflight.util.observer.SuspendableObservable;

public class MediaItem extends SuspendableObservable<MediaItem>
{

    protected final ARMediaObject mMediaObject;
    private boolean mClosed;

    public MediaItem(@NonNull ARMediaObject mediaObject)
    {
        this.mMediaObject = mediaObject;
    }

    /**
     * The flag is set before notifying so that observers see isClosed true and a repeated call
     * does nothing.
     */
    public final void close()
    {
        if (!mClosed) {
            mClosed = true;

            doClose();
            notifyChange();

            clearObservers();
        }
    }

    protected void doClose()
    {

    }

    public boolean isClosed()
    {
        return mClosed;
    }

    /**
     * The observer is registered only while no thumbnail exists. Once a thumbnail is set, the
     * drawable is returned and nothing is registered.
     */
    @Nullable
    public Drawable getThumbnail(@NonNull IObserver observer)
    {
        if (mMediaObject.thumbnail == null) {
            // register to be notified once the thumbnail is available
            registerObserver(observer);
        }

        return mMediaObject.thumbnail;
    }

    @Nullable
    public Drawable getThumbnail()
    {
        return mMediaObject.thumbnail;
    }

    public boolean isVideo()
    {
        return this.mMediaObject.getMediaType() == MEDIA_TYPE_ENUM.MEDIA_TYPE_VIDEO;
    }

    public boolean isPhoto()
    {
        return this.mMediaObject.getMediaType() == MEDIA_TYPE_ENUM.MEDIA_TYPE_PHOTO;
    }

    /**
     * Matching relies on ARMediaObject.equals; MediaItemList.getItem uses this method to find the
     * item for an updated object.
     */
    public boolean contains(@NonNull ARMediaObject mediaObject)
    {
        return this.mMediaObject.equals(mediaObject);
    }

    @Nullable
    public String getName()
    {
        return mMediaObject.name;
    }

    @Nullable
    public String getProductId()
    {
        return mMediaObject.productId;
    }

    @NonNull
    public ARDISCOVERY_PRODUCT_ENUM getProduct()
    {
        return mMediaObject.product;
    }

    public double getSize()
    {
        return mMediaObject.getSize();
    }

    @Nullable
    public String getRunDate()
    {
        return mMediaObject.getRunDate();
    }

    @Nullable
    public String getDate()
    {
        return mMediaObject.getDate();
    }

    @Nullable
    public String getPath()
    {
        return mMediaObject.getFilePath();
    }

    @Nullable
    public String getUuid()
    {
        return mMediaObject.getUUID();
    }

    @NonNull
    public ARMediaObject getMediaObject()
    {
        return mMediaObject;
    }
}
