/*
 * No ads are fetched or drawn here. Whether a cache call succeeds depends only on StandIn.isNoFill
 * at the time of the call, and the result reaches the delegate through StandIn.post. The
 * Chartboost SDK, by contrast, downloads and displays real impressions.
 */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.StandIn;

/**
 * Stand-in for the Chartboost SDK entry point (static methods): it keeps the app id, signature,
 * delegate and current activity. cacheInterstitial/cacheMoreApps post didCache... (or
 * didFailToLoad... with NO_AD_FOUND for no fill) to the delegate; showing a cached location posts
 * didDisplay... then didDismiss..., as if closed at once; the location stays cached, as the SDK
 * caches the next ad itself. A show of an uncached location does nothing.
 */
public final class Chartboost {
    private static String appId;
    private static String appSignature;
    private static ChartboostDelegate delegate;
    private static CBLogging.Level loggingLevel;
    private static Activity activity;
    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static final Set<String> cachedMoreApps = new HashSet<>();

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void cacheInterstitial(final String location) {
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    cachedInterstitials.remove(location);
                    if (delegate != null) {
                        delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                    }
                } else {
                    cachedInterstitials.add(location);
                    if (delegate != null) {
                        delegate.didCacheInterstitial(location);
                    }
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        if (!cachedInterstitials.contains(location)) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDisplayInterstitial(location);
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDismissInterstitial(location);
                }
            }
        });
    }

    public static void cacheMoreApps(final String location) {
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    cachedMoreApps.remove(location);
                    if (delegate != null) {
                        delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
                    }
                } else {
                    cachedMoreApps.add(location);
                    if (delegate != null) {
                        delegate.didCacheMoreApps(location);
                    }
                }
            }
        });
    }

    public static void showMoreApps(final String location) {
        if (!cachedMoreApps.contains(location)) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDisplayMoreApps(location);
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDismissMoreApps(location);
                }
            }
        });
    }

    /** No Chartboost screen is ever left open, so the back press is never consumed. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
        Chartboost.activity = activity;
    }

    public static void onStart(Activity activity) {
        Chartboost.activity = activity;
    }

    public static void onResume(Activity activity) {
        Chartboost.activity = activity;
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        if (Chartboost.activity == activity) {
            Chartboost.activity = null;
        }
    }
}
