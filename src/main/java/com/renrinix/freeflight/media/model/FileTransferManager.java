/*
 * Handles transfers the same way the delete manager handles deletes. transferMedias hands the
 * items to IMediaStore with one observer for the current array of file operations and one for the
 * final MediaStoreError. Each array becomes a new FileOperationList, which is passed to the
 * optional listener along with the result; nothing is delivered when the listener is null. close
 * unregisters both observers from the store's transfer providers and should follow the last use.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.util.observer.IObserver;

public class FileTransferManager
{
    @NonNull
    private final IObserver<FileOperation[]> mFileOperationsObserver = new IObserver<FileOperation[]>()
    {
        @Override
        public void onChange(@Nullable FileOperation[] data)
        {
            // Passing this observer into each list lets the listener stop updates by closing a
            // list, which unregisters the observer from the transfer list provider.
            FileOperationList transferList = new FileOperationList(mMediaStore.getTransferListProvider(), mFileOperationsObserver, data);
            if (mListener != null) {
                mListener.onTransferListLoaded(transferList);
            }

        }
    };

    @NonNull
    private final IObserver<MediaStoreError> mResultObserver = new IObserver<MediaStoreError>()
    {
        @Override
        public void onChange(@Nullable MediaStoreError data)
        {
            if (mListener != null) {
                mListener.onResult(data);
            }
        }
    };
    @NonNull
    private final IMediaStore mMediaStore;
    @Nullable
    private final FileManagerListener mListener;

    public FileTransferManager(@NonNull IMediaStore mediaStore, @Nullable FileManagerListener listener)
    {
        this.mMediaStore = mediaStore;
        this.mListener = listener;
    }

    public void transferMedias(@NonNull FileItem[] fileItems)
    {
        mMediaStore.transferMedias(fileItems, mFileOperationsObserver, mResultObserver);
    }

    public void cancelTransfer()
    {
        mMediaStore.cancelMediaTransfer();
    }

    public void close()
    {
        mMediaStore.getTransferListProvider().unregisterItemListObserver(mFileOperationsObserver);
        mMediaStore.getTransferErrorProvider().unregisterErrorObserver(mResultObserver);
    }

    public interface FileManagerListener
    {
        void onTransferListLoaded(@Nullable FileOperationList transferList);

        void onResult(@Nullable MediaStoreError result);
    }

}
