/*
 * Requests an expedited manual sync through SyncAdapter.startSync for every broadcast received,
 * whatever the intent's action.
 */
package com.renrinix.freeflight.util.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		SyncAdapter.startSync(context);
	}

}
