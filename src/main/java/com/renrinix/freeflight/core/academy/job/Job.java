/*
 * Base of the job queue: a job pulls work items from an IJobHolder and every callback step is
 * posted to one IJobExecutor. start does anything only while the job is stopped and the holder has
 * items, and then it posts the first call to next. Subclasses report each outcome through
 * dispatchResult, which runs onFinish on the executor, returns failed items to the holder and
 * calls next again unless the job was stopped.
 */
package com.renrinix.freeflight.core.academy.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class Job<J, R> {
    private static final String TAG = "Job";
    /**
     * Starts as true so that the first call to start can begin work.
     */
    private boolean mStopped = true;
    @NonNull
    protected final IJobHolder<J> mJobHolder;
    @NonNull
    private final IJobExecutor mJobExecutor;


    public Job(@NonNull IJobHolder<J> jobHolder, @NonNull IJobExecutor jobExecutor) {
        mJobHolder = jobHolder;
        mJobExecutor = jobExecutor;
    }

    public void start() {
        if (mStopped && mJobHolder.getJobCount() > 0) {
            mStopped = false;
            mJobExecutor.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }
    }

    public void stop() {
        mStopped = true;
    }

    public boolean isStopped() {
        return mStopped;
    }

    protected abstract void next();

    protected void dispatchResult(@NonNull final J job, @Nullable final R result, @Nullable final Exception error) {
        mJobExecutor.post(new Runnable() {
            @Override
            public void run() {
                onFinish(job, result, error);

                if (error != null) {
                    mJobHolder.rollBack(job);
                }

                if (!mStopped) {
                    next();
                }
            }
        });
    }

    protected void onFinish(@NonNull final J job, @Nullable final R result, @Nullable final Exception error) {
    }

    protected void post(@NonNull Runnable runnable) {
        mJobExecutor.post(runnable);
    }

    public interface IJobExecutor {
        void post(@NonNull Runnable runnable);
    }
}
