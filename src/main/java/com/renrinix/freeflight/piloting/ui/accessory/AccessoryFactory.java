/*
 * Chooses the accessory panel controller that matches the product reported by a DelosModel and
 * builds it on the given parent view.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.ui.piloting.PilotingModelBinding;

public class AccessoryFactory {

    /**
     * Returns null for every product other than the three cases below, so callers must check the
     * result before use; each controller receives the same four arguments unchanged.
     */
    @Nullable
    public static IAccessoryController create(@NonNull DelosModel delosModel,
                                              @NonNull ProductColor productColor,
                                              @NonNull ViewGroup parent,
                                              PilotingModelBinding pilotingModelBinding) {
        // Stays null when the switch finds no matching product.
        IAccessoryController accessoryController = null;
        switch (delosModel.getProduct()) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                accessoryController = new LightController(delosModel, productColor, parent, pilotingModelBinding);
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                accessoryController = new WingXController(delosModel, productColor, parent, pilotingModelBinding);
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                accessoryController = new UsbAccessoryController(delosModel, productColor, parent, pilotingModelBinding);
                break;
        }


        return accessoryController;
    }

}
