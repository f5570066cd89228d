/*
 * Shows a setting as a NumberPicker whose labels are the entry's capability list. The picker's
 * integer value is the index into that list. update() rebuilds the range only when the list length
 * changes. A user change sends the new index to the entry.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.PickerSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class PickerViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<PickerSettingsEntry<T, U>> {

    private PickerSettingsEntry<T, U> mPickerSettingsEntry;
    /**
     * Cache of the last capability list applied to the picker; null means no range has been built
     * yet.
     */
    private String[] data;
    private TextView text_view_name;
    private NumberPicker number_picker_country;

    protected PickerViewHolder(@NonNull View root, @NonNull ProductColor skin) {
        super(root);

        final Context ctx = root.getContext();

        text_view_name = (TextView) root.findViewById(R.id.text_view_name);
        number_picker_country = (NumberPicker) root.findViewById(R.id.number_picker_country);

        skin.apply(number_picker_country);

        FontUtils.applyFont(ctx, text_view_name);
        FontUtils.applyFont(ctx, number_picker_country);

        number_picker_country.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only a real change is sent, and only once an entry is bound.
                if (oldVal != newVal) {
                    if (mPickerSettingsEntry != null) {
                        mPickerSettingsEntry.sendValue(newVal);
                    }
                }
            }
        });
    }

    @Override
    public void update(@NonNull PickerSettingsEntry<T, U> item) {
        mPickerSettingsEntry = item;

        String[] list = mPickerSettingsEntry.getValue().getCapabilityList();
        // Rebuilds only when nothing is cached or the list length no longer matches the range,
        // e.g. 5 labels with max 4 match and are kept.
        if (data == null || list == null || list.length != number_picker_country.getMaxValue() + 1)
            updatePicker();

        text_view_name.setText(mPickerSettingsEntry.getName());
        // If the list is empty, the range is not rebuilt and this index is still applied to the
        // old range.
        number_picker_country.setValue(mPickerSettingsEntry.getValue().getPickerVal());
    }

    private void updatePicker() {
        data = mPickerSettingsEntry.getValue().getCapabilityList();
        if (data == null || data.length == 0) {
            // Didn't receive any data
            return;
        }

        // Labels are cleared before min and max change, so the old array is never applied against
        // the new range.
        number_picker_country.setDisplayedValues(null);
        number_picker_country.setMinValue(0);
        number_picker_country.setMaxValue(data.length - 1);
        number_picker_country.setDisplayedValues(data);
    }
}
