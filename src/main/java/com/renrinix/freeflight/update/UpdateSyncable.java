/*
 * Fetches firmware data from the update server and stores it in the "firmware_checker"
 * preferences. It keeps the latest version for each connected product, plus a blacklist set and a
 * warning set of versions for each product. After a success, onPerformSync allows at most one
 * attempt every six hours. doWork also limits requests to one per calendar day and runs only when
 * the Updater reports connected devices. Each request reads the first line of a plain-text reply
 * shaped as code|payload, and a successful round stores a timestamp and a date, then sends a local
 * broadcast.
 */
package com.renrinix.freeflight.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.core.rest.RestAdapter;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.update.updates_list_screen.adapter.DeviceBaseInfoModel;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.sync.ISyncable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update available firmware and blacklisted version from the update server
 */

public class UpdateSyncable implements ISyncable {

    private static final String TAG = "UpdateSyncable";

    public static final String UPDATED_REQUEST_INTENT_FILTER = "com.renrinix.freeflight3.request_finished";
    public static final String BLACKLIST_UPDATED_INTENT_FILTER = "com.renrinix.freeflight3.blacklist_updated";
    public static final String WARNINGLIST_UPDATED_INTENT_FILTER = "com.renrinix.freeflight3.warninglist_updated";

    /**
     * Default stored date. Its year is earlier than any real current year, so
     * shouldSendUpdateRequest returns true when no update has been recorded.
     */
    private static final String ZERO_DATE = "2000-01-01";

    private static final String UPDATE_PHP_FILE = "updateSourceRecord.php";
    private static final String BLACKLIST_PHP_FILE = "firmware_blacklist.php";
    private static final String WARNINGLIST_PHP_FILE = "firmware_warning.php";

    private static final String UPDATE_URL_SCHEME = "https";
    private static final String UPDATE_URL_AUTHORITY = "download.vendor.example";
    private static final String UPDATE_DRONES_PATH = "Drones";

    private static final String PARAM_PRODUCT = "product";
    private static final String PARAM_SERIALNO = "serialNo";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_PLATFORM = "platform";

    private static final String PARAM_APP_VERSION = "appVersion";
    private static final String PARAM_APP_VARIANT = "variant";
    private static final String PARAM_PLATFORM_NAME = "Android";

    private static final String DEFAULT_SERIALNO = "0000";

    private static final String RESULT_OK = "0";
    private static final String RESULT_ERROR_APP_VERSION_OUT_TO_DATE = "3";
    public static final String RESULT_UPDATE = "5";
    /**
     * String.split takes a regex, so the pipe is escaped. An unescaped "|" would match the empty
     * string and split between every character.
     */
    private static final String RESULT_SEPARATOR = "\\|";

    /**
     * Stays null unless doWork(context, version) sets it. Once set, it remains on this instance
     * for later calls, and parseVersionsList broadcasts whenever a received list contains it.
     */
    private String softwareVersion = null;
    /** 6 hours in millis. */
    private static final int UPDATE_RETRY_DELAY_MILLIS = 3600000 * 6;

    @Override
    public boolean onPerformSync(@NonNull Context context) {
        SharedPreferences versionSharedPreference = context.getSharedPreferences("firmware_checker", Context.MODE_PRIVATE);

        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = versionSharedPreference.getLong("last_successful_versions_update", 0);
        long diff = currentTime - lastUpdateTime;

        // The check is 3600000 times 6, which is 21,600,000 ms. A success stored two hours ago
        // gives a diff of 7,200,000, so the call returns true without any request. A stored 0
        // gives a huge diff and a clock moved backwards gives a negative one, and both go on to
        // doWork.
        if (diff > 0 && diff < UPDATE_RETRY_DELAY_MILLIS) {
            return true;
        }

        boolean result = doWork(context);

        Log.d(TAG, "onPerformSync result : " + result);

        return result;
    }

