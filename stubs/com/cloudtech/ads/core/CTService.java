// Stand-in for the Cloudtech SDK's CTService: init keeps the slot id; each request answers its
// listener on the main looper with a CTNative view for the slot, drawn by the SDK for natives and
// banners (or onAdviewGotAdFail when the network has no fill). showInterstitial reports the
// impression and then closes at once.
package com.cloudtech.ads.core;

import android.content.Context;
import android.util.Log;

import standin.StandIn;

public final class CTService {
    private static final String TAG = "CTService";

    private static volatile Context context;
    private static volatile String slotId;

    private CTService() {
    }

    public static void init(Context context, String slotId) {
        CTService.context = context;
        CTService.slotId = slotId;
        Log.i(TAG, "init slot " + slotId);
    }

    public static void getNative(String slotId, boolean isMultiple, Context context, CTAdEventListener listener) {
        answer(slotId, context, listener, false, true);
    }

    public static void getAdvanceNative(String slotId, Context context, CTImageRatioType ratioType,
                                        CTAdEventListener listener) {
        answer(slotId, context, listener, true, false);
    }

    public static void getBanner(String slotId, boolean isCloseable, Context context, CTAdEventListener listener) {
        answer(slotId, context, listener, false, true);
    }

    public static void preloadInterstitial(String slotId, boolean isFullScreen, boolean isCloseable,
                                           Context context, CTAdEventListener listener) {
        answer(slotId, context, listener, false, false);
    }

    public static void showInterstitial(final CTNative ctNative) {
        if (ctNative == null) {
            return;
        }
        Log.i(TAG, "show interstitial for slot " + ctNative.slotId);
        ctNative.loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                CTAdEventListener current = ctNative.listener;
                if (current != null) {
                    current.onInterstitialLoadSucceed(ctNative);
                    current.onAdviewClosed(ctNative);
                }
            }
        });
    }

    /** Posts the answer; the view is made on the main looper, where views belong. */
    private static void answer(final String slotId, final Context context, final CTAdEventListener listener,
                               final boolean advance, final boolean clicksOnSelf) {
        final boolean fill = !StandIn.isNoFill();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                CTNative ad = advance ? new CTAdvanceNative(context) : new CTNative(context);
                ad.slotId = slotId;
                ad.listener = listener;
                if (!fill) {
                    listener.onAdviewGotAdFail(ad);
                    return;
                }
                ad.loaded = true;
                if (clicksOnSelf) {
                    ad.drawAd();
                    ad.reportClicksOnSelf();
                }
                listener.onAdviewGotAdSucceed(ad);
            }
        });
    }
}
