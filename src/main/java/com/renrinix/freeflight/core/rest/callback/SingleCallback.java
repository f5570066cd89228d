/*
 * Generic interface whose one method, finished, receives a single value of type T.
 */
package com.renrinix.freeflight.core.rest.callback;

public interface SingleCallback<T> {
    void finished(T t);
}
