/*
 * Base for device models. It keeps a thread-safe list of listeners, which subclasses notify when
 * their data changes, and declares the battery, software version, store and event hooks.
 * Subclasses that override close, loadFromStore or saveToStore must call super.
 */
package com.renrinix.freeflight.core.model;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Model {

    @NonNull
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();

    protected Model() {
    }

    /**
     * A new listener is called once straight away, so it starts from the current state. Adding the
     * same listener again neither duplicates it nor calls it.
     */
    public final void addListener(@NonNull Listener listener) {
        if (mListeners.addIfAbsent(listener)) {
            listener.onChange();
        }
    }

    public final void removeListener(@NonNull Listener listener) {
        mListeners.remove(listener);
    }

    public void notifyListener() {
        for (Listener listener : mListeners) {
            listener.onChange();
        }
    }

    @CallSuper
    public void close() {
        mListeners.clear();
    }

    public abstract int getBatteryLevel();

    @NonNull
    public abstract String getSoftwareVersion();

    @CallSuper
    public void loadFromStore() {
    }

    @CallSuper
    public void saveToStore() {
    }

    public abstract void listenEvents(@NonNull Context context, boolean connect);

    public interface Listener {
        void onChange();
    }
}
