package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network Ad type: the common type of the stand-in ads
 * (AdView, InterstitialAd, NativeAd) handed back to listeners.
 */
public interface Ad {
}
