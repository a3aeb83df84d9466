// Stand-in for Crashlytics' Answers: logs to logcat each purchase and custom event it receives,
// with its attributes.
package com.crashlytics.android.answers;

import android.util.Log;

public final class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logPurchase(PurchaseEvent event) {
        // Logs to logcat where Answers would send the event.
        Log.i(TAG, "purchase " + event);
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "custom " + event);
    }
}
