/*
 * Fills a URL template with a short region code chosen from the default locale's country.
 */
package com.renrinix.freeflight.util;

import android.support.annotation.NonNull;

import java.util.Locale;

public class WebUrlBuilder {

    @NonNull
    public static String buildUrl(@NonNull String urlFormat) {
        String language = null;
        // Only the country is read, not the language, so a French-speaking user in Canada gets
        // "usa". Several countries share a code: Austria maps to "de" and Belgium to "fr".
        String countryCode = Locale.getDefault().getCountry();
        if ("AU".equals(countryCode)) {
            language = "au";
        } else if ("US".equals(countryCode) || "CA".equals(countryCode)) {
            language = "usa";
        } else if ("DE".equals(countryCode) || "AT".equals(countryCode)) {
            language = "de";
        } else if ("IT".equals(countryCode)) {
            language = "it";
        } else if ("ES".equals(countryCode)) {
            language = "es";
        } else if ("JP".equals(countryCode)) {
            language = "jp";
        } else if ("FR".equals(countryCode) || "BE".equals(countryCode) || "LU".equals(countryCode)) {
            language = "fr";
        } else if ("GB".equals(countryCode) || "HU".equals(countryCode) || "LV".equals(countryCode)
                || "CZ".equals(countryCode)) {
            language = "uk";
        } else if("KR".equals(countryCode)) {
            language = "kr";
        } else if("CN".equals(countryCode)) {
            language = "zh";
        } else if("NL".equals(countryCode)) {
            language = "nl";
        } else if("MX".equals(countryCode)) {
            language = "mx";
        } else if("AE".equals(countryCode)) {
            language = "uae";
        } else if("PL".equals(countryCode)) {
            language = "pl";
        } else if("RU".equals(countryCode)) {
            language = "ru";
        }

        // Any country not listed above falls back to "usa".
        if(language == null)
            language = "usa";

        // urlFormat is expected to hold one %s for the code, so a template ending in "/%s/" under
        // a German locale ends in "/de/". A second specifier would throw for lack of arguments.
        return String.format(urlFormat, language);
    }
}
