package com.renrinix.freeflight.core.academy.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Queue of jobs a {@link Job} pulls from, one at a time.
 */
public interface IJobHolder<J> {

    /**
     * Counts queued jobs; getOne may still return null for one that no longer needs doing.
     */
    int getJobCount();

    /**
     * Takes the next job off the queue, or null when it no longer needs doing.
     */
    @Nullable
    J getOne();

    /**
     * Puts back a job whose processing failed.
     */
    void rollBack(@NonNull J job);
}
