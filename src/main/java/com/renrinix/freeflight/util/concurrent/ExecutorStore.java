/*
 * Holds a fixed set of single-thread executors, created once when the class loads and shared
 * process-wide through static getters, so each kind of background work gets its own queue. Each
 * executor has exactly one worker thread, so tasks submitted to the same executor run one at a
 * time in submission order, while tasks on different executors can run in parallel. The two FTP
 * getters hand out the default and operator executors rather than separate ones, so FTP work
 * queues behind other work on those.
 */
package com.renrinix.freeflight.util.concurrent;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorStore
{
    /**
     * Every field is created eagerly in the static initializer, and nothing in this class shuts
     * any of them down. Once the first task starts a worker thread, that thread stays alive.
     * Shutting down the object a getter returns would make it reject tasks for every other caller
     * of that getter as well.
     */
    @NonNull
    private final static ExecutorService sDefaultExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sOperatorExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sAcademyExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sMediaExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sEphemerisExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sWifiListSortExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sMediaTaskExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sCameraMediaExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sLocalMediaExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sInternalMediaExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sImageLoaderExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sDownloadExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService sUploadExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    private final static ExecutorService mEmbeddedFirmwareCopyExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    public static ExecutorService getDefaultExecutor()
    {
        return sDefaultExecutor;
    }

    @NonNull
    public static ExecutorService getOperatorExecutor()
    {
        return sOperatorExecutor;
    }

    @NonNull
    public static ExecutorService getAcademyExecutor()
    {
        return sAcademyExecutor;
    }

    /**
     * Returns the same instance as getDefaultExecutor, so FTP tasks and default tasks share one
     * thread and wait on each other.
     */
    @NonNull
    public static ExecutorService getFtpDefaultExecutor()
    {
        return sDefaultExecutor;
    }

    /**
     * Returns the same instance as getOperatorExecutor, so an operator task that blocks delays
     * every queued FTP operation.
     */
    @NonNull
    public static ExecutorService getFtpOperationExecutor()
    {
        return sOperatorExecutor;
    }

    @NonNull
    public static ExecutorService getMediaExecutor()
    {
        return sMediaExecutor;
    }

    @NonNull
    public static ExecutorService getMediaTaskExecutor()
    {
        return sMediaTaskExecutor;
    }

    @NonNull
    public static ExecutorService getEmbeddedFirmwareCopyExecutor()
    {
        return mEmbeddedFirmwareCopyExecutor;
    }

    @NonNull
    public static ExecutorService getEphemerisExecutor()
    {
        return sEphemerisExecutor;
    }

    @NonNull
    public static ExecutorService getWifiListSortExecutor()
    {
        return sWifiListSortExecutor;
    }

    @NonNull
    public static ExecutorService getCameraMediaExecutor()
    {
        return sCameraMediaExecutor;
    }

    @NonNull
    public static ExecutorService getLocalMediaExecutor()
    {
        return sLocalMediaExecutor;
    }

    @NonNull
    public static ExecutorService getInternalMediaExecutor()
    {
        return sInternalMediaExecutor;
    }

    @NonNull
    public static ExecutorService getImageLoaderExecutor()
    {
        return sImageLoaderExecutor;
    }

    @NonNull
    public static ExecutorService getDownloadExecutor()
    {
        return sDownloadExecutor;
    }

    @NonNull
    public static ExecutorService getUploadExecutor()
    {
        return sUploadExecutor;
    }
}
