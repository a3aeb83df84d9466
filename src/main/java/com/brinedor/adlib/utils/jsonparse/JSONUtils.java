/*
 * Reads typed values from a JSONObject. Every getter checks presence through has and turns any
 * org.json exception into the caller's default.
 */
package com.brinedor.adlib.utils.jsonparse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON getters: a null object, a missing or null key, or a value of the wrong type
 * gives the default.
 */
public class JSONUtils {
    private static boolean has(JSONObject json, String key) {
        // A null key is refused here, before json.has sees it.
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static int getInt(JSONObject json, String key, int def) {
        try {
            // org.json coerces where it can: "12" and 12.9 both give 12, while "x" throws and
            // falls back to def.
            return has(json, key) ? json.getInt(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static long getLong(JSONObject json, String key, long def) {
        try {
            return has(json, key) ? json.getLong(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static double getDouble(JSONObject json, String key, double def) {
        try {
            return has(json, key) ? json.getDouble(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        try {
            // Accepts true or false and the strings "true" and "false" in any case; any other
            // value gives def.
            return has(json, key) ? json.getBoolean(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static String getString(JSONObject json, String key, String def) {
        try {
            // A number or boolean comes back as its text, so 5 gives "5"; only absence gives def.
            return has(json, key) ? json.getString(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        try {
            // A nested value that is not an object, such as a string, gives def.
            return has(json, key) ? json.getJSONObject(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
        try {
            return has(json, key) ? json.getJSONArray(key) : def;
        } catch (Exception e) {
            return def;
        }
    }
}
