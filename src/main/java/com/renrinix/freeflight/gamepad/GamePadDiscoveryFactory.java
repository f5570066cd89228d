/*
 * Builds the aggregate discovery over a BLE discovery and an Android input discovery, in that
 * order, which is also the order of the merged list.
 */
package com.renrinix.freeflight.gamepad;

import android.content.Context;
import android.support.annotation.NonNull;

public class GamePadDiscoveryFactory {

    @NonNull
    public static GamePadDiscovery create(@NonNull final Context context) {
        DiscoveryBase bleDiscovery = new BleGamePadDiscovery(context);
        DiscoveryBase gamePadDiscovery = new AndroidInputGamePadDiscovery(context);

        return new GamePadDiscovery(bleDiscovery, gamePadDiscovery);
    }

}
