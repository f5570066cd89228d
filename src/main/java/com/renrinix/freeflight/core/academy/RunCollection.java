/*
 * Keeps the local set of academy runs keyed by uuid, together with five work queues of uuids for
 * pending delete, upload, download, address detection and grade update. loadLocalData rebuilds the
 * map and queues from the summary files on disk and sets the inited flag. mergeServerRunList
 * reconciles them with the server's run list, adding or refreshing summaries and dropping local
 * runs the server no longer holds. Worker code drains each queue through its RunJobHolder, may
 * hand a run back with rollBack, and reports results through calls such as onDeleteSuccess or
 * addRunDetail. Listeners are notified when a new run is created from run details.
 */
package com.renrinix.freeflight.core.academy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.freeflight.core.academy.job.IJobHolder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunCollection {
    private static final String DUMMY_USER = "";
    private static final String TAG = "RunCollection";

    /**
     * Decides whether a run still needs the job its holder stands for. Holders check it both when
     * handing a run out and when taking one back.
     */
    private interface IRunChecker {
        boolean checkRun(@NonNull RunInformation runInfo);
    }

    /**
     * A queue of run uuids for one kind of job. The uuids resolve to runs through the outer
     * collection's map, so a uuid whose run has left the map yields nothing.
     */
    public class RunJobHolder implements IJobHolder<RunInformation> {
        @NonNull
        private Set<String> mUuids = new HashSet<>();
        @NonNull
        IRunChecker mRunChecker;

        public RunJobHolder(@NonNull IRunChecker checker) {
            mRunChecker = checker;
        }

        @Override
        public int getJobCount() {
            return mUuids.size();
        }

        @Override
        @Nullable
        @WorkerThread
        public RunInformation getOne() {
            // The uuid is removed before the checks, so a run that no longer needs the job, or is
            // missing from the map, is dropped from the queue. Null is then returned even if other
            // uuids remain, and getJobCount tells the caller whether to ask again.
            RunInformation nextRun = getOneRunInSet();
            if (nextRun != null && mRunChecker.checkRun(nextRun)) {
                return nextRun;
            }
            return null;
        }

        @Override
        @WorkerThread
        public void rollBack(@NonNull RunInformation runInfo) {
            // A run is re-queued only if it still needs the job and is still in the map, so a run
            // removed meanwhile is not brought back. The set absorbs duplicates.
            if (mRunChecker.checkRun(runInfo) && mRunsMap.containsKey(runInfo.getUuid()))
                add(runInfo);
        }

        public RunCollection getCollection() {
            return RunCollection.this;
        }

        private void add(@NonNull RunInformation run) {
            mUuids.add(run.getUuid());
        }

        private boolean remove(@NonNull RunInformation run) {
            return mUuids.remove(run.getUuid());
        }

        private boolean remove(@NonNull String runuuid) {
            return mUuids.remove(runuuid);
        }

        private int size() {
            return mUuids.size();
        }

        private void clear() {
            mUuids.clear();
        }

        @Nullable
        private RunInformation getOneRunInSet() {
            if (mUuids.size() > 0) {
                // HashSet iteration order is unspecified, so the run handed out is an arbitrary
                // one, not the first queued.
                Iterator<String> iterator = mUuids.iterator();
                String nextUuid = iterator.next();
                iterator.remove();
                return mRunsMap.get(nextUuid);
            }
            return null;
        }
    }

    /**
     * Copy-on-write lets listeners be added or removed while sendEvenUpdateRuns iterates, and
     * addIfAbsent keeps each listener only once.
     */
    private final CopyOnWriteArrayList<OnUpdateAcademyRun> mOnUpdateAcademyRunsListener = new
            CopyOnWriteArrayList<>();

    public void addOnUpdateAcademyRunListener(OnUpdateAcademyRun callback) {
        mOnUpdateAcademyRunsListener.addIfAbsent(callback);
    }

    public void removeOnUpdateAcademyRunListener(OnUpdateAcademyRun callback) {
        mOnUpdateAcademyRunsListener.remove(callback);
    }

    public void sendEvenUpdateRuns(RunInformation run) {
        for (OnUpdateAcademyRun item : mOnUpdateAcademyRunsListener) {
            item.onUpdateRunInformation(run);
        }
    }

    public interface OnUpdateAcademyRun {
        void onUpdateRunInformation(RunInformation run);
    }

    @NonNull
    private final Comparator<ARAcademyRun> mRunSummaryComparator = new Comparator<ARAcademyRun>() {
        @NonNull
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());

        @Override
        public int compare(ARAcademyRun lhs, ARAcademyRun rhs) {
            try {
                Date lhsDate = mDateFormat.parse(lhs.getDate());
                Date rhsDate = mDateFormat.parse(rhs.getDate());
                return rhsDate.compareTo(lhsDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    };

    @NonNull
    private final Map<String, RunInformation> mRunsMap;

    @NonNull
    private final RunJobHolder mDeleteHolder;

    @NonNull
    private final RunJobHolder mUploadHolder;

    @NonNull
    private final RunJobHolder mDownloadHolder;

    @NonNull
    private final RunJobHolder mDetectAddressHolder;

    @NonNull
    private final RunJobHolder mUpdateGradeHolder;

    /**
     * Owner stamped on server summaries and on local runs that have no user. It is the empty
     * string when the collection is built without a name.
     */
    @NonNull
    private String mUserName;

    private boolean mInited;

    public boolean isInited() {
        return mInited;
    }

    public RunCollection() {
        this(DUMMY_USER);
    }

    /**
     * Changing the user marks the collection uninitialised, so isInited reports false until
     * loadLocalData runs again.
     */
    public void setUserName(@NonNull String name) {
        mUserName = name;
        mInited = false;
    }

    public RunCollection(@NonNull String userName) {
        mUserName = userName;
        mRunsMap = new HashMap<>();

        mDeleteHolder = new RunJobHolder(new IRunChecker() {
            @Override
            public boolean checkRun(@NonNull RunInformation runInfo) {
                return runInfo.needToDelete();
            }
        });

        mUploadHolder = new RunJobHolder(new IRunChecker() {
            @Override
            public boolean checkRun(@NonNull RunInformation runInfo) {
                return runInfo.needUpload();
            }
        });

        mDownloadHolder = new RunJobHolder(new IRunChecker() {
            @Override
            public boolean checkRun(@NonNull RunInformation runInfo) {
                return runInfo.needDownload();
            }
        });

        mDetectAddressHolder = new RunJobHolder(new IRunChecker() {
            @Override
            public boolean checkRun(@NonNull RunInformation runInfo) {
                return runInfo.needDetectAddress();
            }
        });

        mUpdateGradeHolder = new RunJobHolder(new IRunChecker() {
            @Override
            public boolean checkRun(@NonNull RunInformation runInfo) {
                return runInfo.needUpdateGrade();
            }
        });

        mInited = false;
    }

    @WorkerThread
    public void onDeleteSuccess(@NonNull RunInformation run) {
        // Only a run still marked to delete is removed; a run whose delete mark is gone is kept.
        if (run.needToDelete()) {
            run.removeSelf();
            mRunsMap.remove(run.getUuid());
        }
    }

    @Nullable
    public RunInformation getRunByUuid(@NonNull String uuid) {
        return mRunsMap.get(uuid);
    }

    @WorkerThread
    public void removeRun(@NonNull String uuid) {
        RunInformation run = getRunByUuid(uuid);
        if (run != null) {
            removeRun(run);
        }
    }

    private void removeRun(@NonNull RunInformation run) {
        // A positive run id separates a run known to the server from a local-only one. The first
        // is kept in the map until the server delete completes; the second is deleted from disk
        // and map at once.
        if (run.getRunId() > 0) {
            // run has been uploaded to server - mark it as "to delete"
            run.markToDelete();
            if (isCurrentUserRun(run)) {
                // delete it from server only if it belongs to current user
                mDeleteHolder.add(run);
            }
        } else {
            // remove this run from file system
            run.removeSelf();
            mRunsMap.remove(run.getUuid());
        }
        // In both cases, pending grade, upload and download jobs for the run are dropped.
        mUpdateGradeHolder.remove(run);
        mUploadHolder.remove(run);
        mDownloadHolder.remove(run);
    }

    @WorkerThread
    public void updateGrade(@NonNull RunInformation run) {
        final String uuid = run.getUuid();
        // A grade update is queued only for the current user's runs, and not while a delete or
        // upload is still pending for the same uuid.
        if (!mDeleteHolder.mUuids.contains(uuid) &&
                !mUploadHolder.mUuids.contains(uuid) &&
                isCurrentUserRun(run)) {
            mUpdateGradeHolder.add(run);
        }
    }

    @WorkerThread
    public void addRunDetail(@Nullable String fileName, @NonNull ARAcademyRunDetails runDetails) {
        final String uuid = runDetails.getUuid();
        RunInformation run = getRunByUuid(uuid);
        // Details for an unknown run without a file name are ignored. A new run is saved to its
        // summary file, added to the map, queued for upload and announced to listeners.
        if (run != null) {
            // just update details - add them to existing run information
            run.setRunDetails(runDetails);
        } else if (fileName != null) {
            // Create new runInfo entry and start upload.
            run = new RunInformation(fileName, runDetails);
            run.writeSummaryToJson();
            mRunsMap.put(uuid, run);   // addRunSummary() alternative

            mUploadHolder.add(run);    // NOTE: will be removed if academy list is received with the corresponding summary
            sendEvenUpdateRuns
                    (run);
        }
        // Receiving details ends any pending download for the uuid, whether or not a run was
        // found.
        mDownloadHolder.remove(uuid);
        if (run != null && run.needDetectAddress()) {
            mDetectAddressHolder.add(run);
        }
    }

    @WorkerThread
    public void mergeServerRunList(@NonNull Date absoluteStamp, @NonNull List<ARAcademyRun> serverList) {
        // An empty server list returns early, so it never causes local runs to be deleted.
        if (serverList.isEmpty()) {
            return;
        }
        // we should search for server runs that have absent local record, but always
        // keep runs that are marked to delete
        Set<String> keepToUser = new HashSet<>(mRunsMap.keySet());
        // runs that are marked to delete should not receive summary, but are kept in
        // map till delete callback removes them
        keepToUser.removeAll(mDeleteHolder.mUuids);
        // iterate through a copy of set to delete runs from the set
        Set<String> markDeleteToUser = new HashSet<>(mDeleteHolder.mUuids);
        // same with runs that are downloading
        Set<String> markDownloadToUser = new HashSet<>(mDownloadHolder.mUuids);

        // After this loop, keepToUser holds local runs the server list lacks. markDeleteToUser
        // holds pending deletes the server no longer lists, and markDownloadToUser holds pending
        // downloads it no longer lists.
        for (ARAcademyRun item : serverList) {
            // Every server summary is stamped with the current user before it is stored or used
            // for a refresh.
            item.setUser(mUserName);
            final String uuid = item.getUuid();
            // Runs pending delete get no new summary; they are also left out of getRunSummaryList.
            if (!mDeleteHolder.mUuids.contains(uuid)) {
                addRunSummary(item);
                keepToUser.remove(uuid);
            }
            // Removal succeeds only if an upload was pending, and only then is the local run
            // refreshed with the server's data.
            if (mUploadHolder.remove(uuid)) {
                // run was successfully uloaded to a server - update corresponding RunInformation
                RunInformation info = getRunByUuid(uuid);
                if (info != null) {
                    info.refreshWithAcademyRun(item);
                }
            }
            markDeleteToUser.remove(uuid);
            markDownloadToUser.remove(uuid);
        }

        if (keepToUser.size() > 0) {
            // if server has not provided some run info, and stamp is older than run record -
            // - then server has accepted upload but has not responded yet, else delete from storage
            for (String uuid : keepToUser) {
                RunInformation run = getRunByUuid(uuid);
                // A local-only run is removed only if it has a server id and belongs to the
                // current user (compared case-sensitively here). It must also have a file name
                // starting with its uuid, as files made by addRunSummary do, or a last change
                // older than the stamp. For example, a run changed after the stamp keeps its
                // record.
                if (run != null && run.getRunId() > 0 &&
                        run.getRunSummary().getUser().equals(mUserName) &&
                        (run.getFileName().startsWith(uuid) ||
                                absoluteStamp.compareTo(run.getLastModifyDate()) > 0)) {
                    run.removeSelf();
                    mRunsMap.remove(uuid);
                    mUploadHolder.remove(uuid);
                    mDownloadHolder.remove(uuid);
                }
            }
        }

        // runs marked to delete that are absent from the server list are gone from the
        // server - we should clean storage.
        if (!markDeleteToUser.isEmpty()) {
            for (String uuid : markDeleteToUser) {
                // The uuid leaves the delete queue whether or not a run was found in the map.
                RunInformation run = mRunsMap.remove(uuid);
                if (run !=  null) {
                    run.removeSelf();
                }
                mDeleteHolder.remove(uuid);
            }
        }

        // runs waiting for download that are absent from the server list are no longer
        // downloaded.
        if (!markDownloadToUser.isEmpty()) {
            // These runs stay in the map; only their download jobs are dropped.
            mDownloadHolder.mUuids.removeAll(markDownloadToUser);
        }
    }

    private boolean isCurrentUserRun(@NonNull RunInformation run) {
        String runUser = run.getRunSummary().getUser();
        // An empty or null user never matches, and names are compared ignoring case.
        return !TextUtils.isEmpty(runUser) && mUserName.equalsIgnoreCase(runUser);
    }

    private void addToHolders(RunInformation runInfo) {
        // Delete, download and upload are exclusive, checked in that order of priority. A run to
        // delete that belongs to another user joins none of the three. Address detection and grade
        // update are decided independently.
        if (runInfo.needToDelete()) {
            if (isCurrentUserRun(runInfo)) {
                mDeleteHolder.add(runInfo);
            }
        } else if (runInfo.needDownload()) {
            mDownloadHolder.add(runInfo);
        } else if (runInfo.needUpload()) {
            mUploadHolder.add(runInfo);
        }
        if (runInfo.needDetectAddress()) {
            mDetectAddressHolder.add(runInfo);
        }
        if (runInfo.needUpdateGrade() && isCurrentUserRun(runInfo)) {
            mUpdateGradeHolder.add(runInfo);
        }
    }

    @WorkerThread
    public void loadLocalData() {

        // Every queue is emptied before the map is rebuilt, so no uuid from the previous state
        // survives.
        mDeleteHolder.clear();
        mUploadHolder.clear();
        mDownloadHolder.clear();
        mDetectAddressHolder.clear();
        mUpdateGradeHolder.clear();

        for (Map.Entry<String, RunInformation> info : mRunsMap.entrySet()) {
            // Runs with no user have their summaries written out before the map is cleared.
            if (info.getValue().getRunSummary().getUser().isEmpty()) {
                info.getValue().writeSummaryToJson();
            }
        }
        mRunsMap.clear();

        // listFiles returns null when the directory is missing or unreadable; the map then stays
        // empty, but the collection is still marked inited.
        File dir = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // A file that cannot be turned into a run is deleted from disk.
                RunInformation run = RunInformation.create(file);
                if (run != null) {
                    ARAcademyRun summary = run.getRunSummary();
                    if (summary.getUser().isEmpty()) {
                        // runs without user are assigned to the current user
                        summary.setUser(mUserName);
                        // Runs that had no user skip addToHolders and are queued for both upload
                        // and download.
                        mUploadHolder.add(run);
                        mDownloadHolder.add(run);
                        mRunsMap.put(run.getUuid(), run);
                    } else {
                        mRunsMap.put(run.getUuid(), run);
                        addToHolders(run);
                    }
                } else {
                    file.delete();
                }
            }
        }

        mInited = true;
    }

    private void addRunSummary(@NonNull ARAcademyRun summary) {
        String uuid = summary.getUuid();
        RunInformation runInfo = getRunByUuid(uuid);
        if (runInfo != null) {
            runInfo.refreshWithAcademyRun(summary);
        } else {
            // New server runs get a uuid-based file name, which mergeServerRunList checks to tell
            // them apart. They start queued for download.
            RunInformation newInfo = new RunInformation(uuid + ".txt", summary);
            newInfo.writeSummaryToJson();
            mRunsMap.put(newInfo.getUuid(), newInfo);
            mDownloadHolder.add(newInfo);
            if (newInfo.needDetectAddress()) {
                mDetectAddressHolder.add(newInfo);
            }
        }
    }

    @NonNull
    @WorkerThread
    public List<ARAcademyRun> getRunSummaryList() {
        // Runs marked to delete are left out, and the rest are sorted newest first when there are
        // at least two.
        List<ARAcademyRun> list = new ArrayList<>(mRunsMap.size());
        for (Map.Entry<String, RunInformation> run : mRunsMap.entrySet()) {
            if (!run.getValue().needToDelete()) {
                list.add(run.getValue().getRunSummary());
            }
        }
        if (list.size() > 1) {
            Collections.sort(list, mRunSummaryComparator);
        }
        return list;
    }

    @WorkerThread
    public void clearRuns() {
        // Only the map is cleared. Queued uuids remain, but getOne returns null for them since
        // they no longer resolve, and mInited is unchanged.
        mRunsMap.clear();
    }

    @WorkerThread
    public void clear() {

        // Unlike clearRuns, this also empties every queue and marks the collection uninitialised.
        mRunsMap.clear();
        mDeleteHolder.clear();
        mDetectAddressHolder.clear();
        mDownloadHolder.clear();
        mUploadHolder.clear();
        mUpdateGradeHolder.clear();

        mInited = false;
    }

    @NonNull
    public RunJobHolder getDeleteRunHolder() {
        return mDeleteHolder;
    }

    @NonNull
    public RunJobHolder getUploadHolder() {
        return mUploadHolder;
    }

    @NonNull
    public RunJobHolder getDownloadHolder() {
        return mDownloadHolder;
    }

    @NonNull
    public RunJobHolder getDetectAddressHolder() {
        return mDetectAddressHolder;
    }

    @NonNull
    public RunJobHolder getUpdateGradeHolder() {
        return mUpdateGradeHolder;
    }
}
