// Stand-in for Flurry's FlurryAgent: logs to logcat each event and payment it receives, with its
// parameters; the Builder's build(Context, apiKey) logs the start of the session.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }

    public static void logPayment(String productName, String productId, int quantity, double price,
                                  String currency, String transactionId, Map<String, String> parameters) {
        Log.i(TAG, "payment " + productName + " id=" + productId + " quantity=" + quantity + " price=" + price
                + " currency=" + currency + " transaction=" + transactionId + " " + parameters);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * logEnabled is only printed; this stub always logs, whatever its value.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "init apiKey=" + apiKey + " logEnabled=" + logEnabled);
        }
    }
}
