package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.renrinix.freeflight.R;

/**
 * Round indicator of the VR screen for the speed or the battery: a value, its unit and a ring.
 */
public class SpeedBatteryVrView extends RelativeLaoyutCustom {

    /**
     * Only the code constructor is given, so this view is built in code.
     */
    public SpeedBatteryVrView(Context context) {
        super(context);
    }

    /**
     * Resolves the string resource, then shows it through the text overload.
     */
    public void setDescriptionText(@StringRes int descriptionRes) {
        setDescriptionText(getResources().getString(descriptionRes));
    }

    /**
     * Shows the unit in capitals.
     */
    public void setCapsDescription(boolean caps) {
        ((TextView) findViewById(R.id.item_vr_indicator_description)).setAllCaps(caps);
    }
}
