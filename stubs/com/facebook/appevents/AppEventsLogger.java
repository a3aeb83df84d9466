package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook AppEventsLogger: each call writes the event and its parameters to
 * logcat under the tag "AppEventsLogger"; nothing is sent anywhere.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    /**
     * Each event is written to logcat at once, rather than queued and flushed in batches as the
     * SDK does.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName + " (" + packageName() + ")");
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, "event " + eventName + " value " + valueToSum + " params " + describe(parameters)
                + " (" + packageName() + ")");
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "purchase " + purchaseAmount + " " + currency.getCurrencyCode() + " (" + packageName() + ")");
    }

    private String packageName() {
        return context == null ? "no context" : context.getPackageName();
    }

    @SuppressWarnings("deprecation")
    private static String describe(Bundle parameters) {
        if (parameters == null) {
            return "{}";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : parameters.keySet()) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(key).append('=').append(parameters.get(key));
        }
        return text.append('}').toString();
    }
}
