package com.renrinix.freeflight.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.home.HomeActivity;
import com.renrinix.freeflight.update.task.EmbeddedFirmwareCopyTask;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

/**
 * Common base for auto-launch managers: follows the current activity, application visibility, the
 * drone model and firmware-list broadcasts, and decides when a checker's activity is started.
 */
public abstract class AutoLaunchGenericManager {

    protected static final String TAG = "AutoLaunchManager";

    @NonNull
    protected final Context mContext;
    @NonNull
    protected final ModelStore mModelStore;
    @NonNull
    protected final GamePadManager mGamePadManager;

    @Nullable
    private EmbeddedFirmwareCopyTask mEmbeddedFirmwareCopyTask;

    /**
     * This boolean is set to true when the HomeActivity is launched, and back to false on reset.
     */
    private boolean mHomeActivityLoaded;
    /**
     * This boolean is set to true after appearance of the first activity.
     * It is set to false in case if there are no activities, i.e. application closed.
     */
    private boolean mAppVisible;
    @Nullable
    protected Model mDroneModel;
    @Nullable
    protected Activity mCurrentActivity;
    @NonNull
    private final ModelStore.Listener mModelStoreListener = new ModelStore.Listener() {
        @Override
        public void onModelChange(@Nullable Model model) {
            // Repeated notices for the same model are ignored, so the drone model listener is not
            // reattached.
            if (mDroneModel != model) {
                onDroneModelChanged(model);
            }
        }
    };

    @NonNull
    private final BroadcastReceiver mBlacklistUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkProductsFirmware();
        }
    };

    @NonNull
    private final BroadcastReceiver mWarningUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkProductsFirmware();
        }
    };
    public AutoLaunchGenericManager(@NonNull ApplicationManager applicationManager, @NonNull Context context, @NonNull ModelStore modelStore, @NonNull GamePadManager gamePadManager) {
        mContext = context;
        mModelStore = modelStore;
        mGamePadManager = gamePadManager;

        // These listeners are called at once with the current state, and are registered in the
        // constructor, so they stay active even before start and after stop.
        applicationManager.addOnApplicationVisibilityChangeListener(new ApplicationManager.OnApplicationVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                Log.d(TAG, "onVisibilityChange : " + visible);
                mAppVisible = visible;
                if (mAppVisible) {
                    checkAutoLaunch();
                }
            }
        });
        applicationManager.addOnCurrentActivityChangeListener(new ApplicationManager.OnCurrentActivityChangeListener() {
            @Override
            public void onCurrentActivityChange(@Nullable Activity activity) {
                mCurrentActivity = activity;
                // The first HomeActivity arms launching; after that, any non-null current activity
                // triggers a new check.
                if (!mHomeActivityLoaded && mCurrentActivity instanceof HomeActivity) {
                    mHomeActivityLoaded = true;
                    checkAutoLaunch();
                } else if (mCurrentActivity != null) {
                    checkAutoLaunch();
                }
            }
        });
    }

    /**
     * This method is called to start this manager
     */
    @CallSuper
    public void start() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBlacklistUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.blacklist_updated"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mWarningUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.warninglist_updated"));
        mModelStore.addListener(mModelStoreListener);
    }

    /**
     * This method is called to stop this manager
     */
    @CallSuper
    public void stop() {
        mModelStore.removeListener(mModelStoreListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBlacklistUpdatedReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mWarningUpdatedReceiver);
        // Clears state so a later start waits again for HomeActivity and visibility before
        // launching.
        reset();
    }

    /**
     * This method is called to clear the AutoLaunchManager.
     */
    @CallSuper
    protected void reset() {
        mDroneModel = null;
        mCurrentActivity = null;
        mHomeActivityLoaded = false;
        mAppVisible = false;
    }

    /**
     * Called when the drone model changes.
     *
     * @param droneModel -  current drone connected or null
     */
    protected abstract void onDroneModelChanged(@Nullable Model droneModel);

    /**
     * Call to check whether the product firmware needs an update.
     */
    protected abstract void checkProductsFirmware();

    /**
     * This method is called to copy the embedded firmware.
     * If the task is already started, just updates the listener.
     */
    public void copyEmbeddedFirmwares(@NonNull EmbeddedFirmwareCopyTask.OnCompletionListener listener) {
        Log.d(TAG, "copyEmbeddedFirmwares " + listener);
        // A task not yet finished is reused and only its listener is replaced, so the earlier
        // listener gets no completion call.
        if ((mEmbeddedFirmwareCopyTask != null) && (mEmbeddedFirmwareCopyTask.getStatus() != AsyncTask.Status.FINISHED)) {
            // just update the listener
            mEmbeddedFirmwareCopyTask.setOnCompletionListener(listener);
        } else {
            // An AsyncTask can run only once, so a finished task is always replaced by a new one.
            mEmbeddedFirmwareCopyTask = new EmbeddedFirmwareCopyTask(mContext);
            mEmbeddedFirmwareCopyTask.setOnCompletionListener(listener);
            mEmbeddedFirmwareCopyTask.executeOnExecutor(ExecutorStore.getEmbeddedFirmwareCopyExecutor());
        }

    }

    /**
     * This method is called to remove the asked listener.
     *
     * @param listener to remove
     */
    public void removeEmbeddedFirmwareCopyListener(@NonNull EmbeddedFirmwareCopyTask.OnCompletionListener listener) {
        Log.d(TAG, "removeEmbeddedFirmwareCopyListener " + listener);
        if (mEmbeddedFirmwareCopyTask != null) {
            mEmbeddedFirmwareCopyTask.removeOnCompletionListener(listener);
        }
    }

    /**
     * call to check the auto-launch status
     */
    protected abstract void checkAutoLaunch();

    /**
     * Launches only when the checker is armed, HomeActivity has been seen, the application is
     * visible and an activity is current; otherwise the launch stays pending for a later check.
     */
    protected void tryLauncher(@NonNull AutoLaunchChecker checker) {
        if (checker.isNeedAutoLaunch() && mHomeActivityLoaded && mAppVisible && (mCurrentActivity != null)) {
            int launchType = checker.getLaunchType(mCurrentActivity);
            Log.d(TAG, "launchType: " + launchType + ", current activity: " + mCurrentActivity + ", AutoLaunchChecker: " + checker);
            switch (launchType) {
                case AutoLaunchChecker.LAUNCH_NOW:
                    // The pending flag is cleared before starting the activity, so the resume of
                    // the new activity cannot launch it again.
                    checker.setNeedAutoLaunch(false);
                    Intent launchIntent = checker.getLaunchIntent();
                    if (launchIntent != null) {
                        mContext.startActivity(launchIntent);
                    } else {
                        // No intent is available, so the condition is dropped; that also cancels
                        // the launch and lets a later true condition arm it again.
                        checker.setCondition(false);
                    }
                    break;
                case AutoLaunchChecker.NO_NEED_LAUNCH:
                    checker.setNeedAutoLaunch(false);
                    break;
                case AutoLaunchChecker.LAUNCH_LATER:
                    // keep the launch pending
                    break;
            }
        }
    }

    /**
     * This method checks which auto launcher has started the activity and returns the associated Intent
     * This method is thought to be called from the activity started as a result of a launcher.
     *
     * @return the pending intent
     */
    @Nullable
    public abstract Intent getPendingIntent();
}
