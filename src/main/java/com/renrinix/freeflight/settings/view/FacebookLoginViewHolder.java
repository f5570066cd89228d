/*
 * Shows the Facebook live-stream account row: status and title text bound to a StreamAccountInfo,
 * plus login and logout buttons. Both buttons run an internet check first. When the check passes,
 * a click is posted to the separate Facebook button that update hands to the Facebook API. When it
 * fails, one of two error dialogs is shown depending on the current drone model. Both dialog
 * methods share mDialog, so this holder shows at most one of its error dialogs at a time.
 */
package com.renrinix.freeflight.settings.view;

import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ItemSettingFacebookBinding;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.settings.model.FacebookLoginEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class FacebookLoginViewHolder<T extends StreamAccountInfo, V extends Model, U extends Model> extends SettingsViewHolder<FacebookLoginEntry<T, V, U>> {

    ItemSettingFacebookBinding binding;
    private AlertDialog mDialog;
    /**
     * Created once per holder and reused by both buttons; its listener receives the result of each
     * check.
     */
    private InternetConnectionChecker connectionChecker = new InternetConnectionChecker(new InternetConnectionChecker.Listener() {

        @Override
        public void onCheck(boolean isGood) {
            if (isGood) {
                // post queues the click on the view's UI message queue instead of running it
                // inside the check callback.
                binding.itemSettingFacebookButton.post(() -> {
                    binding.itemSettingFacebookButton.performClick();
                });
            } else {
                Model model = CoreManager.getInstance().getModelStore().getModel();
                if (model instanceof  DelosModel){
                    DelosModel delosModel = (DelosModel)model;
                    // The connection-issue message is used only for a Mambo that is connected over
                    // Wi-Fi and has a camera accessory. Every other failed check, including one
                    // with a non-Delos model, gets the no-internet message.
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
        }
    });

    FacebookLoginViewHolder(@NonNull ItemSettingFacebookBinding libItemSettingFacebookBinding) {
        super(libItemSettingFacebookBinding.getRoot());
        this.binding = libItemSettingFacebookBinding;
        libItemSettingFacebookBinding.itemSettingFacebookButtonLogout.setOnClickListener(view -> connectionChecker.performCheck(binding.getRoot().getContext()));
        libItemSettingFacebookBinding.itemSettingFacebookButtonLogin.setOnClickListener(view -> connectionChecker.performCheck(binding.getRoot().getContext()));
        // The constructor shows the manager's current account info, and update later replaces it
        // with the entry's value.
        libItemSettingFacebookBinding.setAccountInfo(StreamSocialAccountManager.getInstance().getAccountInfo());
        applyFont();
    }

    private void applyFont() {
        FontUtils.applyFont(binding.itemSettingFacebookButtonLogout.getContext(), binding.itemSettingFacebookButtonLogout, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(binding.itemSettingFacebookButtonLogin.getContext(), binding.itemSettingFacebookButtonLogin, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(binding.itemSettingStatusText.getContext(), binding.itemSettingStatusText,FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(binding.itemSettingTitleText.getContext(), binding.itemSettingTitleText,FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    @Override
    public void update(@NonNull FacebookLoginEntry<T, V, U> tvuFacebookLoginEntry) {
        StreamAccountInfo value = tvuFacebookLoginEntry.getValue();
        if(binding != null) {
            // The Facebook button is handed to the Facebook API on every bind, before the account
            // info is rebound.
            StreamSocialAccountManager.getInstance().getFacebookApi().initFacabookSingInButton(binding.itemSettingFacebookButton);
            this.binding.setAccountInfo(value);
        }
    }

    final void showConnectionIssueDialog() {
        // Any earlier dialog from this holder is dismissed first, so two of its error dialogs
        // never stack.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(binding.getRoot().getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.media_alert_message_error)
                .setCancelable(false)
                .setMessage(R.string.live_authrize_error)
                .setNeutralButton(R.string.ok, (d, i) -> d.dismiss());
        // The dialog is not cancelable, so its OK button is the way to close it.
        mDialog = builder.show();
    }

    final void showNoInternetDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(binding.getRoot().getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.media_alert_message_error)
                .setCancelable(false)
                .setMessage(R.string.academy_error_connection)
                .setNeutralButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        mDialog = builder.show();
    }
}
