/*
 * Reports the time elapsed since start to a listener about once a second, by reposting one
 * Runnable on a Handler while a running flag is set. SystemClock.elapsedRealtime is monotonic, so
 * changes to the wall clock do not affect the result. Handler() binds to the creating thread's
 * Looper, so that thread needs one, and the ticks arrive on it.
 */
package com.renrinix.freeflight.utils;

import android.os.Handler;
import android.os.SystemClock;

public class Stopwatch {
    public interface TimeListener {
        void onTime(long time);
    }
    private static final int DURATION = 1000;
    private TimeListener mTimeListener;
    private boolean running = false;
    private long startTime = -1;
    private Handler mHandler = new Handler();
    /**
     * Each tick reports the milliseconds since startTime and reschedules itself, so the chain ends
     * at the first tick after running turns false.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(running) {
                long millis = SystemClock.elapsedRealtime() - startTime;
                if (mTimeListener != null) {
                    mTimeListener.onTime(millis);
                }
                mHandler.postDelayed(this, DURATION);
            }
        }
    };

    public void startTimer() {
        // A stopped watch restarts from zero. While running, startTime is kept, so the elapsed
        // time carries on.
        if(!running) {
            startTime = -1;
        }
        running = true;
        if(startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        mHandler.post(mRunnable);
    }
    public void stopTimer() {
        running = false;
        mHandler.removeCallbacks(mRunnable);
        if (mTimeListener != null) {
            mTimeListener.onTime(0);
        }
    }
    public void cancel(){
        // The listener gets 0 here and then again from stopTimer. startTime is reset last, so the
        // next start counts from zero.
        if (mTimeListener != null) {
            mTimeListener.onTime(0);
        }
        stopTimer();
        startTime = -1;

    }
    public void setTimeListener(TimeListener timeListener) {
        mTimeListener = timeListener;
    }

}
