/*
 * Bridges a caller to the media store's delete operation. deleteMedias hands the items to
 * IMediaStore together with two observers: one receives the current array of file operations and
 * one receives the final MediaStoreError. Each array is wrapped in a new FileOperationList and
 * passed, like the result, to the optional listener; with no listener, updates are dropped. close
 * must be called when done so both observers are unregistered from the store's delete providers.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.util.observer.IObserver;

public class FileDeleteManager
{
    private final IObserver<FileOperation[]> mFileOperationsObserver = new IObserver<FileOperation[]>()
    {
        @Override
        public void onChange(@Nullable FileOperation[] data)
        {
            // The list carries this same observer and the delete list provider, so closing any
            // delivered list unregisters the observer and stops further list updates.
            FileOperationList deleteList = new FileOperationList(mMediaStore.getDeleteListProvider(), mFileOperationsObserver, data);
            if (mListener != null) {
                mListener.onDeleteListLoaded(deleteList);
            }

        }
    };
    private final IObserver<MediaStoreError> mResultObserver = new IObserver<MediaStoreError>()
    {
        @Override
        public void onChange(@Nullable MediaStoreError result)
        {
            if (mListener != null) {
                mListener.onResult(result);
            }
        }
    };
    @NonNull
    private final IMediaStore mMediaStore;
    @Nullable
    private final FileDeleteManagerListener mListener;

    public FileDeleteManager(@NonNull IMediaStore mediaStore, @Nullable FileDeleteManagerListener listener)
    {
        this.mMediaStore = mediaStore;
        this.mListener = listener;
    }

    public void deleteMedias(@NonNull FileItem[] fileItems)
    {
        mMediaStore.deleteMedias(fileItems, mFileOperationsObserver, mResultObserver);
    }

    public void cancelDelete()
    {
        mMediaStore.cancelMediaDelete();
    }

    public void close()
    {
        mMediaStore.getDeleteListProvider().unregisterItemListObserver(mFileOperationsObserver);
        mMediaStore.getDeleteErrorProvider().unregisterErrorObserver(mResultObserver);
    }

    public interface FileDeleteManagerListener
    {
        void onDeleteListLoaded(@Nullable FileOperationList deleteList);

        void onResult(@Nullable MediaStoreError result);
    }
}
