package com.renrinix.freeflight.util.observer;

import android.support.annotation.Nullable;

/**
 * Told of each change of what it observes, with the changed data or null.
 */
public interface IObserver<T> {

    /**
     * Implementations must accept null.
     */
    void onChange(@Nullable T data);
}
