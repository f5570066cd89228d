/*
 * Animates the welcome top bar between expanded and squeezed layouts for the drone, SD card and
 * game pad containers. animateDroneContainer clones the root's current constraints, lets one
 * expand or squeeze helper per container edit that copy, then starts a delayed AutoTransition
 * before applying it so the layout change is animated. The drone and game pad helpers also push
 * their expanded state into the shared WelcomeUIModel. A separate pair of methods starts and stops
 * the fly button's frame animation.
 */
package com.renrinix.freeflight.ui.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintSet;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.util.TypedValue;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityWelcomeBinding;
import com.renrinix.freeflight.utils.TLambda;

/**
 * Animation control for transition on top bar information and icons (gamepad picto, name...)
 */
public class WelcomeAnimationControl {

    @NonNull
    private WelcomeUIModel viewModel;
    @NonNull
    private ActivityWelcomeBinding binding;
    @NonNull
    private Context context;
    @Nullable
    private TLambda globalAnimationListener;
    /**
     * Copy of the last hasUpdate argument, read by the drone helpers when they update the view
     * model.
     */
    private boolean hasUpdate;

    WelcomeAnimationControl(@NonNull ActivityWelcomeBinding uiBinding, @NonNull WelcomeUIModel viewModel, @NonNull Context context) {
        this.viewModel = viewModel;
        this.binding = uiBinding;
        this.context = context;
    }

    /**
     * Added to every AutoTransition built afterwards, so only transitions started by later
     * animateDroneContainer calls report to it.
     */
    public void setAnimationListener(@NonNull TLambda listener) {
        globalAnimationListener = listener;
    }

    public void startFlyButtonAnimation() {
        // The cast expects the image to hold an AnimationDrawable; a null drawable is skipped.
        AnimationDrawable drawable = (AnimationDrawable) binding.imgFlyAnimation.getDrawable();
        if (null != drawable && !drawable.isRunning()) {
            drawable.start();
        }
    }

