/*
 * Base of a game pad source. Subclasses scan, keep their list, and call notifyListChange after
 * each change, which passes the current getList result to every registered listener.
 */
package com.renrinix.freeflight.gamepad;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of game pads: scans for them and tells its listeners when the list it found changes.
 */
public abstract class DiscoveryBase {

    public interface ListListener {
        void onListChange(@NonNull List<GamePad> discoveredGamePadList);
    }

    @NonNull
    private final CopyOnWriteArrayList<ListListener> mListListeners = new CopyOnWriteArrayList<>();

    public abstract void startScan();

    public abstract void stopScan();

    @NonNull
    public abstract List<GamePad> getList();

    public void addListListener(@NonNull ListListener listener) {
        // A listener registered twice still gets one call per change.
        mListListeners.addIfAbsent(listener);
    }

    public void removeListListener(@NonNull ListListener listener) {
        mListListeners.remove(listener);
    }

    protected void notifyListChange() {
        // Read once, so every listener receives the same list instance.
        List<GamePad> list = getList();
        for (ListListener listener : mListListeners) {
            listener.onListChange(list);
        }
    }
}
