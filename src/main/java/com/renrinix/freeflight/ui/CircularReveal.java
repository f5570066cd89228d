package com.renrinix.freeflight.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.transition.TransitionValues;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import com.renrinix.freeflight.util.ui.ICircularRevealable;

/**
 * Visibility transition that reveals or hides a view with a circle centred on the anchor view.
 */
public class CircularReveal extends android.support.transition.Visibility {

    private View anchorView;
    private int cx;
    private int cy;

    public CircularReveal(@NonNull View anchor) {
        anchorView = anchor;
        // The centre is taken once, at construction, from the anchor's position in its parent;
        // later anchor moves are not followed. Example: x 100, width 40 gives cx 120.
        cx = ((int) anchor.getX()) + anchor.getWidth() / 2;
        cy = ((int) anchor.getY()) + anchor.getHeight() / 2;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {

        // The larger side is used as the radius, so the circle grows past the view; a 300x200 view
        // ends at radius 300.
        int finalRadius = Math.max(view.getWidth(), view.getHeight());

        // Starting from half the anchor's smaller side makes the reveal seem to grow out of the
        // anchor; a 40x60 anchor gives 20.
        int startRadius = Math.min(anchorView.getWidth() / 2, anchorView.getHeight() / 2);

        return createCircularReveal(
                        view,
                        cx,
                        cy,
                        startRadius,
                        finalRadius
        );
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {

        int finalRadius = Math.max(view.getWidth(), view.getHeight());

        return createCircularReveal(
                view,
                cx,
                cy,
                finalRadius,
                0
        );
    }

    /**
     *
     * @param view On which view animation should be applied
     * @param cx   Animation center x coordinate
     * @param cy   Animation center y coordinate
     * @param startRadius Start circle radius
     * @param endRadius   Final circle radius
     * @return    Circular reveal animator, or null before Lollipop if the view doesn't implement ICircularRevealable
     */
    private Animator createCircularReveal(@NonNull View view, int cx, int cy, float startRadius, float endRadius) {
        Animator anim;

        // The framework reveal exists from Lollipop on; older versions use the clip-path fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            anim = createCircularRevealCompat(view, cx, cy, startRadius, endRadius);
        }
        else {
            anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);
        }

        return anim;
    }

    /**
     * Pre-Lollipop fallback that animates the clip path of an ICircularRevealable view.
     *
     * @return Animator for the clip path, or null if the view doesn't implement ICircularRevealable
     */
    private Animator createCircularRevealCompat(@NonNull View view,  int cx, int cy, float startRadius, float endRadius) {
        ValueAnimator anim = null;

        if (view instanceof ICircularRevealable) {
            final Path path = ((ICircularRevealable) view).getPath();
            anim = ValueAnimator.ofFloat(startRadius, endRadius);
            anim.addUpdateListener(valueAnimator -> {
                // The path is cleared on each frame so it holds only one circle, at the current
                // radius.
                path.rewind();

                path.addCircle(cx, cy, (Float) valueAnimator.getAnimatedValue(), Path.Direction.CW);
                view.invalidate();
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                     ((ICircularRevealable) view).clipView(false);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                     ((ICircularRevealable) view).clipView(true);
                }
            });
        }
        // Null when the view is not ICircularRevealable, so the transition runs with no animation.
        return anim;
    }
}
