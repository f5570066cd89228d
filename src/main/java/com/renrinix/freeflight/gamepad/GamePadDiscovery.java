/*
 * Combines several game pad discoveries into one, starting and stopping them together and merging
 * their results. Each child gets the same list listener, so any child's change triggers a single
 * notification from this aggregate, whose getList concatenates the children's lists in constructor
 * order.
 */
package com.renrinix.freeflight.gamepad;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Aggregation of several game pad discoveries
 */
public class GamePadDiscovery extends DiscoveryBase {

    private static final String TAG = "GamePadDiscovery";


    private final DiscoveryBase[] mGamePadDiscoveries;

    @NonNull
    private final ListListener mDiscoveryListListener = new ListListener() {
        @Override
        public void onListChange(@NonNull final List<GamePad> discoveredGamePadList) {
            // The child's list is ignored; listeners fetch the merged list from getList.
            notifyListChange();
        }
    };

    GamePadDiscovery(final DiscoveryBase... gamePadDiscoveries) {
        mGamePadDiscoveries = gamePadDiscoveries;
    }

    /**
     * Start discovery
     */
    @Override
    public void startScan() {
        Log.d(TAG, "startScan ");
        for (DiscoveryBase gamePadDiscovery : mGamePadDiscoveries) {
            gamePadDiscovery.startScan();
            // The listener is attached after each child starts and removed in stopScan.
            gamePadDiscovery.addListListener(mDiscoveryListListener);
        }
    }

    /**
     * Stop discovery
     */
    @Override
    public void stopScan() {
        for (DiscoveryBase gamePadDiscovery : mGamePadDiscoveries) {
            gamePadDiscovery.stopScan();
            gamePadDiscovery.removeListListener(mDiscoveryListListener);
        }
    }

    /**
     * Get discovered gamepads
     *
     * @return gamepads
     */
    @Override
    @NonNull
    public List<GamePad> getList() {
        List<GamePad> list = new ArrayList<>();
        for (DiscoveryBase gamePadDiscovery : mGamePadDiscoveries) {
            list.addAll(gamePadDiscovery.getList());
        }
        return list;
    }

    public void remove(final GamePad gamePad) {
        for (DiscoveryBase gamePadDiscovery : mGamePadDiscoveries) {
            // Removes the pad from whatever list each child's getList returns, in every child.
            gamePadDiscovery.getList().remove(gamePad);
        }
    }

}
