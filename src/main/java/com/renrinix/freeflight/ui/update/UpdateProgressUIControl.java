/*
 * Runs the firmware update progress screen. It reads a product name and a task from the launch
 * bundle, starts a download or an upload through the Updater, and turns the updater's state,
 * progress and processing callbacks into step states, a progress value and a title message on the
 * view model. The state listener is set in start() and cleared in stop(), so state changes reach
 * updateView only while the screen is started, and never after a back request. The view model
 * drives three steps (download, transfer, reboot) through animateCheckMarkStep positions 0 to 5.
 * Leaving goes through back(), which either returns to the welcome screen or cancels the updater
 * and finishes.
 */
package com.renrinix.freeflight.ui.update;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.databinding.ActivityUpdateProgressBinding;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.ui.home.WelcomeActivity;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.update.updates_list_screen.dialog.MiniUpdaterDialog;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Owns one binding, one view model and one Updater for the screen's lifetime; the host must call
 * start, stop, resume and destroy in lifecycle order.
 */
public class UpdateProgressUIControl extends BaseControl {

    /**
     * Bundle key for the product name; startDownloading and startUpdating compare it with each
     * available update's product enum name.
     */
    public static String KEY_NAME = "update_name";
    public static String KEY_TASK = "task";

    /**
     * Task values; updateView compares the task field with INSTALL when the devices report up to
     * date.
     */
    public static final int DOWNLOAD = 0;
    public static final int INSTALL = 1;

    /**
     * Pairs each title message with whether it blinks; every value except NO_ERROR blinks.
     */
    enum WARNING_ENUM {
        NO_ERROR(R.string.update_duration_fast, false),
        NO_INTERNET(R.string.connect_to_internet, true),
        WARNING_ERASE(R.string.warning_your_media_on_the_drone_will_be_lost_do_you_wish_to_update_your_drone_version, true),
        DOWNLOADING_FAILED(R.string.fw_download_error_title, true),
        NO_DRONE(R.string.no_update_found, true),
        ASKING_CONNECT_DRONE(R.string.connect_to_your_drone, true),
        WAITING_PAIRING(R.string.please_allow_pairing, true),
        UPLOAD_FAILED(R.string.fw_transfer_error_title, true);

        private boolean isBlinking;
        @StringRes
        private int messageID;

        WARNING_ENUM(@StringRes int messageID, boolean isBlinking) {
            this.isBlinking = isBlinking;
            this.messageID = messageID;
        }

        @StringRes
        public int getMessageID() {
            return messageID;
        }

        public boolean isBlinking() {
            return isBlinking;
        }
    }

    @NonNull
    private ActivityUpdateProgressBinding binding;
    private UpdateProgressModel viewModel;
    private IBackListener actionListener;

    /**
     * Last progress sent to the view model. Both progress callbacks share it, so a value equal to
     * the last one from either callback is dropped.
     */
    private float currentProgress;
    private int secondLeft;
    /**
     * Set once a back is requested; from then on onStateChange neither records nor shows new
     * states.
     */
    private boolean isBack = false;
    private int task;
    private String name;
    /**
     * -1 until the first step starts; animateCheckMarkStep sets 0, 1 and 2 at positions 0, 2 and
     * 4, and 2 stops processing callbacks from resetting the step states.
     */
    private byte updateStep = -1;
    /**
     * Set by stop() and cleared by start(); while it is set, the reboot timer stores a pending
     * return in shouldBackToHome, and resume() acts on it.
     */
    private boolean isPause = false;
    private boolean shouldBackToHome = false;

    /**
     * Product name and version last shown by getDownloadInfo; the download advice text is rebuilt
     * only when one of them changes.
     */
    @Nullable
    private String versionInfoProductName;
    @Nullable
    private String versionInfoProductVersion;

    private ObjectAnimator titleMessageAnimator;
    private ProductColor productColor;
    @NonNull
    private Updater updater;
    @NonNull
    private Context context;
    @NonNull
    private InternetConnectionChecker connectionChecker;
    /**
     * Last state applied to the view; it starts as STATE_UNKNOWN, so the first real state from the
     * updater always differs and is shown.
     */
    @NonNull
    private Updater.State state;
    /**
     * At most one dialog is kept; each builder dismisses the previous one before showing its own.
     */
    @Nullable
    private AlertDialog dialog;

