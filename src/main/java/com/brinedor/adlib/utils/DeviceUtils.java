/*
 * Decides whether a JSON targeting condition applies to this device, going by its locale's country
 * and language.
 */
package com.brinedor.adlib.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceUtils {
    /**
     * True when the device matches every list the condition gives: "country" (country codes) and
     * "language" (language codes), compared ignoring case. An empty condition matches.
     */
    public static boolean checkCondition(JSONObject condition) {
        // A null condition fails, while an absent key matches. A present but empty list matches
        // nothing.
        return condition != null
                && matches(condition.optJSONArray("country"), CommUtil.getCountryCode())
                && matches(condition.optJSONArray("language"), CommUtil.getLangCode());
    }

    private static boolean matches(JSONArray list, String value) {
        if (list == null) {
            return true;
        }
        for (int i = 0; i < list.length(); i++) {
            // For example, country ["us","gb"] with device country GB matches.
            if (list.optString(i).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
