/* Stand-in for the drone SDK's media types (not served). */
package com.renrinix.arsdk.armedia;

public enum MEDIA_TYPE_ENUM {
    MEDIA_TYPE_PHOTO,
    MEDIA_TYPE_VIDEO;
}
