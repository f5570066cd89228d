/*
 * Drives the data-confidentiality screen by linking three yes/no settings to pairs of radio
 * buttons. The constructor copies the current settings from the control's wrap into the view
 * model. Each button's click listener writes a changed value back into that wrap, saves it through
 * the settings store and sets isModified. onPause then asks the academy manager to send the edit,
 * but only if something changed. Link texts open a privacy page chosen by the device country, and
 * the delete button starts the flight-deletion activity.
 */
package com.renrinix.freeflight.ui.profile.data_confidentiality;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.renrinix.freeflight.academy.MyParrotManager;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.SettingsStore;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.databinding.FragmentDataConfidentialityBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;
import com.renrinix.freeflight.ui.profile.delete_flights.DeleteFlightsActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConfidentialityControl extends BaseControl {

    @NonNull
    private final AcademyManager academyManager;
    @NonNull
    private MyParrotManager parrotManager;
    @NonNull
    private FragmentDataConfidentialityBinding binding;
    @NonNull
    private DataConfidentialityModel viewModel;
    @NonNull
    private final SettingsStore settingsStore;
    @NonNull
    private DataConfidentialityWrap sWrap;
    /**
     * Never reset in this class, so once any setting changes, every later pause sends the edit
     * request again.
     */
    private boolean isModified = false;
    @NonNull
    private Context context;

    DataConfidentialityControl(@NonNull Context context, @NonNull MyParrotManager manager,
                               @NonNull FragmentDataConfidentialityBinding binding,
                               @NonNull FlightsUIControl.IFlightsControl control) {
        super(context);
        this.context = context;
        this.parrotManager = manager;
        academyManager = parrotManager.getAcademyManager();
        this.settingsStore = CoreManager.getInstance()
            .getSettingsStore();
        // The listeners mutate this object in place and save it; they do not rebuild it.
        sWrap = control.getDataConfidentiality();
        this.binding = binding;
        viewModel = new DataConfidentialityModel(
            parrotManager.isUserConnected(),
            sWrap.storeFlightData,
            sWrap.receiveInformation,
            sWrap.shareAnonymousFlightData
        );
        binding.setViewModel(viewModel);
        // Overwrites the share-data visibility that the model computed from storeFlightData in its
        // constructor. The next onResume recomputes it through updateConnectionState.
        viewModel.setShareDataVisibility(sWrap.shareAnonymousFlightData ? View.GONE : View.VISIBLE);
        // Listeners are attached before fonts are applied, and both need the binding assigned
        // above.
        setListeners();
        applyFonts();
    }

    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.rbFirstLeft, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.rbFirstRight, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.rdSecondLeft, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.rdSecondRight, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.rdThirdLeft, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.rdThirdRight, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(mContext, binding.txtFirstConditionLink, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtSecondConditionLink, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtThirdConditionLink, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        FontUtils.applyFont(mContext, binding.txtFirstConditionTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtSecondConditionTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtThirdConditionTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(mContext, binding.txtFirstConditionMessage, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.txtSecondConditionMessage, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.txtThirdConditionMessage, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);

        FontUtils.applyFont(mContext, binding.txtFirstConditionStatement, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        FontUtils.applyFont(mContext, binding.btnDeleteHistory, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        // ORs the underline flag into the existing paint flags, so flags already set on the view
        // are kept.
        binding.txtFirstConditionLink.setPaintFlags(binding.txtFirstConditionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.txtSecondConditionLink.setPaintFlags(binding.txtSecondConditionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.txtThirdConditionLink.setPaintFlags(binding.txtThirdConditionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Both buttons of a pair read the right button's checked state, so the new value is true only
     * when the right button is checked. Example: with storeFlightData true, clicking the left
     * button reads false, which differs from the stored value, so the wrap is updated and saved.
     * Clicking a button that matches the stored value does nothing.
     */
    private void setListeners() {
        binding.rbFirstLeft.setOnClickListener(view -> {
            boolean newState = binding.rbFirstRight.isChecked();
            if(newState != sWrap.storeFlightData) {
                isModified = true;
                sWrap.storeFlightData = newState;
                settingsStore.saveDataConfidentiality(sWrap);
                // Only the first pair changes share-data visibility: a changed left click shows
                // the section and a changed right click hides it.
                viewModel.setShareDataVisibility(View.VISIBLE);
            }
        });
        binding.rbFirstRight.setOnClickListener(view -> {
            boolean newState = binding.rbFirstRight.isChecked();
            if(newState != sWrap.storeFlightData) {
                isModified = true;
                sWrap.storeFlightData = newState;
                settingsStore.saveDataConfidentiality(sWrap);
                viewModel.setShareDataVisibility(View.GONE);
            }
        });
        binding.rdSecondLeft.setOnClickListener(view -> {
            boolean newState = binding.rdSecondRight.isChecked();
            if(newState != sWrap.receiveInformation) {
                isModified = true;
                sWrap.receiveInformation = newState;
                settingsStore.saveDataConfidentiality(sWrap);
            }
        });
        binding.rdSecondRight.setOnClickListener(view -> {
            boolean newState = binding.rdSecondRight.isChecked();
            if(newState != sWrap.receiveInformation) {
                isModified = true;
                sWrap.receiveInformation = newState;
                settingsStore.saveDataConfidentiality(sWrap);
            }
        });
        binding.rdThirdLeft.setOnClickListener(view -> {
            boolean newState = binding.rdThirdRight.isChecked();
            if(newState != sWrap.shareAnonymousFlightData) {
                isModified = true;
                sWrap.shareAnonymousFlightData = newState;
                settingsStore.saveDataConfidentiality(sWrap);
            }
        });
        binding.rdThirdRight.setOnClickListener(view -> {
            boolean newState = binding.rdThirdRight.isChecked();
            if(newState != sWrap.shareAnonymousFlightData) {
                isModified = true;
                sWrap.shareAnonymousFlightData = newState;
                settingsStore.saveDataConfidentiality(sWrap);
            }
        });
        binding.btnDeleteHistory.setOnClickListener(view -> {
            context.startActivity(new Intent(context, DeleteFlightsActivity.class));
        });
        // All three links go through the same region lookup, so they open the same page.
        binding.txtFirstConditionLink.setOnClickListener(view -> openUrl(Locale.getDefault().getCountry()));
        binding.txtSecondConditionLink.setOnClickListener(view -> openUrl(Locale.getDefault().getCountry()));
        binding.txtThirdConditionLink.setOnClickListener(view -> openUrl(Locale.getDefault().getCountry()));
    }

    private void openUrl(@NonNull String localeRegion) {
        switch (localeRegion) {
            case "FR":
            case "US":
            case "UK":
            case "DE":
            case "ES":
            case "IT":
            case "EU":
                break;
            default:
                localeRegion = "global";
        }
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.renrinix.com/" + localeRegion + "/privacy-policy/"));
        context.startActivity(webIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the connection state on each resume, since sign-in may change while the screen
        // is away.
        viewModel.updateConnectionState(parrotManager.isUserConnected());
    }

    @Override
    public void onPause() {
        if(isModified) {
            // Sent before super.onPause, and only when a listener has recorded a change.
            parrotManager.getAcademyManager().requestEditDataConfidentiality(null);
        }
        super.onPause();
    }

    /**
     * Mutable holder for the three settings that the listeners edit and the settings store saves.
     * The constructor order is store, receive, share, which differs from the model's constructor.
     */
    public static class DataConfidentialityWrap {
        public static final String NEWS_SUBSCRIPTION_KEY = "newsletterSubscription";
        public static final String SYNC_WITH_PARROT_KEY = "synchronizeFlightDataWithMyParrot";

        public boolean storeFlightData;
        public boolean shareAnonymousFlightData;
        public boolean receiveInformation;

        public DataConfidentialityWrap(boolean storeFlightData, boolean receiveInformation, boolean shareAnonymousFlightData) {
            this.shareAnonymousFlightData = shareAnonymousFlightData;
            this.receiveInformation = receiveInformation;
            this.storeFlightData = storeFlightData;
        }

        /**
         * Serialises two of the three flags as 1 or 0 under the keys above;
         * shareAnonymousFlightData is not included. Example: receiveInformation true and
         * storeFlightData false give newsletterSubscription 1 and
         * synchronizeFlightDataWithMyParrot 0. If a put throws, the exception is printed and
         * whatever was already added is still returned.
         */
        public String generateRequest() {
            JSONObject object = new JSONObject();
            try {
                object.put(NEWS_SUBSCRIPTION_KEY, receiveInformation ? 1 : 0);
                object.put(SYNC_WITH_PARROT_KEY, storeFlightData ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
    }
}
