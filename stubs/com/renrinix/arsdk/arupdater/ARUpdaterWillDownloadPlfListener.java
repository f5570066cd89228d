/* Stand-in for the drone SDK's callback of the start of a firmware download (not served). */
package com.renrinix.arsdk.arupdater;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;

public interface ARUpdaterWillDownloadPlfListener {
    void onWillDownloadPlf(Object arg, ARDISCOVERY_PRODUCT_ENUM product, String version);
}
