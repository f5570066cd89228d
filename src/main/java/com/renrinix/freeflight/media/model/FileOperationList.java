/*
 * Typed ItemList of FileOperation entries. It adds nothing beyond passing the provider, observer
 * and array to ItemList, whose close unregisters that observer.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.util.observer.IObserver;

public class FileOperationList extends ItemList<FileOperation>
{
    public FileOperationList(@NonNull ItemList.IProvider provider, @Nullable IObserver observer, @Nullable FileOperation[] fileItems)
    {
        super(provider, observer, fileItems);
    }
}
