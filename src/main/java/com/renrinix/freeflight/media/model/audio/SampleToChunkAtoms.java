/*
 * Maps a 1-based audio sample number to its chunk using (first chunk, samples per chunk) entries
 * added in increasing first-chunk order. Each entry applies from its first chunk until the next
 * entry's first chunk, and the last entry's count keeps applying to every later chunk.
 */
package com.renrinix.freeflight.media.model.audio;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
  * Table the associate the audio samples with the chunks
  * Audio samples are usually grouped in chunks
  */
public class SampleToChunkAtoms {

    private static final String TAG = "SampleToChunkAtoms";

    @NonNull
    private final List<Integer> mFirstChunkList = new ArrayList<>();
    @NonNull private final List<Integer> mSamplePerChunkList = new ArrayList<>();

    public void add(int firstChunk, int samplePerChunk) {
        mFirstChunkList.add(firstChunk);
        mSamplePerChunkList.add(samplePerChunk);
    }

    public int size() {
        return mFirstChunkList.size();
    }

    /**
     * An empty table throws on the first get, since there is no first entry to start the walk
     * from.
     */
    public SampleInfo getSampleInfo(int sampleSearched) {
        // check input
        if (sampleSearched < 1) {
            Log.e(TAG, "sample must be >0, here:" + sampleSearched);
            return null;
        }

        // enumerate the chunks
        int currentChunk = mFirstChunkList.get(0) - 1;
        int samplePerChunk = 0;
        // loop will be exited by the return statement
        int index = 0;
        // Walks chunk by chunk, subtracting each chunk's sample count until the searched sample
        // falls inside it. For example, with entries (1,4),(3,2) and sample 10, chunk 1 leaves 6,
        // chunk 2 leaves 2, and chunk 3 switches to 2 per chunk and leaves 0, giving chunk 3 with
        // offset 0+2-1=1.
        while(true) {
            currentChunk++;
            if (mFirstChunkList.size() > index && mFirstChunkList.get(index) <= currentChunk) {
                samplePerChunk = mSamplePerChunkList.get(index);
                index++;
            }
            sampleSearched -= samplePerChunk;
            if (sampleSearched <= 0) {
                return new SampleInfo(currentChunk, sampleSearched + samplePerChunk - 1, samplePerChunk);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SampleToChunk size=").append(size()).append("\n");
        int maxToPrint = 50;
        if (size() <= maxToPrint)
            maxToPrint = size();
        for (int i = 0 ; i < maxToPrint ; i++) {
            sb.append("[")
                    .append(i)
                    .append("] ")
                    .append(mFirstChunkList.get(i))
                    .append(":")
                    .append(mSamplePerChunkList.get(i))
                    .append("\n");
        }
        return sb.toString();
    }

}