    UpdateProgressUIControl(@NonNull Bundle extras, @NonNull Context context,
                            @NonNull Updater updater,
                            @NonNull final ActivityUpdateProgressBinding binding,
                            @NonNull IBackListener actionListener) {
        super(context);
        this.context = context;
        this.actionListener = actionListener;
        this.binding = binding;
        this.updater = updater;

        // Finishes through the listener when no name was passed, but construction still runs to
        // the end.
        parseBungle(extras);

        viewModel = new UpdateProgressModel(context);
        binding.setViewModel(viewModel);
        viewModel.setAnimationViewListener(this::animateCheckMarkStep);
        viewModel.setTitleMessage(context.getString(R.string.update_duration_fast));

        // A back press while asking for a reboot or once up to date goes to the welcome screen;
        // any other back press cancels the update. During processing onBack ignores both.
        binding.imgBack.setOnClickListener(
                view -> onBack(updater.getState() == Updater.State.STATE_ASKING_REBOOT
                        || updater.getState() == Updater.State.STATE_DEVICES_UP_TO_DATE));

        productColor = new ProductColor(mContext);
        productColor.setOnThemeChangedListener(this::applyUiTheme);

        state = Updater.State.STATE_UNKNOWN;
        // Progress callbacks are set here for the whole lifetime, while the state listener is only
        // set in start().
        updater.setProgressListener(this::onProgressChange);
        updater.setProcessingListener(this::onProcessingProgressChange);

        connectionChecker = new InternetConnectionChecker(this::onCheckConnection);

        applyFonts();

        DelosModel model = updater.getDelosModel();
        if (model != null) {
            viewModel.setDrone(model.getProductModelName(context), model.hasCameraAccessory());
        }

        // Stays set until destroy() turns it off.
        updater.setForceStartMode(true);
        binding.sliderUpdateProgress.blockUserScroll();

        // Tints the indeterminate drawable of each of the three step spinners with the check-mark
        // colour.
        this.binding.pbStep1.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.wifi_auto_connection_check_mark_color), PorterDuff.Mode.SRC_IN);

        this.binding.pbStep2.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.wifi_auto_connection_check_mark_color), PorterDuff.Mode.SRC_IN);

        this.binding.pbStep3.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.wifi_auto_connection_check_mark_color), PorterDuff.Mode.SRC_IN);
    }

    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtAdviceTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(mContext, binding.txtFirstStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.txtSecondStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.txtThirdStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);

        FontUtils.applyFont(mContext, binding.txtTitleMessage, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtAdviceMessage, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    private void applyActiveStateStyle(TextView tv) {
        FontUtils.applyFont(mContext, tv, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    /**
     * Even positions start a step (download, transfer, reboot): they restyle its label and set its
     * advice text. Odd positions play that step's check-mark animation. For example, position 2
     * sets updateStep to 1 and shows the upload version line, and position 3 animates the second
     * check mark.
     */
    private void animateCheckMarkStep(int visibleViewPos) {
        switch (visibleViewPos) {
            case 0:
                updateStep = 0;
                applyActiveStateStyle(binding.txtFirstStep);
                viewModel.setAdviceMessageVisibility(true);
                // Null when the name and version match those last shown, so the current advice
                // stays.
                String downloadInfo = getDownloadInfo();
                if (downloadInfo != null) {
                    viewModel.setAdviceMessage(downloadInfo);
                }
                viewModel.setBackButtonVisibility(View.VISIBLE);
                break;

            case 1:
                applyActiveStateStyle(binding.txtFirstStep);
                ((Animatable) binding.imgCheckStep1.getDrawable()).start();
                break;
            case 2:
                updateStep = 1;
                String uploadInfo = getUploadInfo();
                if (uploadInfo != null) {
                    viewModel.setAdviceMessage(uploadInfo);
                }
                applyActiveStateStyle(binding.txtSecondStep);
                viewModel.setBackButtonVisibility(View.VISIBLE);
                break;
            case 3:
                applyActiveStateStyle(binding.txtSecondStep);
                ((Animatable) binding.imgCheckStep2.getDrawable()).start();
                break;
            case 4:
                updateStep = 2;
                applyActiveStateStyle(binding.txtThirdStep);
                // The back button is hidden once the reboot step begins.
                viewModel.setBackButtonVisibility(View.GONE);
                viewModel.setAdviceMessage(mContext.getString(R.string.ask_drone_reboot));
                break;
            case 5:
                applyActiveStateStyle(binding.txtThirdStep);
                ((Animatable) binding.imgCheckStep3.getDrawable()).start();
                break;
        }
    }

    /**
     * Only a failed check changes the title; a success leaves it as it is.
     */
    private void onCheckConnection(boolean isConnected) {
        if (!isConnected) {
            showErrorMessage(WARNING_ENUM.NO_INTERNET);
        }
    }

    /**
     * Repeated states are ignored; once isBack is set, a new state is not even stored, so a later
     * state that matches a skipped one is still shown.
     */
    private void onStateChange(@NonNull Updater.State state) {
        if (this.state != state) {
            if (!isBack) {
                this.state = state;
                updateView();
            }
        }
    }

    private void onProgressChange(float progress) {
        if (currentProgress != progress) {
            viewModel.changeMeasureUnit(0);
            currentProgress = progress;
            viewModel.setUpdateProgress(currentProgress);
        }
    }

    /**
     * Until the reboot step is reached, every call marks the second step as state 1 and the third
     * as state 0. Seconds and progress are forwarded only on change: 30 seconds followed by 30
     * again updates the view model once.
     */
    private void onProcessingProgressChange(float progress, final int secondsLeft) {
        if (updateStep != 2) {
            viewModel.setSecondStepState(1);
            viewModel.setThirdStepState(0);
        }
        if (this.secondLeft != secondsLeft) {
            viewModel.changeMeasureUnit(1);
            this.secondLeft = secondsLeft;
            viewModel.setSecondsLeft(this.secondLeft);
        }
        if (currentProgress != progress) {
            currentProgress = progress;
            viewModel.setUpdateProgress(currentProgress);
        }
    }

    /**
     * Bundle.getInt returns 0 when the key is absent.
     */
    private void parseBungle(@NonNull Bundle bundle) {
        name = bundle.getString(KEY_NAME);
        task = bundle.getInt(KEY_TASK);
        if (name == null) {
            actionListener.finish();
        }
    }

    /**
     * Starts the work chosen by the bundle task, compared against MiniUpdaterDialog's constants.
     * For an install the updater is prepared before the upload is started, and the first step is
     * marked 1. Any other task value starts nothing.
     */
    private void prepareAndStart() {
        if (task == MiniUpdaterDialog.INSTALL) {
            updater.prepareToUpload();
            startUpdating(name);
            viewModel.setFirstStepState(1);
            viewModel.setSecondStepState(0);
        } else if (task == MiniUpdaterDialog.DOWNLOAD) {
            startDownloading(name);
            viewModel.setFirstStepState(0);
        }
    }

    /**
     * Replaces the root background only when the theme provides a drawable for it.
     */
    private void applyUiTheme() {
        if (binding.rootLayout != null) {
            Drawable backgroundDrawable =
                    productColor.getProductBackgroundDrawable(binding.rootLayout.getBackground());
            if (backgroundDrawable != null) {
                binding.rootLayout.setBackground(backgroundDrawable);
            }
        }
    }

    /**
     * isBack is set first so state callbacks that arrive while leaving are ignored. From an
     * install, the state listener is removed and the welcome activity is opened with clear-top and
     * new-task flags before finishing. Otherwise the updater is cancelled and its info refreshed
     * before finishing.
     */
    private void back(boolean fromInstall) {
        isBack = true;
        if (fromInstall) {
            updater.setStateListener(null);
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            actionListener.finish();
        } else {
            updater.cancel();
            updater.updateInfo();
            actionListener.finish();
        }
    }

    /**
     * Does nothing while the drone processes the update, so the user cannot leave mid-flash.
     */
    private void onBack(boolean fromInstall) {
        if (state != Updater.State.STATE_PROCESSING_UPDATE) {
            back(fromInstall);
        }
    }

    /**
     * Starts a connection check, then downloads only the first update whose product enum name
     * equals the given name. When no update matches, the screen cancels and closes.
     */
    private void startDownloading(String name) {
        connectionChecker.performCheck(mContext);
        AvailableUpdate updateInfo;
        boolean isFind = false;
        for (AvailableUpdate availableUpdate : updater.getAvailableUpdateList()) {
            if (availableUpdate.product.name().equals(name)) {
                isFind = true;
                updateInfo = availableUpdate;
                updater.readyForDownloading(new ARDISCOVERY_PRODUCT_ENUM[]{updateInfo.product});
                updater.download();
                break;
            }
        }
        if (!isFind) {
            back(false);
        }
    }

    /**
     * A matching normal update is uploaded right away. A trampoline update first shows the erase
     * warning and a confirmation dialog, and its upload waits for the positive button. With no
     * match nothing starts.
     */
    private void startUpdating(String name) {
        for (AvailableUpdate updateInfo : updater.getAvailableUpdateList()) {
            if (updateInfo.product.name().equals(name)) {
                if (!updateInfo.trampolineUpdate) {
                    updater.startUpload(updateInfo);
                } else {
                    showErrorMessage(WARNING_ENUM.WARNING_ERASE);
                    showWarningEraseDataDialog(updateInfo);
                }
                break;
            }
        }
    }

    /**
     * Maps each updater state to a title message, a step state, the next action or leaving. States
     * not listed, such as processing, change nothing here.
     */
    private void updateView() {
        switch (state) {
            case STATE_NO_DRONE:
                showErrorMessage(WARNING_ENUM.NO_DRONE);
                break;
            case STATE_NO_INTERNET:
                showErrorMessage(WARNING_ENUM.NO_INTERNET);
                break;
            case STATE_ASKING_DOWNLOADING:
                if (name != null) {
                    startDownloading(name);
                }
                break;
            case STATE_START_DOWNLOADING:
                viewModel.setFirstStepState(0);
                break;
            case STATE_DOWNLOAD_FAILED:
                showErrorMessage(WARNING_ENUM.DOWNLOADING_FAILED);
                break;
            case STATE_ASKING_UPLOADING:
                if (name != null) {
                    startUpdating(name);
                    viewModel.setFirstStepState(1);
                    viewModel.setSecondStepState(0);
                }
                break;
            case STATE_NO_UPDATE_ON_SERVER:
                back(false);
                break;
            // For a download task, an up-to-date report after the download switches the task to
            // INSTALL, starts the upload and resets progress to 0. The next up-to-date report, now
            // with INSTALL, closes the screen through back(false).
            case STATE_DEVICES_UP_TO_DATE:
                if (task == INSTALL) {
                    back(false);
                } else {
                    task = INSTALL;
                    startUpdating(name);
                    viewModel.setUpdateProgress(0);
                }
                break;
            case STATE_CONNECT_DRONE_FOR_UPLOAD:
                showErrorMessage(WARNING_ENUM.ASKING_CONNECT_DRONE);
                break;
            case STATE_UPLOADING:
                showErrorMessage(WARNING_ENUM.NO_ERROR);
                break;
            case STATE_WAITING_PAIRING:
                showErrorMessage(WARNING_ENUM.WAITING_PAIRING);
                break;
            case STATE_UPLOAD_FAILED:
                if (!isBack) {
                    showErrorMessage(WARNING_ENUM.UPLOAD_FAILED);
                }
                break;
            case STATE_REBOOTING_DRONE:
                viewModel.setThirdStepState(1);
                updater.rebootDrone();
                viewModel.setAdviceMessage(context.getString(R.string.update_restart_description));
                // 3000 ms after the reboot request the screen returns home, or when stopped
                // meanwhile, the return waits until resume().
                new Handler().postDelayed(() -> {
                    if (!isPause) {
                        onBack(true);
                    } else {
                        shouldBackToHome = true;
                    }
                }, 3000);
                break;
            default:
        }
    }

    /**
     * Null when the updater reports no update being uploaded; otherwise the product name with its
     * old and new versions.
     */
    @Nullable
    private String getUploadInfo() {
        String message = null;

        AvailableUpdate update = updater.getUploadingUpdate();
        if (update != null) {
            message = mContext.getString(R.string.upload_info_version,
                    ARDiscoveryService.getProductName(update.product),
                    update.originalVersion, update.version);
        }

        return message;
    }

    /**
     * Returns null when name and version both equal the cached pair. TextUtils.equals treats two
     * nulls as equal, so a first call that sees null for both also returns null.
     */
    @Nullable
    private String getDownloadInfo() {
        String name = updater.getDownloadingProductName();
        String version = updater.getDownloadingProductVersion();

        String message = null;

        if (!TextUtils.equals(name, versionInfoProductName)
                || !TextUtils.equals(version, versionInfoProductVersion)) {
            versionInfoProductName = name;
            versionInfoProductVersion = version;
            message = mContext.getString(R.string.download_info_version,
                    versionInfoProductName, versionInfoProductVersion);
        }

        return message;
    }

    /**
     * The state listener is registered before starting, so states raised while the work starts are
     * received.
     */
    public void start() {
        isPause = false;
        updater.setStateListener(this::onStateChange);
        prepareAndStart();
    }

    public void pause() {

    }

    /**
     * Resets the title to the non-blinking message, which stops any blinking, then carries out a
     * return home that was deferred while stopped.
     */
    public void resume() {
        showErrorMessage(WARNING_ENUM.NO_ERROR);
        if (shouldBackToHome) {
            onBack(true);
        }
    }

    /**
     * Removing the listener here means states that change while stopped are not seen until start()
     * registers it again.
     */
    public void stop() {
        isPause = true;
        updater.setStateListener(null);
        if (titleMessageAnimator != null) {
            titleMessageAnimator.cancel();
        }
    }

    /**
     * Ends force-start mode set in the constructor and drops the animator so a later blinking
     * warning would create a new one.
     */
    public void destroy() {
        if (productColor != null) {
            productColor.setOnThemeChangedListener(null);
            productColor.destroy();
        }
        updater.setForceStartMode(false);

        titleMessageAnimator = null;
    }

    /**
     * System back cancels, except while the drone processes the update, and reports the event as
     * consumed. Closing the screen is left to the caller.
     */
    public boolean onBackPressed() {
        if (state != Updater.State.STATE_PROCESSING_UPDATE) {
            isBack = true;
            updater.cancel();
            updater.updateInfo();
        }
        return true;
    }

    private void showNoInternetDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.connect_to_internet)
                .setNeutralButton(R.string.ok, (dialog, which) -> onBack(false));
        dialog = builder.show();
    }

    /**
     * Confirms data loss for a trampoline update: Update starts the upload of this update, and
     * Cancel cancels through onBack(false). The dialog cannot be dismissed any other way.
     */
    private void showWarningEraseDataDialog(@NonNull AvailableUpdate updateInfo) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.warning_your_media_on_the_drone_will_be_lost_do_you_wish_to_update_your_drone_version)
                .setPositiveButton(R.string.update,
                        (dialog, which) -> updater.startUpload(updateInfo))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onBack(false));
        dialog = builder.show();
    }

    private void showDownloadingFailedDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.download_failed_retry)
                .setPositiveButton(R.string.ok, (dialog, which) -> updater.download())
                .setNegativeButton(R.string.cancel, (dialog, which) -> onBack(false));
        dialog = builder.show();
    }

    private void showNoDroneDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.no_update_found)
                .setNeutralButton(R.string.ok, (dialog, which) -> onBack(true));
        dialog = builder.show();
    }

    private void showAskingConnectDroneDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.connect_to_your_drone)
                .setNeutralButton(R.string.ok, (dialog, which) -> onBack(true));
        dialog = builder.show();
    }

    private void showWaitingPairingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.please_allow_pairing)
                .setNegativeButton(R.string.cancel, (dialog, which) -> onBack(false));
        dialog = builder.show();
    }

    private void showUploadingFailedDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        if (updater.isDeviceReadyForUpload()) {
            builder.setTitle(R.string.update)
                    .setCancelable(false)
                    .setMessage(R.string.upload_failed_retry)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        if (updater.isDeviceReadyForUpload()) {
                            startUpdating(name);
                        } else {
                            showErrorMessage(WARNING_ENUM.ASKING_CONNECT_DRONE);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onBack(false));
        } else {
            builder.setTitle(R.string.update)
                    .setCancelable(false)
                    .setMessage(R.string.connect_to_your_drone)
                    .setNeutralButton(R.string.ok, (dialog, which) -> onBack(true));
        }
        dialog = builder.show();
    }

    private void showDeviceWillReboot() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AvailableUpdate updateInfo = updater.getUploadingUpdate();
        boolean isSkyController = updateInfo != null
                && (updateInfo.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2
                || updateInfo.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER);

        updater.setStateListener(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.ask_drone_reboot_title)
                .setCancelable(false)
                .setMessage(isSkyController ? R.string.remote_control_reset : R.string.ask_drone_reboot)
                .setNeutralButton(R.string.exit, (dialog, which) -> onBack(true));
        updater.rebootDrone();
        dialog = builder.show();
    }

    /**
     * Sets the title to the warning's text. A blinking warning fades the title alpha from 1 to 0
     * and back each second, without end; the animator is created on first use and restarted for
     * later warnings. A non-blinking warning cancels it if it is running.
     */
    public void showErrorMessage(@NonNull WARNING_ENUM warningEnum) {
        viewModel.setTitleMessage(context.getString(warningEnum.getMessageID()));
        if (warningEnum.isBlinking()) {
            if (titleMessageAnimator != null) {
                titleMessageAnimator.start();
            } else {
                titleMessageAnimator = ObjectAnimator.ofFloat(binding.txtTitleMessage,
                        "alpha", 1, 0, 1);
                titleMessageAnimator.setInterpolator(new LinearInterpolator());
                titleMessageAnimator.setRepeatCount(Animation.INFINITE);
                titleMessageAnimator.setDuration(1000);
                titleMessageAnimator.start();
            }
        } else if (titleMessageAnimator != null && titleMessageAnimator.isRunning()) {
            titleMessageAnimator.cancel();
        }
    }

    /**
     * Restricts int values annotated with it to DOWNLOAD or INSTALL for lint checks; it is not
     * kept at runtime.
     */
    @IntDef({DOWNLOAD, INSTALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateAction {
    }
}
