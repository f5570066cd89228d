/*
 * Data binding adapters that let layout attributes drive view state. Most of them hand the work to
 * the UI helper from BaseControl and do nothing when none is set, so bindings evaluated before a
 * helper exists are ignored. The visibility adapters either set visibility directly, start or stop
 * an endless rotation, or route the change through AnimationUtils.slide for an animated show or
 * hide.
 */
package com.renrinix.freeflight.utils;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.piloting.PilotingUiHelper;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class DataBindingUtils {

    @BindingAdapter({"drawable"})
    public static void setDrawable(ImageView imageView, Drawable d) {
        if (BaseControl.getUiHelper() != null && imageView != null && d != null) {
            BaseControl.getUiHelper().setImageDrawable(imageView, d);
        }
    }

    @BindingAdapter({"selected"})
    public static void setSelected(View v, boolean state) {
        if (BaseControl.getUiHelper() != null) {
            BaseControl.getUiHelper().setSelected(v, state);
        }
    }

    @BindingAdapter({"enabled"})
    public static void setEnabled(View view, boolean state) {
        if (BaseControl.getUiHelper() != null) {
            BaseControl.getUiHelper().setEnabled(view, state);
        }
    }

    /**
     * Replaces the image with a SRC_IN tinted wrapper of itself, and is skipped when the view has
     * no drawable.
     */
    @BindingAdapter({"tintColor"})
    public static void setTint(ImageView imageView, @ColorInt int color) {
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(ThemeTintDrawable.getTintedDrawable(imageView.getDrawable(), color));
        }
    }

    /**
     * Only a piloting helper handles flips groups; with any other helper the binding does nothing.
     */
    @BindingAdapter({"enabledFlipsGroup"})
    public static void setEnabledForFlipsGroup(Group group, boolean state) {
        if (BaseControl.getUiHelper() != null && BaseControl.getUiHelper() instanceof PilotingUiHelper) {
            ((PilotingUiHelper)BaseControl.getUiHelper()).setEnabledForFlipsGroup(group, state);
        }
    }

    @BindingAdapter({"enabledPiloting"})
    public static void setEnabledPiloting(View view, boolean state) {
        if (BaseControl.getUiHelper() != null) {
            BaseControl.getUiHelper().setEnabled(view, state);
        }
    }

    /**
     * Visibility is applied first so the rotation check sees the updated state. An existing
     * RotateAnimation is left running rather than restarted, so rebinding does not reset its
     * angle. A new rotation turns 360 degrees about the view's center every 2000 ms at constant
     * speed and repeats without end. A hidden view or a false flag clears any animation.
     */
    @BindingAdapter({"allowSetVisibility", "visibility", "startRotateAnimation"})
    public static void rotate(View view, boolean allowSetVisibility, int visibility, boolean startAnimation) {
        allowSetVisibility(view, allowSetVisibility, visibility);
        Animation animation = view.getAnimation();
        if (startAnimation && view.getVisibility() == View.VISIBLE) {
            if (!(animation instanceof RotateAnimation)) {
                animation = new RotateAnimation(
                        0f,
                        360f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(2000);
                animation.setRepeatMode(Animation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                view.startAnimation(animation);
            }
        } else {
            view.clearAnimation();
        }

    }

    /**
     * Writes visibility only when the flag allows it and the value differs from the current one.
     */
    @BindingAdapter({"allowSetVisibility", "visibility"})
    public static void allowSetVisibility(View view, boolean allowSetVisibility, int visibility) {
        if (allowSetVisibility && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when the visibility already matches. With animate false the value is set at
     * once; with animate true and no UI helper, nothing happens.
     */
    @BindingAdapter({"visibility", "animate", "blockingViewId"})
    public static void setVisibility(View view, int visibility, boolean animate, @IdRes int clickableBlockViewId) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        if (animate) {
            if (BaseControl.getUiHelper() != null) {
                // The blocking view is looked up under the helper's view group, or under the root
                // found from the view when the helper has none.
                ViewGroup root = BaseControl.getUiHelper().getViewGroup() == null ? AnimationUtils.AnimationHelper.findRoot(view) : BaseControl.getUiHelper().getViewGroup();

                View clickableBlockView = root.findViewById(clickableBlockViewId);

                // The two callbacks toggle the blocking view's clickable flag around the
                // transition. Passing withSiblings as false makes all targets slide together.
                AnimationUtils.slide(BaseControl.getUiHelper().buildAnimationHelper(view, visibility == View.VISIBLE,
                        new TLambda(transition -> clickableBlockView.setClickable(false),
                        transition -> clickableBlockView.setClickable(true))), false);
            }
        } else {
            view.setVisibility(visibility);
        }
    }

}
