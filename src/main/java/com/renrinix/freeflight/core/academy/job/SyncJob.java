/*
 * Handles one job at a time through a synchronous process method, called directly or on an
 * optional work executor. next takes a single item from the holder and passes it to handle. The
 * result or thrown exception goes through dispatchResult, whose step on the job executor calls
 * next for the following item. If the job is stopped before or during process, nothing is
 * dispatched and the item goes back to the holder, on the job executor when a work executor is in
 * use.
 */
package com.renrinix.freeflight.core.academy.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class SyncJob<J, R> extends Job<J, R> {
    @Nullable
    private IJobExecutor mWorkExecutor;

    public SyncJob(@NonNull IJobHolder<J> jobHolder, @NonNull IJobExecutor jobExecutor) {
        this(jobHolder, jobExecutor, null);
    }

    public SyncJob(@NonNull IJobHolder<J> jobHolder, @NonNull IJobExecutor jobExecutor, @Nullable IJobExecutor workExecutor) {
        super(jobHolder, jobExecutor);
        mWorkExecutor = workExecutor;
    }

    @Override
    protected void next() {
        if (!isStopped()) {
            J job = mJobHolder.getOne();
            if (job != null) {
                handle(job);
            }
        }
    }

    protected void handle(@NonNull final J job) {
        Runnable handler = new Runnable() {
            @Override
            public void run() {
                // the job goes back to the holder unless a result was dispatched
                boolean rollBack = true;
                if (!isStopped()) {
                    try {
                        R result = process(job);
                        if (!isStopped()) {
                            dispatchResult(job, result, null);
                            rollBack = false;
                        }
                    } catch (Exception e) {
                        if (!isStopped()) {
                            dispatchResult(job, null, e);
                            rollBack = false;
                        }
                    }
                }

                if (rollBack) {
                    if (mWorkExecutor == null) {
                        mJobHolder.rollBack(job);
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mJobHolder.rollBack(job);
                            }
                        });
                    }
                }
            }
        };

        if (mWorkExecutor != null) {
            mWorkExecutor.post(handler);
        } else {
            handler.run();
        }
    }

    @Nullable
    protected abstract R process(@NonNull J originalJob) throws Exception;

    @Override
    protected void onFinish(@NonNull J originalJob, @Nullable R result, @Nullable Exception error) {
        super.onFinish(originalJob, result, error);

        // Stops once the holder is empty, so a later call to start can begin again after new items
        // are added.
        if (mJobHolder.getJobCount() == 0) {
            stop();
        }
    }
}
