/*
 * Runs the automatic Wi-Fi connection screen. It binds a three-step progress view model and
 * forwards device lists and connection-state changes to an AutoConnectionControl. That control's
 * callbacks are turned into step states, snackbars, dialogs or a back navigation. Lifecycle calls
 * fan out to the connection and animation controls, and onStart arms a 30-second timeout that
 * offers manual setup unless the drone connects first. One alertDialog field serves both the
 * password dialog and the timeout dialog, so neither is created while the other is showing.
 */
package com.renrinix.freeflight.ui.autoconnect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.databinding.FragmentAutoConnectionToWifiBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel;
import com.renrinix.freeflight.ui.onboard.OnboardControl;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

/**
 * Also acts as the click listener for the cancel and set-manually texts, which are registered in
 * the constructor.
 */
public class AutoConnectionUIControl extends BaseControl implements View.OnClickListener {

    /**
     * Contract for receiving connection-state updates; the class has a public onStateChanged with
     * the same signature that forwards to the connection control.
     */
    public interface IConnectionStateListener {
        void onStateChanged(@NonNull ConnectionManager.ConnectionState state);
    }

    /**
     * Delay before going back once the drone is connected
     */
    private static final int FINISH_DELAY = 3500;
    private final AutoConnectionAnimationControl animationControl;
    private AutoConnectionControl connectionControl;
    /**
     * Created only when the drone connects, so it stays null until then; stopBackActionTask checks
     * for that.
     */
    private Handler backAction;

    @NonNull
    private final BaseControl.OnBackEventListener onBackListener;

    @NonNull
    private FragmentAutoConnectionToWifiBinding binding;
    @NonNull
    private WiFiAutoConnectUiModel viewModel;

    /**
     * Keeps the last snackbar so a later error or a NO_ERROR callback can dismiss it before
     * anything else is shown.
     */
    private Snackbar snackBar;

    /**
     * Shared by both dialog builders; each one checks isShowing on this field before replacing it.
     */
    private AlertDialog alertDialog;

    /**
     * May be null; the dialogs substitute an empty string when inserting it into their messages.
     */
    private final String ssidWifiForConnect;

