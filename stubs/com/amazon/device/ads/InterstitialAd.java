package com.amazon.device.ads;

import android.app.Activity;

import standin.StandIn;

/**
 * Stand-in for the Amazon Mobile Ads InterstitialAd: loadAd() posts onAdLoaded (or
 * onAdFailedToLoad with NO_FILL); showAd() of a loaded ad returns true and posts onAdDismissed,
 * as if closed at once. A show before a load returns false.
 */
public class InterstitialAd implements Ad {
    private final Activity activity;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = !noFill;
                if (listener == null) {
                    return;
                }
                if (noFill) {
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad to show"));
                } else {
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                }
            }
        });
    }

    /**
     * Nothing is put on screen here, unlike the Amazon SDK, which shows the interstitial full
     * screen until the user closes it.
     */
    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
