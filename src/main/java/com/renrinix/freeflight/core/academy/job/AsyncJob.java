/*
 * Runs jobs whose work finishes later and is tracked by a request id, with up to five requests in
 * flight at once. next pulls jobs from the holder until the holder is empty, the job is stopped or
 * five requests are open, and records each positive id against its job. When a result arrives,
 * onFinish frees that job's slot and stops the job once no request or queued job remains. stop
 * cancels every recorded request and posts each of those jobs back to the holder.
 */
package com.renrinix.freeflight.core.academy.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AsyncJob<J, R> extends Job<J, R> {
    private static final String TAG = "AsyncJob";
    private static final int MAX_REQUEST_COUNT = 5;
    @NonNull
    private final Map<J, Integer> mJobRequests = new ConcurrentHashMap<>(MAX_REQUEST_COUNT);

    public AsyncJob(@NonNull IJobHolder<J> jobHolder, @NonNull IJobExecutor jobExecutor) {
        super(jobHolder, jobExecutor);
    }

    @Override
    protected void next() {
        while (!isStopped()
                && mJobHolder.getJobCount() > 0
                && mJobRequests.size() < MAX_REQUEST_COUNT) {
            J job = mJobHolder.getOne();
            if (job != null) {
                int requestId = process(job);
                // A zero or negative id means no request was started, so the job is not tracked
                // and takes no slot.
                if (requestId > 0) {
                    mJobRequests.put(job, requestId);
                }
            }
        }
    }

    @Override
    public void stop() {
        super.stop();

        if (mJobRequests.size() > 0) {
            for (Map.Entry<J, Integer> entry : mJobRequests.entrySet()) {
                cancelRequest(entry.getValue());
                post(() -> mJobHolder.rollBack(entry.getKey()));
            }

            Log.d(TAG, "stop current job: " + mJobRequests.size());
            mJobRequests.clear();
        }
    }

    @Override
    protected void onFinish(@NonNull J originalJob, @Nullable R result, @Nullable Exception error) {
        super.onFinish(originalJob, result, error);

        mJobRequests.remove(originalJob);
        if (mJobRequests.size() == 0 && mJobHolder.getJobCount() == 0) {
            stop();
        }
    }

    protected abstract int process(@NonNull J originalJob);

    protected abstract void cancelRequest(int requestId);
}
