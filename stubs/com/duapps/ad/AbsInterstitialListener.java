// Stand-in for the Du ad SDK's AbsInterstitialListener: the interstitial callbacks, each with an
// empty body so that listeners override only what they need and may call super.
package com.duapps.ad;

public abstract class AbsInterstitialListener {
    public void onAdReceive() {
    }

    public void onAdFail(int errorCode) {
    }

    public void onAdPresent() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }
}
