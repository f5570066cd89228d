/*
 * A list row that shows a named setting with one action button. A click first notifies the
 * inherited listener with the row position, then calls sendValue(null) on the bound entry if one
 * exists. update stores the entry, sets the name and button labels, and uses the entry's value as
 * the button's enabled flag. No local state stops repeated clicks, so each click while enabled
 * sends again.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.ButtonSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class ButtonLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<ButtonSettingsEntry<T, U>> {
    public final TextView mSettingsNameTextView;
    public final Button mButtonView;

    /**
     * Null until the first update; clicks in that state only notify the listener.
     */
    @Nullable
    private ButtonSettingsEntry<T, U> mButtonSettingsEntry;

    public ButtonLayoutViewHolder(@NonNull View view, @NonNull ProductColor productColor) {
        super(view);

        mSettingsNameTextView = (TextView) view.findViewById(R.id.text_view_name);
        mButtonView = (Button) view.findViewById(R.id.button_setting_entry);

        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(getAdapterPosition());
                if (mButtonSettingsEntry != null) {
                    // The call passes no value; only the act of calling sendValue is made.
                    mButtonSettingsEntry.sendValue(null);
                }
            }
        });

        // Apply color and font
        Context context = view.getContext();

        productColor.apply(mButtonView);

        FontUtils.applyFont(context, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mButtonView);
    }

    @Override
    public void update(@NonNull ButtonSettingsEntry<T, U> entry) {
        mButtonSettingsEntry = entry;

        mSettingsNameTextView.setText(mButtonSettingsEntry.getName());

        mButtonView.setText(mButtonSettingsEntry.getButtonName());
        // The entry's value acts as the enabled flag: false disables the button until an update
        // with true.
        mButtonView.setEnabled(mButtonSettingsEntry.getValue());
    }
}
