/*
 * Gives subclasses lookups on a JSONObject that do not throw: each helper checks has() first, so a
 * missing key yields a fallback instead of a JSONException. Strings fall back to an empty string.
 * Objects and arrays fall back to null, also when the key holds a value of another type.
 */
package com.renrinix.freeflight.livestream.social;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser {
    private String EMPTY = "";

    protected String getString(@NonNull JSONObject jsonObject, String name) {
        if (jsonObject.has(name)) {
            String result;
            try {
                result = jsonObject.getString(name);
            } catch (JSONException e) {
                result = EMPTY;
            }
            return result;
        }
        return EMPTY;
    }

    /**
     * A key whose value is not a JSON object makes getJSONObject throw; the trace is printed and
     * the method returns null, like a missing key.
     */
    protected JSONObject getJsonObject(@NonNull JSONObject jsonObject, String name) {
        if (jsonObject.has(name)) {
            try {
                JSONObject jsonObjectChild = jsonObject.getJSONObject(name);
                return jsonObjectChild;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected JSONArray getJsonArray(@NonNull JSONObject jsonObject, String name) {
        if (jsonObject.has(name)) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray(name);
                return jsonArray;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
