/*
 * Reads firmware version data kept in two SharedPreferences files ("firmware_checker" for
 * server-side data, "embedded_firmware" for bundled versions) and compares it with a device's
 * reported version. Each product maps to one fixed key per kind of data: latest version,
 * blacklisted version set and warning version set. Lookups return null for products without a key,
 * and the boolean checks then answer false. Versions are ranked with
 * ARUpdaterManager.comparePlfVersions, while blacklist, warning and trampoline checks match exact
 * strings. All members are static, and this class only reads the preferences; the public key
 * getters let other code know where to write them.
 */
package com.renrinix.freeflight.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.update.task.DeviceVersion;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class FirmwareVersionChecker
{
    private final static String TAG = "FirmwareVersionChecker";
    /**
     * Both minimum versions are used by isUpdateMandatory, where a version at or below the minimum
     * counts as mandatory.
     */
    private final static String MINIMUM_DRONE_BLE_FIRMWARE_VERSION = "3.0.24";
    private final static String MINIMUM_DRONE_WITH_CAMERA_FIRMWARE_VERSION = "3.0.24";
    /**
     * Versions that isUpdateUnavailableTroughtWiFi matches with comparePlfVersions equality, not
     * string equality.
     */
    private final static String[] MINIMUM_DRONE_WIFI_TROUBLE_FIRMWARE_VERSIONS = { "3.0.25" };

    /**
     * Returned only by the single-product lookups (getServerFirmwareVersion,
     * getEmbeddedFirmwareVersion) when the Tinos key is absent; the map-building
     * getFirmwareVersions passes null as the default, so its maps hold null for Tinos instead.
     */
    private static final String DEFAULT_TINOS_FIRMWARE_VERSION = "2.9.0";

    /**
     * These per-product version keys are shared by both preference files, so the same key name is
     * read from the server file or the embedded file depending on the caller.
     */
    private static final String SHARED_PREF_FIRMWARE_VERSION_TINOS = "firmware_version_tinos";
    private static final String SHARED_PREF_FIRMWARE_VERSION_RS = "firmware_version_rs";
    private static final String SHARED_PREF_FIRMWARE_VERSION_RS_LIGHT = "firmware_version_rs_light";
    private static final String SHARED_PREF_FIRMWARE_VERSION_RS_BRICK = "firmware_version_rs_brick";
    private static final String SHARED_PREF_FIRMWARE_VERSION_RS_HYDROFOIL = "firmware_version_rs_hydrofoil";
    private static final String SHARED_PREF_FIRMWARE_VERSION_DELOS3 = "firmware_version_delos3";
    private static final String SHARED_PREF_FIRMWARE_VERSION_WINGX = "firmware_version_wingx";
    private static final String SHARED_PREF_FIRMWARE_VERSION_BEBOP = "firmware_version_bebop";
    private static final String SHARED_PREF_FIRMWARE_VERSION_BEBOP2 = "firmware_version_bebop2";
    private static final String SHARED_PREF_FIRMWARE_VERSION_EVINRUDE = "firmware_version_evinrude";
    private static final String SHARED_PREF_FIRMWARE_VERSION_SC = "firmware_version_sc";
    private static final String SHARED_PREF_FIRMWARE_VERSION_SC2 = "firmware_version_sc2";

    /**
     * Each blacklist key holds a string set. No Tinos key exists here, so Tinos can never be
     * reported mandatory by isProductUpdateMandatory.
     */
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS = "blacklisted_firmware_versions_rs";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS_LIGHT = "blacklisted_firmware_versions_rs_light";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS_BRICK = "blacklisted_firmware_versions_rs_brick";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS_HYDROFOIL = "blacklisted_firmware_versions_rs_hydrofoil";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_DELOS3 = "blacklisted_firmware_versions_delos3";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_WINGX = "blacklisted_firmware_versions_wingx";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_BEBOP = "blacklisted_firmware_versions_bebop";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_BEBOP2 = "blacklisted_firmware_versions_bebop2";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_EVINRUDE = "blacklisted_firmware_versions_evinrude";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_SC = "blacklisted_firmware_versions_sc";
    private static final String SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_SC2 = "blacklisted_firmware_versions_sc2";
    /**
     * Warning-list keys also hold string sets; getWarningListSharedPrefNameForTimeout derives a
     * second key from each by appending "_TIME".
     */
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS = "warning_list_firmware_versions_rs";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS_LIGHT = "warning_list_firmware_versions_rs_light";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS_BRICK = "warning_list_firmware_versions_rs_brick";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS_HYDROFOIL = "warning_list_firmware_versions_rs_hydrofoil";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_DELOS3 = "warning_list_firmware_versions_delos3";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_WINGX = "warning_list_firmware_versions_wingx";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_BEBOP = "warning_list_firmware_versions_bebop";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_BEBOP2 = "warning_list_firmware_versions_bebop2";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_EVINRUDE = "warning_list_firmware_versions_evinrude";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_SC = "warning_list_firmware_versions_sc";
    private static final String SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_SC2 = "warning_list_firmware_versions_sc2";
    public final static String PLF_EXTENSION = ".plf";

    /**
     * Preference file holding the server versions, blacklist sets, warning sets and the
     * last-update timestamp.
     */
    public final static String SHARED_PREF_NAME = "firmware_checker";
    public final static String LAST_SUCCESSFUL_VERSIONS_UPDATE_DATE = "last_successful_versions_update_date";
    /**
     * Read as a long by getLastServerFirmwareVersionUpdate, which yields 0 when nothing was
     * stored.
     */
    public final static String LAST_SUCCESSFUL_VERSIONS_UPDATE = "last_successful_versions_update";

    /**
     * Both tables are filled once by the static blocks below and never changed afterwards by this
     * class.
     */
    private static final Map<ARDISCOVERY_PRODUCT_ENUM, String[]> LOCAL_BLACKLISTED_FIRMWARES;
    private static final Map<ARDISCOVERY_PRODUCT_ENUM, String> LOCAL_TRAMPOLINE_FIRMWARES;

    static
    {
        // Versions listed here are matched by exact string equality in isProductUpdateMandatory,
        // on top of any stored blacklist for the same product.
        Map<ARDISCOVERY_PRODUCT_ENUM, String[]> blacklistedFirmwares = new HashMap<>();
        blacklistedFirmwares.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2, new String[] { "0.9.1", "1.0.0" });
        blacklistedFirmwares.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_EVINRUDE, new String[] { "1.0.0" });
        blacklistedFirmwares.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BEBOP_2, new String[] { "3.4.0" });
        LOCAL_BLACKLISTED_FIRMWARES = blacklistedFirmwares;
    }

    private static final String DISCO_TRAMPOLINE_VERSION = "1.0.5";

    static
    {
        // Only EVINRUDE has an entry, so every other product yields null from getTrampolineVersion
        // and false from isTrampolineVersion.
        Map<ARDISCOVERY_PRODUCT_ENUM, String> trampolineFirmwares = new HashMap<>();
        trampolineFirmwares.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_EVINRUDE, DISCO_TRAMPOLINE_VERSION);
        LOCAL_TRAMPOLINE_FIRMWARES = trampolineFirmwares;
    }

    /**
     * Covers twelve products, Tinos included; any other enum value returns null, which
     * getFirmwareVersion turns into a null version.
     */
    @Nullable
    public static String getFirmwareSharedPrefNameFromProduct(@NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        switch (product)
        {
            case ARDISCOVERY_PRODUCT_SKYCONTROLLER:
                return SHARED_PREF_FIRMWARE_VERSION_SC;
            case ARDISCOVERY_PRODUCT_SKYCONTROLLER_2:
                return SHARED_PREF_FIRMWARE_VERSION_SC2;
            case ARDISCOVERY_PRODUCT_ARDRONE:
                return SHARED_PREF_FIRMWARE_VERSION_BEBOP;
            case ARDISCOVERY_PRODUCT_BEBOP_2:
                return SHARED_PREF_FIRMWARE_VERSION_BEBOP2;
            case ARDISCOVERY_PRODUCT_MINIDRONE:
                return SHARED_PREF_FIRMWARE_VERSION_RS;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                return SHARED_PREF_FIRMWARE_VERSION_RS_LIGHT;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                return SHARED_PREF_FIRMWARE_VERSION_RS_BRICK;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                return SHARED_PREF_FIRMWARE_VERSION_RS_HYDROFOIL;
            case ARDISCOVERY_PRODUCT_TINOS:
                return SHARED_PREF_FIRMWARE_VERSION_TINOS;
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                return SHARED_PREF_FIRMWARE_VERSION_DELOS3;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                return SHARED_PREF_FIRMWARE_VERSION_WINGX;
            case ARDISCOVERY_PRODUCT_EVINRUDE:
                return SHARED_PREF_FIRMWARE_VERSION_EVINRUDE;
            default:
                return null;
        }
    }

    /**
     * Same product coverage as the version keys minus Tinos, so eleven products get a key and the
     * rest get null.
     */
    @Nullable
    public static String getBlacklistSharedPrefNameFromProduct(@NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        switch (product)
        {
            case ARDISCOVERY_PRODUCT_SKYCONTROLLER:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_SC;
            case ARDISCOVERY_PRODUCT_SKYCONTROLLER_2:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_SC2;
            case ARDISCOVERY_PRODUCT_ARDRONE:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_BEBOP;
            case ARDISCOVERY_PRODUCT_BEBOP_2:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_BEBOP2;
            case ARDISCOVERY_PRODUCT_MINIDRONE:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS_LIGHT;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS_BRICK;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_RS_HYDROFOIL;
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_DELOS3;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_WINGX;
            case ARDISCOVERY_PRODUCT_EVINRUDE:
                return SHARED_PREF_BLACKLISTED_FIRMWARE_VERSIONS_EVINRUDE;
            default:
                return null;
        }
    }

    /**
     * Same eleven products as the blacklist mapping; a null result makes isProductUpdateWarning
     * return false.
     */
    @Nullable
    public static String getWarningListSharedPrefNameFromeProduct(@NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        switch (product)
        {
            case ARDISCOVERY_PRODUCT_SKYCONTROLLER:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_SC;
            case ARDISCOVERY_PRODUCT_SKYCONTROLLER_2:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_SC2;
            case ARDISCOVERY_PRODUCT_ARDRONE:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_BEBOP;
            case ARDISCOVERY_PRODUCT_BEBOP_2:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_BEBOP2;
            case ARDISCOVERY_PRODUCT_MINIDRONE:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS_LIGHT;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS_BRICK;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_RS_HYDROFOIL;
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_DELOS3;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_WINGX;
            case ARDISCOVERY_PRODUCT_EVINRUDE:
                return SHARED_PREF_WARNINGS_LIST_FIRMWARE_VERSIONS_EVINRUDE;
            default:
                return null;
        }
    }

    public static String getWarningListSharedPrefNameForTimeout(@NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        // Example: SKYCONTROLLER gives "warning_list_firmware_versions_sc_TIME".
        return getWarningListSharedPrefNameFromeProduct(product) + "_TIME";
    }    

    /**
     * True when either the embedded or the server version for the product ranks above
     * currentVersion under comparePlfVersions. Example: current "3.0.0", embedded "3.1.0", server
     * absent gives true through the embedded side alone. Both maps are rebuilt from preferences on
     * every call.
     */
    public static boolean shouldUpdateProduct(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM dronePrdt, @NonNull String currentVersion)
    {
        final EnumMap<ARDISCOVERY_PRODUCT_ENUM, String> embeddedVersions = getEmbeddedFirmwareVersions(context);
        final EnumMap<ARDISCOVERY_PRODUCT_ENUM, String> serverVersions = getServerFirmwareVersions(context);

        final String embeddedVersion = embeddedVersions.get(dronePrdt);
        final String versionInPref = serverVersions.get(dronePrdt);
        Log.v(TAG, "currentVersion=" + currentVersion + ", in pref:" + versionInPref);

        // The null checks matter because getFirmwareVersions stores null for any key not present,
        // and unmapped products are absent from the map altogether.
        final boolean embeddedVersionMoreRecent = embeddedVersion != null && ARUpdaterManager.comparePlfVersions(embeddedVersion, currentVersion) > 0;
        final boolean versionInPrefMoreRecent = versionInPref != null && ARUpdaterManager.comparePlfVersions(versionInPref, currentVersion) > 0;

        return versionInPrefMoreRecent || embeddedVersionMoreRecent;
    }

    /**
     * Mandatory when the exact version string is in the stored blacklist set or the local table.
     * Example: BEBOP_2 with "3.4.0" is true even with empty preferences, while "3.4.00" is false
     * because matching is by string equality.
     */
    public static boolean isProductUpdateMandatory(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product,
                                                   @NonNull final String version)
    {
        boolean mandatory = false;
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        final String blacklistPrefKey = getBlacklistSharedPrefNameFromProduct(product);

        // Returning here also skips the local table, so a product without a blacklist key is never
        // mandatory even if it had local entries.
        if (blacklistPrefKey == null)
            return false;

        String[] localBlacklistedVersions = LOCAL_BLACKLISTED_FIRMWARES.get(product);
        boolean inLocalBlacklist = false;

        if (localBlacklistedVersions != null)
            for (String bv : localBlacklistedVersions)
            {
                if (version.equals(bv))
                {
                    inLocalBlacklist = true;
                    break;
                }
            }

        // The empty default set makes a missing key mean "not listed". Since mandatory starts
        // false, the |= leaves it equal to the right-hand side.
        mandatory |= preferences.getStringSet(blacklistPrefKey, new HashSet<String>()).contains(version)
                     || inLocalBlacklist;

        return mandatory;
    }

    /**
     * Returns false only when the drone is connected over WiFi and its software version compares
     * equal to one listed version; every other case, including any non-WiFi connection, returns
     * true. Example: WiFi with "3.0.25" gives false.
     */
    public static boolean isUpdateUnavailableTroughtWiFi(@NonNull DelosModel drone)
    {
        boolean unavailable = true;
        if (drone.isConnectedThroughWiFi())
        {
            for (String version : MINIMUM_DRONE_WIFI_TROUBLE_FIRMWARE_VERSIONS)
            {
                // comparePlfVersions equality is used rather than String.equals, so version
                // strings the library ranks as equal also match.
                int comparison = ARUpdaterManager.comparePlfVersions(drone.getSoftwareVersion(), version);
                if (comparison == 0)
                {
                    unavailable = false;
                    break;
                }
            }
        }
        return unavailable;
    }

    /**
     * A version at or below the minimum is mandatory. When a device service is present, its
     * resolved network product decides first and returns at once; the connection-based fallback
     * below runs only when the service is null or resolves to another value. Example: "3.0.24"
     * compares 0 and is mandatory, "3.0.25" is not.
     */
    public static boolean isUpdateMandatory(@NonNull DelosModel drone, @NonNull final String version)
    {
        boolean mandatory = false;

        if (drone.getDeviceService() != null)
        {
            // Only the NSNETSERVICE and BLESERVICE results short-circuit; any other resolved value
            // falls through to the fallback.
            ARDISCOVERY_PRODUCT_ENUM product = ARDiscoveryService.getProductNetworkFromProduct(drone.getDeviceService(), drone.getProduct());
            if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE)
            {
                mandatory = ARUpdaterManager.comparePlfVersions(version, MINIMUM_DRONE_WITH_CAMERA_FIRMWARE_VERSION) <= 0;
                return mandatory;
            }
            else if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE)
            {
                mandatory = ARUpdaterManager.comparePlfVersions(version, MINIMUM_DRONE_BLE_FIRMWARE_VERSION) <= 0;
                return mandatory;
            }
        }

        int comparison;
        if (drone.isConnectedThroughWiFi())
        {
            comparison = ARUpdaterManager.comparePlfVersions(version, MINIMUM_DRONE_WITH_CAMERA_FIRMWARE_VERSION);
        }
        else
        {
            comparison = ARUpdaterManager.comparePlfVersions(version, MINIMUM_DRONE_WITH_CAMERA_FIRMWARE_VERSION);
        }

        if (comparison <= 0)
        {
            mandatory = true;
        }

        return mandatory;
    }

    /**
     * Same key lookup as isProductUpdateMandatory but with no local table: true only when the
     * exact version string is in the stored warning set, and false for products without a warning
     * key.
     */
    public static boolean isProductUpdateWarning(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product,
            @NonNull final String version)
    {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        final String warningListPrefKey = getWarningListSharedPrefNameFromeProduct(product);

        if (warningListPrefKey == null)
            return false;
            
        return preferences.getStringSet(warningListPrefKey, new HashSet<String>()).contains(version);
    }

    @NonNull
    private static EnumMap<ARDISCOVERY_PRODUCT_ENUM, String> getFirmwareVersions(@NonNull SharedPreferences preferences)
    {
        // Reads all twelve version keys with a null default, so a missing key and an unmapped
        // product both give null from get() on the result. The caller chooses which preference
        // file is read.
        EnumMap<ARDISCOVERY_PRODUCT_ENUM, String> versionsMap = new EnumMap<>(ARDISCOVERY_PRODUCT_ENUM.class);
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_RS, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_RS_LIGHT, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_RS_BRICK, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_RS_HYDROFOIL, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_DELOS3, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_WINGX, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_ARDRONE, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_BEBOP, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BEBOP_2, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_BEBOP2, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_EVINRUDE, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_EVINRUDE, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_SC, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_SC2, null));
        versionsMap.put(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS, preferences.getString(SHARED_PREF_FIRMWARE_VERSION_TINOS, null));
        return versionsMap;
    }

    @NonNull
    public static EnumMap<ARDISCOVERY_PRODUCT_ENUM, String> getServerFirmwareVersions(@NonNull Context context)
    {
        // Opens the server preference file by name on each call; the returned map is built fresh
        // each time.
        final SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return getFirmwareVersions(pref);
    }

    @NonNull
    public static EnumMap<ARDISCOVERY_PRODUCT_ENUM, String> getEmbeddedFirmwareVersions(@NonNull Context context)
    {
        // Same key layout as the server file, read from the "embedded_firmware" file.
        final SharedPreferences pref = context.getSharedPreferences("embedded_firmware", Context.MODE_PRIVATE);
        return getFirmwareVersions(pref);
    }

    @Nullable
    private static String getFirmwareVersion(@NonNull SharedPreferences preferences, @NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        // Unlike getFirmwareVersions, this single-key path applies getDefaultValue, so Tinos gets
        // a fallback here but not in the maps.
        final String keyToSearch = getFirmwareSharedPrefNameFromProduct(product);
        if (keyToSearch != null)
        {
            return preferences.getString(keyToSearch, getDefaultValue(keyToSearch));
        }
        return null;
    }

    // Only Tinos has a fallback version when nothing is stored
    private static String getDefaultValue(String keyToSearch)
    {
        // keyToSearch must be non-null, since a switch on a null String throws
        // NullPointerException; getFirmwareVersion calls this only after its null check.
        switch (keyToSearch)
        {
            case SHARED_PREF_FIRMWARE_VERSION_TINOS:
                return DEFAULT_TINOS_FIRMWARE_VERSION;
            default:
                return null;
        }
    }

    @Nullable
    public static String getServerFirmwareVersion(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        // Example: TINOS with nothing stored returns "2.9.0", while getServerFirmwareVersions
        // holds null for the same product.
        return getFirmwareVersion(context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE), product);
    }

    @Nullable
    public static long getLastServerFirmwareVersionUpdate(@NonNull Context context)
    {
        // 0 is returned when no successful update was ever recorded.
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getLong(LAST_SUCCESSFUL_VERSIONS_UPDATE, 0);
    }    

    @Nullable
    public static String getEmbeddedFirmwareVersion(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        // Same lookup as getServerFirmwareVersion against the embedded file, including the Tinos
        // fallback.
        return getFirmwareVersion(context.getSharedPreferences("embedded_firmware", Context.MODE_PRIVATE), product);
    }

    @Nullable
    public static Version getTrampolineVersion(@NonNull DeviceVersion deviceVersion)
    {
        // Keyed by the product held in deviceVersion; example: EVINRUDE gives a Version built from
        // "1.0.5", any other product gives null.
        String trampolineVersionStr = LOCAL_TRAMPOLINE_FIRMWARES.get(deviceVersion.product);

        if (trampolineVersionStr != null)
            return new Version(trampolineVersionStr);

        return null;
    }

    public static boolean isTrampolineVersion(@NonNull String version, @NonNull ARDISCOVERY_PRODUCT_ENUM productEnum)
    {
        // Calling equals on the version argument means a missing table entry compares against null
        // and yields false rather than throwing.
        return version.equals(LOCAL_TRAMPOLINE_FIRMWARES.get(productEnum));
    }
}
