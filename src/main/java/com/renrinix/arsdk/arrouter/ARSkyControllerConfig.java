package com.renrinix.arsdk.arrouter;

import android.os.Handler;
import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * \~french
 *
 * Utilitaires pour communiquer avec l'élément de configuration de sky controller
 */
public class ARSkyControllerConfig
{

    /**
     * \~french Constante d'accès au valeur par défaut.
     */
    public static final int WIFI_DEFAULT_VALUE = -1;
    private static final String WIFI_DEFAULT_VALUE_STR = "DEFAULT";

    /**
     * \~french Constante d'accès au valeur fallback.
     */
    public static final int WIFI_FALLBACK_VALUE = -2;
    private static final String WIFI_FALLBACK_VALUE_STR = "FALLBACK";

    private static final String WIFI_AP_SSID = "WIFI_SSID";
    private static final String WIFI_AP_CHANNEL = "WIFI_CHANNEL";
    private static final String WIFI_AP_BAND = "WIFI_BAND";
    private static final String WIFI_COUNTRY = "WIFI_COUNTRY";
    public static final String WIFI_DEFAULT_COUNTRY = "US";

    private static final String KEEP_RUNNING = "KEEP_FF_RUNNING";
    private static final String WIFI_REQUEST_UPDATE_SETTINGS = "WIFI_REQUEST_UPDATE_SETTINGS";

    private static final String HAS_SCREEN_PROPERTY = "hw.external_screen";
    private static final String SK_TYPE_PROPERTY = "persist.sky_type";
    private static final String SOFTWARE_V_PROPERTY = "persist.swversion";
    private static final String PRODUCT_ID_PROPERTY = "persist.productid";
    private static final String CHAN_LIST = "/data/skycontroller/chan_list";


    private static final String TAG = ARSkyControllerConfig.class.getSimpleName();

    /**
     * Modes d'application des paramètres de la liaison WIFI
     */
    public enum WifiSettingsApplication
    {
        /**
         * Appliquer maintenant
         */
        NOW,
        /**
         * Appliquer avec un délai (pour laisser le temps aux autres opérations de s'appliquer)
         */
        DELAYED,
        /**
         * Ne pas appliquer maintenant (mais laisser la tâche de fond le faire)
         */
        NONE,
        /**
         * Annuler la tâche de fond
         */
        CANCEL
    }

    /** \~french Type du sky controller inconnu */
    public static final int TYPE_UNKNOWN = 0;
    /** \~french Type du sky controller Bebop */
    public static final int TYPE_BEBOP = 1;
    /** \~french Type du sky controller Bebop2 */
    public static final int TYPE_BEBOP2 = 2;

    private static final int SET_WIFI_SETTINGS_DELAY = 5000; // duration in millisecond

    /**
     * Handlers created without a Looper bind to the looper of the thread that first initialises
     * this class, so that thread must have one. Delayed applications run on that thread.
     */
    private static Handler setWifiSettingsHandler = new Handler();

