package com.renrinix.freeflight;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device the user chose (drone or remote controller), known by its name and product. Its
 * description is what UserSettings stores under its uid and reads back with create.
 */
abstract class UserDevice {

    private static final String KEY_NAME = "name";
    private static final String KEY_PRODUCT_ID = "product_id";

    @NonNull
    private final String mName;

    private final int mProductId;

    UserDevice(@NonNull ARDiscoveryDeviceService service) {
        this(service.getName() != null ? service.getName() : "", service.getProductID());
    }

    UserDevice(@NonNull String name, int productId) {
        mName = name;
        mProductId = productId;
    }

    /** The name and product id read from a description, or null when it cannot be read. */
    @Nullable
    static Object[] parse(@NonNull String description) {
        try {
            JSONObject json = new JSONObject(description);
            return new Object[]{json.getString(KEY_NAME), json.getInt(KEY_PRODUCT_ID)};
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public ARDISCOVERY_PRODUCT_ENUM getProduct() {
        return ARDiscoveryService.getProductFromProductID(mProductId);
    }

    @NonNull
    public String getUid() {
        return mProductId + "_" + mName;
    }

    @NonNull
    public String getDescription() {
        try {
            return new JSONObject().put(KEY_NAME, mName).put(KEY_PRODUCT_ID, mProductId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the service is this device: same name and product. A null service never is. */
    public boolean matchDeviceService(@Nullable ARDiscoveryDeviceService service) {
        return service != null && mProductId == service.getProductID() && mName.equals(service.getName());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mName + ", " + getProduct() + "}";
    }
}
