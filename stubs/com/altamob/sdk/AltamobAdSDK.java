// Stand-in for the Altamob SDK's entry point: a single instance whose init(Context) keeps the
// context and logs the app key found in com.altamob.sdk.internal.e.i.g.
package com.altamob.sdk;

import android.content.Context;
import android.util.Log;

import com.altamob.sdk.internal.e.i;

public final class AltamobAdSDK {
    private static final String TAG = "AltamobAdSDK";
    private static final AltamobAdSDK INSTANCE = new AltamobAdSDK();

    private volatile Context context;

    private AltamobAdSDK() {
    }

    public static AltamobAdSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Log.i(TAG, "init, app key " + i.g);
    }
}
