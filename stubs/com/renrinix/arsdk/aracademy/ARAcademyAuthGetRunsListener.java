/* Stand-in for the drone SDK's pilots' web-service callback (not served). */
package com.renrinix.arsdk.aracademy;

public interface ARAcademyAuthGetRunsListener {
    void onAuthGetRunsResponse(ARACADEMY_ERROR_ENUM error, java.util.ArrayList<ARAcademyRun> result);
}
