/*
 * Shows and hides a SettingsView with animation, choosing by API level. Below Jelly Bean MR2 the
 * view slides vertically by its height. From there on a circular reveal grows from or shrinks to a
 * center point; createCircularReveal builds it with the platform animator on Lollipop and newer
 * and with a path-clipping ValueAnimator on older releases. The compat path needs the view to
 * implement ICircularRevealable, which SettingsView does by clipping its drawing to a shared Path
 * while clipping is on. settingsView.show() and hide() are called at points that keep the view
 * visible for the whole animation.
 */
package com.renrinix.freeflight.piloting.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.RelativePositionController;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.ICircularRevealable;

public class SettingsAnimation {

    /**
     * Animates and shows settings view
     */
    public static <T extends Model, U extends Model> void revealSettings(@NonNull final T model,
                                                                         @NonNull final LocalSettingsModel localSettingsModel,
                                                                         @Nullable final U remoteControllerModel,
                                                                         @Nullable final View toAnimateView,
                                                                         @Nullable final SettingsView<T, U> settingsView,
                                                                         @Nullable final View view,
                                                                         @Nullable final RelativePositionController relativePositionController,
                                                                         @NonNull final ProductColor productColor) {

        // A null settingsView makes the call a no-op; toAnimateView only supplies the size,
        // falling back to the settings view's own size.
        if (settingsView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Shown first so it is visible, then moved up by one height and animated back to
                // 0, sliding down into place.
                settingsView.show(model, localSettingsModel, remoteControllerModel, relativePositionController, productColor);
                settingsView.setTranslationY(-(toAnimateView != null ? toAnimateView.getHeight() : settingsView.getHeight()));
                // animate() returns the same animator each time, so clearing the listener drops
                // one a previous hide left behind, which would otherwise hide the view when this
                // slide ends.
                settingsView.animate()
                        .translationY(0)
                        .setListener(null);

            } else {
                final int w = toAnimateView != null ? toAnimateView.getWidth() : settingsView.getWidth();
                final int h = toAnimateView != null ? toAnimateView.getHeight() : settingsView.getHeight();

                // The end radius is the larger side, for example 1280 for a 1280x720 area.
                final int clipBounds = Math.max(w, h);

                final int cx;
                final int cy;
                final int radius;

                // With an anchor view the circle starts at its center with radius half its smaller
                // side: a 96x64 button at x=100, y=20 gives center (148,52) and radius 32. Without
                // one it starts as a point at the area's center.
                if (view != null) {
                    cx = (int) view.getX() + view.getWidth() / 2;
                    cy = (int) view.getY() + view.getHeight() / 2;
                    radius = Math.min(view.getWidth() / 2, view.getHeight() / 2);
                } else {
                    cx = w / 2;
                    cy = h / 2;
                    radius = 0;
                }
                final Animator reveal = createCircularReveal(settingsView, cx, cy, radius, clipBounds);

                reveal.setDuration(600);

                reveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        // The view becomes visible when the reveal starts, not when it is
                        // scheduled.
                        settingsView.show(model, localSettingsModel, remoteControllerModel, relativePositionController, productColor);

                    }
                });
                reveal.start();
            }
        }
    }

    /**
     * Animates and hides settings view
     */
    public static void hideSettings(@Nullable final SettingsView settingsView, @Nullable final View view, @Nullable final Runnable finishCallback) {
        if (settingsView != null) {
            // On this slide path finishCallback is run once the view is hidden.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                settingsView.animate()
                        .translationY(-settingsView.getHeight())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                settingsView.hide();
                                if (finishCallback != null) {
                                    finishCallback.run();
                                }
                            }
                        });

            } else {
                // Unlike revealSettings, hiding always uses the settings view's own size.
                final int w = settingsView.getWidth();
                final int h = settingsView.getHeight();
                final int clipBounds = Math.max(w, h);

                final int cx;
                final int cy;

                if (view != null) {
                    cx = (int) view.getX() + view.getWidth() / 2;
                    cy = (int) view.getY() + view.getHeight() / 2;
                } else {
                    cx = w / 2;
                    cy = h / 2;
                }
                // Runs the reveal in reverse, shrinking from the larger side to 0; no duration is
                // set, so the animator's default applies.
                final Animator reveal = createCircularReveal(settingsView, cx, cy, clipBounds, 0f);

                reveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The view goes GONE only after the circle has closed, and the callback
                        // runs after that.
                        settingsView.hide();
                        if (finishCallback != null) {
                            finishCallback.run();
                        }
                    }
                });
                reveal.start();
            }
        }
    }

    /**
     * Emulates a circular reveal on pre-Lollipop releases by animating the radius and redrawing
     * the view's clip path each frame.
     */
    private static Animator createCircularRevealCompat(@NonNull final View view, final int x, final int y, final float startRadius, final float endRadius) {
        if (view instanceof ICircularRevealable) {
            final Path path = ((ICircularRevealable) view).getPath();
            final ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // The path is rewound each frame so it holds only the current circle.
                    path.rewind();
                    path.addCircle(x, y, (float) animation.getAnimatedValue(), Path.Direction.CW);
                    view.invalidate();
                }
            });

            // Clipping is on only while the animator runs; at the end it is turned off, so a fully
            // revealed view draws without clipping.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    ((ICircularRevealable) view).clipView(false);
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    ((ICircularRevealable) view).clipView(true);
                }
            });
            return animator;
        } else {
            // Views that do not implement ICircularRevealable cannot be clipped this way and fail
            // here, when the animator is created.
            throw new RuntimeException("Trying to animate a view that does not implement ICircularRevealedCompatible");
        }
    }

    /**
     * Creates animator for showing/hiding as circular reveal
     */
    public static Animator createCircularReveal(@NonNull final View view, final int x, final int y, final float startRadius, final float endRadius) {
        // Callers on Jelly Bean MR2 through KitKat reach the compat branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return createCircularRevealCompat(view, x, y, startRadius, endRadius);
        } else {
            return ViewAnimationUtils.createCircularReveal(view, x, y, startRadius, endRadius);
        }
    }
}
