/*
 * Static UI helpers. They choose a drone picture from the discovered product type and, when the
 * model object is a DelosModel, from its reported model number or fitted accessories. They also
 * format a flight duration given in seconds, pick a battery colour by level, and test a URL
 * prefix. The product switch picks a default drawable for each family, which a helper may replace
 * with a more specific one; any unlisted product gets the classic picture.
 */
package com.renrinix.freeflight.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;

import java.util.concurrent.TimeUnit;

public class UiUtilit {

    /**
     * The prefix that isParrotUrl matches against.
     */
    private static final String URL_PARROT = "https://www.renrinix.com";

    @DrawableRes
    public static int updateDroneIcon(@NonNull ARDISCOVERY_PRODUCT_ENUM product, Model model) {
        int resID;
        switch (product) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                resID = getSwingModelIcon(R.drawable.big_swing_black, model);
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                resID = getDelosEvoModelIcon(R.drawable.big_newz, model);
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                resID = getDelosEvoModelIcon(R.drawable.big_travis, model);
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                resID = getDelosEvoModelIcon(R.drawable.big_blaze, model);
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                resID = getDelos3AccessoryIcon(model);
                break;
            default:
                resID = R.drawable.big_classic;
                break;
        }
        return resID;
    }

    @DrawableRes
    private static int getSwingModelIcon(@DrawableRes int deftResID, Model model) {
        int resID
                ;
        // Only a DelosModel reports a product model number. Values 7 and 8 select the black and
        // white pictures, and anything else keeps deftResID.
        if (model instanceof DelosModel) {

            switch (((DelosModel) model).getProductModel()) {
                case 7:
                    resID = R.drawable.big_swing_black;
                    break;
                case 8:
                    resID = R.drawable.big_swing_white;
                    break;
                default:
                    resID = deftResID;
            }
        } else {
            resID = deftResID;
        }
        return resID;
    }

    @DrawableRes
    private static int getDelos3AccessoryIcon(Model model) {
        int resID;
        if (model instanceof DelosModel) {
            final DelosModel delosModel = ((DelosModel) model);
            // Accessories are checked in a fixed priority order (camera, light, gun, claw), and
            // the first one present decides. A drone reporting both a camera and a claw therefore
            // shows the camera picture.
            if (delosModel.hasCameraAccessory()) {
                // Power mode 1, labelled sleep in the code, selects the sleeping-camera picture;
                // any other mode uses the awake one.
                if (delosModel.getPowerModeState() == 1/*POWER_MODE_SLEEP*/) {
                    resID = R.drawable.common_product_090b_model_usbaccessory_camera_sleep;
                } else {
                    resID = R.drawable.common_product_090b_model_usbaccessory_camera;
                }
            } else if (delosModel.hasLightAccessories()) {
                resID = R.drawable.big_delos3_light;
            } else if (delosModel.hasGunAccessories()) {
                resID = R.drawable.big_delos3_gun;
            } else if (delosModel.hasClawAccessories()) {
                resID = R.drawable.big_delos3_claw;
            } else {
                resID = R.drawable.big_delos3;
            }
        } else {
            resID = R.drawable.big_delos3;
        }
        return resID;
    }

    @DrawableRes
    private static int getDelosEvoModelIcon(@DrawableRes int deftResID, Model model) {
        int resID;
        if (model instanceof DelosModel) {
            // Each known DelosModel constant maps to its own picture; unknown values keep the
            // default passed in by the product switch.
            switch (((DelosModel) model).getProductModel()) {
                case DelosModel.TRAVIS:
                    resID = R.drawable.big_travis;
                    break;
                case DelosModel.MARS:
                    resID = R.drawable.big_mars;
                    break;
                case DelosModel.SWAT:
                    resID = R.drawable.big_swat;
                    break;
                case DelosModel.MCLANE:
                    resID = R.drawable.big_maclane;
                    break;
                case DelosModel.BLAZE:
                    resID = R.drawable.big_blaze;
                    break;
                case DelosModel.ORAK:
                    resID = R.drawable.big_orak;
                    break;
                case DelosModel.NEWZ:
                    resID = R.drawable.big_newz;
                    break;
                default:
                    resID = deftResID;
            }
        } else {
            resID = deftResID;
        }

        return resID;
    }

    public static String getTimeTotalFlight(Context context, long seconds) {
        String value;
        // Converted to milliseconds only so TimeUnit can be used. Minutes and seconds are taken
        // modulo 60 while hours are not capped. Example: 3725 s gives 1 h, 2 min, 5 s.
        long currentDuration = 1000 * seconds; // result is in milliseconds
        int hours = (int) TimeUnit.MILLISECONDS.toHours(currentDuration);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(currentDuration) % 60;
        int secs = (int) TimeUnit.MILLISECONDS.toSeconds(currentDuration) % 60;
        // Only leading zero units are dropped, so 45 s prints just seconds, while 3605 s still
        // prints 1 h, 0 min, 5 s.
        if (hours > 0) {
            String strH = context.getString(R.string.time_in_hours, hours);
            String strM = context.getString(R.string.time_in_minutes, minutes);
            String strS = context.getString(R.string.time_in_seconds, secs);
            value = strH + " " + strM + " " + strS;
        } else if (minutes > 0) {
            String strM = context.getString(R.string.time_in_minutes, minutes);
            String strS = context.getString(R.string.time_in_seconds, secs);
            value = strM + " " + strS;
        } else {
            value = context.getString(R.string.time_in_seconds, secs);
        }
        return value;
    }

    public static @ColorInt
    int getColorBattery(Context context, int batteryLevel) {
        // The thresholds are inclusive: 10 and below is red, 11 to 20 is orange, and above 20 is
        // green; negative levels count as red.
        if (batteryLevel <= 10) {
            return ContextCompat.getColor(context, R.color.battery_red);
        }
        if (batteryLevel <= 20) {
            return ContextCompat.getColor(context, R.color.battery_orange);
        }
        return ContextCompat.getColor(context, R.color.battery_green);
    }

    public static boolean isParrotUrl(String url) {
        // A null URL returns false instead of throwing, and the prefix test is case-sensitive.
        return url != null && url.startsWith(URL_PARROT);
    }
}
