package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob MobileAds entry point: initialize() only keeps the context and app id.
 */
public class MobileAds {
    private static Context context;
    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        MobileAds.context = context;
        MobileAds.appId = applicationCode;
    }
}
