/*
 * Binds a CellsSettingsEntry to eleven radio buttons, where button N stands for value N. A tap on
 * a button sends that number to the entry when it is editable; otherwise the selection is
 * re-applied from the entry's current value through checkButton. update stores the entry, shows
 * its name, syncs the checked button and dims all buttons for non-editable entries. The
 * constructor resolves the views, wires one click listener per button and applies product colour
 * and fonts, so update can be called repeatedly as the holder is rebound.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.CellsSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

/**
 * T and U only pass through to CellsSettingsEntry; this class calls nothing on the models
 * themselves.
 */
public class CellsLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<CellsSettingsEntry<T, U>> {

    /**
     * Declared public, unlike the other views; update writes the entry's name into it.
     */
    public final TextView mSettingsNameTextView;
    /**
     * Both subtitle views get font styling in the constructor but are never given text by this
     * class.
     */
    private final TextView mTextViewSubtitle1;
    private final TextView mTextViewSubtitle2;

    /**
     * The number in each button's name is the value it sends on click and the value checkButton
     * maps back to it, from 1 to 11.
     */
    private final RadioButton mCenterRadioButton1;
    private final RadioButton mCenterRadioButton2;
    private final RadioButton mCenterRadioButton3;
    private final RadioButton mCenterRadioButton4;
    private final RadioButton mCenterRadioButton5;
    private final RadioButton mCenterRadioButton6;
    private final RadioButton mCenterRadioButton7;
    private final RadioButton mCenterRadioButton8;
    private final RadioButton mCenterRadioButton9;
    private final RadioButton mCenterRadioButton10;
    private final RadioButton mCenterRadioButton11;

    /**
     * Null until the first update call, so the click listeners and checkButton return without
     * doing anything while it is null, and taps made before binding are dropped.
     */
    private
    @Nullable
    CellsSettingsEntry<T, U> mCellsSettingsEntry;

