/*
 * Static helpers that read the active network from a ConnectivityManager; they report link state
 * only, not whether the internet answers.
 */
package com.renrinix.freeflight.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

public class ConnectivityChecker {

    /**
     * A network still connecting counts as connected; no active network gives false.
     */
    public static boolean isConnected(@NonNull ConnectivityManager connectivityManager) {
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * type is a ConnectivityManager.TYPE_ constant compared with the active network only, so it is
     * false when another network is active even if this type is also up.
     */
    public static boolean isConnectedWith(@NonNull ConnectivityManager connectivityManager, int type) {
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        return activeNetwork != null
                // Check whether we are connecting or connected.
                && activeNetwork.isConnectedOrConnecting()
                && activeNetwork.getType() == type;
    }
}
