/*
 * Drives a light accessory panel: an open button reveals a close button, blink and oscillation
 * toggles and a vertical SeekBar for intensity, and close reverses that. The toggles start or stop
 * light animations 0 and 1 on the DelosModel and exclude each other, while dragging the bar clears
 * both. Intensity commands from drags are throttled, with a delayed runnable sending the latest
 * bar value. mRefreshed decides whether open and close animate: button taps clear it and
 * refreshVisibility sets it, so re-syncing the layout snaps without animation. update pulls
 * intensity and animation states back from the model while the panel is open.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.ui.piloting.PilotingModelBinding;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.concurrent.TimeUnit;

public class LightController implements IAccessoryController {

    /**
     * Minimum gap in milliseconds between two intensity commands, and also the delay before the
     * trailing send.
     */
    private static final int LIGHT_INTENSITY_DELAY = 100;
    /**
     * Used as the bar maximum, so bar progress is passed unchanged to setLightsIntensity in the
     * range 0 to 255.
     */
    private static final int MAX_INTENSITY = 255;
    private static final int FADE_IN_ANIMATION_DURATION_MS = 300;

    @NonNull
    private final DelosModel mDelosModel;
    @NonNull
    private final ProductColor mProductColor;
    @NonNull
    private final ImageButton mLightOpenBtn;
    @NonNull
    private final ImageButton mLightCloseBtn;
    @NonNull
    private final ImageButton mBlinkBtn;
    @NonNull
    private final ImageButton mOscillationBtn;
    @NonNull
    private final SeekBar mSeekBar;

    private boolean mOpened;
    private boolean mGamePadMode;
    /**
     * System.nanoTime of the last intensity command sent, by a drag or by the delayed runnable.
     */
    private long mLastCmdSentNanoTime;
    @NonNull
    private Context mContext;
    /**
     * True while the visible state is being restored rather than changed by a tap; open and close
     * skip their animations while it is set.
     */
    private boolean mRefreshed;

    /**
     * May be null; open and close check it before reporting the selected accessory.
     */
    private PilotingModelBinding mPilotingModelBinding;

    public LightController(@NonNull DelosModel delosModel,
                           @NonNull ProductColor productColor,
                           @NonNull ViewGroup parent,
                           PilotingModelBinding pilotingModelBinding) {
        mPilotingModelBinding = pilotingModelBinding;
        mDelosModel = delosModel;
        mProductColor = productColor;
        mContext = parent.getContext();
        mRefreshed = true;

        // View.inflate attaches the layout to the parent's R.id.root container and returns that
        // container, so the lookups below search inside it.
        View rootView = View.inflate(parent.getContext(), R.layout.light_controller_layout, ((ViewGroup) parent.findViewById(R.id.root)));

        mLightOpenBtn = ((ImageButton) rootView.findViewById(R.id.button_light_open));
        mLightOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first marks this as a user action, so open plays its
                // animations.
                mRefreshed = false;
                open();
            }
        });

        mLightCloseBtn = (ImageButton) rootView.findViewById(R.id.button_light_close);
        mLightCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshed = false;
                close();
            }
        });

        mBlinkBtn = (ImageButton) rootView.findViewById(R.id.button_light_blink);
        mBlinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap stops animation 0. Otherwise the bar is reset to 0 and oscillation
                // deselected before starting it; setProgress reports fromUser false, so that reset
                // sends no intensity command.
                if (view.isSelected()) {
                    view.setSelected(false);
                    mDelosModel.stopLightAnimation(0);
                } else {
                    mSeekBar.setProgress(0);
                    view.setSelected(true);
                    mOscillationBtn.setSelected(false);
                    mDelosModel.startAnimation(0);
                }
            }
        });

        mOscillationBtn = (ImageButton) rootView.findViewById(R.id.button_light_oscillation);
        mOscillationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the blink toggle for animation index 1, deselecting blink instead.
                if (view.isSelected()) {
                    view.setSelected(false);
                    mDelosModel.stopLightAnimation(1);
                } else {
                    mSeekBar.setProgress(0);
                    view.setSelected(true);
                    mBlinkBtn.setSelected(false);
                    mDelosModel.startAnimation(1);
                }
            }
        });

        mSeekBar = (SeekBar) rootView.findViewById(R.id.led_seek_bar);
        mSeekBar.setMaxProgress(MAX_INTENSITY);
        mSeekBar.setOnLedSeekBarChangeListener(new SeekBar.OnLedSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // Programmatic changes from update or the toggles are ignored here, so only drags
                // send commands.
                if (fromUser) {
                    mBlinkBtn.setSelected(false);
                    mOscillationBtn.setSelected(false);

                    // Cancels any pending trailing send so that only the newest value goes out.
                    mSeekBar.removeCallbacks(mSetLightsIntensityRunnable);

                    // Example: if the last command went out 150 ms ago, progress is sent now; if
                    // 40 ms ago, the runnable is posted and sends the bar value as it stands 100
                    // ms after this move.
                    if (TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mLastCmdSentNanoTime) > LIGHT_INTENSITY_DELAY) {
                        mDelosModel.setLightsIntensity(progress);
                        mLastCmdSentNanoTime = System.nanoTime();
                    } else {
                        mSeekBar.postDelayed(mSetLightsIntensityRunnable, LIGHT_INTENSITY_DELAY);
                    }
                }
            }
        });
        fixPreLollipopTheme(parent.getContext());
    }

    @Override
    public void refreshVisibility() {
        // Marks the call as a re-sync so open or close below runs without animation.
        mRefreshed = true;
        if (mOpened) {
            open();
        } else {
            close();
        }
    }

    /**
     * Tints the open button with the product color, the two toggles with a color state list, and
     * the bar's inner line with the product color. The close button is left untinted.
     */
    public void applyTheme() {
        ThemeTintDrawable.tintBackgroundColor(mLightOpenBtn, mProductColor.getProductMainColor());

        ColorStateList buttonTinColor = mProductColor.getCustomColorStateList(R.color.piloting_button_bg_color);
        ThemeTintDrawable.tintBackgroundColorStateList(mBlinkBtn, buttonTinColor);
        ThemeTintDrawable.tintBackgroundColorStateList(mOscillationBtn, buttonTinColor);

        mSeekBar.setBarColor(mProductColor.getProductMainColor());

        // Only a LayerDrawable thumb is tinted: its R.id.thumb_background layer is replaced with a
        // tinted copy of the drawable at index 0.
        Drawable thumb = mSeekBar.getThumb();
        if (thumb instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) thumb;
            layerDrawable.setDrawableByLayerId(
                    R.id.thumb_background,
                    ThemeTintDrawable.getTintedDrawable(
                            layerDrawable.getDrawable(0), mProductColor.getProductMainColor()));

        }

    }

    /**
     * Does nothing while closed. The public setProgress reports fromUser false, so copying the
     * model intensity into the bar sends no command back.
     */
    public void update() {
        if (mOpened) {
            mSeekBar.setProgress(mDelosModel.getLightIntensity());

            final int blinkState = 0;
            checkAnimationState(blinkState, mBlinkBtn);

            final int oscillationState = 1;
            checkAnimationState(oscillationState, mOscillationBtn);
        }
    }

    /**
     * Traces the model state: 0 enables and selects the button, 1 enables and deselects it, and 2
     * disables and deselects it only while the drone is connected. Any other value, or state 2
     * without a connection, leaves the button as it is.
     */
    private void checkAnimationState(int index, @NonNull ImageButton button) {
        switch (mDelosModel.getDroneAnimationStates().getAnimationState(index)) {
            case 0:
                button.setEnabled(true);
                button.setSelected(true);
                break;
            case 1:
                button.setEnabled(true);
                button.setSelected(false);
                break;
            case 2:
                if (mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                    button.setEnabled(false);
                    button.setSelected(false);
                }
                break;
        }
    }

    /**
     * Always finishes with update(), so the freshly shown controls reflect the model's current
     * intensity and animation states.
     */
    public void open() {
        mOpened = true;

        if (mPilotingModelBinding != null) {
            mPilotingModelBinding.setSelectedAccessory(true);
        }

        mLightOpenBtn.setVisibility(View.INVISIBLE);
        mLightCloseBtn.setVisibility(View.VISIBLE);
        mBlinkBtn.setVisibility(View.VISIBLE);
        mOscillationBtn.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.VISIBLE);

        // Animations run only for tap-triggered opens; a refresh shows the controls in place.
        if (!mRefreshed) {
            startScaleOutAnimation(mLightCloseBtn);
            startScaleOutAnimation(mBlinkBtn);
            startScaleOutAnimation(mOscillationBtn);
            startFadeInAnimation(mSeekBar);
        }
        update();
    }

    private void startFadeInAnimation(View view) {
        Animation animationFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_animation);
        // Overrides whatever duration the animation resource sets with 300 ms.
        animationFadeIn.setDuration(FADE_IN_ANIMATION_DURATION_MS);
        view.startAnimation(animationFadeIn);
    }

    private void startScaleOutAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_out));
    }

    /**
     * The view is made INVISIBLE only when the animation ends, so it stays visible while it
     * shrinks.
     */
    private void startScaleInAnimation(final View view) {
        Animation scaleInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_in);
        scaleInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(scaleInAnimation);
    }

    /**
     * The bar and close button are hidden at once. The two toggles are hidden at once on a
     * refresh, or at the end of their scale-in animations after a tap.
     */
    public void close() {
        mOpened = false;

        if (mPilotingModelBinding != null) {
            mPilotingModelBinding.setSelectedAccessory(false);
        }

        mSeekBar.setVisibility(View.INVISIBLE);
        mLightCloseBtn.setVisibility(View.INVISIBLE);
        mLightOpenBtn.setVisibility(View.VISIBLE);

        if (mRefreshed) {
            mBlinkBtn.setVisibility(View.INVISIBLE);
            mOscillationBtn.setVisibility(View.INVISIBLE);
            mLightCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            startScaleOutAnimation(mLightOpenBtn);
            startScaleInAnimation(mBlinkBtn);
            startScaleInAnimation(mOscillationBtn);
        }
    }

    /**
     * Restores visibility from mOpened without animating; in the closed case the two toggles keep
     * whatever visibility they already have.
     */
    @Override
    public void show() {
        if (mOpened) {
            mLightOpenBtn.setVisibility(View.INVISIBLE);
            mLightCloseBtn.setVisibility(View.VISIBLE);
            mBlinkBtn.setVisibility(View.VISIBLE);
            mOscillationBtn.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
        } else {
            mSeekBar.setVisibility(View.INVISIBLE);
            mLightCloseBtn.setVisibility(View.INVISIBLE);
            mLightOpenBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE for all five controls so they take no layout space, unlike the INVISIBLE used by
     * close.
     */
    @Override
    public void hide() {
        mLightOpenBtn.setVisibility(View.GONE);
        mLightCloseBtn.setVisibility(View.GONE);
        mBlinkBtn.setVisibility(View.GONE);
        mOscillationBtn.setVisibility(View.GONE);
        mSeekBar.setVisibility(View.GONE);
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public void setGamePadMode(boolean enabled) {
        mGamePadMode = enabled;
    }

    @Override
    public int getCommandChoice() {
        return 0;
    }

    @Override
    public boolean shouldChangeVisibility(@NonNull View parent, boolean isOrientationPortrait) {
        return true;
    }

    /**
     * On API levels below Lollipop, replaces the R.id.thumb_drawable layer with layer 1 tinted
     * with piloting_button_icon_tint; newer levels keep the thumb as it is.
     */
    private void fixPreLollipopTheme(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable thumb = mSeekBar.getThumb();
            if (thumb instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) thumb;
                layerDrawable.setDrawableByLayerId(
                        R.id.thumb_drawable,
                        ThemeTintDrawable.getTintedDrawable(
                                context,
                                layerDrawable.getDrawable(1), R.color.piloting_button_icon_tint));

            }
        }
    }

    /**
     * Runs as the trailing send: it reads the bar's progress at run time and restarts the throttle
     * window.
     */
    private final Runnable mSetLightsIntensityRunnable = new Runnable() {
        @Override
        public void run() {
            mDelosModel.setLightsIntensity(mSeekBar.getProgress());
            mLastCmdSentNanoTime = System.nanoTime();
        }
    };

}
