/*
 * Acts on the result of an internet check started by LiveConnectionFragment. Online, it flags the
 * fragment to watch for a sign-in and starts the Facebook or Google flow picked by the last
 * button; offline, it picks which error dialog to show.
 */
package com.renrinix.freeflight.piloting.ui;

import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.network.InternetConnectionChecker;

class LiveConnectionCheckListener implements InternetConnectionChecker.Listener {

    final LiveConnectionFragment fragment;

    LiveConnectionCheckListener(LiveConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheck(boolean isConnected) {
        if (isConnected) {
            fragment.needCheckSingIng = true;
            if (fragment.isFacebookConnection) {
                // Facebook is started by clicking the binding's login button through the
                // fragment's UI handler, so the click runs after this callback returns.
                fragment.handlerUi
                        .post(() -> fragment.binding.fragmentLiveConnectionFacebookLogicButton.performClick());
            } else {
                fragment.signInSingOutGoogle();
            }
        } else {
            // no internet
            // check if mambo connected through WiFi
            Model model = CoreManager.getInstance().getModelStore().getModel();
            if (model instanceof DelosModel) {
                DelosModel delosModel = (DelosModel) model;
                // The connection-issue dialog needs all four conditions; anything else, including
                // a non-Delos model, gets the plain no-internet dialog.
                if (delosModel.isMambo() && delosModel.getConnectionState().isDroneConnected() &&
                        delosModel.isConnectedThroughWiFi() && delosModel.hasCameraAccessory()) {
                    fragment.showConnectionIssueDialog();
                } else {
                    fragment.showNoInternetDialog();
                }
            } else {
                fragment.showNoInternetDialog();
            }
        }
    }
}
