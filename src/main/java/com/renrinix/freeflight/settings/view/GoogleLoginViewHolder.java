/*
 * Shows the Google live-stream account row, with status text bound to a StreamAccountInfo and
 * login and logout buttons. The login button runs an internet check and, if it passes, toggles the
 * Google session through signInSingOut. The logout button calls signInSingOut directly, without
 * checking. A failed check chooses between two error dialogs based on the current drone model, and
 * both dialogs share mDialog.
 */
package com.renrinix.freeflight.settings.view;

import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ItemSettingGoogleBinding;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.livestream.social.google.StreamGoogleApi;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.settings.model.GoogleLoginEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class GoogleLoginViewHolder<T extends StreamAccountInfo, V extends Model, U extends Model> extends SettingsViewHolder<GoogleLoginEntry<T, V, U>>{

    private ItemSettingGoogleBinding binding;
    private AlertDialog mDialog;
    /**
     * On failure, a Mambo connected over Wi-Fi with a camera accessory gets the connection-issue
     * dialog. Any other model state, or a model that is not a DelosModel, gets the no-internet
     * dialog.
     */
    private InternetConnectionChecker connectionChecker = new InternetConnectionChecker(isGood -> {
        if (isGood) {
            signInSingOut();
        } else {
            Model model = CoreManager.getInstance().getModelStore().getModel();
            if (model instanceof  DelosModel){
                DelosModel delosModel = (DelosModel)model;
                if (delosModel.isMambo() && delosModel.getConnectionState().isDroneConnected() &&
                        delosModel.isConnectedThroughWiFi() && delosModel.hasCameraAccessory()) {
                    showConnectionIssueDialog();
                } else {
                    showNoInternetDialog();
                }
            } else {
                showNoInternetDialog();
            }
        }
    });
    protected GoogleLoginViewHolder(@NonNull ItemSettingGoogleBinding libItemSettingGoogleBinding) {
        super(libItemSettingGoogleBinding.getRoot());
        this.binding = libItemSettingGoogleBinding;
        binding.itemSettingGoogleButton.setOnClickListener(view -> connectionChecker.performCheck(binding.getRoot().getContext()));
        // Logout skips the internet check and calls signInSingOut, which signs out whenever the
        // API reports that no login is needed.
        binding.itemSettingGoogleButtonLogout.setOnClickListener(view -> signInSingOut());
        // The constructor shows the manager's current account info until update binds the entry's
        // value.
        binding.setAccountInfo(StreamSocialAccountManager.getInstance().getAccountInfo());
        applyFont();
    }

    private void applyFont() {
        FontUtils.applyFont(binding.itemSettingGoogleButton.getContext(), binding.itemSettingGoogleButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(binding.itemSettingGoogleButtonLogout.getContext(), binding.itemSettingGoogleButtonLogout, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(binding.itemSettingStatusText.getContext(), binding.itemSettingStatusText,FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(binding.itemSettingTitleText.getContext(), binding.itemSettingTitleText,FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }
    private void signInSingOut() {
        StreamGoogleApi google = StreamSocialAccountManager.getInstance().getGoogleApi();
        // The action is decided from the API's state at call time, which lets one method serve
        // both buttons: isNeedLogin true signs in, false signs out.
        if(google.isNeedLogin()) {
            google.signIn();
        } else {
            google.signOut();
        }
    }

    @Override
    public void update(@NonNull GoogleLoginEntry<T, V, U> tvuGoogleLoginEntry) {
        StreamAccountInfo value = tvuGoogleLoginEntry.getValue();
        if(binding != null) {
            // No button is handed to the API on bind; only the account info is rebound.
            binding.setAccountInfo(value);
        }
    }

    private void showConnectionIssueDialog() {
        // Any earlier dialog from this holder is dismissed first, so its error dialogs never
        // stack.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(binding.getRoot().getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.media_alert_message_error)
                .setCancelable(false)
                .setMessage(R.string.live_authrize_error)
                .setNeutralButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        mDialog = builder.show();
    }

    private void showNoInternetDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(binding.getRoot().getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.media_alert_message_error)
                .setCancelable(false)
                .setMessage(R.string.academy_error_connection)
                .setNeutralButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        // Kept in mDialog so that the next error dialog can dismiss this one first.
        mDialog = builder.show();
    }
}
