package com.renrinix.freeflight.settings.view.customview;

/**
 * Told by a {@link GraphView} when the user moves one of its values.
 */
public interface OnValueGraphicChangeListener {

    /**
     * Called once per drag, when the finger lifts, with the value as clamped by the graph.
     */
    void onChangeMinValue(float newValue);

    void onChangeMaxValue(float newValue);

    void onChangeCorrectValue(float newValue);
}
