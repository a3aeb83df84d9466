/*
 * Holds the app's InitHelper in a static field and starts Flurry, then runs the helper's push
 * set-up.
 */
package com.brinedor.statisticslib;

import android.content.Context;

import com.flurry.android.FlurryAgent;

/**
 * Starts the analytics SDKs and keeps the app's InitHelper for the push receiver.
 */
public class Statistics {

    private static InitHelper initHelper;

    /**
     * Flurry is started first, so the helper's push set-up can already log events.
     */
    public static void init(Context context, String flurryId, InitHelper helper) {
        // Stored before anything can fail, so PushReceiver finds the helper even if Flurry throws.
        // A null helper is kept as null and skips the push set-up.
        initHelper = helper;
        try {
            new FlurryAgent.Builder().withLogEnabled(true).build(context, flurryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (helper != null) {
            helper.initMobvista();
        }
    }

    /**
     * The helper given to init, or null before init.
     */
    public static InitHelper getInitHelper() {
        return initHelper;
    }
}
