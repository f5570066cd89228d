/*
 * Drives the animated checklist on the Wi-Fi auto-connect screen: pulsing rings, spinning
 * propellers, rotating advice text and a final fade to the finish message. The class registers
 * itself as the view model's animation listener, and the model reports progress through
 * animateCheckMarkStep. Each step is guarded by connectionStep, so it runs its effects once until
 * setDefaultState or the Wi-Fi handling resets the counter. A Handler-driven Runnable cycles the
 * advice messages every 10 seconds between startAnimation and stopAnimation. The fragment's pause,
 * resume, stop and destroy calls cancel, replay or drop the animators.
 */
package com.renrinix.freeflight.ui.autoconnect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.FragmentAutoConnectionToWifiBinding;
import com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel;
import com.renrinix.freeflight.util.ui.FontUtils;

public class AutoConnectionAnimationControl implements WiFiAutoConnectUiModel.AnimationViewListener {

    @NonNull
    private final String[] adviceMessages;
    /**
     * Steps in the order resumeAnimation replays them; the replay stops at the first entry greater
     * than animationStep, so the order must match the step constants' ascending values.
     */
    private final int[] animSteps = new int[]{STEP_1A, STEP_1B, STEP_2A, STEP_2B, STEP_3A, STEP_3B};
    /**
     * Last step passed to animateCheckMarkStep, kept so resume can replay up to it; reset to
     * STEP_1A while Wi-Fi is off.
     */
    private int animationStep = STEP_1A;
    private ImageView[] animatedViews;
    private ObjectAnimator[] animations;
    private ObjectAnimator[] animationsPropeller;
    private ObjectAnimator[] animationsFinishMessage;
    private ObjectAnimator titleMessageAnimator;
    private AnimatorSet wavesAnimation, propellersAnimSet,
            animeteFinishMessage, animDefault;
    /**
     * Progress counter from 0 to 6, one rank per step; each case acts only when the counter is
     * below its rank, so repeated step reports do nothing. setDefaultState sets it to -1 so every
     * step can fire again.
     */
    private int connectionStep = 0;
    private boolean isWiFiTurnOff = false;
    /**
     * True while the advice Runnable is scheduled; updateTitleMessage checks it so the Runnable is
     * not posted twice.
     */
    private boolean isAnimationRun = false;
    @NonNull
    private FragmentAutoConnectionToWifiBinding binding;
    @NonNull
    private WiFiAutoConnectUiModel viewModel;
    @NonNull
    private String firstStep;
    @NonNull
    private String secondStep;
    @NonNull
    private String thirdStep;
    @NonNull
    private String titleMessage;
    private Context context;

    /**
     * The step and title texts are read from the model now, before any step changes them, so they
     * can be restored later. The Handler binds to the calling thread's Looper, so construction
     * must happen on the UI thread.
     */
    AutoConnectionAnimationControl(@NonNull FragmentAutoConnectionToWifiBinding binding, @NonNull WiFiAutoConnectUiModel viewModel, @NonNull String[] adviceMessages, @NonNull Context context) {
        this.viewModel = viewModel;
        this.binding = binding;
        this.context = context;
        this.adviceMessages = adviceMessages;

        firstStep = viewModel.getFirstStep();
        secondStep = viewModel.getSecondStep();
        thirdStep = viewModel.getThirdStep();
        titleMessage = viewModel.getTitleMessage();
        viewModel.setAnimationViewListener(this);
        handler = new Handler();
    }

