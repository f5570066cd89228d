/*
 * Sends each run's grade and visibility to the remote service and marks the run as updated when
 * the request succeeds. process copies both values from the run summary into an
 * ARAcademyRunGradeVisible and starts an asynchronous post. The callback passes a null result to
 * dispatchResult, adding an ARAcademyException unless the code is ARACADEMY_OK. onFinish calls
 * gradeUpdated on success before AsyncJob frees the request slot, and failed runs go back to the
 * holder through the base Job.
 */
package com.renrinix.freeflight.core.academy.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.arsdk.aracademy.ARAcademyRunGradeVisible;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.core.rest.FakeARAcademyManager;

public class UpdateGradeJob extends AsyncJob<RunInformation, Void> {
    @NonNull
    private final FakeARAcademyManager mAcademyManager;

    public UpdateGradeJob(@NonNull IJobHolder<RunInformation> jobHolder,
                          @NonNull IJobExecutor jobExecutor,
                          @NonNull FakeARAcademyManager academyManager) {
        super(jobHolder, jobExecutor);
        mAcademyManager = academyManager;
    }

    @Override
    protected int process(@NonNull RunInformation originalJob) {
        ARAcademyRunGradeVisible postInfo = new ARAcademyRunGradeVisible();
        postInfo.setVisible(originalJob.getRunSummary().getVisible());
        postInfo.setGrade(originalJob.getRunSummary().getGrade());

        try {
            return mAcademyManager.asyncAuthPostRunsGradeVisible(originalJob.getRunId(), postInfo,
                    (error1, academyRunGradeVisible) -> {
                        // A callback that arrives after stop is dropped, because stop has already
                        // cancelled the request and posted the run back to the holder.
                        if (!isStopped()) {
                            if (error1 == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                                dispatchResult(originalJob, null, null);
                            } else {
                                dispatchResult(originalJob, null, new ARAcademyException(error1));
                            }
                        }
                    });
        } catch (ARAcademyException e) {
            e.printStackTrace();
        }
        // Reached only when the manager throws, and -1 means there is no request id, so AsyncJob
        // does not track the run.
        return -1;
    }

    @Override
    protected void cancelRequest(int requestId) {
        mAcademyManager.cancelRequest(requestId);
    }

    @Override
    protected void onFinish(@NonNull RunInformation originalJob, @Nullable Void result, @Nullable Exception error) {
        if (error == null) {
            originalJob.gradeUpdated();
        }

        super.onFinish(originalJob, result, error);
    }
}
