/*
 * Immutable row data for one discovered drone: its name, product type, and whether it is known,
 * connected or set to connect to Tinos. The product type is mapped to a white drawable through
 * ProductsUtils, and a static binding adapter lets layouts bind that drawable id to android:src on
 * an ImageView.
 */
package com.renrinix.freeflight.ui.model;

import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.utils.ProductsUtils;

public class ItemDroneDiscoveryModel extends BaseObservable {
    private String name;
    private ARDISCOVERY_PRODUCT_ENUM mPRODUCT_enum;
    private boolean connectToTinos;
    private boolean isKnownDrone;
    private boolean isConnected;

    public ItemDroneDiscoveryModel(String name, ARDISCOVERY_PRODUCT_ENUM mPRODUCT_enum, boolean isKnownDrone, boolean connectToTinos, boolean isConnected) {
        this.name = name;
        this.mPRODUCT_enum = mPRODUCT_enum;
        this.isConnected = isConnected;
        this.isKnownDrone = isKnownDrone;
        this.connectToTinos = connectToTinos;
    }

    public String getName() {
        return name;
    }

    public ARDISCOVERY_PRODUCT_ENUM getPRODUCT_enum() {
        return mPRODUCT_enum;
    }

    /**
     * Computed on each call from the product type, not stored.
     */
    @DrawableRes
    public int getResIdImage() {
        return ProductsUtils.getIdDrawableWhiteProduct(mPRODUCT_enum);
    }

    public boolean isConnectToTinos() {
        return connectToTinos;
    }

    public boolean isKnownDrone() {
        return isKnownDrone;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * A static adapter applies to every bound android:src attribute on an ImageView that receives
     * an int value. It treats the value as a drawable resource id.
     */
    @BindingAdapter("android:src")
    public static void setImageResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }
}
