/*
 * Double-buffers discovered gamepads. add records each one in a pending list for the current
 * discovery pass and also puts it in the published list at once. At the end of a pass,
 * swapCurrentList replaces the published list with the pending one if their contents differ, then
 * empties the pending list. Identity relies on GamePad equality through List.contains, and the
 * class has no synchronization of its own.
 */
package com.renrinix.freeflight.gamepad;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class DiscoveryListContainer {
    private final static String TAG = "DiscoveryListContainer";

    private List<GamePad> mCurrentDiscoveredRemotes = new ArrayList<>();
    private List<GamePad> mNewDiscoveredRemotes = new ArrayList<>();

    boolean swapCurrentList() {
        // Different sizes mean a change; with equal sizes, membership is compared.
        boolean notify = mCurrentDiscoveredRemotes.size() != mNewDiscoveredRemotes.size();

        if (!notify) {
            // add keeps both lists free of duplicates, so with equal sizes one missing entry
            // proves a change. For example, published [A,B] and pending [B,C] notify because C is
            // absent.
            for (int i = 0; i < mCurrentDiscoveredRemotes.size(); i++) {
                if (!mCurrentDiscoveredRemotes.contains(mNewDiscoveredRemotes.get(i))) {
                    notify = true;
                    break;
                }
            }
        }

        if (notify) {
            // The old published list becomes the next pending buffer and is cleared, so a
            // reference taken from getList before the swap is emptied here.
            List<GamePad> temp = mCurrentDiscoveredRemotes;
            mCurrentDiscoveredRemotes = mNewDiscoveredRemotes;
            mNewDiscoveredRemotes = temp;
            mNewDiscoveredRemotes.clear();
        } else {
            mNewDiscoveredRemotes.clear();
        }

        Log.d(TAG, "swapCurrentList hasChanged " + notify);

        return notify;
    }

    @NonNull
    List<GamePad> getList() {
        return mCurrentDiscoveredRemotes;
    }

    /**
     * Returns true only when the pad was not yet published, so callers can notify in the middle of
     * a pass.
     */
    boolean add(@NonNull GamePad remoteControl) {
        if (!mNewDiscoveredRemotes.contains(remoteControl)) {
            mNewDiscoveredRemotes.add(remoteControl);
        }

        if (!mCurrentDiscoveredRemotes.contains(remoteControl)) {
            mCurrentDiscoveredRemotes.add(remoteControl);
            return true;
        }

        return false;
    }

}
