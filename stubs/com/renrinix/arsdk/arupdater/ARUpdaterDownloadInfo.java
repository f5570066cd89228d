/* Stand-in for the drone SDK's record of a firmware the update server offers (not served). */
package com.renrinix.arsdk.arupdater;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;

public class ARUpdaterDownloadInfo {
    public ARDISCOVERY_PRODUCT_ENUM product;
    public String plfVersion;
}
