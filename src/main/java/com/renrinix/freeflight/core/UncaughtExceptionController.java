/*
 * Installs a process-wide uncaught exception handler. It first tries to disconnect the drone
 * through the ConnectionManager and then passes the exception on to whichever default handler was
 * in place when start() ran.
 */
package com.renrinix.freeflight.core;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.connection.ConnectionManager;

import javax.annotation.Nullable;

public class UncaughtExceptionController
{
    @Nullable
    private Thread.UncaughtExceptionHandler mDefaultUncaughExceptionHandler;
    @NonNull
    private final ConnectionManager mConnectionManager;

    public UncaughtExceptionController(@NonNull ConnectionManager connectionManager)
    {
        mConnectionManager = connectionManager;
    }

    public void start()
    {
        // The previous handler is saved before the replacement is installed, so it can be chained
        // to afterwards.
        mDefaultUncaughExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
    }

    @NonNull
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler()
    {
        @Override
        public void uncaughtException(Thread thread, Throwable ex)
        {
            // A failure while disconnecting is swallowed so the original exception still reaches
            // the previous handler.
            try {
                mConnectionManager.disconnectDrone();
            } catch (Exception e) {
                /* Ignore exception...*/
            }
            // If there was no previous handler, nothing more is done.
            if (mDefaultUncaughExceptionHandler != null) {
                mDefaultUncaughExceptionHandler.uncaughtException(thread, ex);
            }

        }
    };

}
