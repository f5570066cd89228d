/*
 * Slides a piloting-mode panel of titles, messages, images and a close button up from the screen's
 * bottom edge and back down. The display height is measured once in the constructor and used as
 * the offscreen translation for every view. Taps on the FPV and sport images report a mode to the
 * change callback, and the close button starts the hide animation. Both animator sets are built
 * lazily on first use and reused. Only a hide that ends without being cancelled sets the group
 * GONE and notifies the optional finish callback.
 */
package com.renrinix.freeflight.ui.piloting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PilotingModeViewControl {

    @NonNull
    private Context context;
    @NonNull
    private ActivityPilotingDelosNewBinding binding;

    @NonNull
    private IPilotingModeChangeCallback changeCallback;
    @Nullable
    private IPilotingModeFinishCallback finishCallback;

    /**
     * Display height in pixels. With a height of 1080, show animates each view's translationY from
     * 1080 to 0 and hide from 0 to 1080.
     */
    private int height;

    private AnimatorSet showAnimSet;
    private AnimatorSet hideAnimSet;

    public PilotingModeViewControl(@NonNull final Window window, @NonNull final Context context, @NonNull final ActivityPilotingDelosNewBinding binding, @NonNull IPilotingModeChangeCallback changeCallback, @NonNull IPilotingModeFinishCallback finishCallback) {
        this.binding = binding;
        this.context = context;
        this.changeCallback = changeCallback;
        this.finishCallback = finishCallback;

        findOutScreenHeight(window);
        setListeners();
    }

    /**
     * Leaves finishCallback null, so a completed hide only sets the group GONE, and starts with
     * the group hidden.
     */
    public PilotingModeViewControl(@NonNull final Window window, @NonNull final Context context, @NonNull final ActivityPilotingDelosNewBinding binding, @NonNull IPilotingModeChangeCallback changeCallback) {
        this.binding = binding;
        this.context = context;
        this.changeCallback = changeCallback;

        findOutScreenHeight(window);
        setListeners();

        binding.pilotingModeGroup.setVisibility(View.GONE);
    }

    /**
     * The value is read once; the lazily built animators capture it when they are first created.
     */
    private void findOutScreenHeight(Window window) {
        final Point size = new Point();
        final Display display = window.getWindowManager().getDefaultDisplay();

        display.getSize(size);

        height = size.y;
    }

    private void setListeners() {
        binding.btnPilotingModeClose.setOnClickListener(view -> hide());
        // The two image listeners report only MINI_FPV and MINI_SPORT.
        binding.imgPilotingModeFPV.setOnClickListener(view -> changeCallback.onChanged(IPilotingModeChangeCallback.MINI_FPV));
        binding.imgPilotingModeSport.setOnClickListener(view -> changeCallback.onChanged(IPilotingModeChangeCallback.MINI_SPORT));
    }

    /**
     * The group is made visible before animating. A running hide is cancelled so its listener
     * skips setting the group GONE.
     */
    public void show() {
        binding.pilotingModeGroup.setVisibility(View.VISIBLE);

        if (hideAnimSet != null && hideAnimSet.isRunning()) {
            hideAnimSet.cancel();
        }
        // Cancelling first means the following start restarts the slide from the bottom, even if a
        // show was already running.
        if (showAnimSet != null) {
            showAnimSet.cancel();
        }

        if (showAnimSet == null) {
            final ObjectAnimator[] animArray = new ObjectAnimator[] {
                    ObjectAnimator.ofFloat(binding.txtPilotingModeTitle, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.btnPilotingModeClose, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeFPV, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeSport, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeSportImage, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.txtPilotingModeSportTitle, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.txtPilotingModeSportMessage, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.txtPilotingModeFPVMessage, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeFPVImage, "translationY", height, 0f),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeFPVTitle, "translationY", height, 0f)
            };

            showAnimSet = new AnimatorSet();
            showAnimSet.playTogether(animArray);
        }

        if (!showAnimSet.isRunning()) {
            showAnimSet.start();
        }
    }

    public void hide() {

        // Hide always animates from 0, so views cut off mid-show jump to their final position
        // before sliding down.
        if (showAnimSet != null && showAnimSet.isRunning()) {
            showAnimSet.cancel();
        }

        if (hideAnimSet == null) {
            final ObjectAnimator[] animArray = new ObjectAnimator[] {
                    ObjectAnimator.ofFloat(binding.txtPilotingModeTitle, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.btnPilotingModeClose, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeFPV, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeSport, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeSportImage, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.txtPilotingModeSportTitle, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.txtPilotingModeSportMessage, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.txtPilotingModeFPVMessage, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeFPVImage, "translationY", 0f, height),
                    ObjectAnimator.ofFloat(binding.imgPilotingModeFPVTitle, "translationY", 0f, height)
            };

            hideAnimSet = new AnimatorSet();
            hideAnimSet.addListener(new Animator.AnimatorListener() {
                // Android calls onAnimationEnd after onAnimationCancel; this flag makes a
                // cancelled hide skip the GONE and close steps.
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    // Reset on each start because the same set and listener are reused for every
                    // hide.
                    cancelled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cancelled) {
                        return;
                    }
                    binding.pilotingModeGroup.setVisibility(View.GONE);

                    if (finishCallback != null) {
                        finishCallback.onClosed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnimSet.playTogether(animArray);
        }

        // A second hide while one is running does not restart it.
        if (!hideAnimSet.isRunning()) {
            hideAnimSet.start();
        }
    }

    public interface IPilotingModeChangeCallback {
        /**
         * Mode values passed to onChanged; the IntDef below is source-retained and marks which
         * ints are allowed.
         */
        int MINI_SPORT = 0;
        int MINI_CINEMA= 1;
        int MINI_FPV = 2;

        @IntDef({MINI_SPORT, MINI_CINEMA, MINI_FPV})
        @Retention(RetentionPolicy.SOURCE)
        @interface Mode {

        }

        void onChanged(int deviceMode);
    }


    /**
     * Called only after a hide animation runs to completion without being cancelled.
     */
    public interface IPilotingModeFinishCallback {
        void onClosed();
    }
}
