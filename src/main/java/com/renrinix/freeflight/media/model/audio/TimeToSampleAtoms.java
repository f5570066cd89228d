package com.renrinix.freeflight.media.model.audio;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
  * time to sample table
  * time correspondance to sample index in the file
  */
public class TimeToSampleAtoms {

    private static final String TAG = "TimeToSampleAtoms";

    private int maxDuration = 0;

    @NonNull
    private final List<Integer> mSampleCountList = new ArrayList<>();
    @NonNull
    private final List<Integer> mSampleDurationList = new ArrayList<>();

    public void add(int sampleCount, int sampleDuration) {
        mSampleCountList.add(sampleCount);
        mSampleDurationList.add(sampleDuration);
        // Keeps a running total of count × duration so range checks need no loop. Large products
        // can overflow int.
        maxDuration += (sampleDuration * sampleCount);
    }

    /** maximum duration of the samples */
    public int getMaxDuration() {
        return maxDuration;
    }

    public int size() {
        return mSampleCountList.size();
    }

    /**
     * get the index of the sample in the file
     * @param time : duration to search
     * @return the sample index of the file
     */
    public int getSample(int time) {

        // check we are in range
        if (time <= 0 || time > maxDuration) {
            if (time == 0)
                return 1;
            else {
                Log.e(TAG, "time searched out of bounds:" + time + ", max=" + maxDuration);
                return -1;
            }
        }

        // check if we have only one entry
        if (this.size() == 1) {
            // With a single entry every sample has the same duration, so integer division rounded up
            // gives the sample. Example: duration 1024 and time 3072 give 3. A duration of zero would
            // throw.
            int deltaDuration = mSampleDurationList.get(0);
            return (time - 1) / deltaDuration + 1;
        }

        // TODO : to be implemented
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SampleToTime size=").append(size()).append(", max duration=").append(maxDuration).append("\n");
        int maxToPrint = 50;
        if (size() <= maxToPrint)
            maxToPrint = size();
        for (int i = 0 ; i < maxToPrint ; i++) {
            sb.append("[")
                    .append(i)
                    .append("] ")
                    .append(mSampleCountList.get(i))
                    .append(":")
                    .append(mSampleDurationList.get(i))
                    .append("\n");
        }
        return sb.toString();
    }

}
