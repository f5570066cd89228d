/*
 * Deletes runs on the remote service through the AsyncJob queue, with one asynchronous request per
 * RunInformation. process starts the delete, and its callback passes a null result to
 * dispatchResult, adding an ARAcademyException unless the code is ARACADEMY_OK. onFinish tells the
 * collection behind the holder about each successful delete before the base bookkeeping runs.
 * cancelRequest passes the ids of stopped requests to the same manager.
 */
package com.renrinix.freeflight.core.academy.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.freeflight.core.academy.RunCollection;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.core.rest.FakeARAcademyManager;

public class DeleteRunJob extends AsyncJob<RunInformation, Void> {
    @NonNull
    private final FakeARAcademyManager mAcademyManager;
    @NonNull
    private final RunCollection.RunJobHolder mRunJobHolder;

    public DeleteRunJob(@NonNull RunCollection.RunJobHolder jobHolder,
                        @NonNull IJobExecutor jobExecutor,
                        @NonNull FakeARAcademyManager academyManager) {
        super(jobHolder, jobExecutor);
        mAcademyManager = academyManager;
        mRunJobHolder = jobHolder;
    }

    @Override
    protected int process(@NonNull RunInformation originalJob) {
        try {
            return mAcademyManager.asyncAuthDeleteRun(originalJob.getRunId(), originalJob.getRunSummary(),
                    error -> {
                        // A callback that arrives after stop dispatches nothing, because stop has
                        // already cancelled the request and posted the run back to the holder.
                        if (!isStopped()) {
                            if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                                dispatchResult(originalJob, null, null);
                            } else {
                                dispatchResult(originalJob, null, new ARAcademyException(error));
                            }
                        }
                    });
        } catch (ARAcademyException e) {
            e.printStackTrace();
        }

        // Reached only when the manager throws, and -1 tells AsyncJob that no request exists.
        return -1;
    }

    @Override
    protected void onFinish(@NonNull RunInformation originalJob, @Nullable Void result, @Nullable Exception error) {
        if (error == null) {
            mRunJobHolder.getCollection().onDeleteSuccess(originalJob);
        }

        super.onFinish(originalJob, result, error);
    }

    @Override
    protected void cancelRequest(int requestId) {
        mAcademyManager.cancelRequest(requestId);
    }
}
