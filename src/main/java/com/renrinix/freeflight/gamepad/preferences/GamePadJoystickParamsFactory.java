/*
 * Builds the default joystick settings for a gamepad: eight sensibility slots, paired as
 * multi-point and exponential filters, plus four selected indexes that point at the exponential
 * slots. create goes through getTinosJoystickDefaultParams, which returns the same defaults for
 * any product and for null, and gamePadType does not affect the result.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.gamepad.preferences.filters.ExponentialFilter;
import com.renrinix.freeflight.gamepad.preferences.filters.MultiPointFilter;

public class GamePadJoystickParamsFactory {

    @NonNull
    public static GamePadJoystickParams create(int gamePadType, @Nullable ARDISCOVERY_PRODUCT_ENUM product) {
        return getTinosJoystickDefaultParams(product);
    }

    @NonNull
    private static GamePadJoystickParams getTinosJoystickDefaultParams(@Nullable ARDISCOVERY_PRODUCT_ENUM product) {
        // Defaults are used when product is null.
        GamePadSensibility[] gamePadSensibilities = getDefaultJoystickParams();
        if (product != null) {
            // Every listed product, and any other through default, gets the same array as the null
            // case, so the product does not change the outcome.
            switch (product) {
                case ARDISCOVERY_PRODUCT_MINIDRONE:
                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                default:
                    gamePadSensibilities = getDefaultJoystickParams();
                    break;
            }
        }

        return new GamePadJoystickParams(gamePadSensibilities, getDefaultSelectedParams());
    }

    @NonNull
    private static GamePadSensibility[] getDefaultJoystickParams() {
        // Multi-point filters sit at indexes 0, 1, 4 and 5, and exponential filters at 2, 3, 6 and
        // 7. Each call creates new filter instances, so two params objects never share a filter.
        // The length of eight matches the eight slots that GamePadLocalPreferences writes and
        // reads.
        return new GamePadSensibility[]{new GamePadSensibility(new MultiPointFilter()),
                new GamePadSensibility(new MultiPointFilter()),
                new GamePadSensibility(new ExponentialFilter()),
                new GamePadSensibility(new ExponentialFilter()),
                new GamePadSensibility(new MultiPointFilter()),
                new GamePadSensibility(new MultiPointFilter()),
                new GamePadSensibility(new ExponentialFilter()),
                new GamePadSensibility(new ExponentialFilter())};
    }

    /**
     * The four entries fill the four-slot selected array that GamePadLocalPreferences serializes
     * and parses by position.
     */
    @NonNull
    private static int[] getDefaultSelectedParams() {
        // indexes of the exponential-filtered sensibilities
        return new int[]{2, 3, 6, 7};
    }
}
