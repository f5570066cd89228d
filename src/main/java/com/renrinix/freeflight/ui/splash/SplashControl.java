/*
 * Runs the splash screen and decides when to leave it. The constructor starts background work
 * (sync, cleanup of incomplete downloads, data collection, the updater). Leaving depends on three
 * flags that nextScreen reads: a one-second timeout posted through TimeoutHandler, completion of
 * the embedded firmware copy begun in onStart, and granted permissions. checkPermissions works
 * through write-settings on Android 6.0, then coarse location, then external storage. Each denial
 * leads to an explanatory dialog, a system prompt or the app details settings screen. Those
 * answers come back through onRequestPermissionsResult and onResult, which reopen the permission
 * gate or show the next dialog.
 */
package com.renrinix.freeflight.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.about.LegalMentionsActivity;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.databinding.ActivitySplashNewBinding;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.media.model.IncompleteDownloadCleaner;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.onboard.OnboardActivity;
import com.renrinix.freeflight.update.task.EmbeddedFirmwareCopyTask;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.dataCollect.DataCollection;
import com.renrinix.freeflight.util.sync.SyncAdapter;

import java.lang.ref.WeakReference;

public class SplashControl extends BaseControl
{
    /**
     * Tells the location prompt's result apart from storage prompts, which use
     * PermissionChecker.PERMISSION_REQUEST_CODE.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 123;
    /**
     * Marks the return from the app details settings screen, so onResult can re-check both
     * permissions.
     */
    private static final int APPLICATION_SETTINGS_REQUEST_CODE = 124;
    // Splash screen duration, in milliseconds
    private static final int TIMEOUT_DURATION = 1000;
    /**
     * Defaults to true and is stored as false after the first location denial. A missing rationale
     * then means "never asked" while it is true, and "permanently denied" once it is false.
     */
    private static final String FIRST_REQUEST_KEY = "first_request";

    /**
     * Computed once here. When false, onStart skips core startup and the firmware copy and opens
     * the firmware gate directly.
     */
    private final boolean mIsApplicationInitialized;
    boolean isShowWriteExternal = false;

    private SharedPreferences mPermissionsPref;
    private PermissionChecker mPermissionChecker;
    private Activity mActivity;
    private boolean mFinishedCopyEmbeddedFirmwares = false;
    private boolean mFinishTimeout = false;
    /**
     * Keeps the firmware copy to a single request, since onStart runs again after returning from
     * settings screens. onDestroy also reads it to know whether a listener was registered.
     */
    private boolean mIsFirstStart = true;
    private boolean mPermmisionGranted = false;
    private final TimeoutHandler mTimeoutHandler = new TimeoutHandler(this);

    SplashControl(Activity activity, ActivitySplashNewBinding binding, PermissionChecker permissionChecker) {
        super(activity);
        mActivity = activity;
        mPermissionChecker = permissionChecker;
        // Per-activity private preferences; they hold only FIRST_REQUEST_KEY.
        mPermissionsPref = activity.getPreferences(Activity.MODE_PRIVATE);

        // Start synchronization
        SyncAdapter.startSync(activity);

        // Clean up downloading temporary files
        IncompleteDownloadCleaner.cleanAsync();

        mIsApplicationInitialized = FFMiniApplication.getAppContext() != null;

        DataCollection.startSave(activity);

        Updater.getInstance();
    }

