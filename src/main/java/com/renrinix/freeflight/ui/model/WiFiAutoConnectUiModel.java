/*
 * Holds observable state for a three-step Wi-Fi auto-connect screen: step texts, advice and title
 * messages, visibility flags, and each step's color, progress visibility and finished flag. Each
 * setStepState method maps DEFAULT, WORKING or FINISHED to a color, a finished flag and a
 * progress-bar visibility. It then applies these three values, each with its own change check and
 * notification. Animations go to an optional AnimationViewListener registered through
 * setAnimationViewListener, which is called from inside the switch before the new state is stored.
 * The three step methods share one logic and differ only in the fields and animation codes they
 * use.
 */
package com.renrinix.freeflight.ui.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WiFiAutoConnectUiModel extends BaseObservable {

    public static final int DEFAULT = -1;
    public static final int WORKING = 0;
    public static final int FINISHED = 1;
    @IntDef({DEFAULT, WORKING, FINISHED})
    @Retention(RetentionPolicy.SOURCE)
    @interface StepState {}

    /**
     * Null until setAnimationViewListener is called; step changes made before then trigger no
     * animation, and nothing is queued.
     */
    @Nullable
    private AnimationViewListener mListener;

    private boolean finalMessageVisibility = false;
    private boolean adviceTitleVisibility = true;
    private boolean adviceMessageVisibility = true;
    /**
     * Fixed at 1 in the constructor; setTitleMessage still notifies it along with the title.
     */
    private final float titleMessageAlpha;

    /**
     * Hold View visibility constants rather than booleans, so layouts can bind them directly to
     * visibility.
     */
    private int firstStepProgressVisible = View.GONE;
    private int secondStepProgressVisible = View.GONE;
    private int thirdStepProgressVisible = View.GONE;

    private boolean isFirstStepFinished = false;
    private boolean isSecondStepFinished = false;
    private boolean isThirdStepFinished = false;

    /**
     * Must stay non-null: each text setter calls equals on the current value.
     */
    @NonNull private String firstStep;
    @NonNull private String secondStep;
    @NonNull private String thirdStep;
    @NonNull private String adviceMessage;
    @NonNull private String titleMessage;

    /**
     * Color ints resolved once from the context in the constructor; every step starts at
     * passiveColor.
     */
    @ColorInt private final int passiveColor;
    @ColorInt private final int activeColor;
    @ColorInt private int firstStepColor;
    @ColorInt private int secondStepColor;
    @ColorInt private int thirdStepColor;

    /**
     * Stores the texts as given and reads both colors here, so the context is not kept.
     */
    public WiFiAutoConnectUiModel(@NonNull final Context context, @NonNull String firstStep, @NonNull String secondStep,
                                        @NonNull String thirdStep, @NonNull String adviceMessage, @NonNull String titleMessage) {
        titleMessageAlpha = 1f;
        this.firstStep = firstStep;
        this.secondStep = secondStep;
        this.thirdStep = thirdStep;
        this.adviceMessage = adviceMessage;
        this.titleMessage = titleMessage;

        passiveColor = ContextCompat.getColor(context, R.color.text_wifi_auto_connection_passive);
        activeColor = ContextCompat.getColor(context, R.color.text_wifi_auto_connection_active);

        firstStepColor = passiveColor;
        secondStepColor = passiveColor;
        thirdStepColor = passiveColor;
    }

    /**
     * Replaces any previous listener; no method sets it back to null.
     */
    public void setAnimationViewListener(@NonNull final AnimationViewListener listener) {
        mListener = listener;
    }

    @Bindable
    public boolean isFinalMessageVisibility() {
        return finalMessageVisibility;
    }

    public void setFinalMessageVisibility(boolean finalMessageVisibility) {
        if (this.finalMessageVisibility != finalMessageVisibility) {
            this.finalMessageVisibility = finalMessageVisibility;
            notifyPropertyChanged(BR.finalMessageVisibility);
        }
    }

    @Bindable
    public boolean isAdviceTitleVisibility() {
        return adviceTitleVisibility;
    }

    public void setAdviceTitleVisibility(boolean adviceTitleVisibility) {
        if (this.adviceTitleVisibility != adviceTitleVisibility) {
            this.adviceTitleVisibility = adviceTitleVisibility;
            notifyPropertyChanged(BR.adviceTitleVisibility);
        }
    }

    @Bindable
    public boolean isAdviceMessageVisibility() {
        return adviceMessageVisibility;
    }

    public void setAdviceMessageVisibility(boolean adviceMessageVisibility) {
        if (this.adviceMessageVisibility != adviceMessageVisibility) {
            this.adviceMessageVisibility = adviceMessageVisibility;
            notifyPropertyChanged(BR.adviceMessageVisibility);
        }
    }

    @Bindable
    @NonNull
    public String getFirstStep() {
        return firstStep;
    }

    public void setFirstStep(@NonNull String firstStep) {
        if (!this.firstStep.equals(firstStep)) {
            this.firstStep = firstStep;
            notifyPropertyChanged(BR.firstStep);
        }
    }

    @Bindable
    @NonNull
    public String getSecondStep() {
        return secondStep;
    }

    public void setSecondStep(@NonNull String secondStep) {
        if (!this.secondStep.equals(secondStep)) {
            this.secondStep = secondStep;
            notifyPropertyChanged(BR.secondStep);
        }
    }

    @Bindable
    @NonNull
    public String getThirdStep() {
        return thirdStep;
    }

    public void setThirdStep(@NonNull String thirdStep) {
        if (!this.thirdStep.equals(thirdStep)) {
            this.thirdStep = thirdStep;
            notifyPropertyChanged(BR.thirdStep);
        }
    }

    @Bindable
    @NonNull
    public String getAdviceMessage() {
        return adviceMessage;
    }

    public void setAdviceMessage(@NonNull String adviceMessage) {
        if (!this.adviceMessage.equals(adviceMessage)) {
            this.adviceMessage = adviceMessage;
            notifyPropertyChanged(BR.adviceMessage);
        }
    }

    @Bindable
    public boolean isFirstStepFinished() {
        return isFirstStepFinished;
    }

    /**
     * Starts from the current color and finished flag, with progress defaulting to GONE, so an int
     * outside the three states keeps the color and flag but hides the progress bar. Example:
     * DEFAULT, WORKING, FINISHED, FINISHED fires STEP_1A then STEP_1B, and the last call changes
     * nothing. WORKING after FINISHED plays no animation because the color is already active, but
     * it clears the finished flag.
     */
    public void setFirstStepState(@StepState int stepState) {
        int color = firstStepColor;
        boolean finished = isFirstStepFinished;
        int progressBarState = View.GONE;
        switch (stepState) {
            case DEFAULT:
                color = passiveColor;
                finished = false;
                break;
            case WORKING:
                color = activeColor;
                // The listener still sees the old getter values here, because the fields are
                // assigned only after the switch.
                if (mListener != null && firstStepColor != activeColor) {
                    mListener.animateCheckMarkStep(AnimationViewListener.STEP_1A);
                }
                finished = false;
                progressBarState = View.VISIBLE;
                break;
            case FINISHED:
                color = activeColor;
                // STEP_1B plays only on the transition into finished, so a repeated FINISHED call
                // does not replay it.
                if (mListener != null && !isFirstStepFinished) {
                    mListener.animateCheckMarkStep(AnimationViewListener.STEP_1B);
                }
                finished = true;
                break;
        }

        // apply changes
        if (firstStepProgressVisible != progressBarState) {
            firstStepProgressVisible = progressBarState;
            notifyPropertyChanged(BR.firstStepProgressVisible);
        }

        if (isFirstStepFinished != finished) {
            isFirstStepFinished = finished;
            notifyPropertyChanged(BR.firstStepFinished);
        }

        if (firstStepColor != color) {
            firstStepColor = color;
            notifyPropertyChanged(BR.firstStepColor);
        }
    }

    @Bindable
    public boolean isSecondStepFinished() {
        return isSecondStepFinished;
    }

    /**
     * Same logic as setFirstStepState, using the second step's fields and the STEP_2A and STEP_2B
     * codes.
     */
    public void setSecondStepState(@StepState int stepState) {
        int color = secondStepColor;
        boolean finished = isSecondStepFinished;
        int progressBarState = View.GONE;
        switch (stepState) {
            case DEFAULT:
                color = passiveColor;
                finished = false;
                break;
            case WORKING:
                color = activeColor;
                if (mListener != null && secondStepColor != activeColor) {
                    mListener.animateCheckMarkStep(AnimationViewListener.STEP_2A);
                }
                finished = false;
                progressBarState = View.VISIBLE;
                break;
            case FINISHED:
                finished = true;
                color = activeColor;
                if (mListener != null && !isSecondStepFinished) {
                    mListener.animateCheckMarkStep(AnimationViewListener.STEP_2B);
                }
                break;
        }

        // apply changes
        if (secondStepProgressVisible != progressBarState) {
            secondStepProgressVisible = progressBarState;
            notifyPropertyChanged(BR.secondStepProgressVisible);
        }

        if (isSecondStepFinished != finished) {
            isSecondStepFinished = finished;
            notifyPropertyChanged(BR.secondStepFinished);
        }

        if (secondStepColor != color) {
            secondStepColor = color;
            notifyPropertyChanged(BR.secondStepColor);
        }
    }

    @Bindable
    public boolean isThirdStepFinished() {
        return isThirdStepFinished;
    }

    /**
     * Same logic as setFirstStepState, using the third step's fields and the STEP_3A and STEP_3B
     * codes.
     */
    public void setThirdStepState(@StepState int stepState) {
        int color = thirdStepColor;
        boolean finished = isThirdStepFinished;
        int progressBarState = View.GONE;
        switch (stepState) {
            case DEFAULT:
                color = passiveColor;
                finished = false;
                break;
            case WORKING:
                color = activeColor;
                if (mListener != null && thirdStepColor != activeColor) {
                    mListener.animateCheckMarkStep(AnimationViewListener.STEP_3A);
                }
                finished = false;
                progressBarState = View.VISIBLE;
                break;
            case FINISHED:
                finished = true;
                color = activeColor;
                if (mListener != null && !isThirdStepFinished) {
                    mListener.animateCheckMarkStep(AnimationViewListener.STEP_3B);
                }
                break;
        }

        // apply changes
        if (thirdStepProgressVisible != progressBarState) {
            thirdStepProgressVisible = progressBarState;
            notifyPropertyChanged(BR.thirdStepProgressVisible);
        }

        if (isThirdStepFinished != finished) {
            isThirdStepFinished = finished;
            notifyPropertyChanged(BR.thirdStepFinished);
        }

        if (thirdStepColor != color) {
            thirdStepColor = color;
            notifyPropertyChanged(BR.thirdStepColor);
        }
    }

    @Bindable
    @NonNull
    public String getTitleMessage() {
        return titleMessage;
    }

    /**
     * Notifies titleMessageAlpha along with the text, although the alpha keeps the value set at
     * construction.
     */
    public void setTitleMessage(@NonNull String titleMessage) {
        if (!this.titleMessage.equals(titleMessage)) {
            this.titleMessage = titleMessage;
            notifyPropertyChanged(BR.titleMessage);
            notifyPropertyChanged(BR.titleMessageAlpha);
        }
    }

    /**
     * Returns a resolved color int, not a resource ID, always equal to either passiveColor or
     * activeColor.
     */
    @Bindable
    public int getFirstStepColor() {
        return firstStepColor;
    }

    @Bindable
    public int getSecondStepColor() {
        return secondStepColor;
    }

    @Bindable
    public int getThirdStepColor() {
        return thirdStepColor;
    }

    /**
     * View.VISIBLE only while the step is WORKING; every other setFirstStepState call sets
     * View.GONE.
     */
    @Bindable
    public int getFirstStepProgressVisible() {
        return firstStepProgressVisible;
    }

    @Bindable
    public int getSecondStepProgressVisible() {
        return secondStepProgressVisible;
    }

    @Bindable
    public int getThirdStepProgressVisible() {
        return thirdStepProgressVisible;
    }
    @Bindable
    public float getTitleMessageAlpha() {
        return titleMessageAlpha;
    }

    /**
     * Receives one animation code per step transition: the A code when a step turns WORKING from a
     * non-active color, and the B code when it becomes finished.
     */
    public interface AnimationViewListener {
        int STEP_1A = 0;
        int STEP_1B = 1;
        int STEP_2A = 2;
        int STEP_2B = 3;
        int STEP_3A = 4;
        int STEP_3B = 5;
        @IntDef({STEP_1A, STEP_1B, STEP_2A, STEP_2B, STEP_3A, STEP_3B})
        @Retention(RetentionPolicy.SOURCE)
        @interface AnimationStep{}

        void animateCheckMarkStep(@AnimationStep int step);
    }
}
