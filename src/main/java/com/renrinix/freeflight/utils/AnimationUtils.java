/*
 * Animates showing or hiding a view with support-library transitions while allowing only one
 * counted animation at a time. The static countRunningAnimation counter rises in doAnimation and
 * falls when the AnimationHelper, registered as the transition's listener, sees that transition
 * end. Callers build an AnimationHelper with the target view, its root and the wanted visibility,
 * then pass it to slide or circularReveal. These start a delayed transition on the root and then
 * flip the view's visibility, so the transition animates that change.
 */
package com.renrinix.freeflight.utils;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.transition.ChangeBounds;
import android.support.transition.Slide;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v7.widget.ContentFrameLayout;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.ui.CircularReveal;

import javax.annotation.Nullable;

public class AnimationUtils {
    /**
     * Number of transitions started by doAnimation whose end has not yet been seen;
     * performAnimation refuses to animate unless it is zero.
     */
    public static int countRunningAnimation = 0;

    /**
     * While another animation is running, the view still gets its new visibility, just without a
     * transition. With no running animation and nothing to change, nothing happens.
     */
    public static void slide(AnimationHelper animationHelper, boolean withSiblings) {
        if (animationHelper.performAnimation()) {
            Slide slide = new Slide();
            // Clearing the propagation removes per-view start delays, so every target slides at
            // the same time.
            if (!withSiblings) {
                slide.setPropagation(null);
            }
            Transition transition = new TransitionSet()
                    .addTransition(new ChangeBounds())
                    .addTransition(slide);
            doAnimation(animationHelper, transition);
        } else if (countRunningAnimation > 0) {
            animationHelper.changeStateView();
        }
    }

    public static void circularReveal(AnimationHelper animationHelper, View centerOfReveal) {
        if (animationHelper.performAnimation()) {
            animationHelper.setDuration(400);
            Transition transition = new TransitionSet()
                    .addTransition(new CircularReveal(centerOfReveal));
            doAnimation(animationHelper, transition);
        } else if (countRunningAnimation > 0) {
            animationHelper.changeStateView();
        }
    }

    /**
     * The transition must begin on the root before the visibility change so that TransitionManager
     * captures the start state; changing the view afterwards produces the end state it animates
     * to. A negative count is reset to zero before this animation is counted.
     */
    public static void doAnimation(AnimationHelper animationHelper, Transition transition) {
        animationHelper.tuneTransition(transition);
        TransitionManager.beginDelayedTransition(animationHelper.root, transition);
        if (countRunningAnimation < 0) {
            countRunningAnimation = 0;
        }
        countRunningAnimation++;
        animationHelper.changeStateView();
    }

    /**
     * Holds the view to show or hide, the root to animate in and the wanted visibility. It tunes
     * each transition and listens to it, forwarding every callback to the optional TLambda and
     * decrementing the shared counter when the transition ends.
     */
    public static class AnimationHelper implements Transition.TransitionListener {

        private boolean withTarget;

        private Transition transition;

        private TLambda tLambda;

        private View view;

        private ViewGroup root;

        private int duration = 200;

        private int[] exludedViewsFromAnimation;

        private boolean show;

        public AnimationHelper(View view, @NonNull ViewGroup root, boolean show, @Nullable TLambda tLambda) {
            this.view = view;
            this.root = root;
            this.show = show;
            this.tLambda = tLambda;
        }

        /**
         * Derives the root from the view's ancestors and throws IllegalStateException when the
         * view has no parent.
         */
        public AnimationHelper(View view, boolean show, @Nullable TLambda tLambda) {
            this.view = view;
            this.show = show;
            this.tLambda = tLambda;
            this.root = findRoot(view);
        }


        /**
         * True only when the view exists, its visibility differs from the wanted one, and no
         * animation is counted as running. GONE and INVISIBLE both count as hidden.
         */
        public boolean performAnimation() {
            return view != null && ((view.getVisibility() != View.VISIBLE && show) || view.getVisibility() == View.VISIBLE && !show)
                    && AnimationUtils.countRunningAnimation == 0;
        }

