/*
 * Shows one bounded numeric setting as a row with its name, a formatted value, an optional
 * interpreted value and a slider whose integer positions map to setting values through the bound
 * entry. update stores the entry and places the slider. Every later progress change, from touch,
 * gamepad keys or update itself, refreshes the displayed text from the slider position. The chosen
 * value goes to the entry when a touch ends, when gamepad selection is toggled off, or when the
 * slider loses focus with a changed value. A TrakingTouchListener hears when adjustment starts and
 * stops.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.BoundedStateSettingsEntry;
import com.renrinix.freeflight.settings.widget.Slider;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.Limit;
import com.renrinix.freeflight.util.Numbers;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.MetricsServant;
import com.renrinix.freeflight.util.ui.Unit;

import java.util.Locale;

public class ProgressLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<BoundedStateSettingsEntry<T, U>> {
    private TrakingTouchListener mTrakingTouchListener;
    public final TextView mSettingsNameTextView;
    public final TextView mValueTextView;
    public final TextView mInterpretedValueTextView;
    public final Slider mSlider;
    @NonNull
    private final Resources mResources;

    /**
     * Entry bound by the last update. It is null until then, and the slider listeners then show
     * nothing and send nothing.
     */
    @Nullable
    private BoundedStateSettingsEntry<T, U> mBoundedStateSettingsValue;
    @NonNull
    private final MetricsServant mMetricsServant;

    private boolean mIsTrakingTouch = false;

    /**
     * Receives true when an adjustment starts and false when it ends, whether it comes from touch
     * or from gamepad selection mode.
     */
    public interface TrakingTouchListener {
        void onTracking(boolean isTraking);
    }

    public ProgressLayoutViewHolder(@NonNull View view, @NonNull ProductColor color) {
        super(view);

        mSettingsNameTextView = (TextView) view.findViewById(R.id.text_view_name);
        mValueTextView = (TextView) view
                .findViewById(R.id.text_value);
        mInterpretedValueTextView = (TextView) view
                .findViewById(R.id.text_settings_interpreted_value);
        mSlider = (Slider) view.findViewById(R.id.seekbar);
        mSlider.setFocusable(true);
        mSlider.setClickable(true);

        mSlider.setProgressDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.progress_bar_selector));

        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tracking is reported as ended even when no entry is bound; only the send depends
                // on the entry.
                notifyTraking(false);
                if (mBoundedStateSettingsValue != null) {
                    mBoundedStateSettingsValue.sendValue(getValueToSend());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                notifyTraking(true);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                if (mBoundedStateSettingsValue != null) {
                    // The fromUser flag is ignored, so setProgress calls from update and from the
                    // gamepad keys also refresh the text. A fractional step such as 0.5 selects
                    // one-decimal formatting, while a step of 1.0 gives whole numbers.
                    final double step = mBoundedStateSettingsValue.getStep();
                    setDisplayedValue(mBoundedStateSettingsValue.getValueFromSlider(seekBar.getProgress()),
                            mBoundedStateSettingsValue.getUnit(),
                            mBoundedStateSettingsValue.getUnitAsString(),
                            step != (int) step,
                            mBoundedStateSettingsValue.getInterpretedValuesesValue(getValueToSend()));

                    final String interpretedValue = mBoundedStateSettingsValue.getInterpretedValue(getValueToSend());

                    if (interpretedValue != null) {
                        mInterpretedValueTextView.setText(interpretedValue);
                        mInterpretedValueTextView.setVisibility(View.VISIBLE);
                    } else {
                        mInterpretedValueTextView.setVisibility(View.GONE);
                    }
                }

            }
        });

        mSlider.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode,
                                 final KeyEvent event) {
                return handleOnKey(keyCode, event);
            }

        });
        mSlider.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus leaves gamepad selection mode. The value is sent only if it differs
                // from the entry's current value.
                if (!hasFocus) {
                    mSlider.setSelected(false);
                    if (mBoundedStateSettingsValue != null && shouldSendValue()) {

                        // Send the value once the focus change has been handled
                        final double valueToSend = getValueToSend();
                        // The value and the entry are captured now, so the posted send uses what
                        // the slider showed when focus was lost. This holds even if update rebinds
                        // the holder to another entry before the Runnable runs.
                        final BoundedStateSettingsEntry<T, U> entry = mBoundedStateSettingsValue;
                        mSlider.post(new Runnable() {
                            @Override
                            public void run() {
                                entry.sendValue(valueToSend);

                            }
                        });
                    }
                }
            }
        });
        Context context = itemView.getContext();
        color.apply(mSlider);
        color.apply(mValueTextView);
        color.apply(mInterpretedValueTextView);
        FontUtils.applyFont(context, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mInterpretedValueTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mValueTextView);

        mResources = context.getResources();
        mMetricsServant = new MetricsServant(mResources);

    }

    private void notifyTraking(boolean isTraking) {
        if (mTrakingTouchListener != null) {
            mTrakingTouchListener.onTracking(isTraking);
        }
    }

    public void setTrakingTouchListener(
            TrakingTouchListener trakingTouchListener) {
        mTrakingTouchListener = trakingTouchListener;
    }

    @Override
    public void update(@NonNull BoundedStateSettingsEntry<T, U> value) {

        // The entry is stored first because the setProgress calls below fire onProgressChanged,
        // which reads it.
        mBoundedStateSettingsValue = value;
        final DoubleBoundedState state = value.getValue();
        final double max = state.getMaxBound();
        final double min = state.getMinBound();
        final double raw = state.getCurrentValue();
        final double step = value.getStep();
        final String interpretedValuesesValue = value.getInterpretedValue();
        mSettingsNameTextView.setText(value.getName());
        if (state.isSettingEnabled()) {
            setItemEnabled(true);
            // The slider gets one position per step across the range. For example, min 0, max 10
            // and step 0.5 give (10 - 0) / 0.5 = 20 positions. The max is set before the progress
            // because SeekBar clamps progress to its current max.
            mSlider.setMax((int)Numbers.round((max - min) / step, 0));
            mSlider.setProgress(value.getSliderValueFromValue());

            // set the interpreted value
            if (interpretedValuesesValue != null) {
                mInterpretedValueTextView
                        .setText(value.getInterpretedValue());
                mInterpretedValueTextView.setVisibility(View.VISIBLE);
            } else {
                mInterpretedValueTextView.setVisibility(View.GONE);
            }

            // The text comes from the state's current value rather than from the slider position,
            // and it replaces what onProgressChanged just wrote.
            setDisplayedValue(raw, value.getUnit(), value.getUnitAsString(), step != (int) step, value.getInterpretedValuesesValue(raw));

        } else {
            // A disabled setting shows the slider at zero and a fixed unused-value string instead
            // of a number.
            setItemEnabled(false);
            mSlider.setProgress(0);
            mInterpretedValueTextView.setVisibility(View.GONE);
            String unuseStr = mResources
                    .getString(R.string.piloting_settings_unused_value);
            mValueTextView.setText(unuseStr);
        }
        // This call comes last, so it alone decides whether the slider accepts input, overriding
        // the slider state set by setItemEnabled in both branches.
        mSlider.setEnabled(value.isEditable());
    }

    /**
     * Picks the text by precedence. An interpreted value wins. Without a Unit, the number is
     * formatted in the default locale with one or zero decimals, followed by unitAsString.
     * Otherwise MetricsServant formats it with the unit. For example, raw 2.5 with no unit,
     * floating point and unitAsString "m" gives "2.5 m" in an English locale.
     */
    private void setDisplayedValue(double raw, @Nullable Unit unit, @NonNull String unitAsString, boolean shouldHaveFloatingPoint, String interpretedValue) {
        String text;
        if (interpretedValue != null) {
            text = interpretedValue;
        } else if (unit == null) {
            if (shouldHaveFloatingPoint) {
                text = String.format(Locale.getDefault(), "%.1f %s", Numbers.round(raw, 1), unitAsString);
            } else {
                text = String.format(Locale.getDefault(), "%.0f %s", Numbers.round(raw, 0), unitAsString);
            }
        } else {
            text = mMetricsServant.format(raw, unit, shouldHaveFloatingPoint);
        }
        // The view is written only when its text changes, since onProgressChanged calls this on
        // every slider move.
        if (!text.equals(mValueTextView.getText())) {
            mValueTextView.setText(text);
        }
    }

    /**
     * Handles gamepad keys on the slider and returns true when a key is consumed. Every key-down
     * first reports a click for this row's adapter position, so a click listener must be set
     * before key events arrive. Center or A toggles selection mode and sends the value when
     * toggling off. While selection mode is on, left and right move the slider by the entry's
     * gamepad step, kept within 0 and the slider's max.
     */
    protected boolean handleOnKey(final int keyCode, final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onClick(getAdapterPosition());
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                notifyTraking(true);
                mSlider.setSelected(!mSlider.isSelected());
                if (!mSlider.isSelected()) {
                    mBoundedStateSettingsValue.sendValue(getValueToSend());
                }
                return true;
            } else if (mSlider.isSelected()
                    && mBoundedStateSettingsValue != null
                    && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Example: progress 3 with a gamepad step of 5 gives -2, which is limited to
                    // 0.
                    mSlider.setProgress(Limit.getLimitedValue(mSlider.getProgress() - mBoundedStateSettingsValue.getGamePadStep(), 0, mSlider.getMax()));

                } else {
                    mSlider.setProgress(Limit.getLimitedValue(mSlider.getProgress() + mBoundedStateSettingsValue.getGamePadStep(), 0, mSlider.getMax()));
                }
                return true;
            }
        }
        // Reached for key-up events and for keys not handled above. Tracking is reported as ended
        // unless selection mode is still on.
        if (!mSlider.isSelected()) {
            notifyTraking(false);
        }
        return false;
    }

    /**
     * A send should happen only when the value taken from the slider differs
     * from the current value (both rounded to one decimal).
     */
    private boolean shouldSendValue() {
        if (mBoundedStateSettingsValue != null) {
            return Numbers.round(this.mBoundedStateSettingsValue.getValueFromSlider(mSlider.getProgress()), 1) != Numbers.round(mBoundedStateSettingsValue.getValue().getCurrentValue(), 1);
        } else {
            return false;
        }
    }

    /**
     * The value the slider currently points at, converted by the entry; 0 when no entry is bound.
     */
    private double getValueToSend() {
        if (mBoundedStateSettingsValue != null) {
            return this.mBoundedStateSettingsValue.getValueFromSlider(mSlider.getProgress());
        } else {
            return 0;
        }
    }

    private void setItemEnabled(final boolean enabled) {
        for (final View child : new View[]{mSettingsNameTextView, mValueTextView, mInterpretedValueTextView, mSlider}) {
            child.setEnabled(enabled);
        }
    }
}
