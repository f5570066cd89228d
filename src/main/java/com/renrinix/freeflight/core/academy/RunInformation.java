package com.renrinix.freeflight.core.academy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunCapture;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetailData;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.arsdk.aracademy.ARAcademyRunVideo;
import com.renrinix.freeflight.util.Limit;

import java.io.File;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunInformation {

    private static final String TAG = "RunInformation";
    public static final String RUN_SUMMARY_DATE_FORMAT = "yyyyMMddHHmmss";
    public static final String RUN_DETAIL_DATE_FORMAT = "yyyy-MM-dd'T'HHmmss";

    private static final String RUN_ADDRESS = "address";
    private static final String RUN_VIDEOS = "videos";
    private static final String RUN_CAPTURES = "captures";
    private static final String RUN_BATTERY = "battery";
    private static final String RUN_TO_DELETE = "to_delete";
    private static final String RUN_NEED_UPDATE_GRADE = "need_update_grade";

    /**
     * File name of the run summary and detail files.
     */
    @NonNull
    private final String mFileName;


    /**
     * Informations about the run. Use for uploads, downloads.
     */
    @NonNull
    private ARAcademyRun mRunSummary;

    /**
     * Details of the run, loaded lazily from file.
     */
    @Nullable
    private ARAcademyRunDetails mRunDetails;

    /**
     * Place where the run happened.
     */
    @Nullable
    private String mAddress;

    /**
     * Battery used during the run, -1 if unknown.
     */
    private int mBattery = -1;

    /**
     * Tell if the run need to be deleted.
     * No need to request delete a run alone if it isn't uploaded.
     */
    private boolean mToDelete = false;

    /**
     * Tell if the grade of the run still needs to be updated.
     */
    private boolean mNeedUpdateGrade = false;

    /**
     * Constructor.
     *
     * @param summary A run summary.
     */
    public RunInformation(@NonNull String fileName, @NonNull ARAcademyRun summary) {
        mFileName = fileName;
        mRunSummary = summary;
    }

    /**
     * Constructor.
     *
     * @param detail A run detail.
     */
    public RunInformation(@NonNull String fileName, @NonNull ARAcademyRunDetails detail) {
        mFileName = fileName;
        // A summary built from details has no id, so it reads as needing upload until an id is
        // set.
        mRunSummary = new ARAcademyRun();
        fillRunSummary(mRunSummary, detail);
        mBattery = getBattery(detail);
    }

    /**
     * Deserialize the object.
     *
     * @return A new RunInformation or null if json object have error.
     */
    @Nullable
    public static RunInformation create(@NonNull File summaryFile)
    {
        // The file name is kept as the key for both the summary and the detail files, so both must
        // share the same name.
        JSONObject jsonObject = FileUtils.fileToJsonObject(summaryFile);

        if (jsonObject != null)
        {
            try
            {
                // First of all, we need to create a proper ARAcademyRun.
                ARAcademyRun summary = new ARAcademyRun(jsonObject);
                RunInformation runInformation = new RunInformation(summaryFile.getName(), summary);
                // Then we try to add other variables.
                if (jsonObject.has(RUN_ADDRESS))
                    runInformation.mAddress = jsonObject.getString(RUN_ADDRESS);
                if (jsonObject.has(RUN_BATTERY))
                    runInformation.mBattery = jsonObject.getInt(RUN_BATTERY);
                if (jsonObject.has(RUN_TO_DELETE))
                    runInformation.mToDelete = jsonObject.getBoolean(RUN_TO_DELETE);
                if (jsonObject.has(RUN_NEED_UPDATE_GRADE))
                    runInformation.mNeedUpdateGrade = jsonObject.getBoolean(RUN_NEED_UPDATE_GRADE);

                return runInformation;
            }
            catch (JSONException|MalformedURLException|ParseException exception)
            {
                exception.printStackTrace();
                // No need to print more information here.
                // if MalformedURLException is raised, this mean that
                // the videos' or capture's urls could not have been parsed here
                // which means that the url in object are clearly wrong at creation.
            }
        }
        // We just want to be clear: if we come here, we have an error.
        return null;
    }

    /**
     * Get the ARAcademyRun object.
     *
     * @return The ARAcademyRun object.
     */
    @NonNull
    public ARAcademyRun getRunSummary()
    {
        return mRunSummary;
    }

    /**
     * Get the ARAcademyRunDetail object.
     *
     * @return The ARAcademyRunDetail object, or null if file is broken.
     */
    @Nullable
    public ARAcademyRunDetails getRunDetail()
    {
        if (mRunDetails == null)
        {
            // The details are read once and kept. A broken file is deleted so that needDownload()
            // will fetch it again, and the next call retries the read because mRunDetails stays
            // null.
            File file = new File(RunOfflineManager.RUN_DETAILS_FILES_PATH, mFileName);
            mRunDetails = FileUtils.fileToRunDetails(file);
            // The file or the Json Object is broken, we need to delete it.
            if (mRunDetails == null)
                file.delete();
            else if (mBattery < 0)
            {
                mBattery = getBattery(mRunDetails);
                writeSummaryToJson();
            }

        }
        return mRunDetails;
    }

    /**
     * Update the battery usage from the given details.
     *
     * @param detail The detail infos.
     */
    public void setRunDetails(@NonNull ARAcademyRunDetails detail)
    {
        mBattery = getBattery(detail);
        writeSummaryToJson();
    }

    /**
     * Get the run uuid.
     *
     * @return the uuid.
     */
    @NonNull
    public String getUuid()
    {
        return mRunSummary.getUuid();
    }

    /**
     * Get the run id.
     *
     * @return the id.
     */
    public int getRunId()
    {
        return mRunSummary.getId();
    }

    /**
     * Set the RunId.
     *
     * @param id The new run id.
     */
    public void setRunId(int id)
    {
        mRunSummary.setId(id);
        writeSummaryToJson();
    }

    /**
     * Get the file name of this object.
     *
     * @return The filename.
     */
    @NonNull
    public String getFileName()
    {
        return mFileName;
    }

    /**
     * Set the address.
     *
     * @param address The address.
     */
    public void setAddress(@NonNull String address)
    {
        mAddress = address;
        writeSummaryToJson();
    }
    /**
     * Get the run battery usage.
     *
     * @return The battery usage. -1 if not set.
     */
    public int getBattery(){
        return mBattery;
    }

    /**
     * Get the address.
     *
     * @return The address, null if not set.
     */
    @Nullable
    public String getAddress()
    {
        return mAddress;
    }

    /**
     * Remove the summary file and remove detail.
     * Note: This is a utility for the RunOfflineManager.
     */
    void removeSelf() {
        new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH, mFileName).delete();
        removeRunDetail();
    }

    /**
     * Remove the run detail.
     */
    private void removeRunDetail() {
        new File(RunOfflineManager.RUN_DETAILS_FILES_PATH, mFileName).delete();
        mRunDetails = null;
    }

    /**
     * Must be called when the run needs to be deleted.
     * This will prevent upload/download/detect address.
     */
    void markToDelete(){
        // Nothing to do here if it's already marked for delete.
        if (!mToDelete) {
            mToDelete = true;
            removeRunDetail();
            writeSummaryToJson();
        }
    }

    public boolean needToDelete(){
        return mToDelete;
    }

    /**
     * This makes it easy to know if this run needs to be uploaded.
     *
     * @return <code>true</code> if this run needs to be uploaded, <code>false</code> otherwise.
     */
    public boolean needUpload()
    {
        // A run counts as not yet uploaded while its id is zero or negative; setRunId() with a
        // positive id is what ends the upload state. Runs marked for deletion are never uploaded.
        return !mToDelete && mRunSummary.getId() <= 0;
    }

    /**
     * This makes it easy to know if this run needs to be downloaded.
     *
     * @return <code>true</code> if this run needs to be downloaded, <code>false</code> otherwise.
     */
    public boolean needDownload()
    {
        // Download is driven only by whether the detail file exists on disk, not by whether
        // mRunDetails is loaded, so getRunDetail() deleting a broken file makes the run
        // downloadable again.
        return !mToDelete && !new File(getRunDetailFilePath()).isFile();
    }

    /**
     * This makes it easy to know if this run needs to have its address detected.
     *
     * @return <code>true</code> if this run needs to have its address detected, <code>false</code> otherwise.
     */
    public boolean needDetectAddress() {
        // 500 in either coordinate means no GPS fix, so no address lookup is attempted; an empty
        // address counts the same as a missing one.
        return !mToDelete
                && mRunSummary.getGpsLongitude() != 500. // invalid value
                && mRunSummary.getGpsLatitude() != 500. // invalid value
                && TextUtils.isEmpty(mAddress);
    }

    /**
     * This makes it easy to know if this run needs to have their grade updated.
     *
     * @return <code>true</code> if this run needs to have its grade updated, <code>false</code> otherwise.
     */
    public boolean needUpdateGrade() {
        return !mToDelete && mNeedUpdateGrade;
    }

    /**
     * Update grade and visible attributes.
     */
    public void updateGrade(int grade, boolean visible) {
        mRunSummary.setGrade(grade);
        mRunSummary.setVisible(visible);
        // The flag is saved with the new values so a pending grade change survives a restart and
        // is protected from server refreshes.
        mNeedUpdateGrade = true;
        writeSummaryToJson();
    }

    /**
     * Mark grade has updated.
     */
    public void gradeUpdated() {
        mNeedUpdateGrade = false;
        writeSummaryToJson();
    }

    /**
     * Return last modification date of this summary file.
     * @return the last modification date.
     */
    Date getLastModifyDate()
    {
        File file = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH, mFileName);
        return new Date(file.lastModified());
    }

    /**
     * This is a utility for the RunOfflineManager.
     * It will assume that the new ARAcademyRun is a new instance
     * of this current run (the uuid needs to match)
     * If the new instance has better properties, we'll update
     * the current object with it.
     *
     * @param run The new ARAcademyRun object.
     * @return <code>true</code> if the run summary has been updated, <code>false</code> otherwise.
     */
    boolean refreshWithAcademyRun(@NonNull ARAcademyRun run)
    {
        boolean needToWrite = false;

        // The merge happens only for a different instance with the same uuid, compared without
        // case. Passing the stored summary itself, or a run with another uuid, changes nothing,
        // writes nothing and returns false.
        if (run != mRunSummary && mRunSummary.getUuid().equalsIgnoreCase(run.getUuid()))
        {
            if (run.getId() != mRunSummary.getId())
            {
                mRunSummary.setId(run.getId());
                needToWrite = true;
            }
            if (!run.getUser().equals(mRunSummary.getUser()))
            {
                mRunSummary.setUser(run.getUser());
                needToWrite = true;
            }
            if (!run.getVideos().equals(mRunSummary.getVideos()))
            {
                mRunSummary.setVideos((ArrayList<ARAcademyRunVideo>) run.getVideos());
                needToWrite = true;
            }
            if (!run.getCaptures().equals(mRunSummary.getCaptures()))
            {
                mRunSummary.setCaptures((ArrayList<ARAcademyRunCapture>) run.getCaptures());
                needToWrite = true;
            }
            // if a request to update the grade is pending
            // don't take the server value until the request
            // has been completed.
            if (!mNeedUpdateGrade) {
                if (run.getVisible() != mRunSummary.getVisible()) {
                    mRunSummary.setVisible(run.getVisible());
                    needToWrite = true;
                }
                if (run.getGrade() != mRunSummary.getGrade()) {
                    mRunSummary.setGrade(run.getGrade());
                    needToWrite = true;
                }
            }
            if (!run.getAvatar().equals(mRunSummary.getAvatar()))
            {
                mRunSummary.setAvatar(run.getAvatar());
                needToWrite = true;
            }
        }
        // The file is rewritten only when at least one field changed, so the return value also
        // tells the caller whether the summary file was touched.
        if (needToWrite)
            writeSummaryToJson();

        return needToWrite;
    }

    /**
     * Get the path to the run detail file.
     *
     * @return The run detail file path.
     */
    @NonNull
    public String getRunDetailFilePath(){
        // Plain concatenation, so RUN_DETAILS_FILES_PATH must end with a separator to match the
        // File(dir, name) form used elsewhere.
        return RunOfflineManager.RUN_DETAILS_FILES_PATH + mFileName;
    }

    /**
     * This is a utility for the RunOfflineManager to update summary file.
     */
    void writeSummaryToJson()
    {
        // The videos and captures are written here as JSON arrays, so the summary file keeps its
        // media entries.
        JSONObject jsonObject = ARAcademyRun.generateRequest(mRunSummary);
        writeVideosToJson(jsonObject);
        writeCapturesToJson(jsonObject);
        try
        {
            // Flags and optional fields are written only when set. This matches create(), which
            // falls back to the same defaults when a key is absent, so a write followed by a read
            // gives back the same state.
            if (mToDelete) jsonObject.put(RUN_TO_DELETE, true);
            if (mNeedUpdateGrade) jsonObject.put(RUN_NEED_UPDATE_GRADE, true);
            if (!TextUtils.isEmpty(mAddress)) jsonObject.put(RUN_ADDRESS, mAddress);
            // Battery -1 means unknown and is left out, so after a reload it is still unknown.
            if (mBattery >= 0 ) jsonObject.put(RUN_BATTERY, mBattery);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        FileUtils.jsonObjectToFile(jsonObject, RunOfflineManager.RUN_SUMMARY_FILES_PATH + mFileName);
    }
    /**
     * Utility method called by <code>writeSummaryToJson()</code> to save properly
     * every video informations
     *
     * @param jsonObject The JsonObject to amend
     */
    private void writeVideosToJson(@NonNull JSONObject jsonObject)
    {
        JSONArray jsonArray = new JSONArray();
        List<ARAcademyRunVideo> videos = mRunSummary.getVideos();
        // A null list is written as an empty array rather than leaving the key out.
        if (videos != null)
        {
            for (ARAcademyRunVideo videosData : videos)
            {
                jsonArray.put(ARAcademyRunVideo.generateRequest(videosData));
            }
        }
        try
        {
            jsonObject.put(RUN_VIDEOS, jsonArray);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Utility method called by <code>writeSummaryToJson()</code> to save properly
     * every capture informations
     *
     * @param jsonObject The JsonObject to amend
     */
    private void writeCapturesToJson(@NonNull JSONObject jsonObject)
    {
        JSONArray jsonArray = new JSONArray();
        List<ARAcademyRunCapture> captures = mRunSummary.getCaptures();
        if (captures != null)
        {
            for (ARAcademyRunCapture videosData : captures)
            {
                jsonArray.put(ARAcademyRunCapture.generateRequest(videosData));
            }
        }
        try
        {
            jsonObject.put(RUN_CAPTURES, jsonArray);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fill informations of the ARAcademyRun from the ARAcademyRunDetail.
     *
     * @param run The ARAcademyRun
     * @param detail The ARAcademyRunDetail
     */
    private void fillRunSummary(@NonNull ARAcademyRun run, @NonNull ARAcademyRunDetails detail)
    {
        run.setUuid(detail.getUuid());
        SimpleDateFormat dateSummaryFormat = new SimpleDateFormat(RUN_SUMMARY_DATE_FORMAT, Locale.getDefault());
        SimpleDateFormat dateDetailFormat = new SimpleDateFormat(RUN_DETAIL_DATE_FORMAT, Locale.getDefault());
        try
        {
            // The detail date format has separators and the summary format has none; for example
            // 2016-03-05T142530 becomes 20160305142530. If parsing fails, the date is left unset
            // and the other fields are still copied.
            Date date = dateDetailFormat.parse(detail.getDate());
            run.setDate(dateSummaryFormat.format(date));
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        run.setProductId(detail.getProductId());
        run.setSerialNumber(detail.getSerialNumber());
        run.setControllerModel(detail.getControllerModel());
        run.setControllerApplication(detail.getControllerApplication());
        run.setProductStyle(detail.getProductStyle());
        run.setGpsAvailable(detail.getGpsAvailable());
        run.setGpsLatitude(detail.getGpsLatitude());
        run.setGpsLongitude(detail.getGpsLongitude());
        run.setRunTime(detail.getRunTime());
        run.setTotalRunTime(detail.getTotalRunTime());
        run.setCrash(detail.getCrash());
        run.setJump(detail.getJump());
    }

    /**
     * Compute the battery used as the difference between the first and the last
     * non-zero battery levels of the record.
     */
    private int getBattery(@NonNull ARAcademyRunDetails detail){
        int process_begin = 0;
        int process_end = 0;
        int i = 0;
        // Search the beginning of the record.
        ARAcademyRunDetailData detailData;
        Iterator<ARAcademyRunDetailData> iterator = detail.getDetailsData().iterator();
        while (iterator.hasNext()) {
            detailData = iterator.next();
            // Zero levels are skipped at both ends, so leading or trailing samples without a
            // battery reading do not count as a drop to empty.
            if (detailData.getBatteryLevel() != 0) {
                process_begin = detailData.getBatteryLevel();
                break;
            }
        }
        // Search the end of the record.
        process_begin = Limit.getLimitedValue(process_begin,0,100);
        // The backward scan stops before index 0, so element 0 is never taken as the end level;
        // with one sample the end stays 0. An empty list gives size() - 1 = -1, the loop is
        // skipped and both ends stay 0.
        i = detail.getDetailsData().size() - 1;
        while (i > 0) {
            detailData = (ARAcademyRunDetailData) detail.getDetailsData().get(i);
            if (detailData.getBatteryLevel() != 0) {
                process_end = detailData.getBatteryLevel();
                break;
            }
            --i;
        }
        process_end =Limit.getLimitedValue(process_end,0,100);
        // The result is the absolute difference of two levels clamped to 0..100, so it always lies
        // in 0..100. For example, levels 87 first and 42 last give 45; a record where every level
        // is 0 gives 0, which is stored as a known value, unlike -1.
        return Math.abs(process_begin-process_end);
    }
}
