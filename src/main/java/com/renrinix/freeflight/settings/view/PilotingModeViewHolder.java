/*
 * Binds a piloting-mode settings entry to a list item that has a cinema/sport mode toggle and
 * three sliders, and pushes the user's edits back to the entry. update(entry) stores the entry and
 * its state, shows the active mode, then refreshes each slider through update(int). Slider
 * progress is an integer step index, which the entry converts to and from real values. A mode
 * click, a released drag, a loss of focus with a changed value, or a gamepad confirm press writes
 * into the state's piloting-mode wrap and then calls sendValue(state). Every listener does nothing
 * until the first update has bound an entry.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.PilotingModeSettingsEntry;
import com.renrinix.freeflight.settings.model.PilotingModeState;
import com.renrinix.freeflight.settings.widget.Slider;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.Limit;
import com.renrinix.freeflight.util.Numbers;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.MetricsServant;
import com.renrinix.freeflight.util.ui.Unit;

import java.util.Locale;

/**
 * T and U are only passed through to the settings entry type. This class never uses them directly.
 */
public class PilotingModeViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<PilotingModeSettingsEntry<T, U>> {
    /**
     * Two groups of five dividers frame the selected mode. updateSelection shows the sport group
     * or the video group, never both.
     */
    private View sportStartDivider;
    private View sportRightDivider;
    private View sportLeftDivider;
    private View sportTopDivider;
    private View sportEndDivider;
    private View videoStartDivider;
    private View videoRightDivider;
    private View videoLeftDivider;
    private View videoTopDivider;
    private View videoEndDivider;
    private TextView txtTitle;
    private TextView txtValue1, txtValue2, txtValue3;
    private TextView txtViewName1, txtViewName2, txtViewName3;
    private TextView txtSettingsInterpretedValue1, txtSettingsInterpretedValue2, txtSettingsInterpretedValue3;

    /**
     * Progress on these sliders is a step count from the minimum bound, not the setting's real
     * value.
     */
    private Slider seekBar1, seekBar2, seekBar3;
    private RadioButton rbMiniSport;
    private RadioButton rbMiniCinema;

    /**
     * Null until setTrackingTouchListener is called. notifyTracking skips the call while it is
     * null.
     */
    private TrackingTouchListener trakingTouchListener;
    /**
     * Null until the first update(entry). Listeners check it before touching state, because both
     * fields are assigned together.
     */
    private PilotingModeSettingsEntry settingsEntry;
    /**
     * Taken from the bound entry and changed in place by every edit path. The whole object is then
     * handed back through sendValue.
     */
    private PilotingModeState state;

    @NonNull
    private final MetricsServant metricsServant;
    @NonNull
    private final Resources resources;

    /**
     * Receives true when a drag or gamepad edit starts and false when it ends, so the host can
     * react while a slider is being adjusted.
     */
    public interface TrackingTouchListener {
        void onTracking(boolean isTracking);
    }

    private void selectSport() {
        updateSelection(true);
    }

    private void selectVideo() {
        updateSelection(false);
    }

    /**
     * Switches the visible divider group and the two radio buttons together, so the highlight and
     * the checked button always agree.
     */
    private void updateSelection(boolean isSport) {
        int sportVisibility = isSport ? View.VISIBLE : View.GONE;
        sportStartDivider.setVisibility(sportVisibility);
        sportRightDivider.setVisibility(sportVisibility);
        sportLeftDivider.setVisibility(sportVisibility);
        sportTopDivider.setVisibility(sportVisibility);
        sportEndDivider.setVisibility(sportVisibility);

        int videoVisibility = isSport ? View.GONE : View.VISIBLE;

        videoEndDivider.setVisibility(videoVisibility);
        videoTopDivider.setVisibility(videoVisibility);
        videoLeftDivider.setVisibility(videoVisibility);
        videoRightDivider.setVisibility(videoVisibility);
        videoStartDivider.setVisibility(videoVisibility);

        // Both check states are set here, which keeps the pair exclusive whichever button was
        // clicked.
        rbMiniCinema.setChecked(!isSport);
        rbMiniSport.setChecked(isSport);
    }


