/* Stand-in for the drone SDK's pilots' web-service callback (not served). */
package com.renrinix.arsdk.aracademy;

public interface ARAcademyAuthPostRunsGradeVisibleListener {
    void onAuthPostRunsGradeVisibleResponse(ARACADEMY_ERROR_ENUM error, ARAcademyRunGradeVisible result);
}