    AutoConnectionUIControl(@NonNull Context context, @Nullable String ssidWifiForConnect,
                                   @NonNull FragmentAutoConnectionToWifiBinding binding,
                                   @NonNull OnboardControl.OnDeviceSelectListener listener,
                                   @NonNull final BaseControl.OnBackEventListener onBackListener) {
        super(context);
        this.onBackListener = onBackListener;
        this.binding = binding;
        // All three advice texts go to the animation control, but only the first one seeds the
        // view model.
        String[] adviceTexts = {context.getResources().getString(R.string.pilot_advice_one),
        context.getResources().getString(R.string.pilot_advice_two),
        context.getResources().getString(R.string.pilot_advice_three)};
        viewModel = new WiFiAutoConnectUiModel(context, context.getString(R.string.checking_wifi_connection_to_drone),
                context.getString(R.string.connecting_to_drone), context.getString(R.string.connection_complete),
                adviceTexts[0],
                context.getString(R.string.operation_takes_seconds));
        this.binding.setViewModel(viewModel);
        applyFonts();
        animationControl = new AutoConnectionAnimationControl(this.binding, viewModel, adviceTexts, mContext);
        // connectionCallback is a field initializer, so it has already run after super(context)
        // and is non-null at this point.
        connectionControl = new AutoConnectionControl(ssidWifiForConnect, connectionCallback, listener);
        this.binding.txtCancel.setOnClickListener(this);
        this.binding.txtSetManually.setOnClickListener(this);
        this.ssidWifiForConnect = ssidWifiForConnect;
        // SRC_IN keeps each spinner's alpha shape but replaces its colors, so all three step
        // spinners draw in the check-mark color.
        binding.pbStep1.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.wifi_auto_connection_check_mark_color),
                PorterDuff.Mode.SRC_IN);
        binding.pbStep2.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.wifi_auto_connection_check_mark_color),
                PorterDuff.Mode.SRC_IN);
        binding.pbStep3.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.wifi_auto_connection_check_mark_color),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Forwards discovery results unchanged to the connection control.
     */
    void updateDeviceList(List<ARDiscoveryDeviceService> list) {
        connectionControl.onDeviceListChanged(list);
    }

    public void onStateChanged(@NonNull ConnectionManager.ConnectionState state) {
        connectionControl.onStateChanged(state);
    }

    /**
     * Semibold goes to the title and action texts, regular to the step labels, and medium to the
     * title and advice messages.
     */
    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.txtSetManually, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtCancel, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtAdviceTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(mContext, binding.txtFirstStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.txtSecondStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.txtThirdStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);

        FontUtils.applyFont(mContext, binding.txtTitleMessage, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtAdviceMessage, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    @Override
    public void onClick(View view) {
        // Cancel leaves with onBack(false). Set-manually stops the connection control first and
        // then opens the system Wi-Fi settings.
        switch (view.getId()) {
            case R.id.txtCancel:
                onBackListener.onBack(false);
                break;
            case R.id.txtSetManually:
                connectionControl.stop();
                startWifiSettings();
                break;
        }
    }

    /**
     * Querying for a matching activity before starting the intent avoids ActivityNotFoundException
     * on devices with no Wi-Fi settings screen; a toast is shown instead.
     */
    private void startWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (activities.size() > 0) mContext.startActivity(intent);
        else Toast.makeText(mContext, "Don't found activity Wi-Fi settings", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        animationControl.resume();
        connectionControl.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        animationControl.pause();
        connectionControl.onPause();
    }

    /**
     * Every start restarts the connection control and re-arms the 30-second manual-connection
     * timeout.
     */
    @Override
    public void onStart() {
        connectionControl.start();
        connectionControl.onStart();
        startTaskTimeOut();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stopping cancels both pending delayed tasks: the back navigation after a successful
        // connection and the timeout popup.
        connectionControl.stop();
        animationControl.stop();
        connectionControl.onStop();
        stopBackActionTask();
        stopTaskTimeOut();
        super.onStop();
    }

    // Step states: 0 - in progress, 1 - done
    private AutoConnectionControl.ConnectionCallback connectionCallback = new AutoConnectionControl.ConnectionCallback() {
        @Override
        public void onSearch() {
            // Step values trace a forward path. For example, onSearch, onFound and
            // onConnectedToWiFi give (0), then (1,0), then (1,1,0).
            viewModel.setFirstStepState(0);
        }

        @Override
        public void onFound() {
            viewModel.setFirstStepState(1);
            viewModel.setSecondStepState(0);
        }

        @Override
        public void onStartConnectionToWiFi() {
            viewModel.setFirstStepState(1);
            viewModel.setSecondStepState(0);
        }

        @Override
        public void onConnectedToWiFi() {
            viewModel.setFirstStepState(1);
            viewModel.setSecondStepState(1);
            viewModel.setThirdStepState(0);
        }

        @Override
        public void onStartConnectionToDrone() {
            viewModel.setFirstStepState(1);
            viewModel.setSecondStepState(1);
            viewModel.setThirdStepState(0);
        }

        @Override
        public void onConnectedToDrone() {
            // Cancels the timeout first so the manual-connection popup cannot appear after
            // success, then schedules leaving the screen 3500 ms later.
            stopTaskTimeOut();
            backAction = new Handler();
            backAction.postDelayed(backActionRunnable, 3500);
            viewModel.setFirstStepState(1);
            viewModel.setSecondStepState(1);
            viewModel.setThirdStepState(1);
        }

        @Override
        public void onError(AutoConnectionControl.ConnectionCallback.Error error) {
            // NO_ERROR clears any snackbar and resets the title message. EMPTY_SSID leaves the
            // screen. NO_WIFI switches the title message and resets the animation. The two
            // connection failures show a long snackbar.
            switch (error) {
                case NO_ERROR:
                    if (snackBar != null && snackBar.isShown()) snackBar.dismiss();
                    animationControl.updateTitleMessage(false);
                    break;
                case EMPTY_SSID:
                    onBackListener.onBack(false);
                    break;
                case NOT_CORRECT_PASSWORD:
                   createAlertDialogWifiPassword();
                    break;
                case NO_WIFI:
                    animationControl.updateTitleMessage(true);
                    animationControl.setDefaultState();
                    break;
                case CONNECTION_TO_DRONE:
                    showErrorMessage("connection to the drone is failed", Snackbar.LENGTH_LONG);
                    break;
                case CONNECTION_TO_NETWORK:
                    showErrorMessage("connection to the wifi network is failed", Snackbar.LENGTH_LONG);
                    break;
            }
        }
    };

    private Runnable backActionRunnable = new Runnable() {
        @Override
        public void run() {
            // Passes true, unlike the cancel and EMPTY_SSID paths, which pass false.
            onBackListener.onBack(true);
        }
    };

    /**
     * Dismisses a visible snackbar before making a new one on rootLayout, so only one error
     * message is on screen at a time.
     */
    private void showErrorMessage(@NonNull String message, int duration) {
        if (snackBar != null && snackBar.isShown()) snackBar.dismiss();
        snackBar = Snackbar.make(binding.rootLayout, message, duration);
        snackBar.show();
    }

    @Override
    public void onDestroy() {
        connectionControl.destroy();
        animationControl.destroy();
        // Nulled here, which is why stopTaskTimeOut checks for null. startTaskTimeOut does not
        // check, so onStart must not run after onDestroy.
        uiHandler = null;
        super.onDestroy();
    }


    private void createAlertDialogWifiPassword() {
        // If a dialog is already visible, repeated NOT_CORRECT_PASSWORD errors are ignored instead
        // of stacking dialogs.
        if ((alertDialog == null) || (!alertDialog.isShowing())) {
            alertDialog = new AlertDialog.Builder(mContext).create();
            alertDialog.setTitle(mContext.getString(R.string.how_to_connect_camera_title));
            String ssid = ssidWifiForConnect != null ? ssidWifiForConnect : "";
            // The braces are escaped because replaceAll takes a regex. quoteReplacement keeps an
            // SSID such as "Cam$1" literal instead of reading $1 as a group reference.
            String message = mContext.getString(R.string.how_to_connect_camera_explanation_android)
                    .replaceAll("\\{name\\}", Matcher.quoteReplacement(ssid));

            alertDialog.setMessage(message);

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    mContext.getString(R.string.how_to_connect_camera_opend_settings_button),
                    (dialog, which) -> {
                        // Opens the system Wi-Fi settings and then closes this dialog.
                        startWifiSetting();
                        dismissAlertDialog();
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.drone_message_cancel),
                    (dialog, which) -> dismissAlertDialog()
            );
            alertDialog.show();
        }
    }

    private void dismissAlertDialog() {
        if ((alertDialog != null) && (alertDialog.isShowing())) {
            alertDialog.dismiss();
        }
    }


    /**
     * Same lookup-then-start logic as startWifiSettings, used by both dialogs' positive buttons.
     */
    private void startWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "Don't found activity Wi-Fi settings", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopBackActionTask() {
            if (backAction != null) backAction.removeCallbacks(backActionRunnable);
    }
    /**
     * Set when the timeout is armed and cleared when it is cancelled; the timeout runnable shows
     * the popup only while this flag is true.
     */
    private boolean needShowPopup = false;

    /**
     * 30 seconds, which is 30000 ms.
     */
    private long TIME_OUT = TimeUnit.SECONDS.toMillis(30);

    /**
     * Created during construction, so it posts to the looper of the thread that built this
     * control.
     */
    private Handler uiHandler = new Handler();

    private Runnable timeOutConnection = new Runnable() {
        @Override
        public void run() {
            if (needShowPopup)  createManualConnectionAllertDialog();
        }
    };

    private void startTaskTimeOut() {
        needShowPopup = true;
        // Not cleared before posting, so an earlier pending post is still queued until
        // stopTaskTimeOut removes every pending instance of the runnable.
        uiHandler.postDelayed(timeOutConnection, TIME_OUT);
    }

    private void stopTaskTimeOut() {
        needShowPopup = false;
        if (uiHandler != null)
        uiHandler.removeCallbacks(timeOutConnection);
    }


    /**
     * Built like the password dialog, with the same buttons, but its message explains that
     * automatic connection is taking too long.
     */
    private void createManualConnectionAllertDialog() {
        if ((alertDialog == null) || (!alertDialog.isShowing())) {
            alertDialog = new AlertDialog.Builder(mContext).create();
            alertDialog.setTitle(mContext.getString(R.string.how_to_connect_camera_title));
            String ssid = ssidWifiForConnect != null ? ssidWifiForConnect : "";
            String message = mContext.getString(R.string.if_an_automatic_connection_lasts_too_long)
                    .replaceAll("\\{name\\}", Matcher.quoteReplacement(ssid));

            alertDialog.setMessage(message);

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    mContext.getString(R.string.how_to_connect_camera_opend_settings_button),
                    (dialog, which) -> {
                        startWifiSetting();
                        dismissAlertDialog();
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.drone_message_cancel),
                    (dialog, which) -> dismissAlertDialog()
            );
            alertDialog.show();
        }
    }
}
