/*
 * Observable view model for the flight summary. Each setter stores a value and calls
 * notifyPropertyChanged with its BR id, so bound views refresh. Battery usage is kept both as a
 * number and as text formatted with a localized percentage pattern. The drone icon starts as a
 * default drawable and is replaced by a white-tinted one when set. Share-button visibility is
 * fixed at construction from whether a user is connected.
 */
package com.renrinix.freeflight.ui.flights_details.resume;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlightResumeModel extends BaseObservable {

    private int batteryUsed = 0;

    /**
     * Read once from a string resource. It must accept one int argument, because setBatteryUsed
     * formats an int with it.
     */
    private final String PERCENT_PATTERN;

    @NonNull
    private Context context;

    private String batteryUsage;

    private String flightTime;

    private String location;

    private String phoneModel;

    private String droneModel;

    @Nullable
    private Drawable droneIcon;

    private int shareButtonVisibility;

    FlightResumeModel(@NonNull Context context, boolean userConnect) {
        this.context = context;
        // Decided only here; no setter changes it later.
        this.shareButtonVisibility = userConnect ? View.VISIBLE : View.GONE;
        this.PERCENT_PATTERN = context.getString(R.string.percentage);
        this.droneIcon = ContextCompat.getDrawable(context, R.drawable.my_mambo);
    }

    public void setDroneModel(String droneModel) {
        this.droneModel = droneModel;
        notifyPropertyChanged(BR.droneModel);
    }

    public void setBatteryUsage(String batteryUsage) {
        this.batteryUsage = batteryUsage;
        notifyPropertyChanged(BR.batteryUsage);
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
        notifyPropertyChanged(BR.flightTime);
    }

    public void setLocation(String location) {
        this.location = location;
        notifyPropertyChanged(BR.location);
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
        notifyPropertyChanged(BR.phoneModel);
    }

    public void setBatteryUsed(int batteryUsed) {

        // Only -1 is mapped, to 0: -1 gives format(pattern, 0). Any other value, negatives
        // included, passes through unchanged.
        if(batteryUsed == -1) {
            batteryUsed = 0;
        }

        this.batteryUsed = batteryUsed;
        // Also sets batteryUsage, which sends its own notification, so both the numeric and the
        // text bindings refresh.
        setBatteryUsage(String.format(PERCENT_PATTERN, batteryUsed));
        notifyPropertyChanged(BR.batteryUsed);
    }

    public void setDroneIcon(@DrawableRes int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);

        // If the resource does not resolve, the previous icon stays and no change is notified.
        if(drawable != null) {
            this.droneIcon = ThemeTintDrawable.getTintedDrawable(drawable, ContextCompat.getColor(context, R.color.white));
            notifyPropertyChanged(BR.droneIcon);
        }
    }

    @Bindable
    public int getBatteryUsed() {
        return batteryUsed;
    }

    @Bindable
    @NonNull
    public String getBatteryUsage() {
        // Holds the text last produced by setBatteryUsed.
        return batteryUsage;
    }

    @Bindable
    @NonNull
    public String getFlightTime() {
        return flightTime;
    }

    @Bindable
    @NonNull
    public String getLocation() {
        return location;
    }

    @Bindable
    @NonNull
    public String getPhoneModel() {
        return phoneModel;
    }

    @Bindable
    @NonNull
    public String getDroneModel() {
        return droneModel;
    }

    @Bindable
    @Nullable
    public Drawable getDroneIcon() {
        return droneIcon;
    }

    @Bindable
    public int getShareButtonVisibility() {
        return shareButtonVisibility;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface Visibility {
    }
}
