/*
 * Receives a broadcast, starts a sync, then runs an asynchronous internet check. The result is
 * re-sent locally as NETWORK_STATUS_CHANGED_NOTIFICATION with the boolean extra
 * IsInternetReachableKey. The listener's waiting flag stops a second check while one is pending.
 */
package com.renrinix.freeflight.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.util.sync.SyncAdapter;

public class NetworkStatusReceiver extends BroadcastReceiver {

    public static final String NETWORK_STATUS_CHANGED_NOTIFICATION
            = "com.renrinix.freeflight4.NetworkStatus.notificationKey";
    public static final String IsInternetReachableKey = "IsInternetReachableIntentKey";
    private static final String TAG = "NetworkReceiver";
    @NonNull
    private final InternetConnectionCheckListener mInternetConnectionCheckListener =
            new InternetConnectionCheckListener();

    @Override
    public void onReceive(Context context, Intent intent) {
        SyncAdapter.startSync(context);

        // The listener is an instance field, so this guard only holds within the same receiver
        // instance.
        if (!mInternetConnectionCheckListener.mWaitingResult) {
            mInternetConnectionCheckListener.markWaiting();
            final InternetConnectionChecker checker =
                    new InternetConnectionChecker(mInternetConnectionCheckListener);
            checker.performCheck(context);
        }
    }

    private static class InternetConnectionCheckListener
            implements InternetConnectionChecker.Listener {

        private boolean mWaitingResult = false;

        void markWaiting() {
            mWaitingResult = true;
        }

        @Override
        public void onCheck(boolean networkAvailable) {
            final Intent networkLinkUpdate =
                    new Intent(NetworkStatusReceiver.NETWORK_STATUS_CHANGED_NOTIFICATION);
            networkLinkUpdate.putExtra(NetworkStatusReceiver.IsInternetReachableKey,
                    networkAvailable);
            LocalBroadcastManager.getInstance(FFMiniApplication.getAppContext())
                    .sendBroadcast(networkLinkUpdate);

            mWaitingResult = false;
        }
    }
}
