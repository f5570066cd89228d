/*
 * Drives the firmware update screen for one product: it binds the layout's views and follows the
 * shared Updater singleton through its state, progress and processing callbacks. The constructor
 * registers those listeners and then starts either a download or an install for the named product,
 * depending on the mode. Each state change goes through updateView, which refreshes the version
 * text and the circular slider or opens a modal AlertDialog. Only one dialog is tracked in mDialog
 * at a time, and every show method dismisses it before building the next. Leaving the screen goes
 * through onBackPressed, which raises isBack so that later state callbacks and the delayed
 * upload-failure dialog are ignored, and then hands the boolean flag to the
 * OnBackButtonClickListener.
 */
package com.renrinix.freeflight.update.updates_list_screen.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.update.view.CircularSlider;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Holds the screen's views, the last state and progress it has seen, and the current dialog; all
 * of these are written from Updater callbacks and from dialog button handlers.
 */
public class DialogUpdaterUiController {

    @NonNull
    private final Context mContext;

    @Nullable
    private final OnBackButtonClickListener mOnBackButtonClickListener;

    @NonNull
    private final RelativeLayout mRootLayout;

    @NonNull
    private final ImageButton mBackButton;

    @NonNull
    private final TextView mVersionInfoTextView;

    @NonNull
    private final TextView mTitleTextView;

    @NonNull
    private final CircularSlider mCircularSlider;

    @NonNull
    private final ProductColor mProductColor;

    /**
     * Last state rendered by updateView; it starts as STATE_UNKNOWN so the first real state from
     * the updater always differs and is drawn.
     */
    @NonNull
    private Updater.State mState;

    /**
     * Last seconds-left value shown on the slider, cached so the display string is rebuilt only
     * when the count changes.
     */
    private int mSecondLeft;

    /**
     * Last progress value on a 0 to 100 scale, shared by the download/upload and processing
     * listeners so that neither resends an unchanged value to the slider.
     */
    private float mCurrentProgress;

    /**
     * Product name and version last written into the version text; updateDownloadInfoVersion and
     * updateDroneInfoVersion share them as a cache, so whichever runs rewrites the text only when
     * either value differs.
     */
    @Nullable
    private String mVersionInfoProductName;

    @Nullable
    private String mVersionInfoProductVersion;

    /**
     * Once true, updateUploadInfoVersion leaves the version text alone, so the upload text is
     * filled in on the first call only.
     */
    private boolean mUploadInfoShown;

    /**
     * The one dialog currently shown, or null; it is dismissed on destroy, when uploading begins,
     * and before any other dialog is opened.
     */
    @Nullable
    private AlertDialog mDialog;

    private boolean uploadStarted = false;
    /**
     * Becomes true on the first back action and is never reset, which silences the state listener
     * and the delayed upload-failure dialog from then on.
     */
    private boolean isBack = false;
    /**
     * Product name given at construction; updateView and the upload-retry button use it again to
     * restart a download or an upload.
     */
    private String pName;
    @NonNull
    private InternetConnectionChecker connectionChecker;

