/*
 * Observable data-binding model for live-stream settings and account state. The auto-start flag,
 * the selected stream type and the stream name are kept in a private SharedPreferences file and
 * reloaded by the constructor. Their setters write and notify bound views only when the value
 * changes. Access flags and the Facebook token live only in memory, while the YouTube token is
 * read back from preferences. updateStreamType keeps the selected type on a service the user has
 * access to.
 */
package com.renrinix.freeflight.livestream.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.IntDef;
import com.renrinix.freeflight.BR;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StreamAccountInfo extends BaseObservable {
    public static final int STREAM_UNKNOWN = -1;
    public static final int STREAM_FACEBOOK = 0;
    public static final int STREAM_YOUTUBE = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STREAM_UNKNOWN, STREAM_FACEBOOK, STREAM_YOUTUBE})
    public @interface StreamType {
    }

    private SharedPreferences sharedPreferences;

    private static final String KEY_STREAMING_ACCOUNT_SETTING = "streamingAccountSettings";
    private static final String KEY_START_AUTO_PLAY = "startAutoPlay";
    private static final String KEY_STREAM_TYPE = "streamType";
    private static final String KEY_STREAM_NAME = "streamName";
    private static final String KEY_YOUTUBE_TOKEN = "youtubeAccessToken";


    /**
     * These flags start false and are not persisted. If updateStreamType runs before they are set,
     * a stored type is cleared to STREAM_UNKNOWN and that value is saved.
     */
    private boolean facebookAccess = false;
    private boolean youtubeAccess = false;

    private String facebookToken = null;
    private String youtubeAccessToken = null;

    /**
     * This value is always replaced in the constructor by the stored name or the default given
     * there.
     */
    private String nameVideoStream = "#stream";

    private boolean streamAutoStart = false;
    private int streamType = STREAM_UNKNOWN;

    /**
     * Reads the preferences synchronously, so the stored values are available as soon as
     * construction returns.
     */
    StreamAccountInfo(Context context) {
        sharedPreferences = context.getSharedPreferences(KEY_STREAMING_ACCOUNT_SETTING, Context.MODE_PRIVATE);
        streamAutoStart = getBooleanValue(KEY_START_AUTO_PLAY, false);
        streamType = getIntValue(KEY_STREAM_TYPE, STREAM_UNKNOWN);
        nameVideoStream = getStringValue(KEY_STREAM_NAME, "Mambo_reporter");
    }

    public void setStreamAutoStart(boolean streamAutoStart) {
        if (this.streamAutoStart != streamAutoStart) {
            this.streamAutoStart = streamAutoStart;
            saveBooleanSharedPreference(KEY_START_AUTO_PLAY, streamAutoStart);
            notifyPropertyChanged(BR.streamAutoStart);
        }
    }

    /**
     * Accepts a plain int without validation, so a value outside StreamType is saved as given.
     */
    public void setStreamType(int streamType) {
        if (this.streamType != streamType) {
            this.streamType = streamType;
            saveIntSharedPreference(KEY_STREAM_TYPE, streamType);
            notifyPropertyChanged(BR.streamType);
        }
    }

    @Bindable
    public int getStreamType() {
        return streamType;
    }

    /**
     * Picks a service when none is chosen, with Facebook first, and moves away from a chosen
     * service that lost access. For example, type FACEBOOK with Facebook access false and YouTube
     * access true becomes YOUTUBE. With neither flag set, the type becomes STREAM_UNKNOWN. If the
     * type is UNKNOWN and neither flag is set, nothing changes.
     */
    void updateStreamType() {
        if (streamType == STREAM_UNKNOWN) {
            if (facebookAccess) {
                setStreamType(STREAM_FACEBOOK);
                return;
            } else if (youtubeAccess) {
                setStreamType(STREAM_YOUTUBE);
                return;
            }
        }
        if (streamType == STREAM_FACEBOOK && !facebookAccess) {
            if (youtubeAccess) {
                setStreamType(STREAM_YOUTUBE);
            } else {
                setStreamType(STREAM_UNKNOWN);
            }
            return;
        }
        if (streamType == STREAM_YOUTUBE && !youtubeAccess) {
            if (facebookAccess) {
                setStreamType(STREAM_FACEBOOK);
            } else {
                setStreamType(STREAM_UNKNOWN);
            }
        }
    }

    @Bindable
    public boolean isStreamAutoStart() {
        return streamAutoStart;
    }

    public void setNameVideoStream(String nameVideoStream) {
        // Compares with equals on the current name, which must be non-null; an equal name is
        // neither written nor notified.
        if (!this.nameVideoStream.equals(nameVideoStream)) {
            this.nameVideoStream = nameVideoStream;
            saveStringSharedPreference(KEY_STREAM_NAME, nameVideoStream);
            notifyPropertyChanged(BR.nameVideoStream);
        }
    }

    @Bindable
    public String getNameVideoStream() {
        return nameVideoStream;
    }

    /**
     * Kept in memory only, with no change notification.
     */
    void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }


    public String getFacebookToken() {
        return facebookToken;
    }

    void setFacebookAccess(boolean facebookAccess) {
        if (this.facebookAccess != facebookAccess) {
            this.facebookAccess = facebookAccess;
            notifyPropertyChanged(BR.facebookAccess);
        }
    }

    /**
     * Writes on every call, even when the token is unchanged, and notifies no listener. Passing
     * null to putString removes the key.
     */
    public void setYoutubeAccessToken(String youtubeAccessToken) {
        this.youtubeAccessToken = youtubeAccessToken;
        saveStringSharedPreference(KEY_YOUTUBE_TOKEN, youtubeAccessToken);
    }

    public String getYoutubeAccessToken() {
        // Reads from preferences instead of the field; apply updates the in-memory preferences map
        // at once, so a read right after setYoutubeAccessToken sees the new token.
        return getStringValue(KEY_YOUTUBE_TOKEN, null);
    }

    @Bindable
    public boolean isFacebookAccess() {
        return facebookAccess;
    }

    void setYoutubeAccess(boolean youtubeAccess) {
        if (this.youtubeAccess != youtubeAccess) {
            this.youtubeAccess = youtubeAccess;
            notifyPropertyChanged(BR.youtubeAccess);
        }
    }

    @Bindable
    public boolean isYoutubeAccess() {
        return youtubeAccess;
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, reporting no
     * result.
     */
    private void saveBooleanSharedPreference(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void saveIntSharedPreference(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void saveStringSharedPreference(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private boolean getBooleanValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    private int getIntValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    private String getStringValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }
}