    /**
     * productColor is applied once here rather than in update, so a rebound holder keeps the
     * colour it was built with.
     */
    public CellsLayoutViewHolder(@NonNull View itemView, @NonNull ProductColor productColor) {
        super(itemView);

        mSettingsNameTextView = (TextView) itemView.findViewById(R.id.text_view_name);

        mTextViewSubtitle1 = itemView.findViewById(R.id.text_view_subtitle_1);
        mTextViewSubtitle2 = itemView.findViewById(R.id.text_view_subtitle_2);


        mCenterRadioButton1 = (RadioButton) itemView.findViewById(R.id.radio_button_center_1);
        mCenterRadioButton2 = (RadioButton) itemView.findViewById(R.id.radio_button_center_2);
        mCenterRadioButton3 = (RadioButton) itemView.findViewById(R.id.radio_button_center_3);
        mCenterRadioButton4 = (RadioButton) itemView.findViewById(R.id.radio_button_center_4);
        mCenterRadioButton5 = (RadioButton) itemView.findViewById(R.id.radio_button_center_5);
        mCenterRadioButton6 = (RadioButton) itemView.findViewById(R.id.radio_button_center_6);
        mCenterRadioButton7 = (RadioButton) itemView.findViewById(R.id.radio_button_center_7);
        mCenterRadioButton8 = (RadioButton) itemView.findViewById(R.id.radio_button_center_8);
        mCenterRadioButton9 = (RadioButton) itemView.findViewById(R.id.radio_button_center_9);
        mCenterRadioButton10 = (RadioButton) itemView.findViewById(R.id.radio_button_center_10);
        mCenterRadioButton11 = (RadioButton) itemView.findViewById(R.id.radio_button_center_11);

        // Non-editable entries revert the radio selection to the current value
        mCenterRadioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first update reaches neither sendValue nor checkButton.
                if (mCellsSettingsEntry != null) {
                    // Editability is read at click time, so it follows the entry that is bound
                    // now, not the one bound when the listener was created.
                    if (mCellsSettingsEntry.isEditable()) {
                        // Example: on an editable entry a tap on button 1 sends 1; the checked
                        // state is not re-synced here and is next refreshed when update calls
                        // checkButton.
                        mCellsSettingsEntry.sendValue(1);
                    } else {
                        // Example: if the entry's value is 4 and button 1 is tapped, checkButton
                        // sets button 4 checked again.
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(2);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(3);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(4);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(5);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(6);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(7);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(8);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(9);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        mCellsSettingsEntry.sendValue(10);
                    } else {
                        checkButton();
                    }
                }
            }
        });
        mCenterRadioButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellsSettingsEntry != null) {
                    if (mCellsSettingsEntry.isEditable()) {
                        // Highest value any button sends, matching the last case handled in
                        // checkButton.
                        mCellsSettingsEntry.sendValue(11);
                    } else {
                        checkButton();
                    }
                }
            }
        });

        // The context is used only for the font calls below.
        final Context context = itemView.getContext();

        productColor.apply(mCenterRadioButton1);
        productColor.apply(mCenterRadioButton2);
        productColor.apply(mCenterRadioButton3);
        productColor.apply(mCenterRadioButton4);
        productColor.apply(mCenterRadioButton5);
        productColor.apply(mCenterRadioButton6);
        productColor.apply(mCenterRadioButton7);
        productColor.apply(mCenterRadioButton8);
        productColor.apply(mCenterRadioButton9);
        productColor.apply(mCenterRadioButton10);
        productColor.apply(mCenterRadioButton11);

        // Only the name label uses the medium font variant; subtitles and buttons get the default
        // variant.
        FontUtils.applyFont(context, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mTextViewSubtitle1);
        FontUtils.applyFont(context, mTextViewSubtitle2);
        FontUtils.applyFont(context, mCenterRadioButton1);
        FontUtils.applyFont(context, mCenterRadioButton2);
        FontUtils.applyFont(context, mCenterRadioButton3);
        FontUtils.applyFont(context, mCenterRadioButton4);
        FontUtils.applyFont(context, mCenterRadioButton5);
        FontUtils.applyFont(context, mCenterRadioButton6);
        FontUtils.applyFont(context, mCenterRadioButton7);
        FontUtils.applyFont(context, mCenterRadioButton8);
        FontUtils.applyFont(context, mCenterRadioButton9);
        FontUtils.applyFont(context, mCenterRadioButton10);
        FontUtils.applyFont(context, mCenterRadioButton11);

        // Gives the dashed line view a software layer, so it is drawn without hardware
        // acceleration.
        itemView.findViewById(R.id.settings_dashed_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Maps the entry's current value onto the buttons, using the same numbering as the click
     * listeners.
     */
    private void checkButton() {
        if(mCellsSettingsEntry == null) {
            return;
        }

        // Values outside 0 to 11 match no case and leave every button as it was.
        switch (mCellsSettingsEntry.getValue()) {
            // Zero means nothing is selected, so all eleven buttons are cleared.
            case 0:
                mCenterRadioButton1.setChecked(false);
                mCenterRadioButton2.setChecked(false);
                mCenterRadioButton3.setChecked(false);
                mCenterRadioButton4.setChecked(false);
                mCenterRadioButton5.setChecked(false);
                mCenterRadioButton6.setChecked(false);
                mCenterRadioButton7.setChecked(false);
                mCenterRadioButton8.setChecked(false);
                mCenterRadioButton9.setChecked(false);
                mCenterRadioButton10.setChecked(false);
                mCenterRadioButton11.setChecked(false);
                break;
            case 1:
                // For values 1 to 11 only the matching button is set; this method does not uncheck
                // the other buttons.
                mCenterRadioButton1.setChecked(true);
                break;
            case 2:
                mCenterRadioButton2.setChecked(true);
                break;
            case 3:
                mCenterRadioButton3.setChecked(true);
                break;
            case 4:
                mCenterRadioButton4.setChecked(true);
                break;
            case 5:
                mCenterRadioButton5.setChecked(true);
                break;
            case 6:
                mCenterRadioButton6.setChecked(true);
                break;
            case 7:
                mCenterRadioButton7.setChecked(true);
                break;
            case 8:
                mCenterRadioButton8.setChecked(true);
                break;
            case 9:
                mCenterRadioButton9.setChecked(true);
                break;
            case 10:
                mCenterRadioButton10.setChecked(true);
                break;
            case 11:
                mCenterRadioButton11.setChecked(true);
                break;
        }
    }

    @Override
    public void update(@NonNull CellsSettingsEntry<T, U> entry) {
        // Stored first because checkButton, the isEditable check below and the click listeners all
        // read this field.
        mCellsSettingsEntry = entry;

        mSettingsNameTextView.setText(mCellsSettingsEntry.getName());

        // Runs on every rebind, so a recycled holder shows the new entry's value instead of the
        // previous one.
        checkButton();

        // Example: a non-editable entry makes all eleven buttons 20% opaque while they stay
        // tappable; a tap then goes through checkButton instead of sendValue.
        final float alpha = mCellsSettingsEntry.isEditable() ? 1f : 0.2f;
        mCenterRadioButton1.setAlpha(alpha);
        mCenterRadioButton2.setAlpha(alpha);
        mCenterRadioButton3.setAlpha(alpha);
        mCenterRadioButton4.setAlpha(alpha);
        mCenterRadioButton5.setAlpha(alpha);
        mCenterRadioButton6.setAlpha(alpha);
        mCenterRadioButton7.setAlpha(alpha);
        mCenterRadioButton8.setAlpha(alpha);
        mCenterRadioButton9.setAlpha(alpha);
        mCenterRadioButton10.setAlpha(alpha);
        mCenterRadioButton11.setAlpha(alpha);
    }
}
