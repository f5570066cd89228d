/*
 * Persists app settings in one private SharedPreferences file: the data confidentiality choices,
 * the legal-mentions flag, the live stream flag, the image reader support flag and the piloting
 * mode. Each getter returns a fixed default until its key has been written. Saving the
 * confidentiality choices also switches analytics tracking to match the share choice.
 */
package com.renrinix.freeflight.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityControl;

public class SettingsStore {

    private static final String SETTINGS_STORE_KEY = "main_settings_store";

    private static final String DATA_CONF_SHARE_KEY = "data_conf_share";
    private static final String DATA_CONF_RECEIVE_KEY = "data_conf_receive";
    private static final String DATA_CONF_STORE_KEY = "data_conf_store";
    private static final String IS_LEGAL_MENTIONS_SHOWN_KEY = "is_legal_mentions_shown";
    private static final String FORBID_LIVE_STREAM_KEY = "forbid_live_stream";
    private static final String DATA_IS_SUPPORT_IMAGE_READER = "isSupportImageReader";

    @NonNull
    private SharedPreferences preferences;

    @NonNull
    private Context context;

    /**
     * Package-private, so instances are created only within this package.
     */
    SettingsStore(@NonNull Context context) {
        super();

        this.context = context;
        preferences = context.getSharedPreferences(SETTINGS_STORE_KEY, Context.MODE_PRIVATE);
    }

    public void setSupportImageReader(boolean isSupported) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(DATA_IS_SUPPORT_IMAGE_READER, isSupported);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public boolean isSupportImageRader() {
        // Returns true until setSupportImageReader has stored a value.
        return preferences.getBoolean(DATA_IS_SUPPORT_IMAGE_READER, true);
    }


    /**
     * The three flags go through one editor, so a single apply writes them together.
     */
    public void saveDataConfidentiality(@NonNull DataConfidentialityControl.DataConfidentialityWrap wrap) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(DATA_CONF_SHARE_KEY, wrap.shareAnonymousFlightData);
        editor.putBoolean(DATA_CONF_RECEIVE_KEY, wrap.receiveInformation);
        editor.putBoolean(DATA_CONF_STORE_KEY, wrap.storeFlightData);
        editor.apply();

        // Tracking follows the share flag on every save, even when it is unchanged.
        Analytic.setTrackingAvailable(wrap.shareAnonymousFlightData);
    }

    @NonNull
    public DataConfidentialityControl.DataConfidentialityWrap getDataConfidentialitySettings() {
        // The constructor takes store, receive and share in that order, which differs from the
        // write order above. Each flag defaults to false.
        return new DataConfidentialityControl.DataConfidentialityWrap(preferences.getBoolean(DATA_CONF_STORE_KEY, false),
                preferences.getBoolean(DATA_CONF_RECEIVE_KEY, false),
                preferences.getBoolean(DATA_CONF_SHARE_KEY, false));
    }

    /**
     * Only ever writes true; no method here clears the flag.
     */
    public void setLegalMentionsShown() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_LEGAL_MENTIONS_SHOWN_KEY, true);
        editor.apply();
    }

    public boolean isLegalMentionsShown() {
        return preferences.getBoolean(IS_LEGAL_MENTIONS_SHOWN_KEY, false);
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored. The
     * lint suppression silences the warning that recommends apply.
     */
    @SuppressLint("ApplySharedPref")
    public void setIsLiveStreamForbid(boolean isForbid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FORBID_LIVE_STREAM_KEY, isForbid);
        editor.commit();
    }

    public boolean isLiveStreamForbid() {
        return preferences.getBoolean(FORBID_LIVE_STREAM_KEY, false);
    }

    private static final String PILOTING_MODE_STATE_MODE = "piloting_mode_state_mode";

    public void savePilotingMode(int mode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PILOTING_MODE_STATE_MODE, mode);
        editor.apply();
    }

    public int loadPilotingMode() {
        // Returns mode 1 until a mode has been saved.
        return preferences.getInt(PILOTING_MODE_STATE_MODE, 1);
    }

}