    @Override
    public void animateCheckMarkStep(int step) {
        // With Wi-Fi off no step effect runs, and the saved step falls back to the first one so a
        // later resume replays only that step.
        if (isWiFiTurnOff) {
            animationStep = STEP_1A;
            return;
        }
        animationStep = step;
        switch (step) {
            case STEP_1A:
                if (connectionStep < 1) {
                    connectionStep = 1;
                    applyActiveStateStyle(binding.txtFirstStep);
                    animateWaves();
                }
                break;
            case STEP_1B:
                if (connectionStep < 2) {
                    connectionStep = 2;
                    applyActiveStateStyle(binding.txtFirstStep);
                    ((Animatable) binding.imgCheckStep1.getDrawable()).start();
                }
                break;
            case STEP_2A:
                if (connectionStep < 3) {
                    connectionStep = 3;
                    applyActiveStateStyle(binding.txtSecondStep);

                }

                break;
            case STEP_2B:
                if (connectionStep < 4) {
                    connectionStep = 4;
                    applyActiveStateStyle(binding.txtSecondStep);
                    ((Animatable) binding.imgCheckStep2.getDrawable()).start();
                }

                break;
            case STEP_3A:
                if (connectionStep < 5) {
                    connectionStep = 5;
                    applyActiveStateStyle(binding.txtThirdStep);
                    // Reaching the third step ends the advice rotation, puts back the second-step
                    // text saved in the constructor and starts the propellers.
                    stopAnimation();
                    viewModel.setSecondStep(secondStep);
                    animatePropellers();
                }
                break;
            case STEP_3B:
                if (connectionStep < 6) {
                    connectionStep = 6;
                    applyActiveStateStyle(binding.txtThirdStep);
                    ((Animatable) binding.imgCheckStep3.getDrawable()).start();
                    animateFinishMessage();
                }
                break;
        }
    }

    private void applyActiveStateStyle(TextView view) {
        FontUtils.applyFont(context, view, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    /**
     * Spins the four propeller images forever at one turn per 1200 ms with a linear rate.
     * White-left and black-right go 0 to 360 degrees, the other two run backwards, so each pair
     * counter-rotates.
     */
    private void animatePropellers() {
        ObjectAnimator[] animations = new ObjectAnimator[4];
        animations[0] = ObjectAnimator.ofFloat(binding.imgPropellerWhiteLeft, "rotation", new float[]{0f, 360f}).setDuration(1200);
        animations[1] = ObjectAnimator.ofFloat(binding.imgPropellerWhiteRight, "rotation", new float[]{360f, 0f}).setDuration(1200);
        animations[2] = ObjectAnimator.ofFloat(binding.imgPropellerBlackLeft, "rotation", new float[]{360f, 0f}).setDuration(1200);
        animations[3] = ObjectAnimator.ofFloat(binding.imgPropellerBlackRight, "rotation", new float[]{0f, 360f}).setDuration(1200);
        for (ObjectAnimator animator : animations) {
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        propellersAnimSet = new AnimatorSet();
        propellersAnimSet.playTogether(animations);
        propellersAnimSet.start();
    }

    private void animateWaves() {
        // A running set or Wi-Fi being off means no new rings are built. After pause or stop the
        // set is cancelled and no longer running, so a later call rebuilds it.
        if ((wavesAnimation != null && wavesAnimation.isRunning()) || isWiFiTurnOff)
            return;

        // Two ring views, each with three animators (scaleX, scaleY, alpha), so the animations
        // array holds six entries. Ring index is the animator index divided by 3.
        animatedViews = new ImageView[]{
                getRing(binding.imgDrone),
                getRing(binding.imgDrone),
        };
        animations = new ObjectAnimator[animatedViews.length * 3];
        final Animatable[] animatables = new Animatable[animatedViews.length];

        for (int i = 0; i < animatedViews.length; ++i) {
            ImageView imageView = animatedViews[i];
            // Inserting at index 0 puts each ring first among rootLayout's children, so it draws
            // beneath the other views.
            binding.rootLayout.addView(imageView, 0);
            // Starting at alpha 0 keeps a delayed ring hidden until its own alpha animator begins.
            imageView.setAlpha(0);
            Animatable animatable = (Animatable) imageView.getDrawable();
            animatables[i] = animatable;
        }
        final LinearInterpolator interpolator = new LinearInterpolator();
        for (int i = 0; i < animations.length; i += 3) {
            final int animationIndex = i;
            // Each 2000 ms cycle grows a ring from nothing to twice its size while fading it from
            // opaque to clear.
            animations[i] = ObjectAnimator.ofFloat(animatedViews[i / 3], "scaleX", new float[]{0f, 2.0f}).setDuration(2000L);
            animations[i + 1] = ObjectAnimator.ofFloat(animatedViews[i / 3], "scaleY", new float[]{0f, 2.0f}).setDuration(2000L);
            animations[i + 2] = ObjectAnimator.ofFloat(animatedViews[i / 3], "alpha", new float[]{1.0f, 0f}).setDuration(2000L);

            if (i > 0) {
                // Only the second ring is delayed: for i = 3, i / 3 + 1 = 2 and 2000 / 2 = 1000
                // ms. It therefore runs half a cycle behind the first ring, and the two waves
                // alternate.
                animations[i].setStartDelay(2000 / (i / 3 + 1));
                animations[i + 1].setStartDelay(2000 / (i / 3 + 1));
                animations[i + 2].setStartDelay(2000 / (i / 3 + 1));
            }
            animations[i].setRepeatCount(ObjectAnimator.INFINITE);
            animations[i + 1].setRepeatCount(ObjectAnimator.INFINITE);
            animations[i + 2].setRepeatCount(ObjectAnimator.INFINITE);
            animations[i].setInterpolator(interpolator);
            animations[i + 1].setInterpolator(interpolator);
            animations[i + 2].setInterpolator(interpolator);

            // The listener sits on the scaleX animator only, so each ring's drawable animation is
            // restarted once per cycle, in step with its growth.
            animations[i].addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    // Stopping before starting forces the Animatable back to its beginning even if
                    // it is still running.
                    animatables[animationIndex / 3].stop();
                    animatables[animationIndex / 3].start();
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    animatables[animationIndex / 3].stop();
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                    animatables[animationIndex / 3].stop();
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                    animatables[animationIndex / 3].stop();
                    animatables[animationIndex / 3].start();
                }
            });
        }

        wavesAnimation = new AnimatorSet();
        wavesAnimation.playTogether(animations);
        wavesAnimation.start();
    }

