package com.renrinix.freeflight.media.model.audio;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
  * Table of the start addresses of the parts of movie data
  * This is the byte offset table for the audio part.
  */
public class ChunkOffsetAtoms {

    private static final String TAG = "ChunkOffsetAtoms";

    @NonNull
    private final List<Integer> mChunkOffsetList = new ArrayList<>();

    public void add(Integer chunkOffset) {
        mChunkOffsetList.add(chunkOffset);
    }

    public int size() {
        return mChunkOffsetList.size();
    }

    /**
     * read a offset of the beginning of data of the audio sample in the file
     * @param sampleToChunkIndex the index of the sampleToChunk
     * @return the offset of the data beginning in the file
     */
    public int getChunkOffsetInMdat(int sampleToChunkIndex) {
        // The index is 1-based, so valid values are 1 to size(). Anything else is logged and gives
        // -1 instead of throwing.
        if (sampleToChunkIndex < 1 || sampleToChunkIndex > size()) {
            Log.e(TAG, "getChunkOffsetInMdat: out of bounds:" + sampleToChunkIndex);
            return -1;
        }
        // Converts the 1-based index to a list position, so index 1 reads the first entry.
        return mChunkOffsetList.get(sampleToChunkIndex - 1);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ChunkOffsetTable size=").append(size()).append("\n");
        // Prints at most 50 entries so large tables give a short log line.
        int maxToPrint = 50;
        if (size() <= maxToPrint)
            maxToPrint = size();
        for (int i = 0 ; i < maxToPrint ; i++) {
            sb.append("[")
                    .append(i)
                    .append("] ")
                    .append(mChunkOffsetList.get(i))
                    .append("\n");
        }
        return sb.toString();
    }
}
