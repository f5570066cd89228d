/* Stand-in for the drone SDK's pilots' web-service callback (not served). */
package com.renrinix.arsdk.aracademy;

public interface ARAcademyAuthUpdateAvatarListener {
    void onAuthUpdateAvatarResponse(ARACADEMY_ERROR_ENUM error);
}
