package com.renrinix.controller.devicecontrollers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Forwards each received broadcast's extras to the delegate; a null delegate means the broadcast
 * is dropped.
 */
public class NotificationDictionaryReceiver extends BroadcastReceiver {

    private NotificationDictionaryReceiverDelegate delegate;

    public NotificationDictionaryReceiver(NotificationDictionaryReceiverDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle arguments = intent.getExtras();

        if (delegate != null) {
            delegate.onNotificationDictionaryChanged(arguments);
        }
    }
}
