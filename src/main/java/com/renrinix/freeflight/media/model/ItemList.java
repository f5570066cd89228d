/*
 * Holds a snapshot of an item array delivered by a provider, along with the observer that received
 * it, so the list can unregister that observer when closed. The array reference is never replaced.
 * A null array gives size 0, null from get and getItems, and false from contains.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.util.observer.IObserver;

import java.util.Arrays;

public abstract class ItemList<T>
{
    @NonNull
    protected final IProvider mMediaListProvider;
    @Nullable
    protected final T[] mItems;
    @Nullable
    protected final IObserver mObserver;
    /**
     * Guards close so the observer is unregistered at most once.
     */
    protected boolean mClosed;

    public ItemList(@NonNull IProvider mediaListProvider, @Nullable IObserver observer, @Nullable T[] items)
    {
        this.mMediaListProvider = mediaListProvider;
        this.mObserver = observer;
        this.mItems = items;
    }

    public void close()
    {
        if (!mClosed) {
            mClosed = true;
            if (mObserver != null) {
                mMediaListProvider.unregisterItemListObserver(mObserver);
            }
        }
    }

    public int size()
    {
        if (mItems != null) {
            return mItems.length;
        }
        return 0;
    }

    /**
     * The index is not range-checked: with a non-null array, an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    @Nullable
    public T get(int index)
    {
        if (mItems != null) {
            return mItems[index];
        }
        return null;
    }

    /**
     * Returns a shallow copy, so callers can reorder it without affecting this list, though the
     * items themselves are shared.
     */
    @Nullable
    public T[] getItems()
    {
        if (mItems != null) {
            return Arrays.copyOf(mItems, mItems.length);
        }
        return null;
    }

    /**
     * Returns true when every slot from offset up to offset + size, clipped to the array length,
     * is non-null. For example, with length 5, offset 3 and size 4, only slots 3 and 4 are
     * checked. A range starting at or past the end checks nothing and returns true, while a null
     * array returns false.
     */
    public boolean contains(int offset, int size)
    {
        if (mItems != null) {
            int limit = Math.min(offset + size, mItems.length);
            boolean result = true;
            for (int i = offset; i < limit && result; i++) {
                 if (mItems[i] == null) {
                     result = false;
                 }
            }
            return result;
        }
        return false;
    }

    public interface IProvider<T>
    {
        void unregisterItemListObserver(IObserver<T> observer);
    }
}
