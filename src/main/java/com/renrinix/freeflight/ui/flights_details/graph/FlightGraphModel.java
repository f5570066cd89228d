/*
 * Bound state for the graph tab: only the visibility of the placeholder shown when a run has no
 * detail data, hidden by default.
 */
package com.renrinix.freeflight.ui.flights_details.graph;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;
import com.renrinix.freeflight.BR;

public class FlightGraphModel extends BaseObservable {

    private int placeHolderVisibility = View.GONE;

    public void setPlaceHolderVisibility(int placeHolderVisibility) {
        // Setting the value it already holds returns early, so no change notification is sent.
        if (placeHolderVisibility == this.placeHolderVisibility) return;

        this.placeHolderVisibility = placeHolderVisibility;
        notifyPropertyChanged(BR.placeHolderVisibility);
    }

    @Bindable
    public int getPlaceHolderVisibility() {
        return placeHolderVisibility;
    }
}
