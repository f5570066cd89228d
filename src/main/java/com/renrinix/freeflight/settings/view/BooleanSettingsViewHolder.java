/*
 * A list row that shows a boolean setting as two radio buttons, with left meaning false and right
 * meaning true. update stores the entry, sets the name and both labels, checks the button matching
 * the entry's value, records that side in mLastSelectedRadioButton and re-enables both buttons. A
 * tap on a newly checked side first disables both buttons, then sends the matching boolean through
 * the entry and records the side. The buttons stay disabled until the next update call.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.BooleanSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BooleanSettingsViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<BooleanSettingsEntry<T, U>> {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UNKNOWN = -1;

    public final TextView mSettingsNameTextView;
    public final RadioButton mLeftRadioButton;
    public final RadioButton mRightRadioButton;
    /**
     * Set by update; before that, taps only notify the listener.
     */
    @Nullable
    private BooleanSettingsEntry<T, U> mBooleanSettingsEntry;

    public final RadioGroup mRadioGroup;

    /**
     * Source-only constraint limiting mLastSelectedRadioButton to the three side constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, RIGHT, UNKNOWN})

    public @interface AccessorySelected { }

    /**
     * Compared in the click handlers so that tapping the side already recorded sends nothing;
     * UNKNOWN only before the first update.
     */
    @AccessorySelected
    private int mLastSelectedRadioButton = UNKNOWN;

    public BooleanSettingsViewHolder(@NonNull View view, @NonNull ProductColor productColor) {
        super(view);
        //findViewById and mRadioGroup button initialisation
        mSettingsNameTextView = (TextView) view.findViewById(R.id.text_view_name);
        mLeftRadioButton = (RadioButton) view.findViewById(R.id.radio_button_left);
        mRightRadioButton = (RadioButton) view.findViewById(R.id.radio_button_right);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        mLeftRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inherited listener gets the row position on every tap, whether or not a
                // value is sent.
                listener.onClick(getAdapterPosition());
                if (mLeftRadioButton.isChecked() && mLastSelectedRadioButton != LEFT
                    && mBooleanSettingsEntry != null) {
                    // Disabled before sending, with no connection check, so both buttons stay off
                    // until update calls setEnableRadioButtons(true).
                    setEnableRadioButtons(false);
                    mBooleanSettingsEntry.sendValue(false);
                    // Recording the side means a repeat tap on it sends nothing until update sets
                    // the state again.
                    mLastSelectedRadioButton = LEFT;
                }
            }
        });

        mRightRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(getAdapterPosition());
                if (mRightRadioButton.isChecked() && mLastSelectedRadioButton != RIGHT
                        && mBooleanSettingsEntry != null) {
                    setEnableRadioButtons(false);
                    mBooleanSettingsEntry.sendValue(true);
                    mLastSelectedRadioButton = RIGHT;
                }
            }
        });

        // Apply color and font
        Context context = view.getContext();

        productColor.apply(mLeftRadioButton);
        productColor.apply(mRightRadioButton);

        FontUtils.applyFont(context, mSettingsNameTextView);
        FontUtils.applyFont(context, mLeftRadioButton);
        FontUtils.applyFont(context, mRightRadioButton);
    }

    @Override
    public void update(@NonNull BooleanSettingsEntry<T, U> entry) {
        mBooleanSettingsEntry = entry;
        mSettingsNameTextView.setText(mBooleanSettingsEntry.getName());
        mRightRadioButton.setText(mBooleanSettingsEntry.getRightStateName());
        mLeftRadioButton.setText(mBooleanSettingsEntry.getLeftStateName());

        //handle different state for the button
        if (entry.getValue()) {
            // A true value checks right and false checks left; every update sets both the checked
            // button and mLastSelectedRadioButton, so no value leaves the old state.
            mRadioGroup.check(R.id.radio_button_right);
            mLastSelectedRadioButton = RIGHT;
        } else {
            mRadioGroup.check(R.id.radio_button_left);
            mLastSelectedRadioButton = LEFT;
        }

        // Restores the buttons that a click disabled, once the new value has been bound.
        setEnableRadioButtons(true);
    }

    private void setEnableRadioButtons(boolean enable) {
        mLeftRadioButton.setEnabled(enable);
        mRightRadioButton.setEnabled(enable);
    }
}
