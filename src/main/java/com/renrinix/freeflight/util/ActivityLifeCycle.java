/*
 * Reads the support FragmentActivity's private mResumed flag by reflection, looked up once in the
 * static block, and uses it to route a back press: a resumed activity gets its normal
 * onBackPressed, and any other activity is finished after its transition.
 */
package com.renrinix.freeflight.util;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;

public class ActivityLifeCycle {

    private static Field sResumeField;

    static {
        try {
            sResumeField = FragmentActivity.class.getDeclaredField("mResumed");
            sResumeField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            sResumeField = null;
        }
    }

    public static boolean isResumed(@NonNull FragmentActivity activity) {
        if (sResumeField != null) {
            try {
                return sResumeField.getBoolean(activity);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Reached when the field lookup failed or reading it threw, so the caller treats the
        // activity as resumed.
        return true;
    }

    public static void onBackPressed(@NonNull FragmentActivity activity) {
        if (isResumed(activity)) {
            activity.onBackPressed();
        } else {
            activity.supportFinishAfterTransition();
        }
    }
}
