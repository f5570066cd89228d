/*
 * Runs the native stream calls on one single-thread executor, so connect and stop run in the order
 * they were queued. start queues a connect to the stored URL. stop queues nativeStop and blocks
 * the caller on a semaphore until that task has run, and dispose then shuts the executor down.
 * nativeRef is fixed at construction and decides isValid.
 */
package com.renrinix.freeflight.arstreamminicam;

import android.util.Log;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ARStreamMiniCamManager
{

    private static final String TAG = ARStreamMiniCamManager.class.getSimpleName();
    private FrameCreator frameCreator;

    private final long nativeRef;
    /**
     * Every native call here goes through this one worker thread, one at a time.
     */
    private final ExecutorService exService = Executors.newSingleThreadExecutor();
    private final String url;

    public ARStreamMiniCamManager(String url){
        nativeRef = 1;
        this.url = url;
    }


    /**
     * Tells if the instance is valid
     * Always check that the object is valid before using it
     * @return true if the instance is valid, otherwise false
     */
    public boolean isValid()
    {
        return nativeRef != 0;
    }



    /**
     * Start the stream
     */
    public void start()
    {
        if (isValid())
        {
            exService.execute(runnableConnect);
        }
        else
        {
            Log.e(TAG, "unable to start, arstream2 manager is not valid! ");
        }
    }

    /**
     * Runs on the executor thread; configureWithURLString is a native call made with the URL given
     * to the constructor.
     */
    private Runnable runnableConnect = new Runnable() {
        @Override
        public void run() {
            Log.e("Fatal2", "configureWithURLString!!!!");
            configureWithURLString(url);
            Log.e("Fatal2", "configureWithURLString!!!! GOOD");
        }
    };

    /**
     * Starts with no permits, so stop's acquire waits until the queued nativeStop task releases
     * one.
     */
    Semaphore semaphore = new Semaphore(0);

    /**
     * Stop the stream
     */
    public void stop()
    {
        if (isValid())
        {
            exService.execute(()->{
                nativeStop(nativeRef);
                semaphore.release();
            });
            try {
                // If the caller is interrupted here, stop returns before nativeStop has run.
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispose the instance
     */
    public void dispose()
    {
        if (isValid())
        {
            // After shutdown the executor rejects any newly submitted task, so start and stop must
            // not be called again on this instance.
            exService.shutdown();
        }
    }





    long getNativeRef()
    {
        return nativeRef;
    }




    // region NATIVE
    private native boolean configureWithURLString(String url);

    private native int nativeStop(long nativeRef);

    private native boolean testConnectionAvailabilityToDefaultAddressWithTimeout(int timeout);


    // endregion

    private class FrameCreator extends Thread {
        boolean needRun = true;
        private LinkedList<Runnable> frameList;

        {
            frameList = new LinkedList<Runnable>();
            this.setName("ARStream2Filter");
        }

        /**
         * addRunnable and getRunnable lock on the same monitor, so producers and the worker never
         * touch the list at the same time.
         */
        synchronized void addRunnable(Runnable runnable) {
            frameList.add(runnable);
        }

        synchronized Runnable getRunnable() {
            if (frameList.size() > 0) {
                try {
                    return frameList.pop();
                } catch (NoSuchElementException e) {

                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public void run() {
            super.run();
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            Runnable runnable;
            while (needRun) {
                runnable = getRunnable();
                if (runnable != null) {
                    runnable.run();
                } else {
                    try {
                        TimeUnit.MILLISECONDS.sleep(100);
                    } catch (InterruptedException e) {
                        needRun = false;
                        e.printStackTrace();
                    }
                }
            }
            frameList.clear();
        }
    }



}
