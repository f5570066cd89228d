/*
 * Holds the byte size of each audio sample, either as one size shared by mSampleCount samples or,
 * when that size is zero, as a table filled through add in sample order.
 */
package com.renrinix.freeflight.media.model.audio;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
  * size table
  */
public class SampleSizeAtoms {

    @NonNull
    private final List<Integer> mSampleSizesList = new ArrayList<>();

    private final int mSampleSize;
    private final int mSampleCount;

    public SampleSizeAtoms(int sampleSize, int sampleCount) {
        mSampleSize = sampleSize;
        mSampleCount = sampleCount;
    }

    public void add(int sampleSize) {
        mSampleSizesList.add(sampleSize);
    }

    public int size() {
        return mSampleSizesList.size();
    }

    /**
     * @param sampleIndex the index of the sample to read the size
     * @return the size of the sampleIndex
     */
    public int getSampleSize(int sampleIndex) {
        // A zero static size means sizes come from the table by 1-based index, so index 1 reads
        // entry 0; an index outside the table throws rather than returning -1.
        if (mSampleSize == 0) {
            return mSampleSizesList.get(sampleIndex - 1);
        } else if (sampleIndex > 0 && sampleIndex < mSampleCount + 1) {
            return mSampleSize;
        } else {
            return -1;
        }
    }

    public int getStaticSampleSize() {
        return mSampleSize;
    }

    /** number of samples */
    public int getSampleCount() {
        return mSampleCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SampleSizes size=").append(size())
                .append(", sampleSize=").append(mSampleSize)
                .append("\n");

        // Prints at most the first 50 table entries.
        int maxToPrint = 50;
        if (size() <= maxToPrint)
            maxToPrint = size();
        for (int i = 0 ; i < maxToPrint ; i++) {
            sb.append("[")
                    .append(i)
                    .append("] ")
                    .append(mSampleSizesList.get(i))
                    .append("\n");
        }
        return sb.toString();
    }

}
