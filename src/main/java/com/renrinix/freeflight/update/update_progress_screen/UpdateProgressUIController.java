/*
 * Drives the screen that shows one product's firmware download or install. It reads a product name
 * and a task from a Bundle, starts the matching Updater action, then turns each Updater state
 * change into slider, text and dialog updates. The constructor wires views, listeners and the
 * Bundle in a fixed order before any work starts. After that the Updater calls back through the
 * state, progress and processing listeners set in setListeners. Fields keep the last seen state,
 * progress and version text, so repeated reports cause no redraw. Leaving goes through back, which
 * either cancels the Updater and finishes the host through ActionListener or jumps to
 * HomeActivity.
 */
package com.renrinix.freeflight.update.update_progress_screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.home.HomeActivity;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.update.updates_list_screen.dialog.MiniUpdaterDialog;
import com.renrinix.freeflight.update.view.CircularSlider;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;

/**
 * The host builds this with its window and forwards lifecycle calls and back presses to it; the
 * controller never finishes the host directly, only through ActionListener.finish.
 */
public class UpdateProgressUIController {
    /**
     * Bundle keys the host must fill: KEY_NAME holds a string compared with the enum name() of
     * AvailableUpdate.product, and KEY_TASK holds an int task code.
     */
    public static String KEY_NAME = "update_name";
    public static String KEY_TASK = "task";
    /**
     * Set once the user leaves. From then on the state listener drops every state change, and
     * STATE_UPLOAD_FAILED no longer opens its dialog.
     */
    private boolean isBack = false;
    /**
     * One-shot guard: the upload version text is written at most once per screen.
     */
    private boolean mUploadInfoShown;
    private String pName;

    private int mTask;
    /**
     * Last values reported by the Updater. Both start at 0, so a first report of exactly 0 counts
     * as unchanged and is not drawn.
     */
    private int mSecondLeft;
    private float mCurrentProgress;
    private View rootView;
    @NonNull
    private ImageButton mBackButton;
    @NonNull
    private TextView mTitleTextView;
    @NonNull
    private TextView mVersionInfoTextView;
    @NonNull
    private CircularSlider mCircularSlider;
    private ProductColor mProductColor;
    @NonNull
    private InternetConnectionChecker connectionChecker;

    @NonNull
    private Context ct;
    @Nullable
    private AlertDialog mDialog;
    @Nullable
    private String mVersionInfoProductName;
    @Nullable
    private String mVersionInfoProductVersion;
    @NonNull
    private Updater.State mState;
    @NonNull
    private Updater mUpdater;

    @NonNull
    private ActionListener mAction;

    static final int DOWNLOAD = 0;
    static final int INSTALL = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface UpdateAction {
    }

    /**
     * Order matters: views must exist before setListeners touches the slider and back button, ct
     * must be set before ProductColor is built, and mAction must be set before parseBungle may
     * call finish.
     */
    UpdateProgressUIController(@NonNull Bundle bundle, @NonNull Context context, @NonNull Updater updater, @NonNull Window window, @NonNull ActionListener action) {
        mUpdater = updater;
        findViews(window);
        mAction = action;
        ct = context;
        setListeners();
        parseBungle(bundle);
        prepareAndStart();
    }

    private void findViews(@NonNull Window window) {
        mVersionInfoTextView = (TextView) window.findViewById(R.id.text_version_info);
        mCircularSlider = (CircularSlider) window.findViewById(R.id.slider_update_progress);
        rootView = window.findViewById(R.id.layout_updater_root);
        mTitleTextView = (TextView) window.findViewById(R.id.text_title);
        mBackButton = (ImageButton) window.findViewById(R.id.button_back);
    }

