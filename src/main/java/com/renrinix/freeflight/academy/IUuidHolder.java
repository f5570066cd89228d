package com.renrinix.freeflight.academy;

import android.support.annotation.Nullable;

/**
 * Implemented by the screens that show one run, so their fragments can ask which run it is.
 */
public interface IUuidHolder {

    @Nullable
    String getUuid();
}
