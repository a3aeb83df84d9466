package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads Ad type: the common type of the stand-in AdLayout and
 * InterstitialAd handed back to listeners.
 */
public interface Ad {
}
