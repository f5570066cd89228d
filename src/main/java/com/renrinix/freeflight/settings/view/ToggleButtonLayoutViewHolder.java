/*
 * Binds a ToggleButtonSetting to a row with a name label and a toggle button, and sends each
 * checked change back through the bound setting. The constructor looks up both views, applies the
 * product color and fonts, and installs the listeners once. update then swaps in the setting those
 * listeners read, so the same holder can be rebound to other rows.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.ToggleButtonSetting;
import com.renrinix.freeflight.util.ui.FontUtils;

public class ToggleButtonLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<ToggleButtonSetting<T, U>> {
    @Nullable
    private ToggleButtonSetting<T, U> mToggleSettingsEntry;
    public final ToggleButton mToggleButton;
    public final TextView mSettingsNameTextView;

    public ToggleButtonLayoutViewHolder(@NonNull View itemView, @NonNull ProductColor color) {
        super(itemView);

        mSettingsNameTextView = (TextView) itemView.findViewById(R.id.toggle_button_setting_text_view_name);
        mToggleButton = (ToggleButton) itemView.findViewById(R.id.toggle_button_setting_entry);

        Context context = itemView.getContext();
        color.apply(mToggleButton);
        FontUtils.applyFont(context, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mToggleButton);

        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
                () {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (mToggleSettingsEntry != null) {
                    // Fires for user taps and also for setChecked in update whenever the new state
                    // differs from the button's current one, so binding a row can send the model's
                    // state too.
                    mToggleSettingsEntry.sendValue(state);
                }
            }
        });

        mToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the tap to the holder's click listener by adapter position, separately
                // from the value sent in the checked-change listener.
                listener.onClick(getAdapterPosition());
            }
        });
    }

    @Override
    public void update(@NonNull ToggleButtonSetting<T, U> item) {
        mToggleSettingsEntry = item;

        // The same string goes into text, textOff and textOn so the button's label stays fixed
        // when it is toggled, while the name label is cleared in this branch.
        if (mToggleSettingsEntry.getShowOnlyToggleText()) {
            mSettingsNameTextView.setText("");

            mToggleButton.setText(mToggleSettingsEntry.getTextToggleButton());
            mToggleButton.setTextOff(mToggleSettingsEntry.getTextToggleButton());
            mToggleButton.setTextOn(mToggleSettingsEntry.getTextToggleButton());

            mToggleButton.setChecked(item.getValue().getToggleState());
        } else {
            mSettingsNameTextView.setText(mToggleSettingsEntry.getName());

            mToggleButton.setText(mToggleSettingsEntry.getName());
            mToggleButton.setTextOff(mToggleSettingsEntry.getName());
            mToggleButton.setTextOn(mToggleSettingsEntry.getName());

            mToggleButton.setChecked(item.getValue().getToggleState());
        }
    }
}