    /**
     * The value and interpreted-value labels must be looked up before prepareSlider runs. It
     * copies those references into its listeners, and calling it earlier would capture nulls.
     */
    protected PilotingModeViewHolder(@NonNull View itemView, @NonNull ProductColor productColor) {

        super(itemView);

        sportStartDivider = itemView.findViewById(R.id.sportStartDivider);
        sportRightDivider = itemView.findViewById(R.id.sportRightDivider);
        sportLeftDivider = itemView.findViewById(R.id.sportLeftDivider);
        sportTopDivider = itemView.findViewById(R.id.sportTopDivider);
        sportEndDivider = itemView.findViewById(R.id.sportEndDivider);
        videoStartDivider = itemView.findViewById(R.id.videoStartDivider);
        videoRightDivider = itemView.findViewById(R.id.videoRightDivider);
        videoLeftDivider = itemView.findViewById(R.id.videoLeftDivider);
        videoTopDivider = itemView.findViewById(R.id.videoTopDivider);
        videoEndDivider = itemView.findViewById(R.id.videoEndDivider);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        txtValue1 = itemView.findViewById(R.id.txtValue1);
        txtValue2 = itemView.findViewById(R.id.txtValue2);
        txtValue3 = itemView.findViewById(R.id.txtValue3);

        txtViewName1 = itemView.findViewById(R.id.txtViewName1);
        txtViewName2 = itemView.findViewById(R.id.txtViewName2);
        txtViewName3 = itemView.findViewById(R.id.txtViewName3);

        txtSettingsInterpretedValue1 = itemView.findViewById(R.id.txtSettingsInterpretedValue1);
        txtSettingsInterpretedValue2 = itemView.findViewById(R.id.txtSettingsInterpretedValue2);
        txtSettingsInterpretedValue3 = itemView.findViewById(R.id.txtSettingsInterpretedValue3);

        seekBar1 = itemView.findViewById(R.id.seekBar1);
        seekBar2 = itemView.findViewById(R.id.seekBar2);
        seekBar3 = itemView.findViewById(R.id.seekBar3);

        prepareSlider(seekBar1, 1);
        prepareSlider(seekBar2, 2);
        prepareSlider(seekBar3, 3);

        rbMiniSport = itemView.findViewById(R.id.rbMiniSport);
        rbMiniCinema = itemView.findViewById(R.id.rbMiniCinema);


        // The visuals switch first. Mode 0 is then stored, each slider is reloaded from the entry
        // so it shows the new mode's bounds and values, and the updated state is sent.
        rbMiniCinema.setOnClickListener(view -> {
            selectVideo();

            if (settingsEntry != null) {
                state.changePilotingMode(0);

                update(1);
                update(2);
                update(3);

                settingsEntry.sendValue(state);
            }
        });
        // Sport counterpart of the cinema handler, storing mode 1.
        rbMiniSport.setOnClickListener(view -> {
            selectSport();

            if (settingsEntry != null) {
                state.changePilotingMode(1);

                update(1);
                update(2);
                update(3);
                settingsEntry.sendValue(state);
            }
        });

        // Gives each slider row the product color and the app fonts. The title and both radio
        // buttons get the medium font.
        final Context context = itemView.getContext();
        productColor.apply(seekBar1);
        productColor.apply(txtValue1);
        productColor.apply(txtSettingsInterpretedValue1);
        FontUtils.applyFont(context, txtSettingsInterpretedValue1, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, txtViewName1, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, txtValue1);

        FontUtils.applyFont(context, txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        productColor.apply(seekBar2);
        productColor.apply(txtValue2);
        productColor.apply(txtSettingsInterpretedValue2);
        FontUtils.applyFont(context, txtSettingsInterpretedValue2, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, txtViewName2, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, txtValue2);

        productColor.apply(seekBar3);
        productColor.apply(txtValue3);
        productColor.apply(txtSettingsInterpretedValue3);
        FontUtils.applyFont(context, txtSettingsInterpretedValue3, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, txtViewName3, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, txtValue3);


        FontUtils.applyFont(context, rbMiniCinema, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        FontUtils.applyFont(context, rbMiniSport, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        // These final fields are assigned last, but they are only read by update and
        // setDisplayedValue, which run after construction.
        resources = context.getResources();
        metricsServant = new MetricsServant(resources);
    }

    /**
     * Wires one slider to its own labels. Numbers 1 to 3 pick that row; any other number falls
     * back to row 1's labels.
     */
    private void prepareSlider(final Slider slider, final int sliderNumber) {
        slider.setFocusable(true);
        slider.setClickable(true);
        TextView txtValue;
        final TextView labelInterpreted;
        switch (sliderNumber) {
            case 1:
                txtValue = txtValue1;
                labelInterpreted = txtSettingsInterpretedValue1;
                break;
            case 2:
                txtValue = txtValue2;
                labelInterpreted = txtSettingsInterpretedValue2;
                break;
            case 3:
                txtValue = txtValue3;
                labelInterpreted = txtSettingsInterpretedValue3;
                break;
            default:
                txtValue = txtValue1;
                labelInterpreted = txtSettingsInterpretedValue1;
                break;
        }
        slider.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.progress_bar_selector));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (settingsEntry != null) {
                    double step = settingsEntry.getSliderStep(sliderNumber);

                    setDisplayedValue(txtValue, settingsEntry.getValueFromSlider(seekBar.getProgress(), sliderNumber),
                            settingsEntry.getSliderUnit(sliderNumber), step != (int) step);

                    // Asks the entry for a text reading of the pending slider value. The label is
                    // hidden when the entry returns null.
                    String s = settingsEntry.getInterpretedValue(getValueToSend(slider, sliderNumber), sliderNumber);
                    if (s != null) {
                        labelInterpreted.setText(s);
                        labelInterpreted.setVisibility(View.VISIBLE);
                    } else {
                        labelInterpreted.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                notifyTracking(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                notifyTracking(false);
                if (settingsEntry != null) {

                    switch (sliderNumber) {
                        case 1:
                            state.getPilotingModeWrap().maxTiltState.updateCurrentValue(getValueToSend(slider, sliderNumber));
                            break;
                        case 2:
                            state.getPilotingModeWrap().maxVerticalSpeed.updateCurrentValue(getValueToSend(slider, sliderNumber));
                            break;
                        case 3:
                            state.getPilotingModeWrap().maxRotationSpeed.updateCurrentValue(getValueToSend(slider, sliderNumber));
                            break;
                    }
                    settingsEntry.sendValue(state);
                }
            }
        });

        slider.setOnKeyListener((view, keyCode, keyEvent) -> handleOnKey(slider, sliderNumber, keyCode, keyEvent));

        // Losing focus leaves gamepad edit mode. The value is sent only if it differs from the
        // stored one, per shouldSendValue.
        slider.setOnFocusChangeListener((view, isFocused) -> {
            if (!isFocused) {
                slider.setSelected(false);
                if (settingsEntry != null && shouldSendValue(slider, sliderNumber)) {
                    // The value is read before posting, so later progress changes cannot alter
                    // what the posted action stores.
                    final double valueToSend = getValueToSend(slider, sliderNumber);
                    slider.post(() -> {
                        switch (sliderNumber) {
                            case 1:
                                state.getPilotingModeWrap().maxTiltState.updateCurrentValue(valueToSend);
                                break;
                            case 2:
                                state.getPilotingModeWrap().maxVerticalSpeed.updateCurrentValue(valueToSend);
                                break;
                            case 3:
                                state.getPilotingModeWrap().maxRotationSpeed.updateCurrentValue(valueToSend);
                                break;
                        }

                        settingsEntry.sendValue(state);
                    });
                }
            }
        });
    }

    @Override
    public void update(@NonNull PilotingModeSettingsEntry<T, U> pilotingModeSettingsEntry) {
        state = pilotingModeSettingsEntry.getValue();
        settingsEntry = pilotingModeSettingsEntry;
        txtTitle.setText(pilotingModeSettingsEntry.getName());

        txtViewName1.setText(pilotingModeSettingsEntry.getTitle1());
        txtViewName2.setText(pilotingModeSettingsEntry.getTitle2());
        txtViewName3.setText(pilotingModeSettingsEntry.getTitle3());


        // piloting mode 0 is the video (cinema) mode
        if (state.getPilotingMode() == 0) {
            // Selection only changes when the shown mode differs, which avoids redundant
            // visibility updates on rebind.
            if (!rbMiniCinema.isChecked()) selectVideo();
        } else {
            if (!rbMiniSport.isChecked()) selectSport();
        }

        update(1);
        update(2);
        update(3);

    }

    /**
     * Refreshes one slider row from the entry's bounded value for that slider number. The number
     * maps to views the same way as in prepareSlider.
     */
    private void update(int sliderNumber) {
        final DoubleBoundedState value = settingsEntry.getValue(sliderNumber);
        final double maxValue = value.getMaxBound();
        final double minValue = value.getMinBound();
        final double currentValue = value.getCurrentValue();
        final double step = settingsEntry.getSliderStep(sliderNumber);

        String interpretedValue = settingsEntry.getInterpretedValue(sliderNumber);

        Slider slider;
        TextView txtValue;
        TextView labelInterpreted;
        switch (sliderNumber) {
            case 1:
                slider = seekBar1;
                txtValue = txtValue1;
                labelInterpreted = txtSettingsInterpretedValue1;
                break;
            case 2:
                slider = seekBar2;
                txtValue = txtValue2;
                labelInterpreted = txtSettingsInterpretedValue2;
                break;
            case 3:
                slider = seekBar3;
                txtValue = txtValue3;
                labelInterpreted = txtSettingsInterpretedValue3;
                break;
            default:
                slider = seekBar1;
                txtValue = txtValue1;
                labelInterpreted = txtSettingsInterpretedValue1;
                break;
        }
        if (value.isSettingEnabled()) {
            setItemEnabled(true);

            // The slider gets one position per step. For example, min 5, max 30 and step 0.5 give
            // (30 - 5) / 0.5 = 50. Rounding absorbs floating error such as 49.9999. setMax runs
            // before setProgress so the new progress is not clamped to an old maximum.
            slider.setMax((int) Numbers.round((maxValue - minValue) / step, 0));

            // This fires onProgressChanged, which also rewrites the value text and the interpreted
            // label.
            slider.setProgress(settingsEntry.getSliderValueFromValue(sliderNumber));
            if (interpretedValue != null) {
                labelInterpreted.setText(settingsEntry.getInterpretedValue(sliderNumber));
                labelInterpreted.setVisibility(View.VISIBLE);
            } else {
                labelInterpreted.setVisibility(View.GONE);
            }
            setDisplayedValue(txtValue, currentValue, settingsEntry.getSliderUnit(sliderNumber), step != (int) step);
        } else {
            setItemEnabled(false);

            slider.setProgress(0);
            labelInterpreted.setVisibility(View.GONE);
            txtValue.setText(resources.getString(R.string.piloting_settings_unused_value));
        }
        // Runs after either branch, so editability decides whether the slider accepts input,
        // whatever setItemEnabled set.
        slider.setEnabled(settingsEntry.isEditable());

    }

    /**
     * Enables or disables the labels and sliders of all three rows at once.
     */
    private void setItemEnabled(boolean value) {
        txtValue1.setEnabled(value);
        txtViewName1.setEnabled(value);
        txtSettingsInterpretedValue1.setEnabled(value);
        seekBar1.setEnabled(value);

        txtValue2.setEnabled(value);
        txtViewName2.setEnabled(value);
        txtSettingsInterpretedValue2.setEnabled(value);
        seekBar2.setEnabled(value);

        txtValue3.setEnabled(value);
        txtViewName3.setEnabled(value);
        txtSettingsInterpretedValue3.setEnabled(value);
        seekBar3.setEnabled(value);

    }

    private void notifyTracking(boolean isTracking) {
        if (trakingTouchListener != null) {
            trakingTouchListener.onTracking(isTracking);
        }
    }

    public void setTrackingTouchListener(TrackingTouchListener trakingTouchListener) {
        this.trakingTouchListener = trakingTouchListener;
    }


    /**
     * With no unit, the value is formatted in the default locale, e.g. 12.34 becomes "12.3" with
     * decimals or "12" without. With a unit, MetricsServant does the formatting. The text is only
     * set when it changes, which avoids redundant updates during drags.
     */
    private void setDisplayedValue(@NonNull TextView textView, double value, @Nullable Unit unit, boolean hasDecimal) {
        String formatted;
        if (unit == null) {
            if (hasDecimal) {
                formatted = String.format(Locale.getDefault(), "%.1f", Numbers.round(value, 1));
            } else {
                formatted = String.format(Locale.getDefault(), "%.0f", Numbers.round(value, 0));
            }
        } else {
            formatted = metricsServant.format(value, unit, hasDecimal);
        }
        if (!formatted.equals(textView.getText().toString())) {
            textView.setText(formatted);
        }
    }


    /**
     * Every key-down first reports a click for this item's adapter position. Center or A toggles
     * edit mode; leaving edit mode stores and sends the slider's value. Returns true when the key
     * was consumed.
     */
    protected boolean handleOnKey(Slider seekBar, int sliderNumber, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onClick(getAdapterPosition());
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                notifyTracking(true);
                seekBar.setSelected(!seekBar.isSelected());
                if (!seekBar.isSelected()) {
                    switch (sliderNumber) {
                        case 1:
                            state.getPilotingModeWrap().maxTiltState.updateCurrentValue(getValueToSend(seekBar, sliderNumber));
                            break;
                        case 2:
                            state.getPilotingModeWrap().maxVerticalSpeed.updateCurrentValue(getValueToSend(seekBar, sliderNumber));
                            break;
                        case 3:
                            state.getPilotingModeWrap().maxRotationSpeed.updateCurrentValue(getValueToSend(seekBar, sliderNumber));
                            break;
                    }
                    settingsEntry.sendValue(state);
                }
                return true;
            } else if (seekBar.isSelected() && settingsEntry != null && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    seekBar.setProgress(Limit.getLimitedValue(seekBar.getProgress() - settingsEntry.getGamePadStep(), 0, seekBar.getMax()));
                } else {
                    seekBar.setProgress(Limit.getLimitedValue(seekBar.getProgress() + settingsEntry.getGamePadStep(), 0, seekBar.getMax()));
                }
                return true;
            }
        }
        // Key-ups and unhandled keys end tracking only outside edit mode, so tracking stays on
        // while a slider is selected.
        if (!seekBar.isSelected()) {
            notifyTracking(false);
        }
        return false;
    }

    /**
     * Both values are rounded with Numbers.round to one place before comparing, so tiny
     * differences are not sent. Returns false when no entry is bound.
     */
    private boolean shouldSendValue(Slider seekBar, int sliderNumber) {
        if (settingsEntry != null) {
            return Numbers.round(settingsEntry.getValueFromSlider(seekBar.getProgress(), sliderNumber), 1) != Numbers.round(settingsEntry
                    .getValue(sliderNumber).getCurrentValue(), 1);
        } else {
            return false;
        }
    }

    /**
     * Converts the slider's step index to the real value through the entry. Returns 0 before an
     * entry is bound.
     */
    private double getValueToSend(Slider seekBar, int sliderNumber) {
        if (settingsEntry != null) {
            return settingsEntry.getValueFromSlider(seekBar.getProgress(), sliderNumber);
        } else {
            return 0;
        }
    }
}