    /**
     * This one Runnable instance is the key for removeCallbacks, which is how NOW, DELAYED and
     * CANCEL find and drop an already scheduled application.
     */
    private static final Runnable setWifiSettingsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            requestWifiSettingsApplication();
        }
    };

    private static Method getSystemProperty = null;

    static {
        try {
            // SystemProperties is looked up by reflection. If the lookup fails, getSystemProperty
            // stays null and every getProp call falls back to its default value.
            getSystemProperty = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
        } catch (Exception e) {
            ARSALPrint.d(TAG, "Unable to get SystemProperties methods, getProp will fail");
        }
    }

    private ARSkyControllerConfig()
    {}

    /**
     * \~french Obtenir une configuration du sky controller
     * @param key configuration ("wifi_ssid" par exemple).
     * @param def valeur par défaut
     * @return la valeur de la configuration <br> La valeur par défaut si la configuration est inconnue.
     */
    public static String getConfig(String key, String def)
    {
        // Any failure below leaves the caller's default in place, so callers never get null unless
        // they pass it.
        String result = def;

        try
        {
            StringBuilder sb = new StringBuilder();
            // The argument array is passed to exec with no shell, so keys and values are not split
            // or expanded. With def "", the command is only "SCConfig get <key>".
            Process p = Runtime.getRuntime().exec(scConfigCommand("get", key, def));
            // The process must finish before its output is read. The output is what SCConfig
            // printed, not an exit status.
            p.waitFor();

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Multi-line output is joined with single spaces. For example, "a" and "b" become
                // "a b " here, and then "a b" once the last character is removed.
                sb.append(line+" ");
            }
            // If the command printed nothing, this throws on the empty builder, the catch logs it,
            // and def is returned.
            sb.deleteCharAt( sb.length()-1 );

            result = sb.toString();
        }
        catch (Exception e) {
            ARSALPrint.e(TAG, "getConfig error : ", e);
        }
        return result;
    }

    /**
     * \~french Synchroniser les configurations du sky controller avec flash
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean sync()
    {
        boolean result = false;
        try
        {
            // Asks the system to flush filesystem buffers so that earlier setConfig writes reach
            // flash.
            Process p = Runtime.getRuntime().exec("sync");
            p.waitFor();
            // True means the process ran to completion; its exit code is not read.
            result = true;
        }
        catch (Exception e) {
            ARSALPrint.e(TAG, "Sync error : ", e);
        }
        return result;
    }

    /**
     * \~french Enregistrer une configuration du sky controller
     * @param key configuration ("wifi_ssid" par exemple).
     * @param value valeur à enregistrer
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean setConfig(String key, String value)
    {
        boolean result = false;
        try
        {
            Process p = Runtime.getRuntime().exec(scConfigCommand("set", key, value));
            p.waitFor();
            // Success only means SCConfig ran and exited; its exit status and output are not
            // inspected.
            result = true;
        }
        catch (Exception e) {
            ARSALPrint.e(TAG, "setConfig error : ", e);
        }
        return result;
    }

    /**
     * \~french Effacer une configuration du sky controller
     * @param key configuration ("wifi_ssid" par exemple).
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean removeConfig(String key)
    {
        boolean result = false;
        try
        {
            Process p = Runtime.getRuntime().exec(scConfigCommand("remove", key));
            p.waitFor();
            result = true;
        }
        catch (Exception e) {
            ARSALPrint.e(TAG, "removeConfig error : ", e);
        }
        return result;
    }

    /**
     * \~french Appliquer les changements sur la liaison WIFI
     * @param type Type d'application. Si null, alors {@link ARSkyControllerConfig.WifiSettingsApplication#NONE}
     */
    public static void applyWifiSettings(WifiSettingsApplication type)
    {
        // NONE, and null mapped to it, matches no case below, so an application already scheduled
        // by DELAYED is left pending.
        if (type == null) {
            type = WifiSettingsApplication.NONE;
        }
        switch (type)
        {
            case NOW:
                setWifiSettingsHandler.removeCallbacks(setWifiSettingsRunnable);
                requestWifiSettingsApplication();
                break;
            case DELAYED:
                // Removing before posting keeps at most one application pending. Repeated DELAYED
                // calls push it back, so calls at t=0 and t=3 s apply once at t=8 s.
                setWifiSettingsHandler.removeCallbacks(setWifiSettingsRunnable);
                setWifiSettingsHandler.postDelayed(setWifiSettingsRunnable, SET_WIFI_SETTINGS_DELAY);
                break;
            case CANCEL:
                setWifiSettingsHandler.removeCallbacks(setWifiSettingsRunnable);
                break;
        }
    }
    /**
     * \~french Configurer la localisation WIFI du sky controller
     * @param country Code de la localisation au format ISO 3166-1 alpha-2 (US par exemple)
     * @param applicationType Type d'application.
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean setWifiCountry(String country, WifiSettingsApplication applicationType)
    {
        boolean result = false;

        // The country is written only while the lock property reads "unknown", which is also the
        // result when the property is unset or cannot be read. Any other lock value makes this
        // return false without writing.
        boolean countryLock = "unknown".equals(getCountryLock());


        if (countryLock) {

            // A country in PROBLEMATIC_COUNTRIES is stored as ZERO_COUNTRY instead of its own
            // code.
            if(isProblematicCountry(country)){
                country = ZERO_COUNTRY;
            }

            result = setConfig(WIFI_COUNTRY, country);

            // Settings are applied only after a successful write, so a failed write never triggers
            // an application of stale values.
            if (result) {
                applyWifiSettings(applicationType);
            }
        }


        return result;
    }

    /**
     * Builds the SCConfig argument vector and drops empty arguments. ("get", "WIFI_SSID", "")
     * becomes {"SCConfig", "get", "WIFI_SSID"}, while a null argument becomes the literal "null".
     */
    private static String[] scConfigCommand(String... args)
    {
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add("SCConfig");
        for (String arg : args) {
            String str = String.valueOf(arg);
            if (!str.isEmpty()) {
                cmd.add(str);
            }
        }
        return cmd.toArray(new String[cmd.size()]);
    }

    private static boolean requestWifiSettingsApplication()
    {
        // Writing "1" to this key is the request to apply the stored WiFi settings. It is what NOW
        // sends at once and what DELAYED sends after the delay.
        return setConfig(WIFI_REQUEST_UPDATE_SETTINGS, "1");
    }

    /**
     * \~french Activer/Désactiver le redémarrage automatique de FreeFlight
     * @param autoRestart true pour activer <br> false pour désactiver
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean setAutoRestart(boolean autoRestart)
    {
        return setConfig(KEEP_RUNNING, autoRestart ? "1" : "0");
    }

    /**
     * \~french Obtenir le SSID du point d'accès WIFI du sky controller
     * @return le SSID
     */
    public static String getAPSSID()
    {
        return getConfig(WIFI_AP_SSID, "");
    }

    /**
     * \~french Configurer le SSID du point d'accès WIFI du sky controller
     * @param SSID nouveau SSID
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean setAPSSID(String SSID)
    {
        return setConfig(WIFI_AP_SSID, SSID);
    }

    /**
     * \~french Obtenir le canal du point d'accès WIFI du sky controller
     * @return Le canal <br> {@link ARSkyControllerConfig#WIFI_DEFAULT_VALUE} si le canal est le canal par défaut <br> {@link ARSkyControllerConfig#WIFI_FALLBACK_VALUE} si aucun canal n'est configuré
     */
    public static int getWifiAPChannel()
    {
        return getWifiConfigInt(WIFI_AP_CHANNEL);
    }

    /**
     * Maps the sentinels to their stored keywords and everything else to its decimal form: -1 to
     * "DEFAULT", -2 to "FALLBACK", 36 to "36".
     */
    private static String channelBandStrFromInt(int band)
    {
        String result = null;

        switch (band)
        {
            case WIFI_DEFAULT_VALUE:
                result = WIFI_DEFAULT_VALUE_STR;
                break;
            case WIFI_FALLBACK_VALUE:
                result = WIFI_FALLBACK_VALUE_STR;
                break;
            default:
                result = Integer.toString(band);
                break;
        }

        return result;
    }

    /**
     * \~french Configurer le canal du point d'accès WIFI du sky controller
     * @param channel Nouveau canal (peut être {@link ARSkyControllerConfig#WIFI_DEFAULT_VALUE}, {@link ARSkyControllerConfig#WIFI_FALLBACK_VALUE} ou un canal supporté par le device)
     * @param applicationType Type d'application.
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean setWifiAPChannel(int channel, WifiSettingsApplication applicationType)
    {
        boolean result = setConfig(WIFI_AP_CHANNEL, channelBandStrFromInt(channel));

        if (result) {
            applyWifiSettings(applicationType);
        }

        return result;
    }

    /**
     * \~french Obtenir la bande du point d'accès WIFI du sky controller
     * @return La bande <br> {@link ARSkyControllerConfig#WIFI_DEFAULT_VALUE} si la bande est la bande par défaut <br> {@link ARSkyControllerConfig#WIFI_FALLBACK_VALUE} si aucune bande n'est configurée.
     */
    public static int getWifiAPBand()
    {
        return getWifiConfigInt(WIFI_AP_BAND);
    }

    /**
     * \~french Configurer la bande du point d'accès WIFI du sky controller
     * @param band Nouvelle bande (peut être {@link ARSkyControllerConfig#WIFI_DEFAULT_VALUE}, {@link ARSkyControllerConfig#WIFI_FALLBACK_VALUE} ou une bande supportée par le device).
     * @param applicationType Type d'application.
     * @return true en cas de succès <br> False en cas d'échec
     */
    public static boolean setWifiAPBand(int band, WifiSettingsApplication applicationType)
    {
        boolean result = setConfig(WIFI_AP_BAND, channelBandStrFromInt(band));

        if (result) {
            applyWifiSettings(applicationType);
        }

        return result;
    }

    /**
     * \~french Obtenir le type de sky controller
     * @return le type de sky controller
     */
    public static int getType() {
        int result = TYPE_UNKNOWN;

        // An unset or unreadable property defaults to "bebop", so only a value other than "bebop"
        // or "milos" gives TYPE_UNKNOWN.
        String skType = getProp(SK_TYPE_PROPERTY, "bebop");
        if (skType.equals("bebop")) {
            result = TYPE_BEBOP;
        } else if (skType.equals("milos")) {
            result = TYPE_BEBOP2;
        }
        ARSALPrint.d(TAG, "GetType : " + skType + " --> " + result);
        return result;
    }

    /**
     *  \~french Obtenir la version logicielle du sky controller
     *  @return la version logicielle du sky controller
     */
    public static String getSoftwareVersion() {
        return getProp(SOFTWARE_V_PROPERTY, "unknown");
    }

    /**
     *  \~french Obtenir l'identifiant de produit du sky controller
     *  @return l'identifiant de produit du sky controller
     */
    public static String getProductID() {
        return getProp(PRODUCT_ID_PROPERTY, "unknown");
    }

    /**
     * \~french Tester si le sky controller possède un écran
     * @return true si le sky controller a un écran <br> false si le sky controller n'a pas d'écran
     */
    public static boolean hasScreen() {
        boolean result = false;
        String hasScreenStr = getProp(HAS_SCREEN_PROPERTY, "0");
        // Only the exact string "1" counts as having a screen; anything else, including an unset
        // property, gives false.
        if (hasScreenStr.equals("1")) {
            result = true;
        }

        return result;
    }

    /**
     * Something that should be provided by Android. Ugly hack.
     * @param name      Property name.
     * @param defValue  Value to be returned in case of failure.
     * @return          The property value.
     */
    private static String getProp(String name, String defValue) {
        String ret = defValue;
        try {
            // When the reflective lookup failed, invoking the null Method throws, the exception is
            // caught here, and defValue is returned.
            ret = (String) getSystemProperty.invoke(null, name, defValue);
        } catch (Exception e) {
            ARSALPrint.d(TAG, "getProp failed with error", e);
        }
        return ret;
    }

    private static String getProp(String name) {
        return getProp(name, "");
    }


    /**
     * One entry of the authorised channel list. getWifiAuthChannelList always sets mInOrOut to 0.
     */
    public static class WifiAuthChannel {
        public ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM mBand;
        public byte mChannel;
        public byte mInOrOut;

        public WifiAuthChannel(ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM band, byte channel, byte inOrOut) {
            this.mBand = band;
            this.mChannel = channel;
            this.mInOrOut = inOrOut;
        }
    }

    //format : fields separated by ';', band in the second field, channel in the third
    public static ArrayList<WifiAuthChannel> getWifiAuthChannelList()
    {
        Log.d(TAG, "getWifiAuthChannelList");

        ArrayList<WifiAuthChannel> result = new ArrayList<>();

        File file = new File(CHAN_LIST);
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFoundException");
            e.printStackTrace();
        }

        if (stream != null) {
            InputStreamReader inputreader = new InputStreamReader(stream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            try {

                while (( line = buffreader.readLine()) != null) {
                    Log.d(TAG, "string = " + line);
                    String[] split = line.split(";");
                    ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM band = ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM.getFromValue(Integer.valueOf(split[1]));
                    int channel = Integer.valueOf(split[2]);
                    // The channel is narrowed to a signed byte, so channels above 127 wrap. For
                    // example, 149 is stored as -107, and readers need & 0xFF to get 149 back.
                    result.add(new WifiAuthChannel(band, (byte) channel, (byte) 0));
                    Log.d(TAG, "getWifiAuthChannelList " + band + " " + channel + " ");
                }
            } catch (IOException e) {
                Log.d(TAG, "IOException");
                e.printStackTrace();
            }

            try {
                stream.close();
            } catch (IOException e) {
                Log.d(TAG, "close IOException");
                e.printStackTrace();
            }
        }
        return result;
    }

    private static int getWifiConfigInt(String key)
    {
        // The stored keyword "FALLBACK" maps to WIFI_FALLBACK_VALUE (-2). Anything else that is not
        // a plain integer maps to WIFI_DEFAULT_VALUE (-1): empty output, a getConfig failure, and
        // the stored keyword "DEFAULT".
        int result = WIFI_DEFAULT_VALUE;

        String resultStr = getConfig(key, "");
        if (WIFI_FALLBACK_VALUE_STR.equals(resultStr)) {
            return WIFI_FALLBACK_VALUE;
        }
        try {
            result = Integer.parseInt(resultStr);
        } catch (NumberFormatException e) {
            ARSALPrint.e(TAG, "getWifiConfigInt conversion failed for key <" + key + "> and string <" + resultStr + ">");
            result = WIFI_DEFAULT_VALUE;
        }

        return result;
    }

    /**
     * The match is exact and case-sensitive, so "ag" or null gives false.
     */
    private static boolean isProblematicCountry(String country){
        boolean result = false;

        for(int i=0;i<PROBLEMATIC_COUNTRIES.length;i++){
            if(PROBLEMATIC_COUNTRIES[i].equals(country)){
                result = true;
                break;
            }

        }

        return  result;
    }

    private static String getCountryLock(){
        // The default "unknown" is what setWifiCountry treats as unlocked, so an unset property
        // allows country changes.
        String countryLock = getProp(COUNTRY_LOCK_PROPERTY, "unknown");

        return  countryLock;
    }

    /**
     * These codes are never written as the WiFi country; setWifiCountry stores ZERO_COUNTRY in
     * their place.
     */
    private static String[] PROBLEMATIC_COUNTRIES = {
            "AG",
            "BW",
            "CK",
            "CV",
            "EH",
            "FK",
            "FO",
            "GI",
            "GG",
            "IM",
            "IO",
            "IQ",
            "JE",
            "KI",
            "LA",
            "LR",
            "MM",
            "MS",
            "MV",
            "MZ",
            "NA",
            "NE",
            "NU",
            "SM",
            "TF",
            "TZ",
            "UM",
            "VA",
            "VG",
            "WS",
            "ZM"};

    private static String ZERO_COUNTRY = "00";

    private static final String COUNTRY_LOCK_PROPERTY = "persist.countrylock";



}
