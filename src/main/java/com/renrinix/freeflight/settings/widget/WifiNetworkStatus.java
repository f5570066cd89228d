/*
 * Immutable value holding one network's channel info (built from frequency and level), RSSI and
 * SSID, compared field by field in equals.
 */
package com.renrinix.freeflight.settings.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class WifiNetworkStatus {

    @NonNull
    public final WifiChannelInfo mChannelInfo;
    public final float mRssi;
    @NonNull
    public final String mSsid;

    public WifiNetworkStatus(int frequency, int level, float rssi, @NonNull String ssid) {
        mChannelInfo = new WifiChannelInfo(frequency, level);
        mRssi = rssi;
        mSsid = ssid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (!(other instanceof WifiNetworkStatus)) {
            return false;
        }

        WifiNetworkStatus otherNetworkStatus = (WifiNetworkStatus) other;
        // Equal only when channel info, RSSI and SSID all match. RSSI uses exact float ==, so -0.0
        // equals 0.0 but a NaN RSSI never matches another object's. TextUtils.equals compares the
        // SSIDs by content.
        return otherNetworkStatus.mChannelInfo.equals(mChannelInfo) &&
                otherNetworkStatus.mRssi == mRssi &&
                TextUtils.equals(otherNetworkStatus.mSsid, mSsid);
    }

}
