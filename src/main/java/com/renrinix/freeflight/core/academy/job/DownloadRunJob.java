/*
 * Fetches each run's detailed JSON from the remote service and saves it both on the run and to the
 * run's detail file. process starts a request only for runs with a non-zero id. The callback
 * passes the JSON to dispatchResult, adding an ARAcademyException when the code is not
 * ARACADEMY_OK. onFinish parses any non-null JSON into ARAcademyRunDetails and writes it to disk
 * before AsyncJob frees the request slot.
 */
package com.renrinix.freeflight.core.academy.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.freeflight.core.academy.FileUtils;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.core.rest.FakeARAcademyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRunJob extends AsyncJob<RunInformation, JSONObject> {
    private static final String TAG = "DownloadRunJob";
    @NonNull
    private final FakeARAcademyManager mAcademyManager;

    public DownloadRunJob(@NonNull IJobHolder<RunInformation> jobHolder,
                          @NonNull IJobExecutor jobExecutor,
                          @NonNull FakeARAcademyManager academyManager) {
        super(jobHolder, jobExecutor);
        mAcademyManager = academyManager;
    }

    @Override
    protected int process(@NonNull RunInformation originalJob) {
        try {
            // A run id of zero starts no request, and the -1 below keeps that job untracked.
            if (originalJob.getRunId() != 0) {
                return mAcademyManager.asyncAuthGetRunJsonDetails(originalJob.getRunId(),
                        (error, jsonObject) -> {
                            if (!isStopped()) {
                                if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                                    dispatchResult(originalJob, jsonObject, null);
                                } else {
                                    // The JSON is passed on even when the request fails, so
                                    // onFinish may still store it while the base Job puts the run
                                    // back in the holder.
                                    dispatchResult(originalJob, jsonObject, new ARAcademyException(error));
                                }
                            }
                        });
            }
        } catch (ARAcademyException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    protected void cancelRequest(int requestId) {
        mAcademyManager.cancelRequest(requestId);
    }

    @Override
    protected void onFinish(@NonNull RunInformation originalJob, @Nullable JSONObject result, @Nullable Exception error) {
        if (result != null) {
            try {
                originalJob.setRunDetails(new ARAcademyRunDetails(result));
                FileUtils.jsonObjectToFile(result, originalJob.getRunDetailFilePath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        super.onFinish(originalJob, result, error);
    }
}
