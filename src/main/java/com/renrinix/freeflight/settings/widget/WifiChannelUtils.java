package com.renrinix.freeflight.settings.widget;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi channels a {@link WifiChannelsView} shows before it is given a table of its own.
 */
public class WifiChannelUtils {

    private static final int[] CHANNELS_2_4GHZ = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

    /**
     * 36 to 64 are indoor channels only; the others may be used outdoors too.
     */
    private static final int[] CHANNELS_5GHZ = {36, 40, 44, 48, 52, 56, 60, 64,
            100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 149, 153, 157, 161, 165};

    /**
     * All the channels, the 2.4 GHz ones first, each band in channel order.
     */
    @NonNull
    public static List<WifiChannelInfo> getChannelTable() {
        // A new list on each call, so callers may change it.
        final List<WifiChannelInfo> table = new ArrayList<>();
        for (int channel : CHANNELS_2_4GHZ) {
            table.add(createChannel(WifiChannelInfo.WIFI_BAND_2_4GHZ, channel, true));
        }
        for (int channel : CHANNELS_5GHZ) {
            // Only 100 and up pass channel > 64, matching the rule on the array.
            table.add(createChannel(WifiChannelInfo.WIFI_BAND_5GHZ, channel, channel > 64));
        }
        return table;
    }

    @NonNull
    private static WifiChannelInfo createChannel(int band, int channel, boolean outdoorAllowed) {
        final WifiChannelInfo info = new WifiChannelInfo(band, channel);
        // Every channel of this table is allowed indoors.
        info.indoorAllowed = true;
        info.outdoorAllowed = outdoorAllowed;
        return info;
    }
}