    /**
     * The mode must match MiniUpdaterDialog.INSTALL or DOWNLOAD for any work to start; with any
     * other value only the views and listeners are set up. The listener may be null, and every
     * call to it is guarded.
     */
    public DialogUpdaterUiController(@NonNull Context context, @NonNull View v, int mode, @Nullable String productName,
                                     @Nullable OnBackButtonClickListener listener) {
        isBack = false;
        pName = productName;
        // The updater is a shared singleton, so the set*Listener calls below replace whatever
        // listeners another screen had registered on it.
        updater = Updater.getInstance();
        mState = Updater.State.STATE_UNKNOWN;
        mContext = context;
        mOnBackButtonClickListener = listener;

        mRootLayout = (RelativeLayout) v.findViewById(R.id.layout_updater_root);
        mBackButton = (ImageButton) v.findViewById(R.id.button_back);
        mVersionInfoTextView = (TextView) v.findViewById(R.id.text_version_info);
        mTitleTextView = (TextView) v.findViewById(R.id.text_title);
        mCircularSlider = (CircularSlider) v.findViewById(R.id.slider_update_progress);
        mCircularSlider.setFocusable(false);
        mCircularSlider.setEnabled(false);

        // Forcing '.' as the decimal separator keeps the percentage text the same in every locale,
        // for example "42.5 %" instead of "42,5 %".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        final DecimalFormat df = new DecimalFormat("#0.0", symbols);
        mCircularSlider.setOnValueChangeListener(new CircularSlider.OnValueChangeListener() {
            @Override
            public void onValueChange(CircularSlider slider, double value) {
                // While the update is processing, the slider shows a seconds-left countdown set by
                // the processing listener, so the percentage text must not overwrite it.
                if (mState != Updater.State.STATE_PROCESSING_UPDATE) {
                    slider.setDisplayValue(String.format("%s %%", df.format(value * 100)));
                }
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag passed on is true only when the updater is asking for a reboot or
                // reports every device up to date.
                onBackPressed(updater.getState() == Updater.State.STATE_ASKING_REBOOT ||
                        updater.getState() == Updater.State.STATE_DEVICES_UP_TO_DATE);
            }
        });
        mCircularSlider.setTypeface(FontUtils.TYPEFACE.getFont(mContext));

        FontUtils.applyFont(mContext, mTitleTextView);
        FontUtils.applyFont(mContext, mVersionInfoTextView);
        fixPreLollipopTheme(mContext);

        updater.setStateListener(new Updater.StateListener() {
            @Override
            public void onStateChange(@NonNull Updater.State state) {
                // Repeated notifications of the same state are dropped, and after a back action no
                // state reaches updateView any more.
                if (mState != state && !isBack) {
                    mState = state;
                    updateView();
                }
            }
        });

        updater.setProgressListener(new Updater.ProgressListener() {
            @Override
            public void onProgressChange(float progress) {
                if (mCurrentProgress != progress) {
                    mCurrentProgress = progress;
                    // Progress arrives on a 0 to 100 scale and the slider takes a fraction, so
                    // 42.5 becomes 0.425, which the value listener shows as "42.5 %".
                    mCircularSlider.setValue(progress / 100);
                }
            }
        });

        updater.setProcessingListener(new Updater.ProcessingListener() {
            @Override
            public void onProcessingProgressChange(float progress, int secondsLeft) {
                if (mCurrentProgress != progress) {
                    mCurrentProgress = progress;
                    mCircularSlider.setValue(progress / 100);
                }
                if (mSecondLeft != secondsLeft) {
                    mSecondLeft = secondsLeft;
                    // Shows the remaining time as the number followed by the second_unit string;
                    // for example, 12 seconds left gives "12 " and then that unit.
                    mCircularSlider.setDisplayValue(String.format("%d %s",
                            mSecondLeft, mContext.getString(R.string.second_unit)));
                }
            }
        });

        mProductColor = new ProductColor(context);
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
            @Override
            public void onThemeChanged() {
                mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
            }
        });

        // The check is performed only from startDownloading; a negative result opens the
        // no-internet dialog, whose OK button leaves the screen.
        connectionChecker = new InternetConnectionChecker(new InternetConnectionChecker.Listener() {
            @Override
            public void onCheck(boolean connected) {
                if (!connected) {
                    showNoInternetDialog();
                }
            }
        });

        // The title is set after the start call, so a dialog opened synchronously by startUpdating
        // appears over a screen that already shows its title.
        if (mode == MiniUpdaterDialog.INSTALL) {
            startUpdating(productName);
            mTitleTextView.setText(context.getString(R.string.update));
        } else if (mode == MiniUpdaterDialog.DOWNLOAD) {
            startDownloading(productName);
            mTitleTextView.setText(context.getString(R.string.download));
        }
    }

    @NonNull
    private Updater updater;

    /**
     * Looks for the first available update whose product enum name equals pName and stops there. A
     * normal update begins uploading at once; a trampoline update first asks for confirmation
     * through the erase-data warning. If nothing matches, nothing happens.
     */
    private void startUpdating(String pName) {
        for (AvailableUpdate availableUpdate : updater.getAvailableUpdateList()) {
            if (availableUpdate.product.name().equals(pName)) {
                if (!availableUpdate.trampolineUpdate) {
                    uploadStarted = true;
                    updater.startUpload(availableUpdate);
                } else {
                    showWarningEraseDataDialog(availableUpdate);
                }
                break;
            }
        }
    }

    /**
     * Starts the internet check, which runs on its own, then marks the matching product as ready
     * for download. If no available update matches, the back listener is called with false so the
     * screen closes.
     */
    private void startDownloading(String pName) {
        connectionChecker.performCheck(mContext);
        boolean succes = false;
        for (AvailableUpdate availableUpdate : updater.getAvailableUpdateList()) {
            if (availableUpdate.product.name().equals(pName)) {
                // The updater takes an array of products; only the matched one is passed here.
                updater.readyForDownloading(new ARDISCOVERY_PRODUCT_ENUM[]{availableUpdate.product});
                succes = true;
                break;
            }
        }
        if (!succes && mOnBackButtonClickListener != null) {
            mOnBackButtonClickListener.onBackButtonClick(false);
        }
        // Runs even when no match was found, so the version text becomes visible and shows
        // whatever the updater reports.
        updateDownloadInfoVersion();
    }

    /**
     * Cancels the updater's current work and releases the theme listener, so this controller must
     * not be used after this call.
     */
    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        updater.cancel();
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    /**
     * Maps each updater state to a screen action. Download states refresh the download text and
     * the slider, upload states refresh the upload text, and the final states either close the
     * screen through the listener or hide the back button.
     */
    private void updateView() {
        switch (mState) {
            case STATE_NO_DRONE:
                showNoDroneDialog();
                break;
            case STATE_NO_INTERNET:
                showNoInternetDialog();
                break;
            // When the updater asks to download or upload again, the stored product name is used
            // to restart that step.
            case STATE_ASKING_DOWNLOADING:
                if (pName != null) {
                    startDownloading(pName);
                }
                break;

            case STATE_START_DOWNLOADING:
                updateDownloadInfoVersion();
                break;

            case STATE_DOWNLOADING:
                updateDownloadInfoVersion();
                updateSlider();
                break;

            case STATE_DOWNLOAD_FAILED:
                updateDownloadInfoVersion();
                showDownloadingFailedDialog();
                break;

            case STATE_ASKING_UPLOADING:
                if (pName != null) {
                    startUpdating(pName);
                }
                break;

            // No update on the server and devices already up to date both show the drone's version
            // text and then close the screen with false.
            case STATE_NO_UPDATE_ON_SERVER:
                updateDroneInfoVersion();
                updateStep();
                if (mOnBackButtonClickListener != null) {
                    mOnBackButtonClickListener.onBackButtonClick(false);
                }
                break;

            case STATE_DEVICES_UP_TO_DATE:
                updateStep();
                updateDroneInfoVersion();
                if (mOnBackButtonClickListener != null) {
                    mOnBackButtonClickListener.onBackButtonClick(false);
                }
                break;

            case STATE_CONNECT_DRONE_FOR_UPLOAD:
                updateStep();
                showAskingConnectDroneDialog();
                break;

            case STATE_UPLOADING:
                // Uploading has begun, so any connect, pairing or warning dialog still on screen
                // is dismissed.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                updateUploadInfoVersion();
                updateSlider();
                break;

            case STATE_WAITING_PAIRING:
                updateUploadInfoVersion();
                showWaitingPairingDialog();
                break;

            case STATE_UPLOAD_FAILED:
                updateUploadInfoVersion();
                // The Handler is bound to the looper of the thread running updateView. The 300 ms
                // delay shows the failure dialog a little later, and isBack is checked again when
                // it runs, so leaving the screen in that window cancels the dialog.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isBack) {
                            showUploadingFailedDialog();
                        }
                    }
                }, 300);
                break;

            case STATE_PROCESSING_UPDATE:
                updateUploadInfoVersion();
                updateStep();
                updateSlider();
                // Processing and rebooting cannot be left through the back button, and
                // onBackPressed also refuses to notify the listener during processing.
                mBackButton.setVisibility(View.INVISIBLE);
                break;

            case STATE_REBOOTING_DRONE:
                updateUploadInfoVersion();
                updateStep();
                showDeviceWillReboot();
                mBackButton.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    public void onStopUpdate() {
        destroy();
    }

    /**
     * isBack is set before the listener check, so every later state change is ignored whether or
     * not the listener is called.
     */
    public void onBackPressed(boolean dialogShowing) {
        isBack = true;
        if (mOnBackButtonClickListener != null && mState != Updater.State.STATE_PROCESSING_UPDATE) {
            mOnBackButtonClickListener.onBackButtonClick(dialogShowing);
        }
    }

    /**
     * Before Lollipop the back arrow's drawable is replaced with a theme-tinted copy; on newer
     * releases it is left as it is.
     */
    private void fixPreLollipopTheme(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBackButton.setImageDrawable(
                    ThemeTintDrawable.getTintedDrawable(context, mBackButton.getDrawable()));
        }
    }

    /**
     * Picks the slider title from the current state, and any state not listed, downloading
     * included, gets the download title. During processing the value is also read straight from
     * the updater, so the slider is right even before the processing listener fires.
     */
    private void updateSlider() {


        switch (mState) {
            case STATE_UPLOADING:
                mCircularSlider.setTitle(mContext.getString(R.string.sending_file));
                break;
            case STATE_PROCESSING_UPDATE:
                mCircularSlider.setTitle(mContext.getString(R.string.processing_update));
                break;
            case STATE_REBOOTING_DRONE:
                mCircularSlider.setTitle(mContext.getString(R.string.drone_reset));
                break;
            default:
                mCircularSlider.setTitle(mContext.getString(R.string.download));
                break;
        }

        if (mState == Updater.State.STATE_PROCESSING_UPDATE) {
            mCircularSlider.setValue(updater.getCurrentProgress() / 100f);
        }
    }

    /**
     * Shows the product and version being downloaded. TextUtils.equals treats two nulls as equal,
     * so null values from the updater do not cause a rewrite on every call.
     */
    private void updateDownloadInfoVersion() {
        mVersionInfoTextView.setVisibility(View.VISIBLE);
        String productName = updater.getDownloadingProductName();
        String droneVersion = updater.getDownloadingProductVersion();
        if (!TextUtils.equals(productName, mVersionInfoProductName) ||
                !TextUtils.equals(droneVersion, mVersionInfoProductVersion)) {

            mVersionInfoProductName = productName;
            mVersionInfoProductVersion = droneVersion;
            mVersionInfoTextView.setText(mContext
                    .getString(R.string.download_info_version, mVersionInfoProductName,
                            mVersionInfoProductVersion));
        }
    }

    /**
     * Same caching as the download text, but it reads the product name and model version the
     * updater reports for the device.
     */
    private void updateDroneInfoVersion() {
        mVersionInfoTextView.setVisibility(View.VISIBLE);
        String productName = updater.getProductName();
        String droneVersion = updater.getModelVersion();
        if (!TextUtils.equals(productName, mVersionInfoProductName) ||
                !TextUtils.equals(droneVersion, mVersionInfoProductVersion)) {

            mVersionInfoProductName = productName;
            mVersionInfoProductVersion = droneVersion;
            mVersionInfoTextView.setText(mContext
                    .getString(R.string.download_info_version, mVersionInfoProductName,
                            mVersionInfoProductVersion));
        }
    }

    private void resetUploadInfoVersion() {
        mUploadInfoShown = false;
        mVersionInfoTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the upload text from the update being uploaded: product display name, current version
     * and new version. Later calls leave the text unchanged.
     */
    private void updateUploadInfoVersion() {
        if (!mUploadInfoShown) {
            mUploadInfoShown = true;
            mVersionInfoTextView.setVisibility(View.VISIBLE);
            AvailableUpdate uploadingUpdate = updater.getUploadingUpdate();
            if (uploadingUpdate != null) {
                mVersionInfoTextView.setText(mContext
                        .getString(R.string.upload_info_version,
                                ARDiscoveryService.getProductName(uploadingUpdate.product),
                                uploadingUpdate.originalVersion,
                                uploadingUpdate.version));
            }
        }
    }

    private void updateStep() {
        if (mState == Updater.State.STATE_CLOSED) {
        }
    }

    /**
     * Every dialog built here is non-cancelable, so the user can close it only with its buttons.
     */
    private void showNoInternetDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.connect_to_internet)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(false);
                    }
                });
        mDialog = builder.show();
    }

    /**
     * Its OK button leaves with true, while the no-internet dialog leaves with false.
     */
    private void showNoDroneDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.no_update_found)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(true);
                    }
                });
        mDialog = builder.show();
    }

    /**
     * OK asks the updater to download again and keeps the screen open; Cancel leaves with false.
     */
    private void showDownloadingFailedDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.download_failed_retry)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updater.download();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(false);
                    }
                });
        mDialog = builder.show();
    }

    private void showAskingConnectDroneDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.connect_to_your_drone)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(true);
                    }
                });
        mDialog = builder.show();
    }

    /**
     * The update is captured as final so the confirm button can start exactly this upload.
     */
    private void showWarningEraseDataDialog(@NonNull final AvailableUpdate update) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.warning_your_media_on_the_drone_will_be_lost_do_you_wish_to_update_your_drone_version)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updater.startUpload(update);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed(false);
            }
        });
        mDialog = builder.show();
    }

    /**
     * Cancel is the only way out while waiting for the user to accept pairing; the dialog is
     * otherwise closed when STATE_UPLOADING dismisses it.
     */
    private void showWaitingPairingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.please_allow_pairing)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(false);
                    }
                });
        mDialog = builder.show();
    }

    /**
     * Chooses the dialog from whether the device is ready for upload when the failure is shown:
     * ready gives a retry prompt, and not ready gives the connect-your-drone prompt.
     */
    private void showUploadingFailedDialog() {
        uploadStarted = false;
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        if (updater.isDeviceReadyForUpload()) {
            builder.setTitle(R.string.update)
                    .setCancelable(false)
                    .setMessage(R.string.upload_failed_retry)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Readiness is checked again on click, because the device can
                            // disconnect while the dialog is open. Retry runs startUpdating with
                            // the stored product name, and a trampoline update shows the erase
                            // warning again.
                            if (updater.isDeviceReadyForUpload()) {
                                startUpdating(pName);
                            } else {
                                showAskingConnectDroneDialog();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed(false);
                        }
                    });
        } else {
            builder.setTitle(R.string.update)
                    .setCancelable(false)
                    .setMessage(R.string.connect_to_your_drone)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed(true);
                        }
                    });
        }
        mDialog = builder.show();
    }

    private void showAskDroneReboot() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.ask_drone_reboot)
                .setPositiveButton(R.string.restart_drone, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updater.rebootDrone();
                        onBackPressed(true);
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(false);
                    }
                });
        mDialog = builder.show();
    }

    /**
     * Shown once the device is rebooting. SkyController and SkyController 2 updates get the
     * remote-control reset message, and every other product gets the drone reboot message.
     */
    private void showDeviceWillReboot() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AvailableUpdate readyUpdate = updater.getUploadingUpdate();
        boolean isSCRebooting = readyUpdate != null
                && (readyUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2
                || readyUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER);

        // Removing the state listener first means that no state change caused by the reboot
        // reaches updateView to replace this dialog.
        updater.setStateListener(null);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.ask_drone_reboot_title)
                .setCancelable(false)
                .setMessage(isSCRebooting ? R.string.remote_control_reset : R.string.ask_drone_reboot)
                .setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(true);
                    }
                });
        // The reboot is requested before the dialog is shown, so Exit only leaves the screen and
        // does not control the reboot.
        updater.rebootDrone();
        mDialog = builder.show();
    }

    /**
     * Receives the boolean each back path passes: true from the device-related dialogs and the
     * reboot notice, and false from the cancel and failure paths.
     */
    public interface OnBackButtonClickListener {
        void onBackButtonClick(boolean updateStopped);
    }

}
