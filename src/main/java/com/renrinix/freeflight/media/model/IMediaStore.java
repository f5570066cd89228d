/*
 * Declares a media store whose three long operations (loading the list, transferring and deleting)
 * each report through observers and each have a matching cancel method. The getters expose a list
 * provider and an error provider for each of these operations.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.util.observer.IObserver;

/**
 * A store of medias (a drone's memory): lists them, transfers them to the phone and deletes them,
 * reporting through observers that the matching providers unregister.
 */
public interface IMediaStore
{
    /**
     * Results arrive through the listener, which stays registered until it is passed to
     * unregisterSizeInfoListener.
     */
    void loadSizeInfo(@NonNull StorageInfoListener listener);

    void unregisterSizeInfoListener(@NonNull StorageInfoListener listener);

    void loadMedias(@NonNull IObserver<MediaItem[]> listObserver, @NonNull IObserver<ARMediaObject> mediaObjectObserver, @NonNull IObserver<MediaStoreError> resultObserver);

    void cancelMediaLoading();

    /**
     * The observers receive the progress of the operations and the final error;
     * cancelMediaTransfer stops the run.
     */
    void transferMedias(@NonNull FileItem[] fileItems, @NonNull IObserver<FileOperation[]> observer, @NonNull IObserver<MediaStoreError> resultObserver);

    void cancelMediaTransfer();

    /**
     * Follows the same observer pattern as transferMedias; cancelMediaDelete stops the run.
     */
    void deleteMedias(@NonNull FileItem[] fileItems, @NonNull IObserver<FileOperation[]> observer, @NonNull IObserver<MediaStoreError> resultObserver);

    void cancelMediaDelete();

    @NonNull
    ItemList.IProvider<MediaItem[]> getMediaListProvider();

    @NonNull
    MediaStoreError.IProvider getMediaListErrorProvider();

    @NonNull
    ItemList.IProvider<FileOperation[]> getTransferListProvider();

    @NonNull
    MediaStoreError.IProvider getTransferErrorProvider();

    @NonNull
    ItemList.IProvider<FileOperation[]> getDeleteListProvider();

    @NonNull
    MediaStoreError.IProvider getDeleteErrorProvider();

    interface StorageInfoListener
    {
        void onStorageInfoChanged(int freeSpace, int totalSpace);
    }
}