    /**
     * Records the Wi-Fi state, which animateCheckMarkStep and animateWaves read. With Wi-Fi off,
     * the title becomes a prompt that pulses from opaque to clear and back every 1000 ms, and one
     * animator is reused across calls.
     */
    public void updateTitleMessage(boolean isWiFiTurnOff) {
        this.isWiFiTurnOff = isWiFiTurnOff;
        if (isWiFiTurnOff) {
            viewModel.setTitleMessage(context.getString(R.string.turn_on_wifi_camera));
            if (titleMessageAnimator != null)
                titleMessageAnimator.start();
            else {
                titleMessageAnimator = ObjectAnimator.ofFloat(binding.txtTitleMessage, "alpha", new float[]{1.0f, 0.0f, 1.0f});
                titleMessageAnimator.setInterpolator(new LinearInterpolator());
                titleMessageAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                titleMessageAnimator.setDuration(1000);
                titleMessageAnimator.start();
            }
        } else {
            // When Wi-Fi comes back, the advice rotation starts if it is not already scheduled.
            if (!isAnimationRun)
                startAnimation();
            // A running pulse means Wi-Fi was just off. The counter drops to 0 and the first step
            // is replayed to restore its active style and the rings, and this works because
            // isWiFiTurnOff was already cleared above.
            if (titleMessageAnimator != null && titleMessageAnimator.isRunning()) {
                connectionStep = 0;
                animateCheckMarkStep(STEP_1A);
                titleMessageAnimator.cancel();
            }
            // Restores the title text captured in the constructor.
            viewModel.setTitleMessage(titleMessage);
        }
    }

    /**
     * Hides the advice views through the model and shows the final message. After 200 ms the title
     * and advice fade out over 1000 ms while the finish text fades in over 2000 ms.
     */
    private void animateFinishMessage() {
        viewModel.setAdviceTitleVisibility(false);
        viewModel.setAdviceMessageVisibility(false);
        viewModel.setFinalMessageVisibility(true);
        animationsFinishMessage = new ObjectAnimator[3];
        animationsFinishMessage[0] = ObjectAnimator.ofFloat(binding.txtTitleMessage, "alpha", new float[]{1f, 0f}).setDuration(1000);
        animationsFinishMessage[1] = ObjectAnimator.ofFloat(binding.txtAdviceMessage, "alpha", new float[]{1f, 0f}).setDuration(1000);
        animationsFinishMessage[2] = ObjectAnimator.ofFloat(binding.txtFinishMessage, "alpha", new float[]{0f, 1f}).setDuration(2000);
        animeteFinishMessage = new AnimatorSet();
        animeteFinishMessage.playTogether(animationsFinishMessage);
        animeteFinishMessage.setStartDelay(200);
        animeteFinishMessage.start();
    }

