/* Stand-in for the drone SDK's pilots' web-service callback (not served). */
package com.renrinix.arsdk.aracademy;

public interface ARAcademyAuthGetRunJsonDetailsListener {
    void onAuthGetRunJsonDetailsResponse(ARACADEMY_ERROR_ENUM error, org.json.JSONObject result);
}
