// Stand-in for AppsFlyer's AppsFlyerLib: logs to logcat each event it receives, with its values.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs here, while AppsFlyer's SDK reports the event to its servers.
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }
}
