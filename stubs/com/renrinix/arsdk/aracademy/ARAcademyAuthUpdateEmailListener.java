/* Stand-in for the drone SDK's pilots' web-service callback (not served). */
package com.renrinix.arsdk.aracademy;

public interface ARAcademyAuthUpdateEmailListener {
    void onAuthUpdateEmailResponse(ARACADEMY_ERROR_ENUM error, ARAcademyEmail result);
}
