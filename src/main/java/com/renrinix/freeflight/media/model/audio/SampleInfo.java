package com.renrinix.freeflight.media.model.audio;

/**
  * Sample description information
  */
public class SampleInfo {

    /** Sample chunk */
    public final int mChunk;

    /** the offset in the chunk of this sample, starting with zero */
    public final int mOffsetInChunk;

    /** the number of samples in the chunk */
    public final int mSamplePerChunk;

    /** Constructor */
    public SampleInfo(int chunk, int offsetInChunk, int samplePerChunk) {
        // mOffsetInChunk is 0-based, so the first sample of a chunk has offset 0.
        mChunk = chunk;
        mOffsetInChunk = offsetInChunk;
        mSamplePerChunk = samplePerChunk;
    }
}
