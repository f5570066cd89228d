package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.util.observer.IObserver;

public class MediaItemList extends ItemList<MediaItem>
{
    public MediaItemList(@NonNull ItemList.IProvider mediaListProvider, @Nullable IObserver observer, @Nullable MediaItem[] items)
    {
        super(mediaListProvider, observer, items);
    }

    /**
     * Linear search; returns null for a null object, no items or no match. Null slots in the
     * array are skipped.
     */
    @Nullable
    public MediaItem getItem(@Nullable ARMediaObject mediaObject)
    {
        if ((this.mItems != null) && (mediaObject != null)) {
            for (MediaItem mediaItem : this.mItems) {
                if ((mediaItem != null) && mediaItem.contains(mediaObject)) {
                    return mediaItem;
                }
            }
        }
        return null;
    }
}
