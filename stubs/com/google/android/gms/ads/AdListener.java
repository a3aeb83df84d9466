package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob AdListener: callbacks of banners, interstitials and native loaders,
 * each empty by default so callers override only what they need.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
