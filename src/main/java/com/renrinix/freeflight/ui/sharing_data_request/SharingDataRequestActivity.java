/*
 * Asks the user whether to share anonymous flight data before moving on to social login. The
 * stored data-confidentiality settings are read once from the SettingsStore. A click on either
 * radio button enables Continue and writes the checked state of the right-hand button into those
 * settings, saving only when it differs from the stored value. Continue opens SocialLoginActivity
 * and closes this screen, and the condition link opens a privacy-policy page chosen by the
 * device's country.
 */
package com.renrinix.freeflight.ui.sharing_data_request;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.SettingsStore;
import com.renrinix.freeflight.databinding.ActivitySharingDataRequestBinding;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityControl;
import com.renrinix.freeflight.ui.social_login.SocialLoginActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.Locale;

public class SharingDataRequestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final ActivitySharingDataRequestBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_sharing_data_request);

        final SettingsStore settingsStore = CoreManager.getInstance().getSettingsStore();
        final DataConfidentialityControl.DataConfidentialityWrap settings =
                settingsStore.getDataConfidentialitySettings();

        // Continue stays disabled until one of the two radio buttons has been clicked at least
        // once.
        binding.btnContinue.setEnabled(false);

        // Both branches take rdThirdRight.isChecked() as the sharing choice; for example, with the
        // stored value false, clicking the right button (now checked) sets it to true and saves
        // once, and clicking it again saves nothing.
        View.OnClickListener rdButtonClickListener = view -> {
            binding.btnContinue.setEnabled(true);

            if (view.getId() == binding.rdThirdLeft.getId()) {
                boolean isShareAnonymousData =
                        binding.rdThirdRight.isChecked();

                // Comparing first avoids a store write when the choice is unchanged, and the same
                // settings object is updated in place, so later clicks compare against the new
                // value.
                if(isShareAnonymousData != settings.shareAnonymousFlightData) {
                    settings.shareAnonymousFlightData = isShareAnonymousData;
                    settingsStore.saveDataConfidentiality(settings);
                }
            } else {
                boolean isShareAnonymousData =
                        binding.rdThirdRight.isChecked();

                if(isShareAnonymousData != settings.shareAnonymousFlightData) {
                    settings.shareAnonymousFlightData = isShareAnonymousData;
                    settingsStore.saveDataConfidentiality(settings);
                }
            }
        };

        binding.rdThirdLeft.setOnClickListener(rdButtonClickListener);
        binding.rdThirdRight.setOnClickListener(rdButtonClickListener);
        binding.btnContinue.setOnClickListener(view -> {
            startActivity(new Intent(this, SocialLoginActivity.class));
            // Finishing after starting SocialLoginActivity takes this screen off the back stack,
            // so Back from social login does not return here.
            this.finish();
        });

        // The country is read from the default locale at click time, so a locale change made while
        // the screen is open is picked up.
        binding.txtThirdConditionLink.setOnClickListener(view ->
                openUrl(Locale.getDefault().getCountry()));

        applyFonts(binding);
    }

    private void applyFonts(@NonNull final ActivitySharingDataRequestBinding binding) {
        FontUtils.applyFont(this, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.rdThirdLeft, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.txtThirdConditionLink, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.rdThirdRight, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.txtThirdConditionMessage, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(this, binding.txtThirdConditionTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        // OR-ing the underline flag into the existing paint flags keeps any flags already set on
        // the link text.
        binding.txtThirdConditionLink.setPaintFlags(binding.txtThirdConditionLink.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void openUrl(@NonNull final String country) {
        String url;

        // Only the seven listed codes are used as-is in the path; any other code falls back to
        // "global", e.g. "FR" gives FR and "CA" gives global.
        switch (country) {
            case "US" :
            case "UK":
            case "FR":
            case "DE":
            case "ES":
            case "IT":
            case "EU":
                url = country;
                break;
            default:
                url = "global";
                break;
        }

        // Opens the page through an ACTION_VIEW intent, left to whichever app handles web
        // addresses, with the chosen segment placed between the site root and the privacy-policy
        // path.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.dronemaker.example/" + url + "/privacy-policy/")));
    }
}
