package com.renrinix.freeflight.media.model.video;

import java.util.ArrayList;

/**
 * SampleToTime class for the toChunkInfo
 */
public class SampleToTimeVideo {

    /* define array of sampletotime entries */
    protected final ArrayList<Integer> mSampleCount = new ArrayList<Integer>();
    protected final ArrayList<Integer> mSampleDuration = new ArrayList<Integer>();
    protected final ArrayList<Long> mTimeStampCache = new ArrayList<Long>();

    private int nbSamples = 0;

    /**
     * Fills the cache with running end times, one per sample, so lookups later are quick. All
     * entries must be added first. It runs through index nbSamples, which asks for sample
     * nbSamples + 1 past the last entry. That extra sample gets the last entry's duration and is
     * not -1.
     */
    public void initTimeStamp() {
        long duration = 0;
        long totalDuration = 0;
        for (int sampleIndex = 0; sampleIndex <= nbSamples; ++sampleIndex) {
            duration = getDurationOfSample(sampleIndex + 1);
            if (duration != -1) {
                totalDuration += duration;
                mTimeStampCache.add(totalDuration);
            } else {
                throw new IllegalArgumentException("durationOfSample == -1");
            }
        }
    }

    /**
     * Add a sample entry
     *
     * @param sampleCount    Number of samples of this entry
     * @param sampleDuration Duration of each sample of this entry
     */
    public void add(int sampleCount, int sampleDuration) {
        mSampleCount.add(sampleCount);
        mSampleDuration.add(sampleDuration);
        nbSamples += sampleCount;
    }

    public int size() {
        return mSampleCount.size();
    }

    /**
     * Get the total duration of the samples before the sample sampleIndex
     *
     * @param sampleIndex index to search
     * @return Duration with timescale rate
     */
    public long getTotalDurationBeforeSample(int sampleIndex) {
        // Samples are 1-based. The cache holds end times, so sample n starts at the end of sample
        // n-1, which is stored at n-2. Example: durations 10,10 give start time 10 for sample 2.
        if (sampleIndex < 2) {
            return 0;
        }
        return mTimeStampCache.get(sampleIndex - 2);
    }

    /**
     * Get only sampleDuration of the sample sampleIndex
     *
     * @param sampleIndex index to search
     * @return Duration with timescale rate
     */
    public long getDurationOfSample(int sampleIndex) {
        if (sampleIndex <= 0) {
            return -1;
        }

        // find the corresponding sample duration in the list
        int currentSampleIndex = 0;
        // Steps through the entries, adding each one's count, until the running total passes the
        // 0-based target. The entry where it stops supplies the duration. Indexes past the last
        // entry fall back to the last entry's duration.
        int currentSampleCountIndex = -1;
        int sampleSearched = sampleIndex - 1;
        int nbSampleTypes = this.size();

        while ((currentSampleCountIndex < nbSampleTypes - 1) && (currentSampleIndex <= sampleSearched)) {
            currentSampleCountIndex++;
            int nbSamples = mSampleCount.get(currentSampleCountIndex);
            while(nbSamples > 0) {
                currentSampleIndex++;
                nbSamples--;
            }
        }

        int returnSampleDuration = -1;
        // Stays -1 only when there are no entries or the index is not positive.
        if ((currentSampleCountIndex >= 0) && currentSampleCountIndex < mSampleDuration.size()) {
            returnSampleDuration = mSampleDuration.get(currentSampleCountIndex);
        }

        return returnSampleDuration;
    }
}
