// Stand-in for the Fotoad SDK's OptHelpr: init keeps the app id, token and event listener, and
// reports one "init" event through the listener so that the app's event path runs.
package com.test.optimize;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class OptHelpr {
    private static final String TAG = "OptHelpr";

    public interface EventListener {
        String getGAID();

        boolean sendGCMMessage(Map<String, String> data);

        void logEvent(String identifier, String key, String value);

        void logException(Throwable e);
    }

    private static volatile Context context;
    private static volatile String appId;
    private static volatile String token;
    private static volatile EventListener eventListener;

    private OptHelpr() {
    }

    public static void init(Context context, String appId, String token, EventListener listener) {
        OptHelpr.context = context;
        OptHelpr.appId = appId;
        OptHelpr.token = token;
        OptHelpr.eventListener = listener;
        Log.i(TAG, "init app " + appId);
        if (listener != null) {
            listener.logEvent("OptHelpr", "init", appId);
        }
    }

    /** The app id given to init, or null before init. */
    static String appId() {
        return appId;
    }
}
