package com.renrinix.controller.devicecontrollers;

import android.os.Bundle;

/**
 * Told of each change of the SkyController notification dictionary.
 */
public interface SkyControllerNotificationDictionaryReceiverDelegate {

    void onSkyControllerNotificationDictionaryChanged(Bundle bundle);
}
