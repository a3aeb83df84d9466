/*
 * Wraps an ad view that is already bound, so setNativeAd only records the proxy for getNativeAd
 * and draws nothing itself.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * Holds an ad view that its proxy has already filled and registered.
 */
public class NativeAdViewCotainer extends BaseNativeAdView {
    public NativeAdViewCotainer(Context context) {
        super(context);
    }

    @Override
    public void displayNativeAd(NativeAdProxy proxy) {
        // The child view is bound by the proxy before it is added here.
    }
}
