/*
 * Observable flag that tells bound views whether the discovery progress indicator is shown; it
 * starts as true.
 */
package com.renrinix.freeflight.ui.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import com.renrinix.freeflight.BR;

public class DroneDiscoveryUiModel extends BaseObservable {
    private boolean showProgess = true;

    public DroneDiscoveryUiModel() {
    }

    public void setShowCardProgess(boolean showCardProgess) {
        // Notifies only on a real change, so repeated calls with the same value do not refresh
        // bound views.
        if (showProgess != showCardProgess) {
            showProgess = showCardProgess;
            notifyPropertyChanged(BR.showProgess);
        }
    }

    @Bindable
    public boolean isShowProgess() {
        return showProgess;
    }
}
