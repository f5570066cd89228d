/*
 * Base class that keeps the Android Context for subclasses and defines two string keys for product
 * and remote values.
 */
package com.renrinix.freeflight.core;

import android.content.Context;
import android.support.annotation.NonNull;

public class BaseDeviceConnector {
    public static final String REMOTE_VALUE = "remoteValue";
    public static final String PRODUCT_VALUE = "productValue";
    @NonNull
    protected final Context mContext;

    public BaseDeviceConnector(@NonNull Context context) {
        this.mContext = context;
    }
}
