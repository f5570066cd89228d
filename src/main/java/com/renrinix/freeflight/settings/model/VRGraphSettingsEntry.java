/*
 * Abstract graph entry that both stores and sends a DelosModel.AxisZoneController, and carries
 * four fixed labels passed in as min, max, top and bottom text.
 */
package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;

public abstract class VRGraphSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<DelosModel.AxisZoneController, DelosModel.AxisZoneController, V, U> {

    public VRGraphSettingsEntry(@NonNull String name,
                                @NonNull String minText,
                                @NonNull String maxText,
                                @NonNull String topText,
                                @NonNull String bottomText,
                                @NonNull DelosModel.AxisZoneController value) {
        // The given controller becomes the initial stored value, though getValue is abstract and
        // returns whatever the subclass provides.
        super(VR_SETTINGS_GRAPH, name, value);

        // The min and max texts are stored in fields named minValue and maxValue; they are label
        // strings, not numbers.
        minValue = minText;
        maxValue = maxText;

        topDescription = topText;
        bottomDescription = bottomText;
    }

    @NonNull
    @Override
    public abstract DelosModel.AxisZoneController getValue();

    @Override
    public abstract void sendValue(@NonNull DelosModel.AxisZoneController value);

    @NonNull
    public String getMinValue() {
        return minValue;
    }

    @NonNull
    public String getMaxValue() {
        return maxValue;
    }

    @NonNull
    public String getTopDescription() {
        return topDescription;
    }

    @NonNull
    public String getBottomDescription() {
        return bottomDescription;
    }

    private final @NonNull String minValue;
    private final @NonNull String maxValue;
    private final @NonNull String topDescription;
    private final @NonNull String bottomDescription;
}
