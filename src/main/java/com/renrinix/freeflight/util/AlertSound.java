/*
 * Wraps a ToneGenerator on the alarm stream at full volume. playAlertSound beeps once for 300 ms.
 * startRepeatSound posts a runnable on the main looper that beeps and re-posts itself every 1500
 * ms until stopRepeatSound removes it. mRepeating keeps a second start from posting a second loop.
 * After release, beeps are skipped without error.
 */
package com.renrinix.freeflight.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Alert beep of the piloting screens: played once, or repeated until stopped.
 */
public class AlertSound {

    private static final int TONE = ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD;
    private static final int TONE_DURATION_MS = 300;
    private static final int REPEAT_INTERVAL_MS = 1500;

    @Nullable
    private ToneGenerator mToneGenerator;
    @NonNull
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRepeating;

    /**
     * Reschedules itself after each beep, so the loop ends only when removeCallbacks runs.
     */
    private final Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            playAlertSound();
            mHandler.postDelayed(this, REPEAT_INTERVAL_MS);
        }
    };

    public AlertSound(@NonNull Context context) {
        try {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            // no audio output available: the alert stays silent
            mToneGenerator = null;
        }
    }

    public void playAlertSound() {
        if (mToneGenerator != null) {
            mToneGenerator.startTone(TONE, TONE_DURATION_MS);
        }
    }

    /**
     * Starting while already repeating does nothing.
     */
    public void startRepeatSound() {
        if (!mRepeating) {
            mRepeating = true;
            mHandler.post(mRepeatRunnable);
        }
    }

    public void stopRepeatSound() {
        mRepeating = false;
        // Removing the pending runnable ends the loop; stopTone cuts a beep that is still
        // sounding.
        mHandler.removeCallbacks(mRepeatRunnable);
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
        }
    }

    public void release() {
        stopRepeatSound();
        if (mToneGenerator != null) {
            mToneGenerator.release();
            // Nulling the field makes later play and stop calls do nothing instead of using a
            // released generator.
            mToneGenerator = null;
        }
    }
}
