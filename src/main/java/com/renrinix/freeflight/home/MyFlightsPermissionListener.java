/*
 * On grant, opens the flights screen when the academy manager has a profile and the login screen
 * when it has none, tracking which case occurred; on denial it makes the My Flights button
 * clickable again.
 */
package com.renrinix.freeflight.home;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.academy.MyFlightsActivity;
import com.renrinix.freeflight.academy.MyParrotLoginActivity;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.util.PermissionChecker;

import java.util.Map;

/**
 * Listener in the case of a call from the menu 'My Flights'
 */
class MyFlightsPermissionListener implements PermissionChecker.Listener {
    final HomeUIController uiController;

    MyFlightsPermissionListener(HomeUIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void onPermissionsChanged(boolean granted, @Nullable Map<String, Boolean> result) {
        if (granted) {
            if (uiController.mAcademyManager.getProfile() != null) {
                Analytic.getInstance().trackMainMyFlightsConnected();
                uiController.mContext.startActivity(new Intent(uiController.mContext, MyFlightsActivity.class));
            } else {
                Analytic.getInstance().trackMainMyFlightsNoConnected();
                uiController.mContext.startActivity(new Intent(uiController.mContext, MyParrotLoginActivity.class));
            }
        } else {
            // Only the denial path restores clickability; a grant leaves the button as it is.
            uiController.myFlightsBtn.setClickable(true);
        }
    }
}
