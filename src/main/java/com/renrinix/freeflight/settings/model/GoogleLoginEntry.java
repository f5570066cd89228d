/*
 * Abstract settings entry whose value and send type are a stream account info object T. It is
 * registered with an empty name under the Google login type.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;

public abstract class GoogleLoginEntry<T extends StreamAccountInfo, V extends Model, U extends Model> extends SettingsEntry<T, T, V, U> {

    protected GoogleLoginEntry(@NonNull final T mValue) {
        super(GOOGLE_LOGIN, "", mValue);
    }
}
