package com.renrinix.freeflight.core.academy.job;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.RunCollection;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.core.rest.GZIPManager;
import com.renrinix.freeflight.core.rest.MD5Manager;
import com.renrinix.freeflight.core.rest.MultipartTask;
import com.renrinix.freeflight.core.rest.RestAdapter;

import java.io.File;

/**
 * This job uses {@link MultipartTask} to upload the zipped run info (json version),
 * and returns the run id given by the server.
 */
public class UploadRunJob extends SyncJob<RunInformation, Integer>
{
    private static final String TAG = "UploadRunTask";
    private static final String ACADEMY_UPLOADER_SERVER_URI = "api4/runs/upload/";

	@NonNull
	private final RunCollection.RunJobHolder mRunJobHolder;
    @NonNull
    private final String mUserName;
    @NonNull
    private RestAdapter restAdapter;
    @Nullable
    private final String token;

    @Nullable
    private MultipartTask uploadTask;

    /**
     * The rest adapter and its token are captured once here, so a token obtained after
     * construction is not used by this job and a null token makes process fail with
     * ARACADEMY_ERROR.
     */
    public UploadRunJob(@NonNull RunCollection.RunJobHolder jobHolder, @NonNull IJobExecutor executor, @NonNull String userName)
	{
		super(jobHolder, executor);
        this.mRunJobHolder = jobHolder;
        this.mUserName = userName;
        restAdapter = CoreManager.getInstance().getRestAdapter();
        token = restAdapter.getToken();
	}

    @NonNull
    public String getUserName() {
	    return mUserName;
    }

    /**
     * @param run info of the run to upload
     * @return run id of the uploaded run.
     */
	@SuppressLint("StaticFieldLeak")
    @Nullable
    @Override
    protected Integer process(@NonNull final RunInformation run) throws Exception
    {
        ARACADEMY_ERROR_ENUM academyError = ARACADEMY_ERROR_ENUM.ARACADEMY_OK;
        int runId = -1;

        // don't do anything if stopped
        if (!isStopped()) {
            // 1. Synchronously compress the data json file.
            // we don't want to upload the txt, so compress the txt in a gz.
            String runFilename = run.getFileName();
            // The gz file sits next to the txt file with the same base name, e.g. "run12.txt"
            // gives "run12.gz"; an existing gz from an earlier attempt is reused without
            // recompressing.
            File gzFile = new File(RunOfflineManager.RUN_DETAILS_FILES_PATH, runFilename.replace(".txt", ".gz"));
            if((!gzFile.exists())
                    &&(!GZIPManager.compressGZIP(new File(RunOfflineManager.RUN_DETAILS_FILES_PATH, runFilename), gzFile))){
                // A failed compression is recorded but not returned here; the following
                // gzFile.exists() check then fails and replaces this error with ARACADEMY_ERROR.
                academyError = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_UPLOADER_WRONG_JSON_FORMAT;
            }

            String traceFileName = runFilename.replace(".txt", ".gz");
            
            // 2. Compute the MD5 of the file and upload it synchronously.
            if (gzFile.exists() && !isStopped())
            {
                String md5 = MD5Manager.getMD5(gzFile);
                if (md5 != null && token != null)
                {
                    try 
                    {
                        // Blocks until the server answers; a server error arrives as
                        // ARAcademyException and its error code replaces the OK state.
                        runId = MultipartTask.executeSync(RestAdapter.url("https://academy.example/") + ACADEMY_UPLOADER_SERVER_URI, token, traceFileName, md5, gzFile, restAdapter);
                    } 
                    catch (ARAcademyException e) 
                    {
                        academyError = e.getError();
                    }
                }
                else 
                {   
                    academyError = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                }

                // A run the server rejects as badly formatted would fail again on every retry, so
                // it is dropped from the collection together with its gz file.
                if (academyError == ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_UPLOADER_WRONG_JSON_FORMAT) 
                {
                    this.mRunJobHolder.getCollection().removeRun(run.getUuid());
                    gzFile.delete(); 
                }

            }
            else {
                academyError = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
            }

            // cancel the upload task if stopped
            if (isStopped()) {
                // uploadTask is never assigned in this class, so this cancel only runs if another
                // caller sets it.
                if (uploadTask != null) {
                    uploadTask.cancel(true);
                }
            }

            // 3. If the upload succeeded, remove the run from the collection when no valid run id was returned, and delete the gz file.
            if (academyError == ARACADEMY_ERROR_ENUM.ARACADEMY_OK)
            {
                // Success without a positive id still removes the run, so it is not uploaded
                // again; the gz file is deleted in both cases while the txt file stays.
                if (runId <= 0)
                {
                    this.mRunJobHolder.getCollection().removeRun(run.getUuid());
                }

                gzFile.delete();
            }

        }
        // Any error, including a missing md5 or token, surfaces as an exception so the job
        // executor sees a failure instead of runId -1. A stopped job skips all work and returns -1
        // without throwing.
        if (academyError != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
            throw new ARAcademyException(academyError);
        }

        return runId;
    }

    @Override
    protected void onFinish(@NonNull RunInformation result, @Nullable Integer runId, @Nullable Exception ex) {
	    // Only a positive id is stored on the run; -1 and 0 leave the run id unchanged.
	    if ((runId != null)&&(runId > 0)) {
            result.setRunId(runId);
        }
        super.onFinish(result, runId, ex);
    }

}
