package com.renrinix.freeflight.academy;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.core.academy.AcademyManager;

/**
 * The pilot's account as the screens see it: whether the pilot is signed in, the name to show, and
 * sign-out. The account itself is kept by the {@link AcademyManager}.
 */
public class MyParrotManager {

    @NonNull
    private final Context mContext;
    @NonNull
    private final AcademyManager mAcademyManager;

    public MyParrotManager(@NonNull Context context, @NonNull AcademyManager academyManager) {
        mContext = context;
        mAcademyManager = academyManager;
    }

    @NonNull
    public AcademyManager getAcademyManager() {
        return mAcademyManager;
    }

    public boolean isUserConnected() {
        return mAcademyManager.isUserConnected();
    }

    public boolean isInternetAvailable() {
        return mAcademyManager.isInternetAvailable();
    }

    /**
     * The pilot's user name from the loaded profile, else the one saved at sign-in; null when
     * there is none.
     */
    @Nullable
    public String getPublicName() {
        ARAcademyProfile profile = mAcademyManager.getProfile();
        if (profile != null && profile.getUser() != null && !TextUtils.isEmpty(profile.getUser().getUsername())) {
            return profile.getUser().getUsername();
        }
        return mContext.getSharedPreferences(AcademyManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(AcademyManager.USERNAME_SHARED_PREF_KEY, null);
    }

    @MainThread
    public void disconnect() {
        mAcademyManager.disconnect();
    }
}
