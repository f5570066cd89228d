/* Stand-in for the drone SDK's pilots' web-service callback (not served). */
package com.renrinix.arsdk.aracademy;

public interface ARAcademyAuthPostRunToEmailListener {
    void onAuthPostRunToEmailResponse(ARACADEMY_ERROR_ENUM error);
}
