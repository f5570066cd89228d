/*
 * Front end for loading a storage's media list through IMediaStore and relaying results to an
 * optional MassStorageListener. loadMediaList registers three observers with the store. The first
 * receives whole MediaItem arrays and rebuilds mMediaItemList. The second receives single
 * ARMediaObject updates and forwards them to the matching MediaItem in that list. The third
 * receives the load outcome. loadStorageSizeInfo likewise registers a listener for free and total
 * space, and the cancel methods forward straight to the store. close unregisters the media-list
 * observer, the error observer and the size listener.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.util.observer.IObserver;

public class MassStorage
{
    /**
     * The latest list built from the store. It is null before the first delivery or after a null
     * one, and while it is null, per-object updates are dropped.
     */
    @Nullable
    private MediaItemList mMediaItemList;

    @NonNull
    private final IMediaStore mMediaStore;
    @NonNull
    private final IMediaStore.StorageInfoListener mStorageInfoListener = new IMediaStore.StorageInfoListener()
    {
        @Override
        public void onStorageInfoChanged(int freeSpace, int totalSpace)
        {
            if (mListener != null) {
                mListener.onSizeInfoChanged(freeSpace, totalSpace);
            }
        }
    };
    @NonNull
    private final IObserver<MediaStoreError> mediaListErrorObserver = new IObserver<MediaStoreError>()
    {
        @Override
        public void onChange(@Nullable MediaStoreError result)
        {
            if (mListener != null) {
                // A null result counts as an error and reaches onError as null; only a successful
                // result signals that media names are loaded.
                if (result != null && result.isSuccess()) {
                    mListener.onMediaNamesLoaded();
                } else {
                    mListener.onError(result);
                }
            }
        }
    };
    @NonNull
    private final IObserver<MediaItem[]> mMediaListObserver = new IObserver<MediaItem[]>()
    {
        @Override
        public void onChange(@Nullable MediaItem[] data)
        {
            if (data == null) {
                mMediaItemList = null;
            } else {
                // Each array yields a new list holding this observer, so closing the list the
                // listener received unregisters the observer from the media list provider.
                mMediaItemList = new MediaItemList(mMediaStore.getMediaListProvider(), mMediaListObserver, data);
            }
            if (mListener != null) {
                mListener.onMediaListLoaded(mMediaItemList);
            }
        }
    };
    @NonNull
    private final IObserver<ARMediaObject> mMediaObjectObserver = new IObserver<ARMediaObject>()
    {
        @Override
        public void onChange(@Nullable ARMediaObject data)
        {
            if (mMediaItemList != null) {
                // getItem returns null for a null object or no match, so unknown objects are
                // ignored. A match notifies the item's own observers, such as one registered while
                // waiting for a thumbnail.
                MediaItem mediaItem = mMediaItemList.getItem(data);
                if (mediaItem != null) {
                    mediaItem.notifyChange(mediaItem);
                }
            }
        }
    };
    @Nullable
    private final MassStorageListener mListener;

    public MassStorage(@NonNull IMediaStore mediaStore, @Nullable MassStorageListener listener)
    {
        this.mMediaStore = mediaStore;
        this.mListener = listener;
    }

    public void loadMediaList()
    {
        mMediaStore.loadMedias(mMediaListObserver, mMediaObjectObserver, mediaListErrorObserver);
    }

    public void cancelLoading()
    {
        mMediaStore.cancelMediaLoading();
    }

    public void cancelTransfer()
    {
        mMediaStore.cancelMediaTransfer();
    }

    public void cancelDelete()
    {
        mMediaStore.cancelMediaDelete();
    }

    public void loadStorageSizeInfo()
    {
        mMediaStore.loadSizeInfo(mStorageInfoListener);
    }

    public void close()
    {
        mMediaStore.getMediaListProvider().unregisterItemListObserver(mMediaListObserver);
        mMediaStore.getMediaListErrorProvider().unregisterErrorObserver(mediaListErrorObserver);
        mMediaStore.unregisterSizeInfoListener(mStorageInfoListener);
    }

    public interface MassStorageListener
    {
        void onMediaNamesLoaded();

        void onMediaListLoaded(@Nullable MediaItemList mediaItemList);

        void onSizeInfoChanged(int freeSpace, int totalSpace);

        void onError(@Nullable MediaStoreError result);
    }
}