    private void nextScreen() {
        // Leaves the splash only once all three gates are open: the timeout has fired, the
        // embedded firmware copy has completed, and the permissions are granted. Each gate calls
        // this method when it opens, so the last one to open performs the transition, whatever the
        // order. Once it has left, the activity is finishing and later calls do nothing.
        if (mFinishTimeout && mFinishedCopyEmbeddedFirmwares && mPermmisionGranted && !mActivity.isFinishing()) {
            // Finishing in both branches makes isFinishing true, which stops any gate that opens
            // later from starting a second screen.
            if (CoreManager.getInstance().getSettingsStore().isLegalMentionsShown()) {
                //move on next screen
                mActivity.startActivity(new Intent(mActivity, OnboardActivity.class));
                mActivity.finish();
            } else {
                //open Legal mentions if needed
                Intent intent = new Intent(mContext, LegalMentionsActivity.class);
                // Lets the legal mentions screen know it was opened from the splash.
                intent.putExtra("is_from_splash_screen", true);
                mContext.startActivity(intent);
                mActivity.finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mIsApplicationInitialized) {
            if (mIsFirstStart) {
                // The listener opens the firmware gate when the copy completes.
                CoreManager.getInstance().getAutoLaunchManager().copyEmbeddedFirmwares(mEmbeddedFirmwareCopyListener);
                mIsFirstStart = false;
            }

            CoreManager core = CoreManager.getInstance();

            // Start core systems
            core.start();
            core.getMediaController().updateLocalMediaBuffer();
        } else {
            // No nextScreen call is needed here, because the timeout posted in onResume calls it
            // later.
            mFinishedCopyEmbeddedFirmwares = true;
        }

        Analytic.getInstance().trackScreenWelcome();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Permissions are checked on the first resume and again after the write-settings screen,
        // which gives no result. Other settings screens rely on onResult and
        // onRequestPermissionsResult instead of a second check here.
        if(isFirtsCheckPermmisions) {
            checkPermissions();
        }

        // Cleared so an ordinary resume does not re-check. The write-settings dialog's OK button
        // sets it again.
        isFirtsCheckPermmisions = false;

        // A new timeout is posted on every resume, so the timeout gate can be opened more than
        // once. This is harmless because nextScreen leaves only once.
        mTimeoutHandler.sendEmptyMessageDelayed(0, TIMEOUT_DURATION);
    }

    private boolean isFirtsCheckPermmisions = true;
    /**
     * Set once the user is sent to the write-settings screen, so the next check re-adds the
     * cellular network to the stream manager.
     */
    private boolean reinitStreamManager = false;

    private void checkPermissions(){
        // Assigned only on exactly API 23. Example: on API 23 without CHANGE_NETWORK_STATE and
        // without write-settings access, live streaming is marked forbidden. On API 24 and above
        // it is always allowed.
        boolean hasCallPermissions = false;

        if (reinitStreamManager) {
            StreamSocialAccountManager.getInstance().addCellularNetwork();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) {
                hasCallPermissions = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

                if (!hasCallPermissions) {
                    if (!Settings.System.canWrite(mContext)) {
                        CoreManager.getInstance().getSettingsStore().setIsLiveStreamForbid(true);
                    } else {
                        CoreManager.getInstance().getSettingsStore().setIsLiveStreamForbid(false);
                    }
                } else {
                    CoreManager.getInstance().getSettingsStore().setIsLiveStreamForbid(false);
                }
            } else {
                CoreManager.getInstance().getSettingsStore().setIsLiveStreamForbid(false);
            }
        }

        // Shows the write-settings dialog only when none has been created and legal mentions have
        // not yet been shown. permissionRequestDialog is never reset, so this happens at most once
        // per control.
        if (permissionRequestDialog == null && !CoreManager.getInstance().getSettingsStore().isLegalMentionsShown()) {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M && !hasCallPermissions && !Settings.System.canWrite(mContext)) {

                CoreManager.getInstance().getSettingsStore().setIsLiveStreamForbid(true);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    showRequestPermissionDialog();
                }

                // Stops the location and storage checks until the user answers. OK leads to a
                // re-check on the next resume; Cancel calls checkPermissions again, which now
                // skips this block.
                return;
            }
        }

        // Location comes first. Storage is requested only after location is granted, and the
        // storage callback opens the permission gate.
        boolean result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (result) {
            mPermissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[] { R.string.permission_write_external_storage }, R.string.permission_write_external_storage_media_and_flight_explanation, (areGranted, notGrantedList) -> {
                        Log.e("SplashDev", "check permisions="+areGranted);
                        if (areGranted) {
                            mPermmisionGranted = true;
                            nextScreen();
                        } else {
                            showWriteExternalStorageDialog();
                        }
                    });
        } else {
            // wasDenied is false, so the dialog shows the first-request wording unless location is
            // already permanently denied.
            showPermissionRequestDialog(false);
        }
    }

    private AlertDialog permissionRequestDialog;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showRequestPermissionDialog() {
        // Prevents a second write-settings dialog while one exists.
        if (permissionRequestDialog != null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        builder.setTitle(R.string.permission_request);
        builder.setMessage(R.string.change_system_settings_permission_text);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // A package URI opens the write-settings page for this app rather than a general list.
            intent.setData(Uri.parse("package:" + FFMiniApplication.getAppContext().getPackageName()));
            mContext.startActivity(intent);
            reinitStreamManager = true;
            // Makes the next onResume call checkPermissions, since this settings screen sends back
            // no result.
            isFirtsCheckPermmisions = true;
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // Runs the checks again. permissionRequestDialog is now set, so the flow goes on to
            // location.
            checkPermissions();
        });

        permissionRequestDialog = builder.create();
        permissionRequestDialog.show();
    }

    @Override
    public void onDestroy() {
        mPermissionChecker.closePermissionRequestDialog();
        // Drops any pending timeout so nextScreen cannot run after destruction.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        // The listener was registered only if onStart started the copy, which is exactly when
        // mIsFirstStart became false.
        if (!mIsFirstStart) {
            CoreManager.getInstance().getAutoLaunchManager().removeEmbeddedFirmwareCopyListener(mEmbeddedFirmwareCopyListener);
        }
        mPermissionChecker = null;
        super.onDestroy();
    }

    private void showPermissionRequestDialog(boolean wasDenied) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        // Example: on first run the preference is true, so the result is false and the request
        // wording is shown. After one denial the rationale is true and the "denied" wording is
        // shown. After the user chooses not to be asked again, the rationale is false and the
        // preference is false, so OK opens the app settings instead.
        boolean permanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !mPermissionsPref.getBoolean(FIRST_REQUEST_KEY, true);

        if (permanentlyDenied) {
            builder.setTitle(R.string.permission_denied);
            builder.setMessage(R.string.permission_location_denied_permanently);
        } else {
            if (wasDenied) {
                builder.setTitle(R.string.permission_denied);
                builder.setMessage(R.string.permission_location_denied);
            } else {
                builder.setTitle(R.string.permission_request);
                builder.setMessage(R.string.permission_location);
            }
        }
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (permanentlyDenied) {
                openApplicationDetailsSettingsScreen();
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        });
        // The splash cannot continue without location, so declining closes the activity.
        builder.setNegativeButton(R.string.exit, (dialog, which) -> mActivity.finish());
        builder.create().show();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode== APPLICATION_SETTINGS_REQUEST_CODE){
            // Both permissions are re-read, because the user may have changed either one on the
            // settings screen.
            mPermmisionGranted = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
            if (mPermmisionGranted) {
                nextScreen();
            } else {
                // If location is granted but storage is denied, only storage needs asking. Any
                // other outcome means location is still missing.
                if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    showWriteExternalStorageDialog();
                } else {
                    showPermissionRequestDialog(true);
                }
            }
        }
    }

    private void showWriteExternalStorageDialog() {
        mPermissionChecker.showDeniedPermissionDialog(new int[] {
                        R.string.permission_write_external_storage_media_and_flight_explanation },
                (dialog, which) -> {
                    // This dialog follows a storage denial, so a missing rationale means the
                    // system will not prompt again. The app settings screen is then the only
                    // route.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openApplicationDetailsSettingsScreen();
                    } else {
                        ActivityCompat.requestPermissions(mActivity,
                                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                PermissionChecker.PERMISSION_REQUEST_CODE);
                    }
                }, (dialog, which) -> mActivity.finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as when the prompt is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new int[] { R.string.permission_write_external_storage }, R.string.permission_write_external_storage_media_and_flight_explanation, (areGranted, notGrantedList) -> {
                    if (areGranted) {
                        mPermmisionGranted = true;
                        nextScreen();
                    } else {
                        showWriteExternalStorageDialog();
                    }
                });
            } else {
                // Records that location was asked and denied; showPermissionRequestDialog depends
                // on this to detect a permanent denial.
                mPermissionsPref.edit().putBoolean(FIRST_REQUEST_KEY, false).apply();
                showPermissionRequestDialog(true);
            }
        } else if (mPermissionChecker.getListener() != null) {
            mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            //show dialog alone if needed
            if (requestCode == PermissionChecker.PERMISSION_REQUEST_CODE && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showWriteExternalStorageDialog();
            } else if (requestCode == PermissionChecker.PERMISSION_REQUEST_CODE && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermmisionGranted = true;
                nextScreen();
            }
        }
    }

    private void openApplicationDetailsSettingsScreen() {
        Uri packageUri = Uri.fromParts("package", mActivity.getPackageName(), null);
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        // Started for a result so that onResult receives APPLICATION_SETTINGS_REQUEST_CODE on
        // return.
        mActivity.startActivityForResult(settingsIntent, APPLICATION_SETTINGS_REQUEST_CODE);
    }

    /**
     * Held in a field so the same instance passed in onStart is the one passed for removal in
     * onDestroy.
     */
    private final EmbeddedFirmwareCopyTask.OnCompletionListener mEmbeddedFirmwareCopyListener = () -> {
        mFinishedCopyEmbeddedFirmwares = true;
        nextScreen();
    };

    private static class TimeoutHandler extends Handler
    {
        /**
         * A weak reference keeps a pending delayed message from holding the control and its
         * activity in memory.
         */
        private final WeakReference<SplashControl> mControlRef;

        /**
         * The no-argument Handler constructor binds to the current thread's Looper and is
         * deprecated on newer API levels.
         */
        @SuppressWarnings("deprecation")
        TimeoutHandler(@NonNull SplashControl control)
        {
            mControlRef = new WeakReference<>(control);
        }

        @Override
        public void handleMessage(Message msg)
        {
            SplashControl control = mControlRef.get();
            // Null once the control has been garbage-collected, in which case the timeout is
            // ignored.
            if (control != null)
            {
                control.mFinishTimeout = true;
                control.nextScreen();
            }
        }

    }

}
