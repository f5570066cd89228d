/*
 * Observable screen state that says whether the progress card is shown; it starts as shown.
 */
package com.renrinix.freeflight.ui.gamepaddiscovery;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import com.renrinix.freeflight.BR;

public class GamePadDiscoveryUIModel extends BaseObservable {

    private boolean showProgess = true;

    public void setShowCardProgess(boolean showProgess) {
        // Notifies bound views only when the value actually changes, so repeated calls with the
        // same value do nothing.
        if (this.showProgess != showProgess) {
            this.showProgess = showProgess;
            notifyPropertyChanged(BR.showProgess);
        }
    }

    @Bindable
    public boolean isShowProgess() {
        return showProgess;
    }
}
