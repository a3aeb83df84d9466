package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network InterstitialAdListener: AdListener plus the
 * displayed and dismissed callbacks of an interstitial.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
