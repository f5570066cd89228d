package com.renrinix.controller.devicecontrollers;

import android.os.Bundle;

/**
 * Told of each change of a device controller's notification dictionary.
 */
public interface NotificationDictionaryReceiverDelegate {

    void onNotificationDictionaryChanged(Bundle bundle);
}
