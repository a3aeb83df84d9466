// Stand-in for the MoPub SDK's MoPubNative: makeRequest() answers the network listener on the main
// looper with a NativeAd whose texts come from the ad unit id (or onNativeFail(NETWORK_NO_FILL)
// when the network has no fill). The registered renderer is handed to the ad for renderAdView.
package com.mopub.nativeads;

import android.content.Context;

import standin.StandIn;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        final boolean fill = !StandIn.isNoFill();
        final MoPubStaticNativeAdRenderer requestRenderer = renderer;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Every failure here is NETWORK_NO_FILL; the SDK can also report other codes, such
                // as connection or invalid-response errors.
                if (!fill) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                    return;
                }
                StaticNativeAd ad = new StaticNativeAd("Ad " + adUnitId,
                        "Sponsored content for ad unit " + adUnitId, "Install", null, null);
                listener.onNativeLoad(new NativeAd(context, adUnitId, requestRenderer, ad));
            }
        });
    }
}
