/* Stand-in for the drone SDK's pilots' web-service callback (not served). */
package com.renrinix.arsdk.aracademy;

public interface ARAcademyGetAllCountryListener {
    void onGetAllCountryResponse(ARACADEMY_ERROR_ENUM error, java.util.ArrayList<ARAcademyCountry> result);
}
