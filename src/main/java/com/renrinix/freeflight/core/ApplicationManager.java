/*
 * Tracks which activity is in the foreground and whether any activity of the application is
 * started, using lifecycle callbacks registered on the Application given to the constructor.
 * Started and stopped events move a counter, and its passage between 0 and 1 notifies the
 * visibility listeners. Resumed and paused events set or clear the current activity and notify the
 * activity listeners. Listeners sit in copy-on-write lists, so one can be added or removed while a
 * notification loop runs. Each newly added listener is called at once with the present state.
 */
package com.renrinix.freeflight.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationManager {

    @NonNull
    private final CopyOnWriteArrayList<OnCurrentActivityChangeListener> mCurrentActivityListeners = new CopyOnWriteArrayList<>();
    @NonNull
    private final CopyOnWriteArrayList<OnApplicationVisibilityChangeListener> mApplicationVisibilityListeners = new CopyOnWriteArrayList<>();
    @Nullable
    private Activity mCurrentActivity;
    /**
     * Count of activities between onActivityStarted and onActivityStopped; the application counts
     * as visible while this is above zero.
     */
    private int mStartedActivity;

    protected ApplicationManager(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedActivity++;
                // Only the step from 0 to 1 notifies, so switching from one activity to another
                // (the new one starts before the old one stops, so the count goes 1, 2, 1) fires
                // no visibility change.
                if (mStartedActivity == 1) {
                    notifyVisibilityChange();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
                notifyCurrentActivityChange();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the current activity only when the paused one is the activity recorded,
                // so a pause of any other activity leaves it in place.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                    notifyCurrentActivityChange();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivity--;
                if (mStartedActivity == 0) {
                    notifyVisibilityChange();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void addOnCurrentActivityChangeListener(@NonNull OnCurrentActivityChangeListener listener) {
        // addIfAbsent keeps a listener from being stored twice, but the immediate call below still
        // runs on every add.
        mCurrentActivityListeners.addIfAbsent(listener);
        listener.onCurrentActivityChange(mCurrentActivity);
    }

    public void removeOnCurrentActivityChangeListener(@NonNull OnCurrentActivityChangeListener listener) {
        mCurrentActivityListeners.remove(listener);
    }

    public void addOnApplicationVisibilityChangeListener(@NonNull OnApplicationVisibilityChangeListener listener) {
        mApplicationVisibilityListeners.addIfAbsent(listener);
        // Visible here means the counter is above zero, the same rule notifyVisibilityChange uses.
        listener.onVisibilityChange(mStartedActivity > 0);
    }

    public void removeOnApplicationVisibilityChangeListener(@NonNull OnApplicationVisibilityChangeListener listener) {
        mApplicationVisibilityListeners.remove(listener);
    }

    private void notifyCurrentActivityChange() {
        for (OnCurrentActivityChangeListener listener : mCurrentActivityListeners) {
            listener.onCurrentActivityChange(mCurrentActivity);
        }
    }

    private void notifyVisibilityChange() {
        for (OnApplicationVisibilityChangeListener listener : mApplicationVisibilityListeners) {
            listener.onVisibilityChange(mStartedActivity > 0);
        }
    }

    public interface OnCurrentActivityChangeListener {
        void onCurrentActivityChange(@Nullable Activity activity);
    }

    public interface OnApplicationVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }
}
