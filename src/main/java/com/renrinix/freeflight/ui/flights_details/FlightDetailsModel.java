/*
 * Observable state for the details screen header: the title text, which of the three tabs (resume,
 * graph, media) is checked, and whether the media tab can be used. Each setter fires the matching
 * BR property change so the bound views refresh.
 */
package com.renrinix.freeflight.ui.flights_details;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import com.renrinix.freeflight.BR;

public class FlightDetailsModel extends BaseObservable {

    private String title = "";

    /**
     * Exactly one of these three flags is true at a time. The check methods below always set all
     * three together, and the resume tab is checked at start.
     */
    private boolean isResume = true;
    private boolean isGraph = false;
    private boolean isMedia = false;

    /**
     * Stays false until the control finds at least one capture.
     */
    private boolean isMediaEnable = false;

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public void checkResume() {
        isResume = true;
        isGraph = false;
        isMedia = false;
        // All three properties are notified, not just the new one, so the binding of the tab that
        // was checked before also updates.
        notifyPropertyChanged(BR.resume);
        notifyPropertyChanged(BR.graph);
        notifyPropertyChanged(BR.media);
    }

    public void checkGraph() {
        isResume = false;
        isGraph = true;
        isMedia = false;
        notifyPropertyChanged(BR.resume);
        notifyPropertyChanged(BR.graph);
        notifyPropertyChanged(BR.media);
    }

    public void checkMedia() {
        isResume = false;
        isGraph = false;
        isMedia = true;
        notifyPropertyChanged(BR.resume);
        notifyPropertyChanged(BR.graph);
        notifyPropertyChanged(BR.media);
    }

    public void setMediaEnable(boolean isMediaEnable) {
        this.isMediaEnable = isMediaEnable;
        notifyPropertyChanged(BR.mediaEnable);
    }

    @Bindable
    public boolean isResume() {
        return isResume;
    }

    @Bindable
    public boolean isGraph() {
        return isGraph;
    }

    @Bindable
    public boolean isMedia() {
        return isMedia;
    }

    /**
     * Starts empty, and is only replaced through setTitle.
     */
    @Bindable
    @NonNull
    public String getTitle() {
        return title;
    }

    @Bindable
    public boolean isMediaEnable() {
        return isMediaEnable;
    }
}
