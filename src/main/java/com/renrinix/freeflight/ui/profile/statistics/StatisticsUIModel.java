/*
 * Turns the raw totals into localized display strings and white-tinted icons for data binding.
 * Each setter formats its value and then notifies its binding property.
 */
package com.renrinix.freeflight.ui.profile.statistics;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.concurrent.TimeUnit;

/**
 * Formats the statistics as display strings for data binding.
 */
public class StatisticsUIModel extends BaseObservable
{
    /**
     * Format patterns are read from string resources once in the constructor. HOURS, MINUTES,
     * SECONDS and CRASHES_PATTERN are each passed to String.format with one int argument.
     */
    private final String HOURS;
    private final String MINUTES;
    private final String SECONDS;
    private final String FLIGHTS_PATTERN;
    private final String CRASHES_PATTERN;
    private String totalFlightTime;
    private String flightsCount;
    private String crashesCount;
    @NonNull
    private Context context;

    StatisticsUIModel(Context context)
    {
        super();
        this.context = context;
        this.HOURS = context.getString(R.string.time_in_hours);
        this.MINUTES = context.getString(R.string.time_in_minutes);
        this.SECONDS = context.getString(R.string.time_in_seconds);
        // A leading space is added so that count + pattern reads as the number, a space, and then
        // the resource text.
        this.FLIGHTS_PATTERN = " " + context.getString(R.string.pilotings_profile);
        this.CRASHES_PATTERN = context.getString(R.string.craches_in_plurall_academy_profile);
    }

    public void setCrashesCount(int count)
    {
        crashesCount = String.format(CRASHES_PATTERN, count);
        notifyPropertyChanged(BR.crashesCount);
    }

    public void setFlightsCount(int count)
    {
        flightsCount = count + FLIGHTS_PATTERN;
        notifyPropertyChanged(BR.flightsCount);
    }


    /**
     * Takes milliseconds, which StatisticsControl supplies as summed run time. Example: 3725000 ms
     * gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, so all three parts are shown.
     * 65000 ms gives minutes 1 and seconds 5. 0 ms gives a seconds-only string.
     */
    public void setTotalFlightTime(int millis)
    {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis);
        int minutes = ((int) TimeUnit.MILLISECONDS.toMinutes(millis)) % 60;
        int seconds = ((int) TimeUnit.MILLISECONDS.toSeconds(millis)) % 60;

        // Units above the largest non-zero one are left out, and every unit below it is shown even
        // when zero. For example, 3600000 ms shows hours, zero minutes and zero seconds.
        if (hours > 0)
        {
            totalFlightTime = String.format(HOURS, hours) + " ";
            totalFlightTime += String.format(MINUTES, minutes) + " ";
            totalFlightTime += String.format(SECONDS, seconds);
        }
        else if (minutes > 0)
        {
            totalFlightTime = String.format(MINUTES, minutes) + " ";
            totalFlightTime += String.format(SECONDS, seconds);
        }
        else
        {
            totalFlightTime = String.format(SECONDS, seconds);
        }

        notifyPropertyChanged(BR.totalFlightTime);
    }

    @Bindable
    public String getTotalFlightTime()
    {
        return totalFlightTime;
    }

    @Bindable
    public String getFlightsCount()
    {
        return flightsCount;
    }

    @Bindable
    public String getCrashesCount()
    {
        return crashesCount;
    }

    /**
     * Each call loads the drawable again and tints it white, and returns null if the resource
     * cannot be loaded. The other two icon getters follow the same pattern.
     */
    @Bindable
    public Drawable getCrashesIcon()
    {
        Drawable d = ContextCompat.getDrawable(context, R.drawable.academy_icn_crash);
        if (d == null)
            return null;

        return ThemeTintDrawable.getTintedDrawable(d, ContextCompat.getColor(context, R.color.white));
    }

    @Bindable
    public Drawable getTimeIcon()
    {
        Drawable d = ContextCompat.getDrawable(context, R.drawable.flight_time);
        if (d == null)
            return null;

        return ThemeTintDrawable.getTintedDrawable(d, ContextCompat.getColor(context, R.color.white));
    }

    @Bindable
    public Drawable getFlightsIcon()
    {
        Drawable d = ContextCompat.getDrawable(context, R.drawable.academy_icn_pilotings);
        if (d == null)
            return null;

        return ThemeTintDrawable.getTintedDrawable(d, ContextCompat.getColor(context, R.color.white));
    }

}
