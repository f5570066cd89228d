/*
 * Observable model holding two visibility values for the data-bound My Flights layout, one for the
 * placeholder and one for the flights list, kept opposite to each other.
 */
package com.renrinix.freeflight.ui.profile.flights;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;
import com.renrinix.freeflight.BR;

public class MyFlightsUIModel extends BaseObservable {

    /**
     * The defaults match the empty state: placeholder shown, list gone.
     */
    private int placeHolderVisibility = View.VISIBLE;
    private int flightsListVisibility = View.GONE;

    MyFlightsUIModel() {
    }

    public void setPlaceHolderVisibility(int placeHolderVisibility) {
        // VISIBLE for the placeholder hides the list; any other value, such as GONE or INVISIBLE,
        // makes the list visible.
        this.flightsListVisibility = (placeHolderVisibility == View.VISIBLE) ? View.GONE : View.VISIBLE;

        this.placeHolderVisibility = placeHolderVisibility;
        // binding ids of placeHolderVisibility and flightsListVisibility
        notifyPropertyChanged(BR.placeHolderVisibility);
        notifyPropertyChanged(BR.flightsListVisibility);
    }

    @Bindable
    public int getPlaceHolderVisibility() {
        return this.placeHolderVisibility;
    }

    @Bindable
    public int getFlightsListVisibility() {
        return this.flightsListVisibility;
    }
}