        public void setWithTarget(boolean state) {
            this.withTarget = state;
        }

        /**
         * With withTarget set, the transition touches only the view and, for a ConstraintLayout
         * Group, the ids of every view it references. Otherwise it animates every changed view
         * under the root except the excluded ids. Registering this helper as listener is what lets
         * the counter drop when the transition ends.
         */
        public void tuneTransition(Transition transition) {
            if (withTarget) {
                if (view instanceof Group) {
                    for (int id : ((Group) view).getReferencedIds()) {
                        transition.addTarget(id);
                    }
                }
                transition.addTarget(view);
            }

            if (exludedViewsFromAnimation != null) {
                for (int viewId : exludedViewsFromAnimation) {
                    transition.excludeTarget(viewId, true);
                }
            }

            transition.setDuration(duration);
            transition.addListener(this);
        }

        /**
         * Hiding uses GONE, so the view's space is released and the resulting layout change is
         * what ChangeBounds animates.
         */
        public void changeStateView() {
            if (view == null || (view.getVisibility() == View.VISIBLE && show) || (view.getVisibility() != View.VISIBLE && !show)) {
                return;
            }

            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

        }

        /**
         * Ends every transition still running on the root before decrementing the shared counter.
         */
        private void endAnimation() {
            TransitionManager.endTransitions(root);
            if (transition != null) {
                transition.removeListener(this);
                transition = null;
            }
            AnimationUtils.countRunningAnimation--;
        }

        /**
         * Climbs parents while they are ViewGroups and stops just below a ContentFrameLayout.
         * Inside an activity it returns the content view set by the activity; elsewhere it returns
         * the topmost ViewGroup ancestor.
         */
        public static ViewGroup findRoot(View view) {
            ViewGroup root = (ViewGroup) view.getParent();
            if (root == null) {
                throw new IllegalStateException("view without root");
            }
            while (root.getParent() instanceof ViewGroup) {
                if (root.getParent() instanceof ContentFrameLayout) {
                    break;
                }
                root = (ViewGroup) root.getParent();
            }

            return root;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setRoot(ViewGroup root) {
            this.root = root;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void settLambda(TLambda tLambda) {
            this.tLambda = tLambda;
        }

        public void setExludedViewsFromAnimation(int[] exludedViewsFromAnimation) {
            this.exludedViewsFromAnimation = exludedViewsFromAnimation;
        }

        @Override
        public void onTransitionStart(@NonNull Transition transition) {
            if (tLambda != null) {
                tLambda.onTransitionStart(transition);
            }
        }

        @Override
        public void onTransitionEnd(@NonNull Transition transition) {
            if (tLambda != null) {
                tLambda.onTransitionEnd(transition);
            }
            endAnimation();
        }

        @Override
        public void onTransitionCancel(@NonNull Transition transition) {
            if (tLambda != null) {
                tLambda.onTransitionCancel(transition);
            }
        }

        @Override
        public void onTransitionPause(@NonNull Transition transition) {
            if (tLambda != null) {
                tLambda.onTransitionPause(transition);
            }
        }

        @Override
        public void onTransitionResume(@NonNull Transition transition) {
            if (tLambda != null) {
                tLambda.onTransitionResume(transition);
            }
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Grows the array by one on each call by copying the old ids; duplicate ids are kept.
         */
        public void addExcludeViewId(@IdRes int viewId) {
                if (exludedViewsFromAnimation == null) {
                    exludedViewsFromAnimation = new int[] {viewId};
                    return;
                }
                int[] result = new int[exludedViewsFromAnimation.length + 1];
                System.arraycopy(exludedViewsFromAnimation, 0, result, 0, exludedViewsFromAnimation.length);
                result[exludedViewsFromAnimation.length] = viewId;
                exludedViewsFromAnimation = result;
        }
    }
}