    public void stopFlyButtonAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) binding.imgFlyAnimation.getDrawable();
        // Stop is called whether or not the animation is running.
        if (null != drawable) {
            drawable.stop();
        }
    }

    public void animateDroneContainer(boolean isDroneAvailable, boolean isGamePadAvailable, boolean isSdCardAvailable, boolean hasUpdate) {
        // Stored before the helpers run because expandDroneContainer and squeezeDroneContainer
        // read the field.
        this.hasUpdate = hasUpdate;
        ConstraintSet set = new ConstraintSet();
        // Starting from the current constraints means only the properties the helpers set will
        // change.
        set.clone(binding.root);
        if (isDroneAvailable) {
            expandDroneContainer(set);
        } else {
            squeezeDroneContainer(set);
        }

        // The SD card container needs a drone too: SD available with no drone still squeezes it.
        if (isSdCardAvailable && isDroneAvailable) {
            expandSdCardContainer(set);
        } else {
            squeezeSdCardContainer(set);
        }

        // Runs last, so its gamePadContainer width replaces the widths pinned by the drone and SD
        // helpers: either MATCH_CONSTRAINT or welcome_min_width ends up applied.
        if (isGamePadAvailable) {
            expandGamePadContainer(set);
        } else {
            squeezeGamePadContainer(set);
        }

        AutoTransition transition = new AutoTransition();
        if (globalAnimationListener != null) {
            transition.addListener(globalAnimationListener);
        }
        // Must precede applyTo so the transition records the current layout as its start state; in
        // the other order the bar would jump without animating.
        TransitionManager.beginDelayedTransition(binding.root, transition);
        set.applyTo(binding.root);
    }

    private void squeezeGamePadContainer(ConstraintSet set) {
        // Read from the live view before the set is applied, so it is the width shown on screen
        // now.
        int sdWidth = binding.sdCardContainer.getWidth();
        // getDimension gives pixels as a float; the cast truncates it.
        set.constrainWidth(binding.gamePadContainer.getId(), (int) context.getResources().getDimension(R.dimen.welcome_min_width));
        set.setVisibility(binding.txtGamePadInfo.getId(), ConstraintSet.GONE);
        // 0.5 centres the icon in the narrow container; expanding restores the bias from
        // welcome_icon_bias.
        set.setHorizontalBias(binding.imgGamePadIcon.getId(), 0.5f);
        set.setMargin(binding.imgGamePadIcon.getId(), ConstraintSet.END, 0);
        set.setMargin(binding.gamePadContainer.getId(), ConstraintSet.END, (int) context.getResources().getDimension(R.dimen.welcome_top_bar_margin_end));
        //Keep same width to avoid it being "squeezed" by other containers
        set.constrainWidth(binding.sdCardContainer.getId(), sdWidth);
        viewModel.setGamePadContainerState(false);
    }

    private void expandGamePadContainer(ConstraintSet set) {
        // MATCH_CONSTRAINT lets the container fill the space its constraints allow, undoing the
        // fixed squeezed width.
        set.constrainWidth(binding.gamePadContainer.getId(), ConstraintSet.MATCH_CONSTRAINT);
        set.setVisibility(binding.txtGamePadInfo.getId(), ConstraintSet.VISIBLE);
        TypedValue outValue = new TypedValue();
        // resolveRefs true follows resource references; the value is then read as a float, not as
        // a dimension.
        this.context.getResources().getValue(R.dimen.welcome_icon_bias, outValue, true);
        float bias = outValue.getFloat();
        set.setHorizontalBias(binding.imgGamePadIcon.getId(), bias);
        set.setMargin(binding.imgGamePadIcon.getId(), ConstraintSet.END, (int) context.getResources().getDimension(R.dimen.welcome_bar_icon_right_margin));
        viewModel.setGamePadContainerState(true);
    }

    private void squeezeSdCardContainer(ConstraintSet set) {
        // The SD helpers only toggle the container and its two children and pin the game pad
        // width; they leave the view model and the SD container width unchanged.
        int gamePadWidth = binding.gamePadContainer.getWidth();
        set.setVisibility(binding.sdCardContainer.getId(), ConstraintSet.GONE);
        set.setVisibility(binding.imgSdCardIcon.getId(), ConstraintSet.GONE);
        set.setVisibility(binding.txtSdCArdInfo.getId(), ConstraintSet.GONE);
        //Keep same width to avoid it being "squeezed" by other containers
        set.constrainWidth(binding.gamePadContainer.getId(), gamePadWidth);
    }

    private void expandSdCardContainer(ConstraintSet set) {
        int gamePadWidth = binding.gamePadContainer.getWidth();
        set.setVisibility(binding.sdCardContainer.getId(), ConstraintSet.VISIBLE);
        set.setVisibility(binding.imgSdCardIcon.getId(), ConstraintSet.VISIBLE);
        set.setVisibility(binding.txtSdCArdInfo.getId(), ConstraintSet.VISIBLE);
        //Keep same width to avoid it being "squeezed" by other containers
        set.constrainWidth(binding.gamePadContainer.getId(), gamePadWidth);
    }

    /**
     * Unlike the game pad helper, this leaves the icon's end margin as it was.
     */
    private void expandDroneContainer(ConstraintSet set) {
        set.constrainWidth(binding.droneContainer.getId(), ConstraintSet.MATCH_CONSTRAINT);
        set.setVisibility(binding.txtDroneInfo.getId(), ConstraintSet.VISIBLE);
        TypedValue outValue = new TypedValue();
        this.context.getResources().getValue(R.dimen.welcome_icon_bias, outValue, true);
        float bias = outValue.getFloat();
        set.setHorizontalBias(binding.imgDroneIcon.getId(), bias);
        viewModel.setDroneContainerState(true, hasUpdate);
    }

    private void squeezeDroneContainer(ConstraintSet set) {
        // Both widths are taken before any change; the game pad one is later overridden by the
        // game pad helper, while sdWidth stays pinned whichever game pad helper runs.
        int gamePadWidth = binding.gamePadContainer.getWidth();
        int sdWidth = binding.sdCardContainer.getWidth();
        set.constrainWidth(binding.droneContainer.getId(), (int) context.getResources().getDimension(R.dimen.welcome_min_width));
        set.setVisibility(binding.txtDroneInfo.getId(), ConstraintSet.GONE);
        set.setHorizontalBias(binding.imgDroneIcon.getId(), 0.5f);
        //Keep same width to avoid these containers being "squeezed"
        set.constrainWidth(binding.gamePadContainer.getId(), gamePadWidth);
        set.constrainWidth(binding.sdCardContainer.getId(), sdWidth);
        // hasUpdate comes from the field set at the start of animateDroneContainer.
        viewModel.setDroneContainerState(false, hasUpdate);
    }
}
