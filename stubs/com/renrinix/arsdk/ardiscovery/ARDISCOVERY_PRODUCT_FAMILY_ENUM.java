/* Stand-in for the drone SDK's product families (not served). */
package com.renrinix.arsdk.ardiscovery;

public enum ARDISCOVERY_PRODUCT_FAMILY_ENUM {
    ARDISCOVERY_PRODUCT_FAMILY_ARDRONE,
    ARDISCOVERY_PRODUCT_FAMILY_JS,
    ARDISCOVERY_PRODUCT_FAMILY_MINIDRONE,
    ARDISCOVERY_PRODUCT_FAMILY_SKYCONTROLLER;
}