    @SuppressLint(
            "DefaultLocale"
    )
    private void setListeners() {
        mProductColor = new ProductColor(ct);
        // The root background is repainted whenever the product theme changes.
        mProductColor.setOnThemeChangedListener(this::applyUiTheme);
        mBackButton.setOnClickListener((view) -> {
            // The back button goes home only when the Updater is asking to reboot or all devices
            // are up to date; otherwise it cancels and finishes.
            onBack(mUpdater.getState() == Updater.State.STATE_ASKING_REBOOT || mUpdater.getState() == Updater.State.STATE_DEVICES_UP_TO_DATE);
        });
        // The slider only displays progress and cannot be dragged.
        mCircularSlider.setFocusable(false);
        mCircularSlider.setEnabled(false);
        // A fixed '.' separator keeps the text the same in every locale. "#0.0" gives one decimal,
        // so a value of 0.425 shows "42.5 %" and 0.05 shows "5.0 %".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("#0.0", symbols);
        mCircularSlider.setOnValueChangeListener((slider, value) -> {
            // During update processing the processing listener owns the display text and shows
            // seconds left, so the percentage must not overwrite it.
            if (mState != Updater.State.STATE_PROCESSING_UPDATE) {
                slider.setDisplayValue(format.format(value * 100.0) + " %");
            }

        });
        // Set before the listener is registered, so the first real state always differs and
        // reaches updateView.
        mState = Updater.State.STATE_UNKNOWN;
        mUpdater.setStateListener((state) -> {
            // Repeated states are ignored, as is anything that arrives after the user has started
            // leaving.
            if (!(mState == state || isBack)) {
                mState = state;
                updateView();
            }

        });
        mUpdater.setProgressListener((progress) -> {
            if (mCurrentProgress != progress) {
                mCurrentProgress = progress;
                // Progress arrives as a percentage and the slider takes 0 to 1; for example, 42.5
                // becomes 0.425.
                mCircularSlider.setValue(progress / 100.0F);
            }

        });
        mUpdater.setProcessingListener((progress, secondLeft) -> {
            if (mCurrentProgress != progress) {
                mCurrentProgress = progress;
                mCircularSlider.setValue(progress / 100.0F);
            }

            if (mSecondLeft != secondLeft) {
                mSecondLeft = secondLeft;
                // With 12 seconds left, the text is "12 " followed by the second_unit string.
                mCircularSlider.setDisplayValue(String.format("%d %s", mSecondLeft, ct.getString(R.string.second_unit)));
            }

        });
        // Only the no-connection result is handled; a working connection needs no action here.
        connectionChecker = new InternetConnectionChecker((isHaveConnect) -> {
            if (!isHaveConnect) {
                showNoInternetDialog();
            }

        });
    }

    private void parseBungle(@NonNull Bundle bundle) {
        pName = bundle.getString(KEY_NAME);
        // getInt returns 0 when the key is absent.
        mTask = bundle.getInt(KEY_TASK);
        // A missing name asks the host to finish, but the constructor still goes on to
        // prepareAndStart.
        if (pName == null) {
            mAction.finish();
        }

    }

    private void applyUiTheme() {
        // rootView may be null if the window has no view with that id.
        if (rootView != null) {
            rootView.setBackground(mProductColor.getProductBackgroundDrawable());
        }

    }

    private void prepareAndStart() {
        mCircularSlider.setTypeface(FontUtils.TYPEFACE.getFont(ct));
        FontUtils.applyFont(ct, mTitleTextView);
        FontUtils.applyFont(ct, mVersionInfoTextView);
        fixPreLollipopTheme(ct);
        // The task is compared with MiniUpdaterDialog's codes. Any other value leaves the title
        // unset and starts nothing.
        if (mTask == MiniUpdaterDialog.INSTALL) {
            // Called before startUpdating looks up the update to send.
            mUpdater.prepareToUpload();
            startUpdating(pName);
            mTitleTextView.setText(ct.getString(R.string.update));
        } else if (mTask == MiniUpdaterDialog.DOWNLOAD) {
            startDownloading(pName);
            mTitleTextView.setText(ct.getString(R.string.download));
        }

    }

