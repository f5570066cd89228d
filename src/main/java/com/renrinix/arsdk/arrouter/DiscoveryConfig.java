package com.renrinix.arsdk.arrouter;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryConnection;

import org.json.JSONObject;

/**
 * The stream parameters the device gave in its last connection answer, which the router passes on
 * to the tablet. Kept in preferences, so a router started again offers the last known ones.
 */
public class DiscoveryConfig {

    /**
     * The preferences file is shared by every instance, so values stored by one router run are the
     * ones the next run reads.
     */
    private static final String PREFERENCES = "router_discovery_config";

    /**
     * Order matters: each getter reads its key by position, KEYS[0] as the fragment size through
     * KEYS[6] as the parameter sets, so reordering swaps what the getters return.
     */
    private static final String[] KEYS = {
            ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_SIZE_KEY,
            ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_MAXIMUM_NUMBER_KEY,
            ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_PACKET_SIZE_KEY,
            ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_LATENCY_KEY,
            ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_NETWORK_LATENCY_KEY,
            ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_MAX_BITRATE_KEY,
            ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_ARSTREAM2_PARAMETER_SETS_KEY,
    };

    /** Used until the device gives its own: fragments of 1000 bytes, at most 128 a frame. */
    private static final int DEFAULT_FRAGMENT_SIZE = 1000;
    private static final int DEFAULT_MAX_FRAGMENT_NB = 128;

    private final SharedPreferences mPreferences;

    public DiscoveryConfig(Context context) {
        // MODE_PRIVATE keeps the file readable by this application only.
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Takes the stream parameters present in the device's answer; true when one of them differs
     * from what was known.
     */
    public boolean updateFrom(JSONObject json) {
        // One editor for all keys, so every changed value of an answer is written in a single
        // apply.
        SharedPreferences.Editor editor = mPreferences.edit();
        boolean changed = false;
        for (String key : KEYS) {
            // A key missing from the answer keeps its stored value; no key is ever removed here.
            if (json.has(key)) {
                // Numbers are kept as their text, for example 1000 as "1000"; getInt parses them
                // back.
                String value = json.optString(key);
                // getString gives null for a key never stored, so a key's first value always
                // counts as a change; an equal value is not rewritten and does not count.
                if (!value.equals(mPreferences.getString(key, null))) {
                    editor.putString(key, value);
                    changed = true;
                }
            }
        }
        // apply makes the values readable at once through these preferences and writes them to
        // disk in the background.
        editor.apply();
        return changed;
    }

    public int getARStreamFragmentSize() {
        return getInt(KEYS[0], DEFAULT_FRAGMENT_SIZE);
    }

    public int getARStreamMaxFragmentNb() {
        return getInt(KEYS[1], DEFAULT_MAX_FRAGMENT_NB);
    }

    /**
     * Only the packet size key is checked; the other ARStream2 keys may still be missing and then
     * read as 0.
     */
    public boolean hasARStream2Info() {
        return mPreferences.contains(KEYS[2]);
    }

    public int getARStream2MaxPacketSize() {
        return getInt(KEYS[2], 0);
    }

    public int getARStream2MaxLatency() {
        return getInt(KEYS[3], 0);
    }

    public int getARStream2MaxNetworkLatency() {
        return getInt(KEYS[4], 0);
    }

    public int getARStream2Bitrate() {
        return getInt(KEYS[5], 0);
    }

    public String getARStream2ParamSet() {
        // "" when the device never gave parameter sets.
        return mPreferences.getString(KEYS[6], "");
    }

    /**
     * Reads a number stored as text. A missing key parses the default's own text, for example
     * "128" back to 128; stored text that is not an int, such as "abc" or "1.5", gives the default
     * instead of throwing.
     */
    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(mPreferences.getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
