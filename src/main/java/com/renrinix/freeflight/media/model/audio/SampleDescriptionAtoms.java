package com.renrinix.freeflight.media.model.audio;

import android.support.annotation.NonNull;

/**
  * Audio sample description information
  */
public class SampleDescriptionAtoms {

    /** sample size type */
    @NonNull public final String mAudioSampleType;

    /** Number of Channels : 2 for stereo, 1 for mono */
    public final int mNbChannels;

    /** Sample rate in Hz */
    public final int mSampleRate;

    /** Constructor */
    public SampleDescriptionAtoms(int sampleRateHz, int nChannels, @NonNull String audioSampleType) {
        // The fields are stored exactly as passed; no range checks are done on the rate or channel
        // count.
        mAudioSampleType = audioSampleType;
        mNbChannels = nChannels;
        mSampleRate = sampleRateHz;
    }
}
