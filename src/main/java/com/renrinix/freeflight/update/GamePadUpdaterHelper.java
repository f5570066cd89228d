/*
 * Holds two static hooks that take a list and a GamePad. Both bodies are empty, so calling either
 * one leaves the list as it was.
 */
package com.renrinix.freeflight.update;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.update.task.DeviceVersion;

import java.util.List;

public class GamePadUpdaterHelper {
    public static void addGamePadToDeviceVersionList(@NonNull List<DeviceVersion> deviceVersionList,  @NonNull GamePad gamePad) {
    }

    public static void addGamePadToConnectedProductList(@NonNull List<ARDISCOVERY_PRODUCT_ENUM> connectedProductList,  @NonNull GamePad gamePad){
    }
}
