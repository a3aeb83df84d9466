// Stand-in for the Mobvista push SDK's entry point: startSDK keeps the app id and key and logs
// the start; no push service is run.
package com.salmon.sdk;

import android.content.Context;
import android.util.Log;

public final class SDK {
    private static final String TAG = "SalmonSDK";

    private static volatile Context context;
    private static volatile int appId;
    private static volatile String appKey;

    private SDK() {
    }

    public static void startSDK(Context context, int appId, String appKey) {
        SDK.context = context;
        SDK.appId = appId;
        SDK.appKey = appKey;
        Log.i(TAG, "startSDK appId=" + appId + " appKey=" + appKey);
    }
}
