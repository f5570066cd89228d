package com.renrinix.freeflight.update.updates_list_screen.activity;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Link movement for the tutorial message: a tap on a link runs the link span's own onClick.
 */
public class EnhancedLinkMovementMethod extends LinkMovementMethod {

    private static EnhancedLinkMovementMethod sInstance;

    /**
     * Created on the first call, then shared by every text view that uses it.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new EnhancedLinkMovementMethod();
        }
        return sInstance;
    }
}
