/*
 * Permission listener that, once permissions are granted, calls switchVisibility(true) on the home
 * controller's drone list view; a denial leaves the view unchanged.
 */
package com.renrinix.freeflight.home;

import android.support.annotation.Nullable;

import com.renrinix.freeflight.util.PermissionChecker;

import java.util.Map;

class DroneListPermissionListener implements PermissionChecker.Listener {

    final HomeUIController uiController;

    DroneListPermissionListener(HomeUIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void onPermissionsChanged(boolean granted, @Nullable Map<String, Boolean> result) {
        if (granted) {
            uiController.mDroneListView.switchVisibility(true);
        }
    }
}
