/*
 * Drives the WiFi password screen: it wires the click and editor-action listeners, applies fonts
 * and writes the drone's security password through the inherited delosModel. Setting a password
 * first checks that both fields match and that the length is within 8 to 63 characters; clearing
 * sends an empty string. Both writes run only when isCanSetPassword holds, and each outcome,
 * success or failure, starts a NotificationActivity and then finishes the hosting activity through
 * finishActivity. When the precondition fails, the click does nothing and the screen stays open.
 */
package com.renrinix.freeflight.ui.wifipassword;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.databinding.ActivityWifiChangeBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.ui.MainControl;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

class WifiChangePasswordControl extends MainControl {

    private ActivityWifiChangeBinding binding;

    WifiChangePasswordControl(final BaseControlActivity activity, ActivityWifiChangeBinding binding) {
        super(activity);

        this.binding = binding;

        // The back image and the cancel button both go through the activity's onBackPressed, so
        // they behave like the system back key.
        this.binding.activityWifiChangeBackImage.setOnClickListener(v -> activity.onBackPressed());
        this.binding.activityWifiChangeSetPasswordButton.setOnClickListener(v -> setSecurityPassword());
        this.binding.activityWifiChangeClearPasswordButton.setOnClickListener(v -> clearSecurityPassword());
        this.binding.activityWifiChangeCancelButton.setOnClickListener(v -> activity.onBackPressed());
        // The separate click views start editing the matching password field.
        this.binding.activityWifiChangeConfirmPasswordEditClick.setOnClickListener(v -> this.binding.activityWifiChangeConfirmPasswordEdit.startEdition());
        this.binding.activityWifiChangePasswordEditClick.setOnClickListener(v -> this.binding.activityWifiChangePasswordEdit.startEdition());

        // Called explicitly once binding is assigned; the null check inside applyTheme skips the
        // font work on any call made before this point.
        applyTheme();

        // Exposes the inherited delosModelBinding to the layout's data binding.
        binding.setDelosModelBinding(delosModelBinding);

        // When the editor reports action id 1 and the password field is non-empty, editing moves
        // on to the confirmation field; any other action id, or an empty field, does nothing.
        this.binding.activityWifiChangePasswordEdit.setOnActionListener(actionId -> {
            if (!TextUtils.isEmpty(binding.activityWifiChangePasswordEdit.getText()) && actionId == 1) {
                WifiChangePasswordControl.this.binding.activityWifiChangeConfirmPasswordEdit.startEdition();
            }
        });
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();

        if (binding != null) {
            FontUtils.applyFont(mContext, binding.activityWifiChangeCancelButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(mContext, binding.activityWifiChangeClearPasswordButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(mContext, binding.activityWifiChangeSetPasswordButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(mContext, binding.activityWifiChangeTitleText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityWifiChangeDescriptionText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityWifiChangeSecondDescriptionText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityWifiChangeConfirmPasswordEdit, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityWifiChangeConfirmPasswordText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityWifiChangePasswordEdit, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityWifiChangePasswordText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityWifiChangePasswordHelpText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        }
    }

    /**
     * Finishes only when mContext is a BaseControlActivity; any other context makes this a no-op.
     */
    private void finishActivity() {
        if (mContext instanceof BaseControlActivity) {
            ((BaseControlActivity) mContext).finish();
        }
    }

    private void clearSecurityPassword() {
        // Besides isCanSetPassword, clearing requires a WiFi security type other than 1; otherwise
        // the click is ignored.
        if (isCanSetPassword() && delosModel.getWifiSecurityType() != 1) {
            if (delosModel.setSecurityPassword("")) {
                mContext.startActivity(NotificationActivity.getIntent(mContext, R.string.wpa_password, R.string.piloting_settings_network_security_desc, R.string.ok));
                finishActivity();
            } else {
                mContext.startActivity(NotificationActivity.getIntent(mContext, R.string.wpa_password, R.string.stay_tuned__an_error_has_occurred_please_try_again, R.string.ok));
                finishActivity();
            }
        }
    }

    private void setSecurityPassword() {
        String password = binding.activityWifiChangePasswordEdit.getText().toString();
        String confirmPassword = binding.activityWifiChangeConfirmPasswordEdit.getText().toString();

        // The match check runs first, so a mismatch is reported even when the password is also too
        // short or too long.
        if (!password.equals(confirmPassword)) {
            mContext.startActivity(NotificationActivity
                            .getIntent(mContext, R.string.passwords_do_not_match, R.string.check_your_password_and_confirmation,
                                    R.string.ok));
            return;
        }

        // Accepted lengths are 8 to 63 inclusive: 7 characters are rejected here, 63 pass, and 64
        // are rejected by the next branch with the same message.
        if (password.length() < 8) {
            mContext.startActivity(NotificationActivity
                            .getIntent(mContext, R.string.passwords_do_not_match, R.string.password_length_check, R.string.ok));
            return;
        } else if (password.length() > 63) {
            mContext.startActivity(NotificationActivity
                            .getIntent(mContext, R.string.passwords_do_not_match, R.string.password_length_check, R.string.ok));
            return;
        }

        // A password that passes validation is still dropped silently if the drone is not in a
        // writable state.
        if (isCanSetPassword()) {
            if (delosModel.setSecurityPassword(password)) {
                mContext.startActivity(NotificationActivity.getIntent(mContext, R.string.wpa_password, R.string.your_drone_will_restart_to_disable_wpa2_you_will_be_disconnected, R.string.ok));
                finishActivity();
            } else {
                mContext.startActivity(NotificationActivity.getIntent(mContext, R.string.wpa_password, R.string.stay_tuned__an_error_has_occurred_please_try_again, R.string.ok));
                finishActivity();
            }
        }
    }

    /**
     * True only when delosModel is non-null, its camera state equals 2 and the connection is
     * STATE_DRONE_CONNECTED; the null test comes first so the other two calls never run on null.
     */
    private boolean isCanSetPassword() {
        return delosModel != null && delosModel.getCameraState() == 2 &&
                delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
    }

    public void onHideKeyboard() {

    }

    public void onShowKeyboard() {

    }

    private void showAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Drone Reset");
        builder.setMessage("Drone now reset");
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            if (mContext instanceof BaseControlActivity) {
                ((BaseControlActivity) mContext).finish();
            }
        });
        builder.show();
    }
}