    @NonNull
    private ImageView getRing(@NonNull final ImageView droneButton) {
        final ImageView ring = new ImageView(context);
        ring.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.animate_ring));
        // The ring takes the drone image's layout params, so it is laid out the same way as the
        // drone.
        ring.setLayoutParams(droneButton.getLayoutParams());
        ring.setBottom(droneButton.getId());
        return ring;
    }

    private Handler handler;
    /**
     * A zero delay runs the first advice tick on the next pass of the Handler's message loop.
     */
    private void startAnimation() {
        handler.postDelayed(runnable, 0);
        isAnimationRun = true;
    }

    /**
     * Only pending ticks are removed; the Runnable's counters survive, so a later start continues
     * the same advice cycle.
     */
    private void stopAnimation() {
        handler.removeCallbacks(runnable);
        isAnimationRun = false;
    }

    /**
     * Ticks every 500 ms and derives which advice message to show from the accumulated time. Its
     * counters live in this single instance and persist across stop and start.
     */
    private final Runnable runnable = new Runnable() {
        int messageDelay = 10000;
        int timerDelay = 500;
        int adviceStep = 0;
        float animationTime = 0;
        @Override
        public void run() {
            animateAdvice();
            nextStep();
        }

        private void animateAdvice(){
            // Float division truncated by the cast: 9500 / 10000 gives 0 and 10000 / 10000 gives
            // 1, so the message changes every 20 ticks. At time 0 the index equals the initial
            // adviceStep of 0, so the first tick changes nothing.
            final int currentAdviceStep = (int) (animationTime / messageDelay);
            if(adviceStep == currentAdviceStep)
                return;

            adviceStep = currentAdviceStep;
            // Wrap-around, worked for three messages: at 30000 ms the index is 3, so message 0 is
            // shown and the time becomes -500. The following nextStep adds 500, bringing it back
            // to 0 and restarting the 10-second spacing.
            if (adviceStep == adviceMessages.length) {
                adviceStep = 0;
                animationTime = -timerDelay;
            }
            binding.txtAdviceMessage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_animation));
            viewModel.setAdviceMessage(adviceMessages[adviceStep]);
        }

        private void nextStep() {
            // Time advances after the advice check, so each tick's check sees the time as it stood
            // before that tick.
            animationTime += timerDelay;
            handler.postDelayed(this, timerDelay);
        }
    };

    /**
     * Returns the checklist to its idle look: regular fonts, step states of -1, and a counter of
     * -1 so every step case can fire again.
     */
    public void setDefaultState() {
        connectionStep = -1;
        FontUtils.applyFont(context, binding.txtFirstStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(context, binding.txtSecondStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(context, binding.txtThirdStep, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        viewModel.setFirstStepState(-1);
        viewModel.setSecondStepState(-1);
        viewModel.setThirdStepState(-1);
        // animate prepare state
        if(propellersAnimSet != null && propellersAnimSet.isRunning()){
            propellersAnimSet.cancel();
            animationsPropeller = new ObjectAnimator[4];
            animationsPropeller[0] = ObjectAnimator.ofFloat(binding.imgPropellerWhiteLeft, "rotation", new float[]{binding.imgPropellerWhiteLeft.getRotation(), 360f});
            animationsPropeller[1] = ObjectAnimator.ofFloat(binding.imgPropellerWhiteRight, "rotation", new float[]{binding.imgPropellerWhiteRight.getRotation(), 0f});
            animationsPropeller[2] = ObjectAnimator.ofFloat(binding.imgPropellerBlackLeft, "rotation", new float[]{binding.imgPropellerBlackLeft.getRotation(), 0f});
            animationsPropeller[3] = ObjectAnimator.ofFloat(binding.imgPropellerBlackRight, "rotation", new float[]{binding.imgPropellerBlackRight.getRotation(), 360f});
            animDefault = new AnimatorSet();
            animDefault.playTogether(animationsPropeller);
            animDefault.start();
        }
        if (wavesAnimation != null && wavesAnimation.isRunning()) {
            wavesAnimation.cancel();
        }
        // Rings are removed from the layout and the array is cleared, so pause and stop skip them
        // later and animateWaves builds fresh ones.
        if (animatedViews != null) {
            for (ImageView v : animatedViews) {
                v.clearAnimation();
                binding.rootLayout.removeView(v);
           }
            animatedViews = null;
        }
    }

    /**
     * Replays steps in array order up to the saved one. Each call still passes the connectionStep
     * guard, so only steps above the recorded progress produce effects, and animationStep ends at
     * the last replayed step.
     */
    private void resumeAnimation(){
        for (int step : animSteps){
            if(step > animationStep)
                break;
            animateCheckMarkStep(step);
        }
    }

    /**
     * Restarts the advice ticks without checking isAnimationRun, then replays the checklist steps.
     */
    public void resume() {
        startAnimation();
        resumeAnimation();
    }

    /**
     * Halts every animation this class started. Listeners are removed from the ring and finish
     * animators, so cancelled animators no longer touch the ring drawables; rings are taken out of
     * the layout.
     */
    public void pause() {
        stopAnimation();
        if(wavesAnimation != null)
            wavesAnimation.cancel();
        if(titleMessageAnimator != null)
            titleMessageAnimator.cancel();
        if(propellersAnimSet != null){
            propellersAnimSet.cancel();
        }
        if(animDefault != null) {
            animDefault.cancel();
        }
        if(animeteFinishMessage != null) {
            animeteFinishMessage.cancel();
        }
        if (animationsFinishMessage != null) {
            for (ObjectAnimator animator : animationsFinishMessage) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }

        if(animations != null) {
            for (ObjectAnimator a : animations) {
                a.cancel();
                a.removeAllListeners();
            }
        }
        if(animationsPropeller != null) {
            for (ObjectAnimator propellerAnimator : animationsPropeller) {
                propellerAnimator.cancel();
                propellerAnimator.removeAllListeners();
            }
        }
        if(animatedViews != null) {
            for (View view : animatedViews){
                if(view != null) {
                    view.clearAnimation();
                    binding.rootLayout.removeView(view);
                }
            }
            animatedViews = null;
        }
    }

    /**
     * Same teardown as pause, except that a ring is removed only when a lookup of its id in
     * rootLayout finds a view.
     */
    public void stop() {
        stopAnimation();
        if(wavesAnimation != null)
            wavesAnimation.cancel();
        if(titleMessageAnimator != null)
            titleMessageAnimator.cancel();
        if(propellersAnimSet != null){
            propellersAnimSet.cancel();
        }
        if(animDefault != null) {
            animDefault.cancel();
        }
        if(animeteFinishMessage != null) {
            animeteFinishMessage.cancel();
        }
        if (animationsFinishMessage != null) {
            for (ObjectAnimator animator : animationsFinishMessage) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }

        if(animations != null) {
            for (ObjectAnimator a : animations) {
                a.cancel();
                a.removeAllListeners();
            }
        }
        if(animationsPropeller != null) {
            for (ObjectAnimator propellerAnimator : animationsPropeller) {
                propellerAnimator.cancel();
                propellerAnimator.removeAllListeners();
            }
        }
        if(animatedViews != null) {
            for (View view : animatedViews){
                if(binding.rootLayout.findViewById(view.getId()) != null) {
                    view.clearAnimation();
                    binding.rootLayout.removeView(view);
                }
            }
            animatedViews = null;
        }
    }

    /**
     * Posts step-state changes to the model at fixed delays from 500 ms to 11000 ms, each on its
     * own new Handler.
     */
    private void animationTest(){
        new Handler().postDelayed(() -> viewModel.setFirstStepState(0), 500);
        new Handler().postDelayed(() -> viewModel.setFirstStepState(1), 700);
        new Handler().postDelayed(() -> viewModel.setSecondStepState(0), 1000);
        new Handler().postDelayed(() -> viewModel.setSecondStepState(1), 7000);
        new Handler().postDelayed(() -> viewModel.setThirdStepState(0), 9000);
        new Handler().postDelayed(() -> viewModel.setThirdStepState(1), 11000);
    }

    /**
     * Only drops references to animators and ring views. Nothing is cancelled here, so pause or
     * stop must run first to halt running animators and pending advice ticks.
     */
    public void destroy() {
        wavesAnimation = null;
        titleMessageAnimator = null;
        propellersAnimSet = null;
        animDefault = null;
        animeteFinishMessage = null;

        animatedViews = null;
        animations = null;
        animationsPropeller = null;

    }
}
