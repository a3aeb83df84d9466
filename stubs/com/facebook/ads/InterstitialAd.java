package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for the Facebook Audience Network InterstitialAd: loadAd() posts onAdLoaded (or
 * onError 1001 "No fill"); show() of a loaded ad returns true and posts onInterstitialDisplayed,
 * onLoggingImpression, then onInterstitialDismissed as if the user closed it at once.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    loaded = false;
                    if (listener != null) {
                        listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }
        });
        // Dismissal follows display at once, while Audience Network calls onInterstitialDismissed
        // only when the user closes the ad.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
