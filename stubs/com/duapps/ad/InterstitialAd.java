// Stand-in for the Du ad SDK's InterstitialAd: load() answers onAdReceive (or onAdFail when the
// network has no fill); show() answers onAdPresent and then onAdDismissed, as if the ad were
// closed at once. Nothing is drawn.
package com.duapps.ad;

import android.content.Context;
import android.util.Log;

import standin.StandIn;

public class InterstitialAd {
    private static final String TAG = "DuInterstitialAd";

    public enum Type {
        SCREEN
    }

    private final Context context;
    private final int pid;
    private final Type type;
    private volatile AbsInterstitialListener listener;

    public InterstitialAd(Context context, int pid, Type type) {
        this.context = context;
        this.pid = pid;
        this.type = type;
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = !StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                AbsInterstitialListener current = listener;
                if (current == null) {
                    return;
                }
                if (fill) {
                    current.onAdReceive();
                } else {
                    current.onAdFail(1001);
                }
            }
        });
    }

    public void show() {
        Log.i(TAG, "show " + type + " interstitial for pid " + pid);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                AbsInterstitialListener current = listener;
                if (current != null) {
                    current.onAdPresent();
                    current.onAdDismissed();
                }
            }
        });
    }
}
