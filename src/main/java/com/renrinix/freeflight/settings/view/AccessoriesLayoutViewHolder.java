/*
 * A list row with two radio buttons that picks the accessory setting: the left button sends 0, and
 * the right button sends the supported accessory reported by the bound entry's value. update
 * stores the entry, labels both buttons, checks the one matching the current accessory and
 * re-enables clicks. A click sends a value only when its button is checked and differs from
 * mLastSelectedRadioButton, then calls disableClick. disableClick locks both buttons only while a
 * drone is connected, and they stay locked until the next update calls allowClick.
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
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.util.AccessoriesToggleSettingsEntry;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccessoriesLayoutViewHolder extends SettingsViewHolder<AccessoriesToggleSettingsEntry<DelosModel, LocalSettingsModel>> {
    /**
     * Side constants stored in mLastSelectedRadioButton; UNKNOWN holds until update first checks a
     * button.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UNKNOWN = -1;

    private final TextView mSettingsNameTextView;
    private final RadioButton mLeftRadioButton;
    private final RadioButton mRightRadioButton;

    /**
     * Set by update; while it is still null the click handlers notify the listener but send
     * nothing.
     */
    @Nullable
    private AccessoriesToggleSettingsEntry<DelosModel, LocalSettingsModel> mToggleSettingsEntry;

    private final RadioGroup mRadioGroup;

    /**
     * Singleton read by disableClick to find the current connection state.
     */
    private CoreManager mCoreManager;

    /**
     * Source-only int constraint limiting mLastSelectedRadioButton to LEFT, RIGHT or UNKNOWN.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, RIGHT, UNKNOWN})

    public @interface AccessorySelected { }

    /**
     * Side last sent or bound; a tap on the side already recorded here sends nothing again.
     */
    @AccessorySelected
    private int mLastSelectedRadioButton = UNKNOWN;

    /**
     * Allows user to click on AccessoryViewHolder
     */
    public void allowClick() {
        // The same listener fields are reattached because disableClick clears them.
        mLeftRadioButton.setOnClickListener(leftClickListener);
        mRightRadioButton.setOnClickListener(rightClickListener);

        mLeftRadioButton.setEnabled(true);
        mRightRadioButton.setEnabled(true);
    }

    private void disableClick() {
        // Buttons are locked only when a model exists and a drone is connected; with no model or
        // any other state the method returns early and the buttons stay clickable.
        DelosModel model = (DelosModel) mCoreManager.getModelStore().getModel();
        boolean connected = model != null
                && model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
        if(!connected) return;
        mLeftRadioButton.setOnClickListener(null);
        mRightRadioButton.setOnClickListener(null);

        mLeftRadioButton.setEnabled(false);
        mRightRadioButton.setEnabled(false);
    }

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The inherited listener gets the row position on every tap, including taps that send
            // nothing.
            listener.onClick(getAdapterPosition());
            if (mLeftRadioButton.isChecked() && mLastSelectedRadioButton != LEFT
                    && mToggleSettingsEntry != null) {
                // Left always means 0, the same value that update maps back to the left button.
                mToggleSettingsEntry.sendValue(0);
                mLastSelectedRadioButton = LEFT;

                // Stays locked until update rebinds the row and calls allowClick.
                disableClick();
            }
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onClick(getAdapterPosition());
            if (mRightRadioButton.isChecked() && mLastSelectedRadioButton != RIGHT
                    && mToggleSettingsEntry != null) {
                // The right side sends whatever the value reports as supported, e.g. a supported
                // accessory of 2 sends 2.
                mToggleSettingsEntry.sendValue(mToggleSettingsEntry.getValue()
                        .getSupportedAccessory());
                mLastSelectedRadioButton = RIGHT;

                disableClick();
            }
        }
    };

    public AccessoriesLayoutViewHolder(@NonNull View view, @NonNull ProductColor productColor) {
        super(view);
        //findViewById and mRadioGroup button initialisation
        mSettingsNameTextView = (TextView) view.findViewById(R.id.text_view_name);
        mLeftRadioButton = (RadioButton) view.findViewById(R.id.radio_button_left);
        mRightRadioButton = (RadioButton) view.findViewById(R.id.radio_button_right);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        // Listeners are kept in fields so allowClick can restore these same instances later.
        mLeftRadioButton.setOnClickListener(leftClickListener);
        mRightRadioButton.setOnClickListener(rightClickListener);

        mCoreManager = CoreManager.getInstance();

        // Apply color and font
        Context context = view.getContext();

        productColor.apply(mLeftRadioButton);
        productColor.apply(mRightRadioButton);

        FontUtils.applyFont(context, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mLeftRadioButton);
        FontUtils.applyFont(context, mRightRadioButton);
    }

    @Override
    public void update(@NonNull AccessoriesToggleSettingsEntry<DelosModel, LocalSettingsModel> entry) {
        mToggleSettingsEntry = entry;
        // Read before the labels are set; decides below which button gets checked.
        int accessory = mToggleSettingsEntry.getValue().getCurrentAccessory();
        mSettingsNameTextView.setText(mToggleSettingsEntry.getName());

        String leftStateName = entry.getLeftStateName();
        if (leftStateName != null) {
            mLeftRadioButton.setText(leftStateName);
        } else {
            // With no left label from the entry, the left button falls back to the none string.
            mLeftRadioButton.setText(R.string.piloting_settings_accessory_type_none);
        }

        String rightStateName = entry.getRightStateName();
        if (rightStateName != null) {
            mRightRadioButton.setText(rightStateName);
        } else {
            // With no right label, text comes from the supported accessory, e.g. 4 gives the truck
            // wheels string.
            mRightRadioButton.setText(getAccessoryStringId(mToggleSettingsEntry.getValue().getSupportedAccessory()));
        }

        //handle different state for the button
        if (accessory == 0) {
            // Accessory 0 checks left; -1 or 100 matches neither branch, so the checked button and
            // mLastSelectedRadioButton keep their previous values; any other value checks right.
            mRadioGroup.check(R.id.radio_button_left);
            mLastSelectedRadioButton = LEFT;
        } else if (accessory != -1 && accessory != 100) {
            mRadioGroup.check(R.id.radio_button_right);
            mLastSelectedRadioButton = RIGHT;
        }

        // Runs on every bind, so buttons locked by an earlier click become usable again once a
        // fresh entry arrives.
        allowClick();
    }

    /**
     * Maps an accessory code to a label resource; 3 and 5 share the wheels label and any unlisted
     * code gives the unknown label.
     */
    private int getAccessoryStringId(@NonNull Integer i) {
        switch (i) {
            case 1:
                return R.string.piloting_settings_accessory_type_hull;
            case 2:
                return R.string.piloting_settings_accessory_type_hydrofoil;
            case 3:
            case 5:
                return R.string.piloting_settings_accessory_type_wheels;
            case 4:
                return R.string.piloting_settings_accessory_type_truck_wheels;
            case 0:
                return R.string.piloting_settings_accessory_type_none;
            default:
                return R.string.piloting_settings_accessory_type_unknown;
        }
    }
}
