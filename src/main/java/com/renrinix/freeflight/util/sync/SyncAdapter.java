/*
 * Runs the inherited mSyncables and schedules retries from their combined result. If any syncable
 * fails, a periodic sync every six hours is added and NetworkStatusReceiver is enabled. Once all
 * succeed, that periodic sync is removed and the receiver is disabled again. startSync makes sure
 * the stub account exists, turns on automatic sync for the provider authority and asks for an
 * immediate sync.
 */
package com.renrinix.freeflight.util.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.network.NetworkStatusReceiver;
import com.renrinix.freeflight.utils.GenericSyncAdapter;

public class SyncAdapter extends GenericSyncAdapter {

    private static final String TAG = "SyncAdapter";

    /**
     * In seconds, as addPeriodicSync expects: 6 × 60 × 60 = 21600.
     */
    private static final int UPDATE_RETRY_DELAY = 21600; // 6h

    public SyncAdapter(Context context) {
        super(context);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {

        Log.d(TAG, "onPerformSync : " + account);

        final Context context = getContext();

        boolean allSyncsSucceeded = true;
        for (ISyncable syncable : mSyncables) {
            // &= does not short-circuit, so every syncable still runs after an earlier one fails.
            allSyncsSucceeded &= syncable.onPerformSync(context);
        }

        if (allSyncsSucceeded) {
            // Uses the same Bundle.EMPTY extras as addPeriodicSync, which is how the periodic sync
            // added below is matched for removal.
            ContentResolver.removePeriodicSync(account, authority, Bundle.EMPTY);
        } else {
            ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, UPDATE_RETRY_DELAY);
        }

        ComponentName cn = new ComponentName(context, NetworkStatusReceiver.class);
        PackageManager pm = context.getPackageManager();
        int state = allSyncsSucceeded ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        // DONT_KILL_APP toggles the receiver without the package manager stopping the running
        // process.
        pm.setComponentEnabledSetting(cn, state, PackageManager.DONT_KILL_APP);
    }

    public static void startSync(@NonNull Context context) {

        final String authority = context.getString(R.string.provider_name);
        final Account account = StubSyncAuthenticator.getAccount();

        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists; the result is
        // ignored, so repeated calls are harmless.
        accountManager.addAccountExplicitly(account, null, null);

        ContentResolver.setSyncAutomatically(account, authority, true);

        Bundle settingsBundle = new Bundle();
        // Manual plus expedited asks the sync manager to run now rather than wait for its own
        // scheduling.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(account, authority, settingsBundle);
    }
}