    public boolean doWork(@NonNull Context context) {

        boolean result = false;
        SharedPreferences versionSharedPreference = context.getSharedPreferences("firmware_checker", Context.MODE_PRIVATE);

        // Requests go out only when the stored success date is earlier than today. A round that
        // fails stores no date, so the next call on the same day tries again.
        if (shouldSendUpdateRequest(versionSharedPreference)) {
            //we have to check setup drone firmware version.

            List<DeviceBaseInfoModel> connectedDroneList = Updater.getInstance().getConnectedDevicesList();
            if (connectedDroneList != null && connectedDroneList.size() > 0) {
                // The first device is always queried, even when its product id is not positive.
                // Later devices are queried only when their id is above 0.
                result = getLastVersion(versionSharedPreference, ARDiscoveryService.getProductFromProductID(connectedDroneList.get(0).product));
                if (connectedDroneList.size() > 1) {
                    for (int i = 1; i < connectedDroneList.size(); i++) {
                        DeviceBaseInfoModel product = connectedDroneList.get(i);
                        if (product.product > 0) {
                            // The &= operator does not short-circuit, so every remaining product
                            // is queried even after an earlier failure.
                            result &= getLastVersion(versionSharedPreference, ARDiscoveryService.getProductFromProductID(product.product));
                        }
                    }
                }
                // A single & also evaluates every operand, so the blacklist and warning lists are
                // fetched and stored even when a version request failed. The whole round counts as
                // a success only when all of them succeed.
                result = result & getBlacklistedVersions(context, versionSharedPreference) & getWarninglistedVersions(context, versionSharedPreference);
                if (result) {
                    SharedPreferences.Editor editor = versionSharedPreference.edit();
                    editor.putLong("last_successful_versions_update", System.currentTimeMillis());
                    // Stored as yyyy-MM-dd because shouldSendUpdateRequest splits this value on
                    // "-" into year, month and day.
                    editor.putString("last_successful_versions_update_date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                    editor.apply();

                    notifyRequestsCompleted(context);
                }
            }
        }
        return result;
    }


    /**
     * Queries only the latest version of one product, with no date or six-hour check and no
     * blacklist or warning fetch. On failure it resets the stored date to ZERO_DATE, which reopens
     * the daily gate in doWork. The completion broadcast is sent whether or not the request
     * succeeded.
     */
    public boolean doSingleRequest(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM productEnum) {
        boolean result;
        SharedPreferences versionSharedPreference = context.getSharedPreferences("firmware_checker", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = versionSharedPreference.edit();
        result = getLastVersion(versionSharedPreference, productEnum);
        if (result) {
            editor.putLong("last_successful_versions_update", System.currentTimeMillis());
        } else {
            editor.putString("last_successful_versions_update_date", ZERO_DATE);
        }
        editor.apply();
        notifyRequestsCompleted(context);

        return result;
    }

    public static void notifyRequestsCompleted(Context context) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(UPDATED_REQUEST_INTENT_FILTER);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * lastDayArr holds today's fields and currentDayArr holds the stored ones. The result is true
     * when any of today's year, month or day is numerically greater than the stored value. For
     * example, today 2024-03-05 against a stored 2024-03-04 gives true on the day field. The same
     * date gives false on all three fields.
     */
    private boolean shouldSendUpdateRequest(@NonNull SharedPreferences sharedPreferences) {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String todayDateString = sdf.format(new Date());
        String[] lastDayArr = todayDateString.split("-");
        String lastDayOfUpdateString = sharedPreferences.getString("last_successful_versions_update_date", ZERO_DATE);
        String[] currentDayArr = lastDayOfUpdateString.split("-");

        return (compare(lastDayArr[0], currentDayArr[0]) ||
                compare(lastDayArr[1], currentDayArr[1]) ||
                compare(lastDayArr[2], currentDayArr[2]));
    }

    /**
     * Parses both values as decimal, so "05" compares as 5, and the test is strictly greater than.
     */
    private boolean compare(@NonNull String last, @NonNull String current){
        return (Integer.parseInt(last) > Integer.parseInt(current));
    }

    /**
     * Sets the version that parseVersionsList matches against, then runs the same gated round as
     * doWork(context).
     */
    public boolean doWork(@NonNull Context context, @NonNull String softwareVersion) {
        this.softwareVersion = softwareVersion;
        return doWork(context);
    }

    private boolean getBlacklistedVersions(@NonNull Context context, @NonNull SharedPreferences versionSharedPreferences) {
        boolean result = false;

        String blacklistUrl = getBlacklistVersionsUrl();
        BufferedReader in = null;
        try {
            URL updateURL = new URL(blacklistUrl);
            in = new BufferedReader(new InputStreamReader(updateURL.openStream()));
            // Only the first line of the reply is parsed. Any IOException, including a malformed
            // URL, makes the fetch count as failed, and errors on close are ignored.
            result = parseVersionsList(context, versionSharedPreferences, in.readLine(), true);
        } catch (IOException e) {
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    private boolean getWarninglistedVersions(@NonNull Context context, @NonNull SharedPreferences versionSharedPreferences) {
        boolean result = false;

        String warningUrl = getWarningVersionsUrl();
        BufferedReader in = null;

        try {

            URL updateURL = new URL(warningUrl);
            in = new BufferedReader(new InputStreamReader(updateURL.openStream()));
            // Same flow as the blacklist fetch, with false selecting the warning-list preference
            // names and broadcast.
            result = parseVersionsList(context, versionSharedPreferences, in.readLine(), false);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }


    @NonNull
    private String getBlacklistVersionsUrl() {
        return RestAdapter.url(new Uri.Builder().scheme(UPDATE_URL_SCHEME)
                .authority(UPDATE_URL_AUTHORITY)
                .appendPath(UPDATE_DRONES_PATH)
                .appendPath(BLACKLIST_PHP_FILE)
                .appendQueryParameter(PARAM_PLATFORM, PARAM_PLATFORM_NAME)
                .appendQueryParameter(PARAM_APP_VERSION, "5.5.9")
                .build().toString());
    }

    @NonNull
    private String getWarningVersionsUrl() {
        return RestAdapter.url(new Uri.Builder().scheme(UPDATE_URL_SCHEME)
                .authority(UPDATE_URL_AUTHORITY)
                .appendPath(UPDATE_DRONES_PATH)
                .appendPath(WARNINGLIST_PHP_FILE)
                .appendQueryParameter(PARAM_PLATFORM, PARAM_PLATFORM_NAME)
                .appendQueryParameter(PARAM_APP_VERSION, "5.5.9")
                .build().toString());
    }

    /**
     * Expects "0|{json}", where each JSON key is a product id in hexadecimal mapped to an array of
     * version strings. A null line, a reply with fewer than two fields, or any other code returns
     * false.
     */
    private boolean parseVersionsList(@NonNull Context context, @NonNull SharedPreferences versionSharedPreference, @Nullable String blackList, boolean isBlacklist) {
        if (blackList == null) {
            return false;
        }

        boolean res = false;
        String[] versionFields = blackList.split(RESULT_SEPARATOR);

        if (versionFields.length < 2) {
            return false;
        }

        switch (versionFields[0]) {
            case RESULT_OK:
                try {
                    JSONObject result = new JSONObject(versionFields[1]);

                    SharedPreferences.Editor editor = versionSharedPreference.edit();
                    Iterator<String> it = result.keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        // Keys are read as base 16, so a key of "1f" becomes product id 31.
                        ARDISCOVERY_PRODUCT_ENUM product = ARDiscoveryService.getProductFromProductID(Integer.parseInt(key, 16));
                        String listNameFromProduct;
                        if(isBlacklist){
                            listNameFromProduct = FirmwareVersionChecker.getBlacklistSharedPrefNameFromProduct(product);
                        } else {
                            listNameFromProduct = FirmwareVersionChecker.getWarningListSharedPrefNameFromeProduct(product);
                        }

                        // Products that have no preference name for this list are skipped, and
                        // their entries are not stored.
                        if (listNameFromProduct == null) {
                            continue;
                        }

                        JSONArray versionArray = result.getJSONArray(key);

                        Set<String> set = new HashSet<>();
                        // Broadcast when the current software version is in the received list.
                        boolean needsShowBlacklistedNotification = softwareVersion != null;
                        for (int i = 0; i < versionArray.length(); i++) {
                            set.add(versionArray.getString(i));
                            // One broadcast is sent for each matching entry, so a version listed
                            // twice, or under two products, broadcasts more than once.
                            if (needsShowBlacklistedNotification && versionArray.getString(i).equals(softwareVersion)) {
                                Intent intent = new Intent(isBlacklist ? BLACKLIST_UPDATED_INTENT_FILTER : WARNINGLIST_UPDATED_INTENT_FILTER);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }

                        // Each listed product's stored set is replaced, not merged. Products
                        // missing from the reply keep their earlier set.
                        editor.putStringSet(listNameFromProduct, set);
                    }
                    // The edits are applied only after every key has been read. A JSONException
                    // partway through skips this line, so none of that reply's sets are saved.
                    editor.apply();

                    res = true;
                } catch (JSONException e) {
                    // Malformed JSON leaves res false, so the request counts as failed.
                    res = false;
                }
                break;

        }

        return res;
    }


    private boolean getLastVersion(@NonNull SharedPreferences versionSharedPreference, @NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        String key = FirmwareVersionChecker.getFirmwareSharedPrefNameFromProduct(product);
        // A product with no version preference key returns false without any request.
        if (key == null) {
            return false;
        }
        boolean result = false;

        String updateUrl = getVersionUrl(product);
        BufferedReader in = null;

        try {
            URL updateURL = new URL(updateUrl);
            in = new BufferedReader(new InputStreamReader(updateURL.openStream()));
            result = parseVersion(versionSharedPreference, key, in.readLine());
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    @NonNull
    private String getVersionUrl(@NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        // Formats the product id as four lowercase hex digits with leading zeros, so id 255
        // becomes "00ff". The same string is used as a path segment and as the product query
        // parameter.
        String productId = String.format("%04x", ARDiscoveryService.getProductID(product));
        return RestAdapter.url(new Uri.Builder().scheme(UPDATE_URL_SCHEME)
                .authority(UPDATE_URL_AUTHORITY)
                .appendPath(UPDATE_DRONES_PATH)
                .appendPath(productId)
                .appendPath(UPDATE_PHP_FILE)
                .appendQueryParameter(PARAM_PRODUCT, productId)
                .appendQueryParameter(PARAM_SERIALNO, DEFAULT_SERIALNO)
                .appendQueryParameter(PARAM_VERSION, "0.0.0")
                .appendQueryParameter(PARAM_PLATFORM, PARAM_PLATFORM_NAME)
                .appendQueryParameter(PARAM_APP_VERSION, "5.5.9")
                .appendQueryParameter(PARAM_APP_VARIANT, "mini")
                .build().toString());
    }

    /**
     * Call when processing the update Sources file content. The CSV content is given as argument
     * The string elements of this file are separated by | characters.
     * The first element of the string is the result code of the update sources request.
     * It can be :
     * 0: Ok
     * 3: Application update
     * 5: Update for your firmware
     *
     * @param versionSharedPrefs  preferences where the latest version is stored
     * @param sharedPrefStringKey key of the latest version in the preferences
     * @param updatingSourcesCSV  raw version values, separated by the | character
     * @return true when the result code is a known one
     */
    private boolean parseVersion(@NonNull SharedPreferences versionSharedPrefs, @NonNull String sharedPrefStringKey, @Nullable String updatingSourcesCSV) {
        boolean isParsedWithNoError = false;

        if (updatingSourcesCSV == null) {
            return false;
        }

        String[] versionFields = updatingSourcesCSV.split(RESULT_SEPARATOR);

        if (versionFields.length < 2) {
            return false;
        }

        // Codes 0, 3 and 5 all count as parsed, and only code 5 writes anything. Any other code
        // leaves the result false.
        switch (versionFields[0]) {
            case RESULT_OK:
                isParsedWithNoError = true;
                break;

            case RESULT_UPDATE:
                // Stores the last field, so the reply "5|a|1.2.3" saves "1.2.3" under the
                // product's key.
                versionSharedPrefs.edit().putString(sharedPrefStringKey, versionFields[versionFields.length - 1]).apply();
                isParsedWithNoError = true;
                break;

            case RESULT_ERROR_APP_VERSION_OUT_TO_DATE:
                isParsedWithNoError = true;
                break;

        }

        return isParsedWithNoError;
    }

}