    private void fixPreLollipopTheme(@NonNull Context ct) {
        // Below API 21 the back icon is tinted by hand.
        if (Build.VERSION.SDK_INT < 21) {
            mBackButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(ct, mBackButton.getDrawable()));
        }

    }

    private void startUpdating(String pName) {
        Iterator<AvailableUpdate> iterator = mUpdater.getAvailableUpdateList().iterator();

        while (iterator.hasNext()) {
            AvailableUpdate update = iterator.next();
            // Only the first update whose product name matches is used. With no match, nothing
            // starts and the screen waits for a state change.
            if (update.product.name().equals(pName)) {
                // A trampoline update first warns that media on the drone will be lost, and the
                // upload starts only if the user confirms.
                if (!update.trampolineUpdate) {
                    mUpdater.startUpload(update);
                } else {
                    showWarningEraseDataDialog(update);
                }
                break;
            }
        }

    }

    private void startDownloading(String pName) {
        // If the check reports no connection, the checker's callback opens the no-internet dialog.
        connectionChecker.performCheck(ct);
        boolean hasUpdate = false;
        Iterator<AvailableUpdate> iterator = mUpdater.getAvailableUpdateList().iterator();

        while (iterator.hasNext()) {
            AvailableUpdate update = iterator.next();
            if (update.product.name().equals(pName)) {
                // Downloading is prepared for just this one product.
                mUpdater.readyForDownloading(new ARDISCOVERY_PRODUCT_ENUM[]{update.product});
                hasUpdate = true;
                break;
            }
        }

        if (!hasUpdate) {
            // With no matching update the Updater is cancelled and the host finished; the version
            // text is still refreshed below.
            back(false);
        }

        updateDownloadInfoVersion();
    }

    private void back(boolean to_home) {
        // Set first so that state changes triggered by cancel are dropped by the state listener.
        isBack = true;
        if (to_home) {
            // No further states reach updateView once the screen heads home.
            mUpdater.setStateListener(null);
            Intent intent = new Intent(ct, HomeActivity.class);
            // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes
            // activities stacked above an existing HomeActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ct.startActivity(intent);
            mAction.finish();
        } else {
            mUpdater.cancel();
            mUpdater.updateInfo();
            (mAction).finish();
        }

    }

    private void onBack(boolean toHome) {
        if (this.mState != Updater.State.STATE_PROCESSING_UPDATE) {
            back(toHome);
        }
    }

    private void updateView() {
        // Maps each Updater state to its view change. The return statements end the method just as
        // break does, because nothing follows the switch.
        switch (mState) {
            case STATE_NO_DRONE:
                showNoDroneDialog();
                break;
            case STATE_NO_INTERNET:
                showNoInternetDialog();
                break;
            // Reached again when the Updater asks to download, so the product lookup and internet
            // check run once more.
            case STATE_ASKING_DOWNLOADING:
                if (pName != null) {
                    startDownloading(pName);
                }
                break;
            case STATE_START_DOWNLOADING:
                updateDownloadInfoVersion();
                return;
            case STATE_DOWNLOADING:
                updateDownloadInfoVersion();
                updateSlider();
                break;
            case STATE_DOWNLOAD_FAILED:
                updateDownloadInfoVersion();
                showDownloadingFailedDialog();
                return;
            // After the optional startUpdating call, this falls through to the empty
            // STATE_ASKING_REBOOT and default branch.
            case STATE_ASKING_UPLOADING:
                if (this.pName != null) {
                    this.startUpdating(this.pName);
                }
            case STATE_ASKING_REBOOT:
            default:
                break;
            // Both "nothing to install" states show the device's current version and then cancel
            // and finish.
            case STATE_NO_UPDATE_ON_SERVER:
                updateDroneInfoVersion();
                this.back(false);
                break;
            case STATE_DEVICES_UP_TO_DATE:
                this.updateDroneInfoVersion();
                this.back(false);
                break;
            case STATE_CONNECT_DRONE_FOR_UPLOAD:
                this.showAskingConnectDroneDialog();
                break;
            // The upload has started, so any open dialog, such as the erase warning or the pairing
            // prompt, is closed.
            case STATE_UPLOADING:
                if (this.mDialog != null) {
                    this.mDialog.dismiss();
                    this.mDialog = null;
                }

                this.updateUploadInfoVersion();
                this.updateSlider();
                break;
            case STATE_WAITING_PAIRING:
                this.updateUploadInfoVersion();
                this.showWaitingPairingDialog();
                break;
            case STATE_UPLOAD_FAILED:
                this.updateUploadInfoVersion();
                if (!this.isBack) {
                    this.showUploadingFailedDialog();
                }
                break;
            case STATE_PROCESSING_UPDATE:
                this.updateUploadInfoVersion();
                this.updateSlider();
                // The back button is hidden here, matching the onBack guard, because leaving is
                // blocked while the update is processed.
                this.mBackButton.setVisibility(View.INVISIBLE);
                break;
            case STATE_REBOOTING_DRONE:
                this.updateUploadInfoVersion();
                this.showDeviceWillReboot();
                this.mBackButton.setVisibility(View.INVISIBLE);
        }

    }

    private void updateDownloadInfoVersion() {
        this.mVersionInfoTextView.setVisibility(View.VISIBLE);
        String productName = this.mUpdater.getDownloadingProductName();
        String productVersion = this.mUpdater.getDownloadingProductVersion();
        // TextUtils.equals treats two nulls as equal, so the text is rewritten only when the name
        // or version actually changes.
        if (!TextUtils.equals(productName, this.mVersionInfoProductName) || !TextUtils.equals(productVersion, this.mVersionInfoProductVersion)) {
            this.mVersionInfoProductName = productName;
            this.mVersionInfoProductVersion = productVersion;
            this.mVersionInfoTextView.setText(this.ct.getString(R.string.download_info_version, this.mVersionInfoProductName, this.mVersionInfoProductVersion));
        }

    }

    /**
     * Uses the same cache and string format as the download text, but takes its values from the
     * connected product instead.
     */
    private void updateDroneInfoVersion() {
        this.mVersionInfoTextView.setVisibility(View.VISIBLE);
        String productName = this.mUpdater.getProductName();
        String productVersion = this.mUpdater.getModelVersion();
        if (!TextUtils.equals(productName, this.mVersionInfoProductName) || !TextUtils.equals(productVersion, this.mVersionInfoProductVersion)) {
            this.mVersionInfoProductName = productName;
            this.mVersionInfoProductVersion = productVersion;
            this.mVersionInfoTextView.setText(this.ct.getString(R.string.download_info_version, this.mVersionInfoProductName, this.mVersionInfoProductVersion));
        }

    }

    private void updateUploadInfoVersion() {
        if (!this.mUploadInfoShown) {
            // The flag is set before the null check, so a null update leaves the text empty for
            // the rest of the screen's life.
            this.mUploadInfoShown = true;
            this.mVersionInfoTextView.setVisibility(View.VISIBLE);
            AvailableUpdate update = this.mUpdater.getUploadingUpdate();
            if (update != null) {
                this.mVersionInfoTextView.setText(this.ct.getString(R.string.upload_info_version, ARDiscoveryService.getProductName(update.product), update.originalVersion, update.version));
            }
        }

    }

    private void updateSlider() {
        // The switch uses ordinals, so it depends on the declaration order of Updater.State;
        // inserting or reordering constants changes which title each state gets. Ordinals not
        // listed get the download title.
        switch (this.mState.ordinal()) {
            case 14:
                this.mCircularSlider.setTitle(this.ct.getString(R.string.sending_file));
                break;
            case 15:
            case 16:
            case 17:
            default:
                this.mCircularSlider.setTitle(this.ct.getString(R.string.download));
                break;
            case 18:
                this.mCircularSlider.setTitle(this.ct.getString(R.string.drone_reset));
                break;
            case 19:
                this.mCircularSlider.setTitle(this.ct.getString(R.string.processing_update));
        }

        // In the processing state, progress is read straight from the Updater as well as arriving
        // through the processing listener.
        if (this.mState == Updater.State.STATE_PROCESSING_UPDATE) {
            this.mCircularSlider.setValue(this.mUpdater.getCurrentProgress() / 100.0F);
        }

    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * start and resume register nothing again, so after stop no state change reaches updateView.
     */
    public void stop() {
        this.mUpdater.setStateListener(null);
    }

    /**
     * Releases the theme listener so ProductColor no longer calls back into this controller.
     */
    public void destroy() {
        if (this.mProductColor != null) {
            this.mProductColor.setOnThemeChangedListener(null);
            this.mProductColor.destroy();
        }

    }

    /**
     * Always returns true, so the host treats the press as handled. This method cancels the
     * Updater but does not finish the host itself.
     */
    public boolean onBackPressed() {
        if (this.mState != Updater.State.STATE_PROCESSING_UPDATE) {
            this.isBack = true;
            this.mUpdater.cancel();
            this.mUpdater.updateInfo();
        }
        return true;
    }

    private void showNoInternetDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        // Dialogs are non-cancelable, so they close only through their buttons.
        builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.connect_to_internet).setNeutralButton(R.string.ok, (dialog, which) -> {
            onBack(false);
        });
        mDialog = builder.show();
    }

    private void showWarningEraseDataDialog(@NonNull AvailableUpdate update) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.warning_your_media_on_the_drone_will_be_lost_do_you_wish_to_update_your_drone_version).setPositiveButton(R.string.update, (dialog, which) -> {
            // The upload starts only from here for a trampoline update.
            mUpdater.startUpload(update);
        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            onBack(false);
        });
        mDialog = builder.show();
    }

    private void showDownloadingFailedDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.download_failed_retry).setPositiveButton(R.string.ok, (dialog, which) -> {
            // Retries the whole download; the Updater's next states drive the view again.
            mUpdater.download();
        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            onBack(false);
        });
        mDialog = builder.show();
    }

    private void showNoDroneDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.no_update_found).setNeutralButton(R.string.ok, (dialog, which) -> {
            // With no update found, leaving goes home rather than back to the list.
            onBack(true);
        });
        mDialog = builder.show();
    }

    private void showAskingConnectDroneDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.connect_to_your_drone).setNeutralButton(R.string.ok, (dialog, which) -> {
            onBack(true);
        });
        mDialog = builder.show();
    }

    private void showWaitingPairingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.please_allow_pairing).setNegativeButton(R.string.cancel, (dialog, id) -> {
            onBack(false);
        });
        mDialog = builder.show();
    }

    private void showUploadingFailedDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        // Readiness is checked when the dialog is built and again on OK, because the device may
        // disconnect in between.
        if (mUpdater.isDeviceReadyForUpload()) {
            builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.upload_failed_retry).setPositiveButton(R.string.ok, (dialog, which) -> {
                if (mUpdater.isDeviceReadyForUpload()) {
                    startUpdating(pName);

                } else {
                    showAskingConnectDroneDialog();
                }

            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                onBack(false);
            });
        } else {
            builder.setTitle(R.string.update).setCancelable(false).setMessage(R.string.connect_to_your_drone).setNeutralButton(R.string.ok, (dialog, which) -> {
                onBack(true);
            });
        }

        mDialog = builder.show();
    }

    private void showDeviceWillReboot() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AvailableUpdate update = this.mUpdater.getUploadingUpdate();
        // SkyController products get a different reboot message; a null uploading update counts as
        // a drone.
        boolean isSkyController = update != null && (update.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2 || update.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER);
        // The listener is removed before the reboot is requested, so the states the reboot
        // produces do not redraw or replace this dialog.
        mUpdater.setStateListener(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.ask_drone_reboot_title).setCancelable(false).setMessage(isSkyController ? R.string.remote_control_reset : R.string.ask_drone_reboot).setNeutralButton(R.string.exit, (dialog, which) -> {
            onBack(true);
        });
        // The reboot is requested after the dialog is built but before it is shown.
        mUpdater.rebootDrone();
        mDialog = builder.show();
    }

    /**
     * Implemented by the host so this controller can close the screen.
     */
    public interface ActionListener {
        void finish();
    }
}
