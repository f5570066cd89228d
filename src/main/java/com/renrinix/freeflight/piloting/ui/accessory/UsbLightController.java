/*
 * Shows and drives the controls of a USB light accessory taken from the model's light accessory
 * map: an open button that expands into close, blink, oscillation and intensity seek bar controls.
 * update picks the current accessory, resets visibility when it changes, and, while expanded,
 * copies the accessory's intensity and state into the seek bar and animation buttons. User input
 * flows the other way: button clicks send states 0, 1 or 2, and seek bar drags send an intensity,
 * throttled to one command per 100 ms with a deferred send of the latest position. open, close,
 * show and hide set the visibility of the same five views according to mOpened.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.LightAccessory;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UsbLightController implements IAccessoryController {

    /**
     * Minimum gap in milliseconds between two intensity commands sent during a drag; it is also
     * the delay of the deferred send.
     */
    private static final int LIGHT_INTENSITY_DELAY = 100; // 10q/s
    private static final int MAX_INTENSITY = 100; // used as the seek bar max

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

    /**
     * Searched on each update to keep the current accessory or pick a replacement.
     */
    private final Map<String, LightAccessory> mLightAccessories;
    @NonNull
    private final ProductColor mProductColor;

    private final View mSettingsView;

    /**
     * True while the close, blink, oscillation and seek bar controls are shown; set by open,
     * cleared by close and hide.
     */
    private boolean mOpened;

    private boolean mGamePadMode;

    /**
     * System.nanoTime of the last intensity command, read by the seek bar throttle and refreshed
     * by both send paths.
     */
    private long mLastCmdSentNanoTime;

    /**
     * Last intensity and state copied from the accessory; starting at -1 makes the first opened
     * update copy both, unless the accessory itself reports -1.
     */
    private int mCurrentIntensity = -1;
    private int mCurrentState = -1;

    @Nullable
    private LightAccessory mCurrentLightAccessory;

    public UsbLightController(@NonNull DelosModel model, @NonNull ProductColor productColor,
                              @NonNull ViewGroup parent) {

        mLightAccessories = model.getLightAccessories();
        mProductColor = productColor;

        mSettingsView = parent.findViewById(R.id.settings_view);

        View controllerView = View.inflate(parent.getContext(), R.layout.light_controller_layout,
                (ViewGroup) parent.findViewById(R.id.root));

        mLightOpenBtn = (ImageButton) controllerView.findViewById(R.id.button_light_open);
        mLightOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });

        mLightCloseBtn = (ImageButton) controllerView.findViewById(R.id.button_light_close);
        mLightCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mBlinkBtn = (ImageButton) controllerView.findViewById(R.id.button_light_blink);
        mBlinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a selected blink button sends state 0; otherwise the seek bar is
                // zeroed, oscillation is deselected and state 1 is sent, so at most one animation
                // button is selected.
                if (mCurrentLightAccessory != null) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        mCurrentLightAccessory.setState(0);
                    } else {
                        mSeekBar.setProgress(0);
                        v.setSelected(true);
                        mOscillationBtn.setSelected(false);
                        mCurrentLightAccessory.setState(1);
                    }
                }
            }
        });

        mOscillationBtn = (ImageButton) controllerView.findViewById(R.id.button_light_oscillation);
        mOscillationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as blink, sending state 2 and deselecting blink.
                if (mCurrentLightAccessory != null) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        mCurrentLightAccessory.setState(0);
                    } else {
                        mSeekBar.setProgress(0);
                        v.setSelected(true);
                        mBlinkBtn.setSelected(false);
                        mCurrentLightAccessory.setState(2);
                    }
                }
            }
        });

        mSeekBar = (SeekBar) controllerView.findViewById(R.id.led_seek_bar);
        mSeekBar.setMaxProgress(MAX_INTENSITY);
        mSeekBar.setOnLedSeekBarChangeListener(new SeekBar.OnLedSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // Only user drags send commands and clear both animation selections; progress set
                // by update or by the animation buttons sends nothing here.
                if(fromUser) {
                    mBlinkBtn.setSelected(false);
                    mOscillationBtn.setSelected(false);

                    // Drops any pending deferred send, so only the latest position is ever sent.
                    mSeekBar.removeCallbacks(mSetLightsIntensityRunnable);

                    // Sends at once when more than 100 ms passed since the last command, otherwise
                    // defers. Example: moves at 0, 30 and 60 ms send at 0, post a send at 30, then
                    // the move at 60 replaces that post, so the runnable sends the position at 160
                    // ms.
                    if(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mLastCmdSentNanoTime) > LIGHT_INTENSITY_DELAY
                            && mCurrentLightAccessory != null) {
                        mCurrentLightAccessory.setIntensity(progress);
                        mLastCmdSentNanoTime = System.nanoTime();
                    } else {
                        mSeekBar.postDelayed(mSetLightsIntensityRunnable, LIGHT_INTENSITY_DELAY);
                    }
                }
            }
        });

        fixPreLollipopTheme(parent.getContext());

        // When the model reports a product model of -1, the animation buttons and seek bar are
        // disabled while open and close still work.
        if (model.getProductModel() == -1) {
            mBlinkBtn.setEnabled(false);
            mOscillationBtn.setEnabled(false);
            mSeekBar.setEnabled(false);
        }
    }

    // a hidden view may only be shown when it matches the current accessory and open state
    @Override
    public boolean shouldChangeVisibility(@NonNull View view, boolean showView) {
        // Hide requests, and requests for a view already visible, always pass.
        if (!showView || view.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (view == mLightOpenBtn) {
            return mCurrentLightAccessory != null && !mOpened;
        } else if (view == mLightCloseBtn || view == mBlinkBtn || view == mOscillationBtn || view == mSeekBar) {
            return mCurrentLightAccessory != null && mOpened;
        }

        // Views this controller does not own are never held back.
        return true;
    }

    @Override
    public void refreshVisibility() {
        // Themes only when an accessory exists and the settings view is absent or not visible.
        if (mCurrentLightAccessory != null && mSettingsView != null && mSettingsView.getVisibility() != View.VISIBLE) {
            applyTheme();
        }
    }

    @Override
    public void applyTheme() {
        ThemeTintDrawable.tintBackgroundColor(mLightOpenBtn, mProductColor.getProductMainColor());

        ColorStateList colorStateList = mProductColor.getCustomColorStateList(R.color.piloting_button_bg_color);
        ThemeTintDrawable.tintBackgroundColorStateList(mBlinkBtn, colorStateList);
        ThemeTintDrawable.tintBackgroundColorStateList(mOscillationBtn, colorStateList);

        mSeekBar.setBarColor(mProductColor.getProductMainColor());

        // The thumb's first layer is replaced by a copy tinted with the product color under the
        // thumb_background id.
        Drawable thumb = mSeekBar.getThumb();
        if(thumb instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) thumb;
            Drawable thumbBackground = ThemeTintDrawable.getTintedDrawable(layerDrawable.getDrawable(0), mProductColor.getProductMainColor());
            layerDrawable.setDrawableByLayerId(R.id.thumb_background, thumbBackground);
        }
    }

    @Override
    public int getCommandChoice() {
        return 0;
    }

    @Override
    public void update() {
        boolean lightAvailable = false;

        LightAccessory lastAccessory = null;

        // Keeps the current accessory if it is still in the map; otherwise falls back to the last
        // accessory in iteration order, or null when the map is empty.
        for (LightAccessory accessory : mLightAccessories.values()) {
            if(accessory == mCurrentLightAccessory) {
                lightAvailable = true;
                break;
            }

            lastAccessory = accessory;
        }

        // Visibility is reset only when the accessory changed: shown per mOpened if one exists and
        // the settings view is absent or not visible, hidden otherwise.
        if(!lightAvailable) {
            mCurrentLightAccessory = lastAccessory;

            if (mCurrentLightAccessory != null && mSettingsView != null && mSettingsView.getVisibility() != View.VISIBLE) {
                show();
            } else {
                hide();
            }
        }

        // Pushes intensity and state into the UI only when they changed, so an unchanged value
        // never overwrites a drag in progress.
        if(mOpened && mCurrentLightAccessory != null) {
            if (mCurrentIntensity != mCurrentLightAccessory.getIntensity()) {
                mCurrentIntensity = mCurrentLightAccessory.getIntensity();
                mSeekBar.setProgress(mCurrentIntensity);
            }

            if(mCurrentState != mCurrentLightAccessory.getState()) {
                mCurrentState = mCurrentLightAccessory.getState();
                checkAnimationState(mCurrentState);
            }
        }
    }

    /**
     * State 1 selects blink, 2 oscillation, any other value neither.
     */
    private void checkAnimationState(int state) {
        mBlinkBtn.setSelected(state == 1);
        mOscillationBtn.setSelected(state == 2);
    }

    @Override
    public void hide() {
        // Hiding also collapses, so the next show displays only the open button.
        mOpened = false;

        mLightOpenBtn.setVisibility(View.INVISIBLE);
        mLightCloseBtn.setVisibility(View.INVISIBLE);
        mBlinkBtn.setVisibility(View.INVISIBLE);
        mOscillationBtn.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        if (mOpened) {
            mLightOpenBtn.setVisibility(View.INVISIBLE);
            mLightCloseBtn.setVisibility(View.VISIBLE);
            mBlinkBtn.setVisibility(View.VISIBLE);
            mOscillationBtn.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
        } else {
            mLightOpenBtn.setVisibility(View.VISIBLE);
            mLightCloseBtn.setVisibility(View.INVISIBLE);
            mBlinkBtn.setVisibility(View.INVISIBLE);
            mOscillationBtn.setVisibility(View.INVISIBLE);
            mSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void open() {
        // Expands, then runs update so the seek bar and animation buttons match the accessory at
        // once.
        mOpened = true;

        mLightOpenBtn.setVisibility(View.INVISIBLE);
        mLightCloseBtn.setVisibility(View.VISIBLE);
        mBlinkBtn.setVisibility(View.VISIBLE);
        mOscillationBtn.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.VISIBLE);

        update();
    }

    @Override
    public void close() {
        // The cached intensity and state stay as they are, so reopening only pushes values that
        // changed in the meantime.
        mOpened = false;

        mLightOpenBtn.setVisibility(View.VISIBLE);
        mLightCloseBtn.setVisibility(View.INVISIBLE);
        mBlinkBtn.setVisibility(View.INVISIBLE);
        mOscillationBtn.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public void setGamePadMode(boolean isGamePadMode) {
        mGamePadMode = isGamePadMode;
    }

    /**
     * True once update has found an accessory in the model.
     */
    public boolean isAvailable() {
        return mCurrentLightAccessory != null;
    }

    private void fixPreLollipopTheme(@NonNull Context context) {
        // Below Lollipop the thumb's second layer is tinted with the icon tint color and put back
        // under the thumb_drawable id.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable thumb = mSeekBar.getThumb();
            if(thumb instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) thumb;
                Drawable thumbDrawable = ThemeTintDrawable.getTintedDrawable(context,
                        layerDrawable.getDrawable(1), R.color.piloting_button_icon_tint);
                layerDrawable.setDrawableByLayerId(R.id.thumb_drawable, thumbDrawable);
            }
        }
    }

    /**
     * Deferred send of the seek bar position as it is when the runnable runs; posted by the
     * throttle and refreshing the send time.
     */
    private final Runnable mSetLightsIntensityRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentLightAccessory != null) {
                mCurrentLightAccessory.setIntensity(mSeekBar.getProgress());
                mLastCmdSentNanoTime = System.nanoTime();
            }
        }
    };

}
