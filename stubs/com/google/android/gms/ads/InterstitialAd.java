package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for the AdMob InterstitialAd: loadAd() posts onAdLoaded (or onAdFailedToLoad(3) for
 * no fill); show() of a loaded ad posts onAdOpened then onAdClosed, as if closed at once. A show
 * before a load does nothing.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * This stub lets the ad unit id be replaced; the SDK allows it to be set only once.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("stand-in InterstitialAd: set the ad unit id before loadAd");
        }
        final boolean noFill = StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = !noFill;
                if (listener == null) {
                    return;
                }
                if (noFill) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
