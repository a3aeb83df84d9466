/*
 * Lists the calls an app makes against the ad library: placement calls take a location string, and
 * the lifecycle hooks mirror the Activity callbacks of the same names, so a host forwards each
 * callback with its activity. The showBanner overloads take the same targets as BannerHelper's: a
 * context whose activity is searched, a container, or neither.
 */
package com.brinedor.adlib.common;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * The ad calls and lifecycle hooks the library's controller serves.
 */
public interface AdOption {
    void hideBanner();

    boolean isReady(String location);

    void loadAd(String location);

    void loadNativeAd(String location, NativeAdLoadListener listener);

    boolean onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    boolean showBanner(Context context, String location);

    boolean showBanner(ViewGroup container, String location);

    boolean showBanner(String location);

    void showExitView(Activity activity, ExitViewListener listener);

    boolean showInterstitial(String location);

    void showNativeAd(String location, NativeAdDisplayHelper displayHelper);

    boolean showVideoAd(String location, VideoAdPlayListener playListener);
}
