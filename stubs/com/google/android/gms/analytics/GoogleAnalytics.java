/* Stand-in for com.google.android.gms.analytics (play-services-analytics 17.0.0 is not served here:
 * its POM names implementation artifacts no registry here has): GoogleAnalytics keeps the hits
 * trackers send in a local store and dispatches them to the analytics server; there is no network
 * here, so a dispatch fails as it does offline and the hits stay stored. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dispatch period is only stored: this stub never dispatches on a timer, while the library
 * sends stored hits every period.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Context mContext;
    private final List<Map<String, String>> mLocalHits = new ArrayList<>();
    private int mLocalDispatchPeriod;
    private boolean mDryRun;
    private boolean mAppOptOut;
    private Activity mStartedActivity;

    private GoogleAnalytics(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics(context);
        }
        return sInstance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        mLocalDispatchPeriod = seconds;
    }

    public void setDryRun(boolean dryRun) {
        mDryRun = dryRun;
    }

    public void setAppOptOut(boolean optOut) {
        mAppOptOut = optOut;
        if (optOut) {
            synchronized (mLocalHits) {
                mLocalHits.clear();
            }
        }
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void reportActivityStart(Activity activity) {
        mStartedActivity = activity;
    }

    public void reportActivityStop(Activity activity) {
        if (mStartedActivity == activity) {
            mStartedActivity = null;
        }
    }

    /** Sends the stored hits; the server can't be reached here, so they stay stored. */
    public void dispatchLocalHits() {
    }

    void store(Map<String, String> hit) {
        if (mAppOptOut) {
            return;
        }
        synchronized (mLocalHits) {
            mLocalHits.add(hit);
        }
    }
}
