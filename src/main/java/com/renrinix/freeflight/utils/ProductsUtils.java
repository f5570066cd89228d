/*
 * Static helpers over the discovery product enum: a fixed list of supported products, a test that
 * picks out a subset of them, and a mapping from a product to a drawable resource id. They hold no
 * state, so they can be called in any order.
 */
package com.renrinix.freeflight.utils;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;

import java.util.Arrays;
import java.util.List;

public class ProductsUtils {

    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on the result throws
     * UnsupportedOperationException.
     */
    @NonNull
    public static List<ARDISCOVERY_PRODUCT_ENUM> getSupportedProductList() {
        return Arrays.asList(
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX
        );
    }

    public static boolean isMinidroneV3(@Nullable ARDISCOVERY_PRODUCT_ENUM product) {
        // Checked first because a switch on a null enum throws NullPointerException.
        if (product == null) return false;
        switch (product) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                return true;
            default:
                return false;
        }
    }

    @DrawableRes
    public static int getIdDrawableWhiteProduct (ARDISCOVERY_PRODUCT_ENUM prod) {
        int idImage;
        // Products not matched below, including ones outside the supported list, fall to the
        // default drawable. A null product throws here, since it is not checked.
        switch (prod) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
            case ARDISCOVERY_PRODUCT_MINIDRONE:
                idImage = R.drawable.evo_white;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                idImage = R.drawable.hydro_foil;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                idImage = R.drawable.travis_white;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                idImage = R.drawable.e_wing_x;
                break;
            default:
                idImage = R.drawable.mambo;
                break;
        }
        return idImage;

    }
}
