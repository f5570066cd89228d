/*
 * Shows a two-choice setting as a left and a right radio button: left sends false and right sends
 * true through the bound entry. update fills the labels and subtitle, checks the button that
 * matches the entry's toggle state, and records it in mLastSelectedRadioButton. The click
 * listeners compare against that record, so a choice is sent only when it changes. After a send,
 * clicks are switched off while the shared model reports a connected drone, and the next update
 * turns them back on. Entries that are not editable are dimmed, and taps on them send nothing.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.ToggleStateSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToggleStateLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<ToggleStateSettingsEntry<T, U>> {
    public final RadioGroup mRadioGroup;
    public final RadioButton mLeftRadioButton;
    public final RadioButton mRightRadioButton;
    public final TextView mSettingsNameTextView;
    public final TextView mTextViewSubtitle;
    private CoreManager mCoreManager;
    /**
     * Holds LEFT, RIGHT or UNKNOWN (-1 before any update) and mirrors the choice last shown or
     * sent.
     */
    private int mLastSelectedRadioButton = UNKNOWN;
    @Nullable
    private ToggleStateSettingsEntry<T, U> mToggleSettingsEntry;

    public static final int UNKNOWN = -1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AccessorySelected {
    }

    public ToggleStateLayoutViewHolder(@NonNull View itemView, @NonNull ProductColor color) {
        super(itemView);

        mSettingsNameTextView = (TextView) itemView.findViewById(R.id.text_view_name);
        mTextViewSubtitle = (TextView) itemView.findViewById(R.id.text_view_subtitle);
        mLeftRadioButton = (RadioButton) itemView.findViewById(R.id.radio_button_left);
        mRightRadioButton = (RadioButton) itemView.findViewById(R.id.radio_button_right);
        mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radio_group);
        // allowClick reattaches these same listener objects after disableClick has cleared them.
        mLeftRadioButton.setOnClickListener(leftClickListener);
        mRightRadioButton.setOnClickListener(rightClickListener);
        mCoreManager = CoreManager.getInstance();

        Context context = itemView.getContext();
        color.apply(mLeftRadioButton);
        color.apply(mRightRadioButton);
        FontUtils.applyFont(context, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mTextViewSubtitle);
        FontUtils.applyFont(context, mLeftRadioButton);
        FontUtils.applyFont(context, mRightRadioButton);
    }


    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With a non-editable entry the tap sends nothing. Unless left was already the
            // recorded choice, the check moves to the right button; for example, with RIGHT
            // recorded, a tap on left leaves right checked.
            if (mToggleSettingsEntry != null && !mToggleSettingsEntry.isEditable()) {
                //The editable state of an item allows to set the state of the flag on the selected RadioButton.
                if (mLastSelectedRadioButton != LEFT) {
                    mRightRadioButton.setChecked(true);
                }
                return;
            }

            listener.onClick(getAdapterPosition());
            // The recorded choice blocks a resend: with mLastSelectedRadioButton already LEFT,
            // tapping left again sends nothing.
            if (mLeftRadioButton.isChecked() && (mLastSelectedRadioButton != LEFT)
                    && mToggleSettingsEntry != null) {

                mToggleSettingsEntry.sendValue(false);
                mLastSelectedRadioButton = LEFT;
                // Blocks further taps until the next update, but only while a drone is connected.
                disableClick();
            }
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mToggleSettingsEntry != null && !mToggleSettingsEntry.isEditable()) {
                //The editable state of an item allows to set the state of the flag on the selected RadioButton.
                if (mLastSelectedRadioButton != RIGHT) {
                    mLeftRadioButton.setChecked(true);
                }
                return;
            }

            listener.onClick(getAdapterPosition());
            // Mirrors the left handler: right sends true, and only when right is not already the
            // recorded choice.
            if (mRightRadioButton.isChecked() && (mLastSelectedRadioButton != RIGHT) &&
                    mToggleSettingsEntry != null) {
                mToggleSettingsEntry.sendValue(true);
                mLastSelectedRadioButton = RIGHT;
                disableClick();
            }
        }
    };

    public void allowClick() {
        mLeftRadioButton.setOnClickListener(leftClickListener);
        mRightRadioButton.setOnClickListener(rightClickListener);
        mLeftRadioButton.setEnabled(true);
        mRightRadioButton.setEnabled(true);
    }

    private void disableClick() {
        boolean isDroneConnected = false;
        // Reads the shared model from CoreManager. A null model counts as not connected, so the
        // buttons stay usable.
        DelosModel model = (DelosModel) mCoreManager.getModelStore().getModel();
        if (model != null && model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
            isDroneConnected = true;
        }
        if (!isDroneConnected) {
            return;
        }

        mLeftRadioButton.setOnClickListener(null);
        mRightRadioButton.setOnClickListener(null);
        mLeftRadioButton.setEnabled(false);
        mRightRadioButton.setEnabled(false);
    }

    @Override
    public void update(@NonNull ToggleStateSettingsEntry<T, U> item) {
        mToggleSettingsEntry = item;

        mSettingsNameTextView.setText(mToggleSettingsEntry.getName());
        mRightRadioButton.setText(mToggleSettingsEntry.getRightStateName());
        mLeftRadioButton.setText(mToggleSettingsEntry.getLeftStateName());

        // A null or empty subtitle is hidden with GONE so it takes no space. Otherwise its opacity
        // follows the editable flag: 1.0 if editable, 0.2 if not.
        if (!TextUtils.isEmpty(mToggleSettingsEntry.getSubTitle())) {
            mTextViewSubtitle.setVisibility(View.VISIBLE);
            mTextViewSubtitle.setText(mToggleSettingsEntry.getSubTitle());
            if (mToggleSettingsEntry.isEditable()) {
                mTextViewSubtitle.setAlpha(1.0f);
            } else {
                mTextViewSubtitle.setAlpha(0.2f);
            }
        } else {
            mTextViewSubtitle.setVisibility(View.GONE);
        }

        boolean isHydroFoil = false;
        DelosModel model = (DelosModel) mCoreManager.getModelStore().getModel();
        if (model != null && model.isHydrofoil()) {
            isHydroFoil = true;
        }

        // On a hydrofoil model, the right choice (true) is sent on every update where right is not
        // already the recorded choice. This happens before the checked button is read from the
        // entry's value below.
        if (isHydroFoil && mLastSelectedRadioButton != RIGHT) {
            mToggleSettingsEntry.sendValue(true);
            mLastSelectedRadioButton = RIGHT;
        }

        // RadioGroup.check does not run the click listeners, so syncing the display from the value
        // sends nothing back.
        if (item.getValue().getToggleState()) {
            mRadioGroup.check(R.id.radio_button_right);
            mLastSelectedRadioButton = RIGHT;
        } else {
            mRadioGroup.check(R.id.radio_button_left);
            mLastSelectedRadioButton = LEFT;
        }

        // Reattaches the listeners and re-enables both buttons that an earlier disableClick may
        // have turned off. Non-editable entries are then only dimmed, and the guard at the top of
        // each listener stops their taps.
        allowClick();

        if (mToggleSettingsEntry.isEditable()) {
            allowClick();
            mLeftRadioButton.setAlpha(1.0f);
            mRightRadioButton.setAlpha(1.0f);
        } else {
            mLeftRadioButton.setAlpha(0.2f);
            mRightRadioButton.setAlpha(0.2f);
        }
    }
}
