/*
 * Builds a shared-element transition for one view id that runs a ChangeBounds and a
 * TextSizeTransition together.
 */
package com.renrinix.freeflight.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionSet;

public final class TransitionUtils {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Transition makeSharedElementTextSizeTransition(@NonNull Context context,
                                                                 int targetTextViewId) {

        TransitionSet transitionSet = new TransitionSet();
        // ORDERING_TOGETHER runs both child transitions in parallel; sequential ordering would
        // start the second only after the first ends.
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);

        Transition changeBoundsTransition = new ChangeBounds();
        // Each child targets only the given view id, so other shared elements are not animated by
        // this set.
        changeBoundsTransition.addTarget(targetTextViewId);

        transitionSet.addTransition(changeBoundsTransition);

        Transition changeTextSizeTransition = new TextSizeTransition();
        changeTextSizeTransition.addTarget(targetTextViewId);

        transitionSet.addTransition(changeTextSizeTransition);

        return transitionSet;
    }
}
