/*
 * Chooses the piloting UI controller and layout for a product. In both switches
 * ARDISCOVERY_PRODUCT_MINIDRONE and default share one branch, so every product gets a
 * DelosUIController and the activity_piloting_delos layout. PilotingActivity calls getLayoutResId
 * before buildUIController, so the layout is in place when the controller is built.
 */
package com.renrinix.freeflight.piloting;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.piloting.ui.DelosUIController;
import com.renrinix.freeflight.piloting.ui.UIController;
import com.renrinix.freeflight.util.PermissionChecker;

public class PilotingBuilder
{

    @NonNull
    public static UIController buildUIController(@NonNull BaseAppCompatActivity activity, @NonNull Model model,
                                                 @NonNull ARDISCOVERY_PRODUCT_ENUM product,
                                                 @NonNull Window window, @Nullable Bundle savedInstanceState,
                                                 @NonNull PermissionChecker permissionChecker, @NonNull GamePadManager gamePadManager,
                                                 @Nullable UIController.OnBackButtonClickListener onBackPressedListener,
                                                 @NonNull DelosUIController.OnDroneNotInitListener droneNotInitListener)
    {
        final UIController uiController;
        // A product needing a different controller needs its own case before default, since
        // default catches every other value.
        switch (product)
        {
            case ARDISCOVERY_PRODUCT_MINIDRONE:
            default:
            {
                // Every argument, including the nullable saved state and back listener, is handed
                // to the controller unchanged.
                uiController = new DelosUIController(activity, model, window,
                        savedInstanceState, permissionChecker, gamePadManager, product,
                        onBackPressedListener, droneNotInitListener);
                break;
            }
        }
        return uiController;
    }

    @LayoutRes
    public static int getLayoutResId(@NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        final int layoutResId;
        switch (product)
        {
            case ARDISCOVERY_PRODUCT_MINIDRONE:
            default:
            {
                layoutResId = R.layout.activity_piloting_delos;
                break;
            }
        }
        return layoutResId;
    }

}
