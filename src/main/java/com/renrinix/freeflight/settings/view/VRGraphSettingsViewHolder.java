/*
 * Binds a VRGraphSettingsEntry to a row with a name, min and max labels, two description texts and
 * a GraphView. update copies the entry's AxisZoneController into the labels and the graph. When
 * the user moves the graph, its callbacks write the new min, max or correct value into that
 * controller, refresh the matching label and send the entry's value right away, so every callback
 * produces a send.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.settings.model.VRGraphSettingsEntry;
import com.renrinix.freeflight.settings.view.customview.GraphView;
import com.renrinix.freeflight.settings.view.customview.OnValueGraphicChangeListener;
import com.renrinix.freeflight.util.ui.FontUtils;

public class VRGraphSettingsViewHolder extends SettingsViewHolder<VRGraphSettingsEntry> {


    private TextView nameTextView;
    private TextView minValueTextView;
    private TextView maxValueTextView;
    private TextView topDescriptionTextView;
    private TextView bottomDescriptionTextView;
    private GraphView graphView;
    /**
     * Null until the first update, so graph callbacks before then change no label and send
     * nothing.
     */
    private VRGraphSettingsEntry mVRGraphSettingsEntry;

    protected VRGraphSettingsViewHolder(@NonNull View itemView) {
        super(itemView);
        nameTextView = (TextView) itemView.findViewById(R.id.item_setting_graph_name_text);
        minValueTextView = (TextView) itemView.findViewById(R.id.item_setting_graph_min_name_text);
        maxValueTextView = (TextView) itemView.findViewById(R.id.item_setting_graph_max_name_text);
        topDescriptionTextView = (TextView) itemView.findViewById(R.id.item_setting_graph_drone_response_text);
        bottomDescriptionTextView = (TextView) itemView.findViewById(R.id.item_setting_graph_controller_angle_text);

        graphView = (GraphView) itemView.findViewById(R.id.item_setting_graph_controller_graph);
        Context context = itemView.getContext();
        graphView.setOnValueGraphicChangeListener(new OnValueGraphicChangeListener() {
            @Override
            public void onChangeMinValue(float newValue) {
                if (mVRGraphSettingsEntry != null) {
                    mVRGraphSettingsEntry.getValue().setMin(newValue);
                }
                setMinTextValue(newValue);
                saveValueInDrone();
            }

            @Override
            public void onChangeMaxValue(float newValue) {
                if (mVRGraphSettingsEntry != null) {
                    mVRGraphSettingsEntry.getValue().setMax(newValue);
                }
                setMaxTextValue(newValue);
                saveValueInDrone();
            }

            // The correct value has no label of its own, so only the controller is updated before
            // sending.
            @Override
            public void onChangeCorrectValue(float newValue) {
                if (mVRGraphSettingsEntry != null) {
                    mVRGraphSettingsEntry.getValue().setCorrectValue(newValue);
                }
                saveValueInDrone();
            }
        });

        FontUtils.applyFont(context, nameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, minValueTextView);
        FontUtils.applyFont(context, maxValueTextView);
        FontUtils.applyFont(context, topDescriptionTextView);
        FontUtils.applyFont(context, bottomDescriptionTextView);
    }

    @Override
    public void update(@NonNull VRGraphSettingsEntry item) {
        // Stored first because the label setters and the graph callbacks read the entry from this
        // field.
        mVRGraphSettingsEntry = item;
        DelosModel.AxisZoneController values = item.getValue();

        nameTextView.setText(item.getName());

        setMinTextValue(values.getMin());
        setMaxTextValue(values.getMax());

        topDescriptionTextView.setText(item.getTopDescription());
        bottomDescriptionTextView.setText(item.getBottomDescription());
        // Arguments go in this order: the min, max and correct value, then getMinValue,
        // getMaxValue and getMinZone from the same controller.
        graphView.setMinMaxCorrectValues(values.getMin(),
                values.getMax(),
                values.getCorrectValue(),
                values.getMinValue(),
                values.getMaxValue(),
                values.getMinZone());


    }

    private void setMinTextValue(final float minValue) {
        if (mVRGraphSettingsEntry != null) {
            // The entry's getMinValue() string is used as the format pattern, and the value is cut
            // to an int, so 12.7 with a %d pattern shows 12.
            minValueTextView.setText(String.format(mVRGraphSettingsEntry.getMinValue(), (int) minValue));
        }
    }

    private void setMaxTextValue(final float maxValue) {
        if (mVRGraphSettingsEntry != null) {
            // Works like the min label, with getMaxValue() as the pattern. The cast truncates
            // toward zero, so -3.9 becomes -3.
            maxValueTextView.setText(String.format(mVRGraphSettingsEntry.getMaxValue(), (int) maxValue));
        }
    }



    /**
     * <p class="note">
     * This methods is used to save the value into the drone.
     * </p>
     */
    private void saveValueInDrone() {
        if (mVRGraphSettingsEntry != null ) {
            // Sends the entry's current getValue(), which follows the controller setter in the
            // calling callback.
            mVRGraphSettingsEntry.sendValue(mVRGraphSettingsEntry.getValue());
        }
    }


}
