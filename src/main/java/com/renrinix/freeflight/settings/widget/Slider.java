package com.renrinix.freeflight.settings.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Seek bar of the settings rows and of the media controller; the rows tint its progress drawable
 * and thumb and drive it through the plain seek bar calls.
 */
public class Slider extends AppCompatSeekBar {

    /**
     * All three constructors are given so the slider can be built in code or inflated, with or
     * without a style.
     */
    public Slider(Context context) {
        super(context);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
