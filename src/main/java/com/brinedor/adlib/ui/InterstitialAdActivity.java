/*
 * Opens a native interstitial screen for a proxy. The proxy and listener are parked in
 * AdConfigStore under a random UUID, and only that id travels in the intent; the screen reads
 * EXTRA_AD_ID to fetch them back.
 */
package com.brinedor.adlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.util.UUID;

import unnamed.AdConfigStore;

/**
 * Starts a native interstitial screen. The proxy and its listener cannot travel in an intent, so
 * they are kept in AdConfigStore under a fresh id and the screen receives only that id.
 */
public class InterstitialAdActivity {
    static final String EXTRA_AD_ID = "adlib_native_ad_id";

    /**
     * Returns false at once for a null context, class or proxy; the listener may be null. Also
     * returns false when storing or starting throws.
     */
    public static boolean show(Context context, Class<? extends BaseInterstitialActivity> activityClass, NativeAdProxy proxy, NativeInterstitialAdDisplayListener listener) {
        if (context == null || activityClass == null || proxy == null) {
            return false;
        }
        try {
            String id = UUID.randomUUID().toString();
            AdConfigStore.getInstance(context).putNativeAdProxy(id, proxy, listener);

            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_AD_ID, id);
            // An activity started from a non-Activity context, such as the application, needs a
            // new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
