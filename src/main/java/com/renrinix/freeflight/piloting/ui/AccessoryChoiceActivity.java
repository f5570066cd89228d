/*
 * Asks which accessory is fitted, for a DelosModel only; for any other model the screen closes at
 * once. A button for the accessory code the drone reports as supported is shown when that code is
 * positive, next to a button for none. Either tap sends the code to the model and finishes the
 * screen.
 */
package com.renrinix.freeflight.piloting.ui;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;

/**
 * Asks which accessory is fitted on the drone: none, or the one the drone reports as supported.
 * The choice is sent to the drone and the screen closes.
 */
public class AccessoryChoiceActivity extends BaseAppCompatActivity {

    /**
     * Set only when the model is a DelosModel. The listeners that use it are attached after that
     * point, so chooseAccessory never sees it null.
     */
    private DelosModel mDelosModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the model check, so a screen that finishes at once still has
        // its views.
        setContentView(R.layout.activity_accessory_choice);

        final Model model = CoreManager.getInstance().getModelStore().getModel();
        if (!(model instanceof DelosModel)) {
            finish();
            return;
        }
        mDelosModel = (DelosModel) model;

        final int supportedAccessory = mDelosModel.getAccessoryState().getSupportedAccessory();
        final Button supportedButton = findViewById(R.id.accessory_choice_supported);
        // A code of 0 or below means nothing is supported, so the button is hidden and only none
        // stays.
        if (supportedAccessory > 0) {
            supportedButton.setText(getAccessoryStringId(supportedAccessory));
            supportedButton.setOnClickListener(v -> chooseAccessory(supportedAccessory));
        } else {
            supportedButton.setVisibility(View.GONE);
        }
        // Code 0 stands for no accessory, the same value chooseAccessory tests to keep the cut-out
        // on.
        findViewById(R.id.accessory_choice_none).setOnClickListener(v -> chooseAccessory(0));
    }

    private void chooseAccessory(int accessory) {
        mDelosModel.setAccessory(accessory);
        // without accessory the cut-out stays on, as in the settings
        if (accessory == 0) {
            mDelosModel.setCutOutState(true);
        }
        finish();
    }

    @StringRes
    private static int getAccessoryStringId(int accessory) {
        // Codes 3 and 5 share the wheels label. Any unlisted code gets the unknown label instead
        // of failing.
        switch (accessory) {
            case 1:
                return R.string.piloting_settings_accessory_type_hull;
            case 2:
                return R.string.piloting_settings_accessory_type_hydrofoil;
            case 3:
            case 5:
                return R.string.piloting_settings_accessory_type_wheels;
            case 4:
                return R.string.piloting_settings_accessory_type_truck_wheels;
            default:
                return R.string.piloting_settings_accessory_type_unknown;
        }
    }
}
