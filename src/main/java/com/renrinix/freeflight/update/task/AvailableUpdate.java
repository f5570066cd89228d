/*
 * Holds one firmware update offered for a product. The version and product are fixed at
 * construction. The flags are mutable state that starts out as: needs update, server copy up to
 * date, and not a trampoline update.
 */
package com.renrinix.freeflight.update.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;

public class AvailableUpdate {
    @NonNull
    public final String version;
    @NonNull
    public final ARDISCOVERY_PRODUCT_ENUM product;

    public boolean downloaded;
    public boolean deviceNeedUpdate = true;
    public boolean upToDateFromServer = true;
    public boolean trampolineUpdate = false;
    @Nullable
    public String originalVersion;
    public String nameProduct;

    public AvailableUpdate(@NonNull String version, @NonNull ARDISCOVERY_PRODUCT_ENUM product, boolean downloaded) {
        this.version = version;
        this.product = product;
        this.downloaded = downloaded;
    }
}
