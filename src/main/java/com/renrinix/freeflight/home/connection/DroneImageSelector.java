/*
 * Maps a discovered product type to a drawable resource id for two different images. Each method
 * is a switch whose default case ensures every product, listed or not, yields some image.
 */
package com.renrinix.freeflight.home.connection;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;

public class DroneImageSelector {

    /**
     * Wing X and Delos 3 have their own images. The three EVO variants and every other product,
     * the plain minidrone included, share the evo image.
     */
    @DrawableRes
    public static int getImageId(@NonNull ARDISCOVERY_PRODUCT_ENUM deviceType) {
        int imageResource;

        switch (deviceType) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                imageResource = R.drawable.wingx;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                imageResource = R.drawable.delos;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
            default:
                imageResource = R.drawable.evo;
                break;

        }
        return imageResource;
    }

    /**
     * Unlike getImageId, the plain minidrone and the hydrofoil get their own images here. Unlisted
     * products fall back to the same image as Delos 3.
     */
    @DrawableRes
    public static int getMyFlightsImageId(@NonNull ARDISCOVERY_PRODUCT_ENUM deviceType) {
        int imageResource;

        switch (deviceType) {
            case ARDISCOVERY_PRODUCT_MINIDRONE:
                imageResource = R.drawable.my_travis;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                imageResource = R.drawable.my_x;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                imageResource = R.drawable.my_mambo;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                imageResource = R.drawable.my_evo;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                imageResource = R.drawable.my_hydro_foil;
                break;
            default:
                imageResource = R.drawable.my_mambo;
                break;

        }
        return imageResource;
    }
}
