/*
 * Adapts the support transition listener to separate callbacks, one per event. TLambdaCallback has
 * a single method, so each argument can be a lambda. Constructors take callbacks in a fixed order:
 * start, end, cancel, pause, resume. Any callback that is not passed stays null, and its event is
 * ignored. Only the start callback is always called.
 */
package com.renrinix.freeflight.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Transition;

public class TLambda implements Transition.TransitionListener {

    /**
     * Required: onTransitionStart calls it with no null check, so a null here throws when a
     * transition starts.
     */
    @NonNull
    private final TLambdaCallback onStart;
    @Nullable
    private final TLambdaCallback onEnd;
    @Nullable
    private final TLambdaCallback onCancel;
    @Nullable
    private final TLambdaCallback onPause;
    @Nullable
    private final TLambdaCallback onResume;

    /**
     * Handles only the start event. The other four events do nothing.
     */
    public TLambda(@NonNull TLambdaCallback onStart) {
        this.onStart = onStart;
        this.onEnd = null;
        this.onCancel = null;
        this.onPause = null;
        this.onResume = null;
    }

    public TLambda(@NonNull TLambdaCallback onStart, @NonNull TLambdaCallback onEnd) {
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onCancel = null;
        this.onPause = null;
        this.onResume = null;
    }

    public TLambda(@NonNull TLambdaCallback onStart, @NonNull TLambdaCallback onEnd, @NonNull TLambdaCallback onCancel) {
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onCancel = onCancel;
        this.onPause = null;
        this.onResume = null;
    }

    public TLambda(@NonNull TLambdaCallback onStart, @NonNull TLambdaCallback onEnd, @NonNull TLambdaCallback onCancel, @NonNull TLambdaCallback onPause) {
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onCancel = onCancel;
        this.onPause = onPause;
        this.onResume = null;
    }

    /**
     * Arguments are positional, so setting only a later callback such as resume means supplying
     * every earlier one too.
     */
    public TLambda(@NonNull TLambdaCallback onStart, @NonNull TLambdaCallback onEnd, @NonNull TLambdaCallback onCancel, @NonNull TLambdaCallback onPause, @NonNull TLambdaCallback onResume) {
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onCancel = onCancel;
        this.onPause = onPause;
        this.onResume = onResume;
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) {
        onStart.onTransitionCall(transition);
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        // The optional events check for null, because the shorter constructors leave these fields
        // null.
        if (onEnd != null)
            onEnd.onTransitionCall(transition);
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
        if (onCancel != null)
            onCancel.onTransitionCall(transition);
    }

    @Override
    public void onTransitionPause(@NonNull Transition transition) {
        if (onPause != null)
            onPause.onTransitionCall(transition);
    }

    @Override
    public void onTransitionResume(@NonNull Transition transition) {
        if (onResume != null)
            onResume.onTransitionCall(transition);
    }

    /**
     * Receives the Transition that raised the event, so one callback can serve several
     * transitions.
     */
    public interface TLambdaCallback {
        void onTransitionCall(@NonNull Transition transition);
    }


}
