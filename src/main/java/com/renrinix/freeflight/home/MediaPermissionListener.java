/*
 * Permission listener for the media menu: on grant it tracks the media menu event, then opens
 * DroneMediaActivity for a result under the controller's media request code; a denial does
 * nothing.
 */
package com.renrinix.freeflight.home;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.util.PermissionChecker;

import java.util.Map;

class MediaPermissionListener implements PermissionChecker.Listener {

    final HomeUIController uiController;

    MediaPermissionListener(HomeUIController uiController) {
        this.uiController = uiController;
     }

    @Override
    public void onPermissionsChanged(boolean granted, @Nullable Map<String, Boolean> result) {
        if (granted) {
            Analytic.getInstance().trackMenuMedia();
            if (uiController.mModel != null && uiController.mModel instanceof DelosModel && ((DelosModel)uiController.mModel).getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED &&
                    ((DelosModel)uiController.mModel).isConnectedThroughWiFi()) {
                // Applies only to a Delos model connected over Wi-Fi; the stream controller is
                // told it can't start streaming, on a new thread rather than the callback's.
                new Thread(() -> uiController.mArStreamController.setCanStartStream(false)).start();
            }
            uiController.mContext.startActivityForResult(new Intent(uiController.mContext, DroneMediaActivity.class), uiController.MEDIA_ACTIVITY_REQUEST_CODE);
        }
    }
}
