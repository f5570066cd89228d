/*
 * Drives the firmware updater screen from an UpdaterController: it binds views from a window,
 * registers state, progress and processing listeners, and turns each state change into view
 * updates and usually a modal AlertDialog. State arrives through the state listener, which stores
 * it in mState and calls updateView, and updateView dispatches to the version-info, step-checkbox,
 * slider and dialog helpers. Choices made in dialogs flow back either as controller calls
 * (readyForDownloading, startUpload, retryDownload, retryUpload, rebootDrone) or through
 * onBackPressed, which forwards to the optional back listener except while processing. Only one
 * dialog is held in mDialog, and each show method dismisses the previous one first. destroy
 * dismisses the dialog, cancels and tears down the controller, and releases the product color
 * listener.
 */
package com.renrinix.freeflight.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.view.CircularSlider;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class UpdaterUiController {

    @NonNull
    private RelativeLayout mRootLayout;
    @NonNull
    private TextView mVersionInfoTextView;
    @NonNull
    private final Context mContext;
    @NonNull
    private ImageButton mBackButton;
    @NonNull
    private CheckBox mCheckingVersionCheckBox;
    @NonNull
    private CheckBox mSendingFileCheckBox;
    @NonNull
    private CheckBox mDroneResetCheckBox;
    @NonNull
    private CircularSlider mCircularSlider;

    /**
     * Source of states and progress, and the target of the user's decisions; its listeners are set
     * once in the constructor.
     */
    @NonNull
    private UpdaterController mController;
    /**
     * Last state received. It starts at STATE_UNKNOWN, so any other first state triggers
     * updateView. It also controls the slider text formatting and the back forwarding during
     * STATE_PROCESSING_UPDATE.
     */
    @NonNull
    private UpdaterController.State mState;

    @Nullable
    private final OnBackButtonClickListener mOnBackButtonClickListener;
    /**
     * The dialog currently shown, or null. Every show method dismisses it before replacing it, and
     * STATE_UPLOADING dismisses it without showing a replacement.
     */
    @Nullable
    private AlertDialog mDialog;
    @NonNull
    private final ProductColor mProductColor;
    /**
     * Name and version currently rendered in mVersionInfoTextView. The download and drone info
     * methods compare against this pair and skip rewriting identical text.
     */
    @Nullable
    private String mVersionInfoProductName;
    @Nullable
    private String mVersionInfoProductVersion;
    /**
     * Last remaining time shown during processing. It starts at 0, so a first reported time of 0
     * sets no text.
     */
    private int mSecondLeft;
    /**
     * Last progress percent pushed to the slider, shared by the progress and processing listeners.
     * The slider itself takes a fraction from 0 to 1.
     */
    private float mCurrentProgress;
    /**
     * Set once the upload info text has been written, so later upload-phase states do not query
     * the controller again. resetUploadInfoVersion clears it when STATE_ASKING_UPLOADING arrives.
     */
    private boolean mUploadInfoShown;
    /**
     * Started when the download choice is confirmed; a negative result shows the no-internet
     * dialog.
     */
    @NonNull
    private InternetConnectionChecker connectionChecker;

    /**
     * Binds views, wires the slider and back button, and applies fonts and tint. It then registers
     * the controller, theme and connectivity listeners. After construction the controller drives
     * the UI, and destroy undoes the registrations.
     */
    public UpdaterUiController(@NonNull Context context,
            @NonNull Window window,
            @NonNull UpdaterController controller,
            @Nullable OnBackButtonClickListener onBackButtonClickListener) {
        mState = UpdaterController.State.STATE_UNKNOWN;

        mContext = context;
        mOnBackButtonClickListener = onBackButtonClickListener;

        // Views are looked up in the given window, so its layout must contain these ids. The title
        // and step label views stay local because they only need a font.
        mRootLayout = ((RelativeLayout) window.findViewById(R.id.layout_updater_root));
        TextView mTitleTextView = ((TextView) window.findViewById(R.id.text_title));
        mBackButton = ((ImageButton) window.findViewById(R.id.button_back));
        mCheckingVersionCheckBox = ((CheckBox) window.findViewById(R.id.checkbox_progress_1));
        TextView checkingVersionTextView = ((TextView) window.findViewById(R.id.text_checking_version));
        mSendingFileCheckBox = ((CheckBox) window.findViewById(R.id.checkbox_progress_2));
        TextView mSendingFileTextView = ((TextView) window.findViewById(R.id.text_sending_file));
        mDroneResetCheckBox = ((CheckBox) window.findViewById(R.id.checkbox_progress_3));
        TextView mDroneResetTextView = ((TextView) window.findViewById(R.id.text_drone_reset));
        mVersionInfoTextView = ((TextView) window.findViewById(R.id.text_version_info));
        mCircularSlider = ((CircularSlider) window.findViewById(R.id.slider_update_progress));

        // The slider only displays progress; disabling it keeps touches from changing the value.
        mCircularSlider.setFocusable(false);
        mCircularSlider.setEnabled(false);

        // The separator is fixed to '.' so the percentage reads the same in every locale. For
        // example, value 0.4567 times 100 is 45.67, which "#0.0" shows as "45.7 %".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        final DecimalFormat df = new DecimalFormat("#0.0", symbols);
        mCircularSlider.setOnValueChangeListener(new CircularSlider.OnValueChangeListener() {
            @Override
            public void onValueChange(CircularSlider view, double value) {
                // During processing the display holds the seconds-left text set by the processing
                // listener, and percentage text would overwrite it.
                if (mState != UpdaterController.State.STATE_PROCESSING_UPDATE) {
                    view.setDisplayValue(df.format(value * 100.0D) + " %");
                }
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button passes false for isNoDroneStateTriggered, the same as the cancel
                // buttons in the dialogs.
                onBackPressed(false);
            }
        });

        mCircularSlider.setTypeface(FontUtils.TYPEFACE.getFont(mContext));

        FontUtils.applyFont(mContext, mTitleTextView);
        FontUtils.applyFont(mContext, checkingVersionTextView);
        FontUtils.applyFont(mContext, mSendingFileTextView);
        FontUtils.applyFont(mContext, mDroneResetTextView);
        FontUtils.applyFont(mContext, mVersionInfoTextView);

        // This must run after mBackButton is bound, because it re-tints that button's drawable.
        fixPreLollipopTheme(mContext);

        mController = controller;
        // Only a changed state is stored and redrawn, so a repeated notification of the same state
        // does not rebuild its dialog.
        mController.setStateListener(new UpdaterController.StateListener() {
            @Override
            public void onStateChange(@NonNull UpdaterController.State state, @Nullable Model model) {
                if (mState != state) {
                    mState = state;
                    updateView();
                }
            }
        });
        // Controller progress is a percent and the slider takes a fraction. For example, 37.5
        // becomes 0.375, which the value listener shows as "37.5 %".
        mController.setProgressListener(new UpdaterController.ProgressListener() {
            @Override
            public void onProgressChange(float progress) {
                if (mCurrentProgress != progress) {
                    mCurrentProgress = progress;
                    mCircularSlider.setValue(progress / 100);
                }
            }
        });
        // Processing reports both progress and remaining time. The time text replaces the
        // percentage, which the value listener holds back in STATE_PROCESSING_UPDATE.
        mController.setProcessingListener(new UpdaterController.ProcessingListener() {
            @Override
            public void onProcessingProgressChange(float progress, int time) {
                if (mCurrentProgress != progress) {
                    mCurrentProgress = progress;
                    mCircularSlider.setValue(progress / 100);
                }

                if (mSecondLeft != time) {
                    mSecondLeft = time;
                    // For example, time 12 gives "12", a space, and then the R.string.second_unit
                    // text.
                    mCircularSlider.setDisplayValue(String.format("%d %s", mSecondLeft, mContext.getString(R.string.second_unit)));
                }
            }
        });
        mProductColor = new ProductColor(context);
        // The root background follows the product theme; destroy clears this listener.
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
            @Override
            public void onThemeChanged() {
                mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
            }
        });

        // Only a negative result matters: a connected result is ignored, and a disconnected one
        // shows the no-internet dialog, which replaces whatever dialog is open.
        connectionChecker = new InternetConnectionChecker(new InternetConnectionChecker.Listener() {
            @Override
            public void onCheck(boolean connected) {
                if (!connected) {
                    showNoInternetDialog();
                }
            }
        });
    }

    /**
     * Tears down in order. It dismisses the dialog, then detaches the state listener before cancel
     * so that state changes raised while cancelling do not reach updateView. It then cancels and
     * destroys the controller and releases ProductColor.
     */
    public void destroy(){
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mController.setStateListener(null);
        mController.cancel();
        mController.onDestroy();

        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    /**
     * Receives back navigation requests. Within this class, true comes from the no-drone,
     * up-to-date, connect-drone, device-gone upload failure and reboot dialogs. False comes from
     * the back button, the no-internet OK and the cancel and exit buttons.
     */
    public interface OnBackButtonClickListener {

        void onBackButtonClick(boolean isNoDroneStateTriggered);

    }

    /**
     * Maps mState to UI work. States not listed in the switch, such as STATE_UNKNOWN or
     * STATE_CLOSED, do nothing beyond the log line. Cases that show a dialog replace the current
     * one. STATE_DOWNLOADING and STATE_START_DOWNLOADING leave any open dialog in place.
     */
    private void updateView() {
        Log.e("0202287", "UpdaterUiController_updateView: "+mState);
        switch (mState) {
            case STATE_NO_DRONE:
                showNoDroneDialog();
                break;
            case STATE_NO_INTERNET:
                showNoInternetDialog();
                break;
            case STATE_CHECKING_SERVER:
                showWaitingDialog();
                break;
            case STATE_ASKING_DOWNLOADING:
                showAskingDownloading();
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
                // Clearing the flag makes the upload info rebuild for the update chosen in this
                // dialog, and the line stays hidden until then.
                resetUploadInfoVersion();
                updateStep();
                showAskingUploadingDialog();
                break;
            // Up-to-date and no-update-on-server end the same way: they show the connected
            // product's version and a dialog whose OK reports back with true.
            case STATE_DEVICES_UP_TO_DATE:
                updateStep();
                updateDroneInfoVersion();
                showNoUpdateOnServer();
                break;
            case STATE_CONNECT_DRONE_FOR_UPLOAD:
                updateStep();
                showAskingConnectDroneDialog();
                break;
            case STATE_UPLOADING:
                // No new dialog follows, so the current dialog is dismissed here and the upload
                // runs with only the slider on screen.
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
                showUploadingFailedDialog();
                break;
            // The back button is hidden, and onBackPressed also refuses to forward in this state,
            // so the user cannot leave while processing.
            case STATE_PROCESSING_UPDATE:
                updateUploadInfoVersion();
                updateStep();
                updateSlider();

                mBackButton.setVisibility(View.INVISIBLE);
                break;
            case STATE_REBOOTING_DRONE:
                updateUploadInfoVersion();
                updateStep();
                // showDeviceWillReboot also calls mController.rebootDrone, so entering this state
                // sends a reboot request.
                showDeviceWillReboot();

                mBackButton.setVisibility(View.INVISIBLE);
                break;
            case STATE_START_DOWNLOADING:
                updateDownloadInfoVersion();
                break;
            case STATE_NO_UPDATE_ON_SERVER:
                updateDroneInfoVersion();
                updateStep();
                showNoUpdateOnServer();
                break;
        }
    }

    /**
     * Forwards to the listener unless processing is under way. With no listener, or in
     * STATE_PROCESSING_UPDATE, the call does nothing, even when it comes from a dialog button; the
     * button still closes its dialog.
     */
    public void onBackPressed(boolean isNoDroneStateTriggered) {
        if (mOnBackButtonClickListener != null && mState != UpdaterController.State.STATE_PROCESSING_UPDATE) {
            mOnBackButtonClickListener.onBackButtonClick(isNoDroneStateTriggered);
        }
    }

    /**
     * Before Lollipop the back icon is replaced by a tinted copy from ThemeTintDrawable; on later
     * releases the drawable is left as it is.
     */
    private void fixPreLollipopTheme(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBackButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, mBackButton.getDrawable()));
        }
    }

    /**
     * Titles the slider after the current phase, and any unlisted state falls back to the download
     * title. During processing it also pulls the controller's current progress, so the ring is
     * correct before the next processing callback. For example, 80 gives 0.8.
     */
    private void updateSlider() {
        switch (mState) {
            case STATE_DOWNLOADING :
                mCircularSlider.setTitle(mContext.getString(R.string.download));
                break;
            case STATE_UPLOADING :
                mCircularSlider.setTitle(mContext.getString(R.string.sending_file));
                break;
            case STATE_PROCESSING_UPDATE :
                mCircularSlider.setTitle(mContext.getString(R.string.processing_update));
                break;
            case STATE_REBOOTING_DRONE :
                mCircularSlider.setTitle(mContext.getString(R.string.drone_reset));
                break;
            default :
                mCircularSlider.setTitle(mContext.getString(R.string.download));
        }

        if (mState == UpdaterController.State.STATE_PROCESSING_UPDATE) {
            mCircularSlider.setValue(mController.getCurrentProgress() / 100);
        }
    }

    /**
     * Shows the product and version being downloaded, and rewrites the text only when either value
     * differs from the cached pair. TextUtils.equals treats two nulls as equal, so while the
     * controller returns nulls and the cache is null, no text is set.
     */
    private void updateDownloadInfoVersion() {
        mVersionInfoTextView.setVisibility(View.VISIBLE);
        String productName = mController.getDownloadingProductName();
        String productVersion = mController.getDownloadingProductVersion();

        if (!TextUtils.equals(productName, mVersionInfoProductName) || !TextUtils.equals(productVersion, mVersionInfoProductVersion)) {
            mVersionInfoProductName = productName;
            mVersionInfoProductVersion = productVersion;

            String versionInfoText = mContext.getString(R.string.download_info_version, mVersionInfoProductName, mVersionInfoProductVersion);
            mVersionInfoTextView.setText(versionInfoText);
        }
    }

    /**
     * Uses the same caching and the same download_info_version template as the download variant,
     * but fills them with the connected product's name and model version. Both methods share one
     * cache, so switching sources rewrites the text only when the values differ.
     */
    private void updateDroneInfoVersion() {
        mVersionInfoTextView.setVisibility(View.VISIBLE);
        String productName = mController.getProductName();
        String productVersion = mController.getModelVersion();

        if (!TextUtils.equals(productName, mVersionInfoProductName) || !TextUtils.equals(productVersion, mVersionInfoProductVersion)) {
            mVersionInfoProductName = productName;
            mVersionInfoProductVersion = productVersion;

            String versionInfoText = mContext.getString(R.string.download_info_version, mVersionInfoProductName, mVersionInfoProductVersion);
            mVersionInfoTextView.setText(versionInfoText);
        }
    }

    /**
     * Hides the info line and clears the flag, so the next upload-phase state shows the line again
     * with fresh data.
     */
    private void resetUploadInfoVersion() {
        mUploadInfoShown = false;
        mVersionInfoTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes the text only on the first upload-phase state after a reset. If the controller has no
     * uploading update, the line becomes visible with its previous text and the flag stays set, so
     * later states do not query again. This text bypasses the name and version cache.
     */
    private void updateUploadInfoVersion() {
        if (!mUploadInfoShown) {
            mUploadInfoShown = true;
            mVersionInfoTextView.setVisibility(View.VISIBLE);

            AvailableUpdate info = mController.getUploadingUpdate();
            if (info != null) {
                // The upload_info_version template receives the product display name, then the
                // version before the update and the version after it.
                String text = mContext.getString(R.string.upload_info_version, ARDiscoveryService.getProductName(info.product), info.originalVersion, info.version);
                mVersionInfoTextView.setText(text);
            }
        }
    }

    /**
     * The step checkboxes come from enum ordinals, so the declaration order of the State constants
     * decides which steps show as done. The drone reset box is cleared on every call, and
     * STATE_CLOSED leaves all three boxes unchanged.
     */
    private void updateStep() {
        if (mState != UpdaterController.State.STATE_CLOSED) {
            // Steps are checked by how far the current state is in the enum order
            mCheckingVersionCheckBox.setChecked(mState.ordinal() >= UpdaterController.State.STATE_CONNECT_DRONE_FOR_UPLOAD.ordinal());
            mSendingFileCheckBox.setChecked(mState.ordinal() >= UpdaterController.State.STATE_ASKING_REBOOT.ordinal());
            mDroneResetCheckBox.setChecked(false);
        }
    }

    /**
     * Shown for STATE_NO_INTERNET and by the connectivity check. It cannot be cancelled, so OK is
     * the only way out, and OK reports back with false.
     */
    private void showNoInternetDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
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
     * Shown for STATE_NO_DRONE. Its message reuses the no_update_found text, and OK reports back
     * with true.
     */
    private void showNoDroneDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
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
     * Shows an indeterminate spinner while the server is checked. It stays until the next state's
     * dialog or the upload start dismisses it, and Cancel reports back with false.
     */
    private void showWaitingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.checking_version)
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(false);
                    }
                });
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        builder.setView(progressBar);
        mDialog = builder.show();
    }

    /**
     * Used for both STATE_DEVICES_UP_TO_DATE and STATE_NO_UPDATE_ON_SERVER; OK reports back with
     * true.
     */
    private void showNoUpdateOnServer() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder
                .setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.device_up_to_date)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(true);
                    }
                });
        mDialog = builder.show();
    }

    /**
     * Shows a multi-choice list with one row per available update, all unchecked. OK stays
     * disabled until at least one row is checked, then starts the internet check and sends the
     * checked products to readyForDownloading. With an empty list there are no rows, OK stays
     * disabled and only Cancel works.
     */
    private void showAskingDownloading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);

        final List<AvailableUpdate> availableUpdateList = mController.getAvailableUpdateList();

        // Each row reads name, version, suffix, separated by spaces. For example, an update that
        // is not downloaded gives "name 1.2 " with a trailing space. A downloaded one gets
        // "(label)" after two spaces, one from the format and one from the suffix.
        final String[] items = new String[availableUpdateList.size()];
        for (int i = 0, size = items.length; i < size; i++) {
            AvailableUpdate info = availableUpdateList.get(i);
            items[i] = String.format("%s %s %s", ARDiscoveryService.getProductName(info.product), info.version, info.downloaded ? " (" + mContext.getString(R.string.plf_ready_to_upload) + ")" : "");
        }

        // The builder takes this array as the initial state (all false), and the click listener
        // keeps it in step with the list, because the OK handler reads it.
        final boolean[] checked = new boolean[items.length];
        builder
                .setTitle(R.string.download_latest_firmware_devices)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ARDISCOVERY_PRODUCT_ENUM> selectedProductList = new ArrayList<>();
                        for (int i = 0, size = items.length; i < size; i++) {
                            if (checked[i]) {
                                selectedProductList.add(availableUpdateList.get(i).product);
                            }
                        }
                        // The check is started before the download request, and its result shows a
                        // dialog only when offline.
                        connectionChecker.performCheck(mContext);
                        mController.readyForDownloading(selectedProductList.toArray(new ARDISCOVERY_PRODUCT_ENUM[selectedProductList.size()]));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(false);
                    }
                })
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                        boolean isOkEnable = false;
                        for (boolean isSelectedItem : checked) {
                            if (isSelectedItem) {
                                isOkEnable = true;
                                break;
                            }
                        }
                        // All flags are rescanned on each toggle, so unchecking the last row
                        // disables OK again.
                        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isOkEnable);
                    }
                });

        // The positive button exists only after show(), so it can be disabled only here. The
        // toggle listener depends on mDialog already being assigned at that point.
        mDialog = builder.show();
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * OK asks the controller to retry the download, and Cancel reports back with false.
     */
    private void showDownloadingFailedDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.download_failed_retry)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mController.retryDownload();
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

    /**
     * Also used by the failed-upload dialog when the device is no longer ready at retry time. OK
     * reports back with true.
     */
    private void showAskingConnectDroneDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        Log.e("0202287", "UpdaterUiController_connect_to_your_drone_1");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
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
     * Shows a single-choice list of updates with the first row preselected. It requires a
     * non-empty update list, since the preselected entry is read with get(0). Cancel reports back
     * with false.
     */
    private void showAskingUploadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        final List<AvailableUpdate> availableUpdateList = mController.getAvailableUpdateList();

        final String[] items = new String[availableUpdateList.size()];

        for (int i = 0, size = items.length; i < size; i++) {
            AvailableUpdate info = availableUpdateList.get(i);
            // Each row is the name, then a line break, then the old and new versions. For example,
            // originals 1.0 and 1.1 give "1.0 -> 1.1" on the second line.
            items[i] = String.format("%s\n%s -> %s", ARDiscoveryService.getProductName(info.product), info.originalVersion, info.version);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        // Holds exactly the one selected update. It starts with row 0 to match the preselected
        // index, and each tap replaces it.
        final List<AvailableUpdate> productToUpdateList = new ArrayList<>();
        productToUpdateList.add(availableUpdateList.get(0));

        builder
                .setTitle(R.string.update_device)
                .setCancelable(false)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        productToUpdateList.clear();
                        productToUpdateList.add(availableUpdateList.get(which));
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AvailableUpdate selectedItem = productToUpdateList.get(0);
                        // Trampoline updates go through the erase-data warning first; other
                        // updates start uploading at once.
                        if (!selectedItem.trampolineUpdate) {
                            mController.startUpload(selectedItem);
                        } else {
                            showWarningEraseDataDialog(selectedItem);
                        }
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

    /**
     * Confirms an update whose trampolineUpdate flag is set and replaces the upload choice dialog.
     * Update starts the upload of the update passed in, and Cancel reports back with false.
     */
    private void showWarningEraseDataDialog(@NonNull final AvailableUpdate update) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.warning_your_media_on_the_drone_will_be_lost_do_you_wish_to_update_your_drone_version)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mController.startUpload(update);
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

    /**
     * Only Cancel is offered; the dialog stays until the next state replaces it, and Cancel
     * reports back with false.
     */
    private void showWaitingPairingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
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
     * Chooses its content from whether the device is ready for upload now. If it is, OK retries
     * and Cancel reports back with false. If not, it shows the connect-drone text, and OK reports
     * back with true.
     */
    private void showUploadingFailedDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        final boolean deviceConnected = mController.isDeviceReadyForUpload();
        Log.e("0202287", "UpdaterUiController_deviceConnected: "+ deviceConnected);
                if (deviceConnected) {
            builder.setTitle(R.string.update)
                    .setCancelable(false)
                    .setMessage(R.string.upload_failed_retry)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Readiness is checked again at click time, because the device may
                            // disconnect while the dialog is open. If it is gone, the
                            // connect-drone dialog replaces this one.
                            if (mController.isDeviceReadyForUpload()) {
                                mController.retryUpload();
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
                    Log.e("0202287", "UpdaterUiController_connect_to_your_drone_2");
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

    /**
     * Restart asks the controller to reboot and then reports back with true; Exit reports back
     * with false without a reboot request.
     */
    private void showAskDroneReboot() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(R.string.ask_drone_reboot)
                .setPositiveButton(R.string.restart_drone, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mController.rebootDrone();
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
     * Picks the remote-control reset message when the uploading update is for either SkyController
     * product, and the drone reboot message otherwise, including when there is no uploading
     * update. Exit reports back with true.
     */
    private void showDeviceWillReboot() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AvailableUpdate info = mController.getUploadingUpdate();
        final boolean showRemoteControlUpdatingMessage = info != null && (info.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2 || info.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.update)
                .setCancelable(false)
                .setMessage(showRemoteControlUpdatingMessage ? R.string.remote_control_reset : R.string.drone_will_reboot)
                .setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed(true);
                    }
                });
        // The reboot is requested as soon as this state is shown, not when a button is pressed.
        mController.rebootDrone();
        mDialog = builder.show();
    }

    /**
     * Runs the same teardown as destroy, so the same ordering applies.
     */
    public void onStopUpdate() {
        destroy();
    }
}
