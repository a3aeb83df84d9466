package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdListener: the callbacks a stand-in ad posts on the main
 * looper.
 */
public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError adError);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
