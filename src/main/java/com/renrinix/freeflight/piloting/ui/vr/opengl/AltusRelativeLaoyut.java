package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;

import com.renrinix.freeflight.R;

/**
 * Altitude indicator of the VR screen: the value and its unit, without ring or icon.
 */
public class AltusRelativeLaoyut extends RelativeLaoyutCustom {

    public AltusRelativeLaoyut(Context context) {
        super(context);
        // The ring and the icon of the shared indicator layout are set to GONE, so they take no
        // space.
        findViewById(R.id.item_vr_indicator_vr_progress).setVisibility(View.GONE);
        findViewById(R.id.item_vr_indicator_image).setVisibility(View.GONE);
    }

    public void setValuesDescriptionText(@StringRes int descriptionRes) {
        setDescriptionText(getResources().getString(descriptionRes));
    }
}
