/*
 * Shows one numeric setting as a seek bar whose integer progress counts steps above the setting's
 * minimum, with a text view showing the entry's interpreted value. update() binds an entry and
 * maps its current value onto the bar. Values go back to the entry in three ways: when a touch
 * drag ends, and when the bar loses focus after key moves, but only if the value changed.
 * getValueToSend() turns progress back into a setting value, and every listener reads it. While
 * dragging, the value text is refreshed from that derived value but nothing is sent.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.HydrofoilBoundedStateSettingsEntry;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.widget.Slider;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.Numbers;
import com.renrinix.freeflight.util.ui.FontUtils;

public class HydrofoilProgressBarViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<HydrofoilBoundedStateSettingsEntry<T, U>>
{
    public final TextView mSettingsNameTextView;

    public final TextView mValueTextView;

    public final TextView mInterpretedValueTextView;

    public final Slider mSlider;

    public final LinearLayout mRootLayout;

    /**
     * Entry bound by the last update() call; it stays null until then, so every listener checks it
     * before reading or sending.
     */
    @Nullable
    private HydrofoilBoundedStateSettingsEntry<T, U> mPoolSizeStateSettingsValue;

    public HydrofoilProgressBarViewHolder(@NonNull final View root, @NonNull ProductColor skin)
    {
        super(root);

        mSettingsNameTextView = (TextView) root.findViewById(R.id.text_view_name);
        mValueTextView = (TextView) root.findViewById(R.id.text_value);
        mInterpretedValueTextView = (TextView) root.findViewById(R.id.text_settings_interpreted_value);
        mSlider = (Slider) root.findViewById(R.id.seekbar);
        mRootLayout = (LinearLayout) root.findViewById(R.id.layout_root_slider);

        // The interpreted-value view is hidden for this row; the interpreted text goes into
        // mValueTextView instead.
        mInterpretedValueTextView.setVisibility(View.GONE);

        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Refreshes the label live for every progress change, from both touch and keys,
                // without sending anything; a null interpretation leaves the old text.
                if ((mPoolSizeStateSettingsValue != null) && (mPoolSizeStateSettingsValue.getInterpretedValue(getValueToSend()) != null))
                {
                    mValueTextView.setText(mPoolSizeStateSettingsValue.getInterpretedValue(getValueToSend()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // A touch drag sends once, on release, and not for each intermediate progress
                // value.
                if (mPoolSizeStateSettingsValue != null)
                {
                    mPoolSizeStateSettingsValue.sendValue(getValueToSend());
                }
            }
        });

        mSlider.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Key handling is kept in a protected method so subclasses can override it.
                return handleOnKey(keyCode, event);
            }
        });

        mSlider.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Key-driven moves are only sent here: losing focus ends edit mode and sends the
                // value if it differs from the entry's current one.
                if (!hasFocus)
                {
                    mSlider.setSelected(false);

                    if ((mPoolSizeStateSettingsValue != null) && shouldSendValue())
                    {
                        mPoolSizeStateSettingsValue.sendValue(getValueToSend());
                    }
                }
            }
        });

        final Context ctx = itemView.getContext();

        skin.apply(mSlider);
        skin.apply(mInterpretedValueTextView);

        FontUtils.applyFont(ctx, mSettingsNameTextView);
        FontUtils.applyFont(ctx, mValueTextView);
    }

    @Override
    public void update(@NonNull HydrofoilBoundedStateSettingsEntry<T, U> item)
    {
        mPoolSizeStateSettingsValue = item;

        DoubleBoundedState value = item.getValue();

        double maxBound = value.getMaxBound();
        double minBound = value.getMinBound();
        double currentValue = value.getCurrentValue();
        double step = item.getStep();

        mSettingsNameTextView.setText(item.getName());

        if (value.isSettingEnabled())
        {
            setItemEnabled(true);

            // Progress counts steps from minBound, e.g. min 0, max 10, step 0.5 gives max 20, and
            // current 3.2 gives 6.4, rounded to 6; step must be non-zero.
            mSlider.setMax((int) Numbers.round((maxBound - minBound) / step, 0));
            mSlider.setProgress((int) Numbers.round(((currentValue - minBound) / step), 0));

            String text = item.getInterpretedValue();

            if (text != null)
            {
                mValueTextView.setText(text);
            }
        }
        else
        {
            setItemEnabled(false);

            // A disabled setting shows the shared unused-value string instead of a value, and the
            // bar is reset to its left end.
            mSlider.setProgress(0);
            String unused = mValueTextView.getContext().getResources().getString(R.string.piloting_settings_unused_value);
            mValueTextView.setText(unused);
        }
    }

    protected boolean handleOnKey(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Every key press, even one not consumed below, notifies the inherited listener with
            // this row's adapter position.
            listener.onClick(getAdapterPosition());

            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_BUTTON_A))
            {
                // Centre or A toggles the selected state, which acts as edit mode: left and right
                // change progress only while selected, otherwise they fall through so focus can
                // move.
                mSlider.setSelected(!mSlider.isSelected());

                return true;
            }
            else if (mSlider.isSelected())
            {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    // Each press moves one step; SeekBar clamps progress to 0..max, so pressing at
                    // either end has no effect.
                    mSlider.setProgress(mSlider.getProgress() - 1);

                    return true;
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    mSlider.setProgress(mSlider.getProgress() + 1);

                    return true;
                }
            }
        }

        return false;
    }

    private boolean shouldSendValue()
    {
        if (mPoolSizeStateSettingsValue != null)
        {
            // Both sides go through Numbers.round with one decimal, so float noise from min +
            // progress * step alone does not trigger a send.
            return Numbers.round(getValueToSend(), 1) != Numbers.round(mPoolSizeStateSettingsValue.getValue().getCurrentValue(), 1);
        }
        else
        {
            return false;
        }
    }

    private double getValueToSend()
    {
        if (mPoolSizeStateSettingsValue != null)
        {
            // Inverse of the mapping in update(): with min 0 and step 0.5, progress 6 gives 3.0,
            // so a value that is not on a step boundary comes back snapped to a step.
            return mPoolSizeStateSettingsValue.getValue().getMinBound() + (mSlider.getProgress() * mPoolSizeStateSettingsValue.getStep());
        }
        else
        {
            return 0.0;
        }
    }

    private void setItemEnabled(boolean enabled)
    {
        mSettingsNameTextView.setEnabled(enabled);
        mValueTextView.setEnabled(enabled);
        mInterpretedValueTextView.setEnabled(enabled);
        mSlider.setEnabled(enabled);
    }
}
