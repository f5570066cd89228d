/*
 * A horizontal slider: the user presses the button and drags it sideways, and once it passes a set
 * share of its travel it switches to LEFT or RIGHT and notifies a listener. init inflates the
 * child views and reads arrow and button images from XML; onTouch, attached to the button layout,
 * drives everything else. Pressing slides and fades the arrows out and fades the background in.
 * Dragging moves the button image and picks a side. Lifting snaps the button back and reverses the
 * animation. mLastDirection keeps a notification from repeating while the button stays on one
 * side.
 */
package com.renrinix.freeflight.piloting.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SwitchButton extends RelativeLayout implements View.OnTouchListener
{
    /**
     * A source-only int set that types direction arguments and fields; LEFT and RIGHT are the
     * reported values, and DEFAULT marks the neutral zone.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, RIGHT, DEFAULT})
    public @interface Direction {}

    private static final String ANIM_PROPERTY_TRANSLATION_X = "translationX";
    private static final String ANIM_PROPERTY_ALPHA = "alpha";

    /**
     * Opening timings in milliseconds: the arrows slide for 350, and the background fade waits 150
     * before running its own 350.
     */
    private static final int SLIDER_OPEN_ANIMATION_TIME = 350;
    private static final int SLIDER_OPEN_ANIMATION_TIME_DELAY = 150;
    /**
     * Closing timings in milliseconds: the arrows return over 300, and the background fades out
     * over 300 after a 50 delay.
     */
    private static final int SLIDER_RESET_ANIMATION_TIME = 300;
    private static final int SLIDER_RESET_ANIMATION_TIME_DELAY = 50;

    /**
     * The share of the horizontal limit the button must exceed to pick a side: with a 100 px
     * limit, it must move past 80 px.
     */
    private static final float DEFAULT_NEUTRAL_RATIO = 0.8f;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int DEFAULT = 2;

    public interface OnValueChangedListener
    {
        /**
         * Called from onTouch when the drag enters a side other than the last one reported; value
         * is only ever LEFT or RIGHT.
         */
        void onSwitchValueChanged(@NonNull SwitchButton switchButton, int value);
    }

    /**
     * Half the view width, set on each press; the arrows slide this far outwards.
     */
    private float mArrowsTranslation;
    /**
     * The touch X at press time, in the button layout's coordinates; drag offsets are measured
     * from it.
     */
    private float mInitialButtonXPosition;
    private float mHorizontalLimit;
    /**
     * The side last reported, or DEFAULT once the button is back in the neutral zone. Lifting the
     * finger does not reset it; only a move inside the neutral zone does.
     */
    private @Direction int mLastDirection;
    private @Nullable OnValueChangedListener mListener;
    private float mNeutralAreaRatio;

    /**
     * Button images for each side, read from XML; either may stay null, and
     * changeSwitchButtonImage then clears the image.
     */
    private @Nullable Drawable mSwitchButtonLeftDrawable;
    private @Nullable Drawable mSwitchButtonRightDrawable;

    private @NonNull View mBackgroundView;
    private @NonNull ImageView mSwitchButtonImage;
    private @NonNull LinearLayout mSwitchButtonLayout;
    private @NonNull ImageView mLeftArrowImage;
    private @NonNull ImageView mRightArrowImage;

    public SwitchButton(Context context)
    {
        super(context);
        init(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.switch_button_layout, this);

        mBackgroundView = findViewById(R.id.view_switch_button_background);

        mSwitchButtonLayout = (LinearLayout) findViewById(R.id.layout_switch_button);
        mSwitchButtonLayout.setOnTouchListener(this);

        mLeftArrowImage = (ImageView) findViewById(R.id.image_view_switch_button_left_arrow);
        mRightArrowImage = (ImageView) findViewById(R.id.image_view_switch_button_right_arrow);
        mSwitchButtonImage = (ImageView) findViewById(R.id.image_view_switch_button);

        if (attrs != null)
        {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
            for (int i = 0; i < attributes.getIndexCount(); i++)
            {
                // getIndex gives the styleable index of an attribute that is present: 0 and 1 are
                // the left and right arrow images, 2 and 3 the left and right button images.
                int attr = attributes.getIndex(i);

                if (attr == 2)
                {
                    mSwitchButtonLeftDrawable = attributes.getDrawable(attr);
                }
                else if (attr == 3)
                {
                    mSwitchButtonRightDrawable = attributes.getDrawable(attr);
                }
                else if (attr == 0)
                {
                    Drawable leftArrowDrawable = attributes.getDrawable(attr);
                    mLeftArrowImage.setImageDrawable(leftArrowDrawable);
                }
                else if (attr == 1)
                {
                    Drawable rightArrowDrawable = attributes.getDrawable(attr);
                    mRightArrowImage.setImageDrawable(rightArrowDrawable);
                }
            }
            attributes.recycle();
        }

        // 0 is LEFT, so the button starts with the left image; if none was read from XML, the
        // image is cleared, replacing any image set by the inflated layout.
        changeSwitchButtonImage(0);

        mNeutralAreaRatio = DEFAULT_NEUTRAL_RATIO;
        mLastDirection = DEFAULT;

        // Runs last, after the XML arrow images are in place, so those are the drawables it tints.
        fixPreLollipopTheme(context);
    }

    /**
     * Replace old switchButtonImage with new left or right {@link ImageView#setImageDrawable Drawable} depending on given direction
     *
     * @param direction the new button orientation. Should be {@link #RIGHT} or {@link #LEFT}
     */
    public void changeSwitchButtonImage(@Direction int direction)
    {
        // DEFAULT matches neither branch and leaves the current image showing.
        if (direction == LEFT)
        {
            mSwitchButtonImage.setImageDrawable(mSwitchButtonLeftDrawable);
        }
        else if (direction == RIGHT)
        {
            mSwitchButtonImage.setImageDrawable(mSwitchButtonRightDrawable);
        }
    }

    /**
     * Change dynamically the action button color
     *
     * @param color the color to apply to action button
     * @see #clearButtonImageTint()
     */
    public void setButtonImageTint(@ColorInt int color)
    {
        mSwitchButtonImage.setColorFilter(color);
    }

    /**
     * Revert button tint to full color
     *
     * @see #setButtonImageTint(int)
     */
    public void clearButtonImageTint()
    {
        mSwitchButtonImage.setColorFilter(null);
    }

    /**
     * Starts left and right arrows animations depending on whether isOpenAnimation is true or false
     *
     * @param isOpenAnimation states if the animation needed has to be an opening animation (starts the arrows translation and alpha animations)
     */
    private void startArrowsAnimations(boolean isOpenAnimation)
    {
        AnimatorSet animationLeft = new AnimatorSet();
        AnimatorSet animationRight = new AnimatorSet();

        if (isOpenAnimation)
        {
            /* Start animation for left arrow */
            ObjectAnimator leftArrowTranslation =
                    ObjectAnimator.ofFloat(mLeftArrowImage, ANIM_PROPERTY_TRANSLATION_X, -mArrowsTranslation);
            // The slide runs 350 ms while the alpha fade keeps the animator's default duration, so
            // the arrows fade out before they finish sliding.
            ObjectAnimator leftArrowAlpha =
                    ObjectAnimator.ofFloat(mLeftArrowImage, ANIM_PROPERTY_ALPHA, 1, 0);
            leftArrowTranslation.setDuration(SLIDER_OPEN_ANIMATION_TIME);
            animationLeft.playTogether(leftArrowTranslation, leftArrowAlpha);
            /* End animation for left arrow */

            /* Start animation for right arrow */
            ObjectAnimator rightArrowTranslation =
                    ObjectAnimator.ofFloat(mRightArrowImage, ANIM_PROPERTY_TRANSLATION_X, mArrowsTranslation);
            ObjectAnimator rightArrowAlpha =
                    ObjectAnimator.ofFloat(mRightArrowImage, ANIM_PROPERTY_ALPHA, 1, 0);
            rightArrowTranslation.setDuration(SLIDER_OPEN_ANIMATION_TIME);
            animationRight.playTogether(rightArrowTranslation, rightArrowAlpha);
            /* End animation for right arrow */
        }
        else
        {
            /* Reset animation for left arrow */
            ObjectAnimator leftArrowTranslation =
                    ObjectAnimator.ofFloat(mLeftArrowImage, ANIM_PROPERTY_TRANSLATION_X, 0);
            // The arrows return to their rest position and become opaque again; the slide takes
            // 300 ms and the fade keeps the default duration.
            ObjectAnimator leftArrowAlpha =
                    ObjectAnimator.ofFloat(mLeftArrowImage, ANIM_PROPERTY_ALPHA, 0, 1);
            leftArrowTranslation.setDuration(SLIDER_RESET_ANIMATION_TIME);
            animationLeft.playTogether(leftArrowTranslation, leftArrowAlpha);
            /* End reset animation for left arrow */

            /* Reset animation for right arrow */
            ObjectAnimator rightArrowTranslation =
                    ObjectAnimator.ofFloat(mRightArrowImage, ANIM_PROPERTY_TRANSLATION_X, 0);
            ObjectAnimator rightArrowAlpha =
                    ObjectAnimator.ofFloat(mRightArrowImage, ANIM_PROPERTY_ALPHA, 0, 1);
            rightArrowTranslation.setDuration(SLIDER_RESET_ANIMATION_TIME);
            animationRight.playTogether(rightArrowTranslation, rightArrowAlpha);
            /* End reset animation for right arrow */
        }

        animationLeft.start();
        animationRight.start();
    }

    private void animateViewAlpha(@NonNull View view, float alpha, int duration, long startDelay)
    {
        // The start delay holds the fade back, giving the arrows a head start of 150 ms on opening
        // and 50 ms on closing.
        view.animate().alpha(alpha).setDuration(duration).setStartDelay(startDelay).start();
    }

    private void startSliderOpeningAnimation()
    {
        /* Start animations for both arrows */
        startArrowsAnimations(true);
        /* End animations for both arrows */

        /* Start animation for background view */
        animateViewAlpha(mBackgroundView, 1, SLIDER_OPEN_ANIMATION_TIME, SLIDER_OPEN_ANIMATION_TIME_DELAY);
        /* End background view animation */
    }

    private void startSliderClosingAnimation()
    {
        /* Reset button position to Zero */
        mSwitchButtonImage.setTranslationX(0);

        /* Start reset animations for both arrows */
        startArrowsAnimations(false);
        /* End reset animations for both arrows */

        /* Start reset animation for background view */
        animateViewAlpha(mBackgroundView, 0, SLIDER_RESET_ANIMATION_TIME, SLIDER_RESET_ANIMATION_TIME_DELAY);
        /* End reset background view animation */
    }

    @Override
    public boolean onTouch(View v, @NonNull MotionEvent event)
    {
        float buttonTranslation;

        // Events from any other view are ignored but still reported as consumed by the final
        // return.
        if (v == mSwitchButtonLayout)
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:

                    /* Target translation for arrows animations  */
                    mArrowsTranslation = getWidth() / 2;

                    /* Save X coord for initial position of mSwitchButtonImage */
                    mInitialButtonXPosition = event.getX();

                    /* Set button movement limits */
                    mHorizontalLimit = ((getWidth() - mSwitchButtonImage.getWidth()) / 2);

                    startSliderOpeningAnimation();
                    break;

                case MotionEvent.ACTION_UP:

                    startSliderClosingAnimation();
                    break;

                case MotionEvent.ACTION_MOVE:

                    /* Update button X position */
                    buttonTranslation = event.getX() - mInitialButtonXPosition;

                    /* Movement limits reached  */
                    if (Math.abs(buttonTranslation) > mHorizontalLimit)
                    {
                        // Clamped to the limit while keeping the drag's sign: an offset of -130
                        // with a limit of 100 becomes -100.
                        buttonTranslation = buttonTranslation < 0 ? -mHorizontalLimit : mHorizontalLimit;
                    }

                    mSwitchButtonImage.setTranslationX(buttonTranslation);

                    // With a zero limit the offset is clamped to 0 too, so the ratio is 0/0, which
                    // is NaN for floats.
                    float translationRatio = Math.abs(buttonTranslation) / mHorizontalLimit;

                    /* The user wants default gain */
                    if (!(translationRatio > mNeutralAreaRatio))
                    {
                        mLastDirection = DEFAULT;
                    }
                    /* The user wants right gain */
                    else if (buttonTranslation > 0 && mLastDirection != RIGHT)
                    {
                        changeSwitchButtonImage(RIGHT);
                        mLastDirection = RIGHT;

                        /* Notify the gain has been changed to right */
                        if (mListener != null)
                        {
                            mListener.onSwitchValueChanged(SwitchButton.this, RIGHT);
                        }
                    }
                    /* The user wants left gain */
                    else if (buttonTranslation < 0 && mLastDirection != LEFT)
                    {
                        changeSwitchButtonImage(LEFT);
                        mLastDirection = LEFT;

                        /* Notify the gain has been changed to left */
                        if (mListener != null)
                        {
                            mListener.onSwitchValueChanged(SwitchButton.this, LEFT);
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        // Always consumes the event, so the button layout keeps receiving the move and up events
        // of the gesture.
        return true;
    }

    /**
     * No range check. Since the clamped ratio never exceeds 1, a value of 1 or more leaves every
     * drag in the neutral zone.
     */
    public void setNeutralAreaRatio(float ratio)
    {
        mNeutralAreaRatio = ratio;
    }

    public void setOnSwitchValueChangedListener(@Nullable OnValueChangedListener listener)
    {
        mListener = listener;
    }

    // Tint arrow drawables manually before Lollipop
    private void fixPreLollipopTheme(@NonNull Context context)
    {
        // Only below API 21 are the arrow images swapped for tinted copies from ThemeTintDrawable;
        // the side button images are not passed through it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            final Drawable rightDrawable = mRightArrowImage.getDrawable();
            if (rightDrawable != null)
            {
                mRightArrowImage.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, rightDrawable));
            }

            final Drawable leftDrawable = mLeftArrowImage.getDrawable();
            if (leftDrawable != null)
            {
                mLeftArrowImage.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, leftDrawable));
            }
        }
    }
}
