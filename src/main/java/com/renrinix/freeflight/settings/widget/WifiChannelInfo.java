/*
 * Describes one Wi-Fi channel by a band constant and a channel number, with flags for indoor and
 * outdoor use. Equality and hashing use only band and channel, so two entries that differ only in
 * their flags are equal and share one hash-map key. Ordering sorts by band first, then by channel
 * number.
 */
package com.renrinix.freeflight.settings.widget;

import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WifiChannelInfo implements Comparable<WifiChannelInfo> {

    public static final int WIFI_BAND_2_4GHZ = 0;
    public static final int WIFI_BAND_5GHZ = 1;
    public static final int WIFI_BAND_UNKNOWN = 2;

    public int band;
    public int channel;
    public boolean indoorAllowed;
    public boolean outdoorAllowed;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WifiBand {}

    public WifiChannelInfo(int band, int channel)
    {
        this.band = band;
        this.channel = channel;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + band;
        result = prime * result + channel;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WifiChannelInfo other = (WifiChannelInfo) obj;
        if (band != other.band)
            return false;
        if (channel != other.channel)
            return false;
        return true;
    }

    @Override
    public int compareTo(@NonNull WifiChannelInfo other) {
        // Subtracting the band values puts every 2.4 GHz entry (band 0) before every 5 GHz entry
        // (band 1). For example, band 0 channel 11 against band 1 channel 36 gives -1 without
        // looking at the channel numbers.
        if (band != other.band)
            return band - other.band;
        return channel - other.channel;
    }
}
