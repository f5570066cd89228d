/*
 * Holds a picker's selected index and its list of capability labels. It parses raw capability
 * strings into parallel bitrate, resolution and frame-rate arrays indexed by that same value.
 */
package com.renrinix.freeflight.utils;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;

public class PickerState {

    private int[] fpsList;

    private int[] bitrateList;

    private int[] resolutionList;

    private int val;

    private String[] capabilityList;

    public PickerState() {
    }

    public PickerState(final int val, final String[] listCap) {
        this.val = val;
        this.capabilityList = listCap;
    }

    @NonNull
    public static PickerState createFromValue(final int val, final String[] listCap) {
        return new PickerState(val, listCap);
    }

    @NonNull
    public static PickerState copyOf(@NonNull final PickerState pickerState) {
        return createFromValue(pickerState.getPickerVal(), pickerState.getCapabilityList());
    }

    public int getPickerVal() {
        return val;
    }

    public String[] getCapabilityList() {
        return capabilityList;
    }

    public int[] getResolutionList() {
        return resolutionList;
    }

    /**
     * Index 0 is the default entry, so a value of 0 yields -1. Throws when parse has not run or
     * when val is out of range.
     */
    public int getCurrentResolution() {
        return getResolutionList()[val];
    }

    public int[] getBitrateList() {
        return bitrateList;
    }

    public int getCurrentBitrate() {
        return getBitrateList()[val];
    }

    public int[] getFpsList() {
        return fpsList;
    }

    public int getCurrentFps() {
        return getFpsList()[val];
    }

    /**
     * Returns false, leaving state unchanged, only when the value is the same, a list is already
     * held and both lists have the same length. List contents are not compared.
     */
    public boolean update(final int oldVal, final int newVal, final String[] oldCapabilityList, final String[] newCapabilityList) {
        if (oldVal == newVal && capabilityList != null && oldCapabilityList.length == newCapabilityList.length) {
            return false;
        }
        this.val = newVal;
        this.capabilityList = newCapabilityList;
        return true;
    }

    /**
     * Unconditional form of the update above.
     */
    public void update(final int val, final String[] listCap) {
        this.capabilityList = listCap;
        this.val = val;
    }

    /**
     * Builds arrays one longer than the input, with slot 0 as the default entry holding -1 values
     * and the default label. Each input is split on underscores as bitrate_resolution_fps_label,
     * so "4000_720_30_HD" gives bitrate 4000, resolution 720, fps 30 and label "HD". Entries with
     * three parts or fewer leave zeros and a null label, and non-numeric fields throw
     * NumberFormatException.
     */
    public void parse(final String[] capabilityList) {
        int length = capabilityList.length + 1;
        fpsList = new int[length];
        bitrateList = new int[length];
        resolutionList = new int[length];
        this.capabilityList = new String[length];

        fpsList[0] = -1;
        bitrateList[0] = -1;
        resolutionList[0] = -1;
        this.capabilityList[0] = FFMiniApplication.getAppContext().getResources().getString(R.string.default_val);

        if (length <= 1) {
            return;
        }

        for (int i = 1; i < length; i++) {
            String[] tmp = capabilityList[i - 1].split("_");
            if (tmp.length > 3) {
                bitrateList[i] = Integer.parseInt(tmp[0]);
                resolutionList[i] = Integer.parseInt(tmp[1]);
                fpsList[i] = Integer.parseInt(tmp[2]);
                this.capabilityList[i] = tmp[3];
            }
        }
    }
}
