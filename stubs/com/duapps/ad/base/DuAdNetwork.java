// Stand-in for the Du ad SDK's DuAdNetwork: init keeps the configuration JSON last given, and
// DuNativeAd asks it whether a placement id is listed under "native" before it fills.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DuAdNetwork {
    private static final String TAG = "DuAdNetwork";

    private static volatile Context context;
    private static volatile String configJson;

    private DuAdNetwork() {
    }

    public static void init(Context context, String configJson) {
        DuAdNetwork.context = context;
        DuAdNetwork.configJson = configJson;
        Log.i(TAG, "init: " + configJson);
    }

    /** True when pid appears as "pid" of an entry of the "native" array of the last init JSON. */
    public static boolean isNativePidConfigured(int pid) {
        String json = configJson;
        if (json == null) {
            return false;
        }
        try {
            JSONArray natives = new JSONObject(json).optJSONArray("native");
            if (natives == null) {
                return false;
            }
            String wanted = String.valueOf(pid);
            for (int i = 0; i < natives.length(); i++) {
                JSONObject entry = natives.optJSONObject(i);
                if (entry != null && wanted.equals(entry.optString("pid", "").trim())) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "bad config json: " + e.getMessage());
        }
        return false;
    }
}
