/*
 * Keeps an insertion-ordered set of observers and pushes change notifications to them, with a way
 * to hold notifications back. Registration, removal and clearing lock on the observer set itself.
 * Each notifyChange copies the set under that lock and calls onChange outside it, so callbacks can
 * register or unregister observers without touching the set being iterated. While suspended,
 * notifications only raise a pending flag. resumeNotification then fires a single notifyChange()
 * with null data, so any payloads passed during suspension are dropped and several calls collapse
 * into one.
 */
package com.renrinix.freeflight.util.observer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class SuspendableObservable<T> {

    /**
     * A set ignores duplicate registrations, and LinkedHashSet delivers to observers in
     * registration order.
     */
    @NonNull
    private final Set<IObserver<T>> mObservers = new LinkedHashSet<>();

    private boolean mNotifySuspended;

    /**
     * One flag, not a counter: any number of suppressed notifications replay as one.
     */
    private boolean mNotifyPending;

    public void registerObserver(@NonNull IObserver<T> observer) {

        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(@NonNull IObserver<T> observer) {

        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public boolean hasObservers() {

        synchronized (mObservers) {
            return !mObservers.isEmpty();
        }
    }


    public void clearObservers() {

        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    public void notifyChange() {

        IObserver[] observers = null;

        synchronized (mObservers) {
            if (mNotifySuspended) {
                mNotifyPending = true;
            } else {
                // The snapshot lets onChange run without holding the lock.
                observers = mObservers.toArray(new IObserver[mObservers.size()]);
            }
        }

        if (observers != null) {

            for (IObserver observer : observers) {
                observer.onChange(null);
            }
        }
    }

    public void notifyChange(@Nullable T data) {

        IObserver[] observers = null;

        synchronized (mObservers) {
            if (mNotifySuspended) {
                mNotifyPending = true;
            } else {
                observers = mObservers.toArray(new IObserver[mObservers.size()]);
            }
        }

        if (observers != null) {

            for (IObserver<T> observer : observers) {
                observer.onChange(data);
            }
        }
    }

    public void suspendNotification() {

        mNotifySuspended = true;
    }

    public void resumeNotification() {

        mNotifySuspended = false;

        // The replay uses the no-argument notifyChange, so observers receive null, not the last
        // data passed while suspended.
        if (mNotifyPending) {

            mNotifyPending = false;
            notifyChange();
        }
    }

    public void dumpObservers(@NonNull PrintWriter writer, @NonNull String prefix,
                              @NonNull Set<String> keys) {

        // Prints only when the keys contain "o" and at least one observer is registered, one line
        // per observer via its toString.
        if (keys.contains("o") && !mObservers.isEmpty()) {

            writer.write(prefix + "Observers (" + mObservers.size() + "):\n");

            for (IObserver observer : mObservers) {
                writer.write(prefix + "\t" + observer + "\n");
            }
        }
    }
}
