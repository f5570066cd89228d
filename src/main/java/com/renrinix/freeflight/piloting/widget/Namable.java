package com.renrinix.freeflight.piloting.widget;

import android.content.Context;

/**
 * An object an ObjectPicker shows by its name.
 */
public interface Namable {

    /**
     * The context lets the name come from resources.
     */
    String getName(Context context);
}
