/*
 * Stores each TextView's pixel text size in both scenes under one key. It then builds a
 * ValueAnimator between the two sizes that sets the size on the end view at each frame. Views that
 * are not TextViews, that lack a value in either scene, or whose size stays the same get no
 * animator.
 */
package com.renrinix.freeflight.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Animates the text size of the target TextViews from the start scene's to the end scene's.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TextSizeTransition extends Transition {

    /**
     * Key in the shared transition values map; the prefix keeps it apart from other transitions'
     * keys.
     */
    private static final String PROPNAME_TEXT_SIZE = "renrinix:textSizeTransition:textSize";

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof TextView) {
            // getTextSize returns pixels, which is why sizes are set back with COMPLEX_UNIT_PX;
            // setting them in sp would scale them a second time.
            transitionValues.values.put(PROPNAME_TEXT_SIZE, ((TextView) transitionValues.view).getTextSize());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null
                || !startValues.values.containsKey(PROPNAME_TEXT_SIZE) || !endValues.values.containsKey(PROPNAME_TEXT_SIZE)) {
            return null;
        }
        final TextView view = (TextView) endValues.view;
        float startSize = (Float) startValues.values.get(PROPNAME_TEXT_SIZE);
        float endSize = (Float) endValues.values.get(PROPNAME_TEXT_SIZE);
        if (startSize == endSize) {
            return null;
        }
        // The end view already shows the end size, so it is set back to the start size first to
        // keep it from jumping before the animation runs.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSize);
        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        animator.addUpdateListener(animation ->
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue()));
        return animator;
    }
}
