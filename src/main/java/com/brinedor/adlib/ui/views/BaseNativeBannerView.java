/*
 * Base for banner views that are refilled in place: destroy releases the current ad so that
 * setNativeAd can fill the same view again.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * A native ad shown as a banner. Subclasses need a public (Context) constructor, as
 * NativeBannerAdObject creates a configured class reflectively.
 */
public abstract class BaseNativeBannerView extends BaseNativeAdView {
    public BaseNativeBannerView(Context context) {
        super(context);
    }

    /**
     * Unregisters the shown ad and clears the view, so it can take the next ad on a refresh.
     */
    public void destroy() {
        NativeAdProxy proxy = getNativeAd();
        if (proxy != null) {
            try {
                proxy.unregisterView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failing unregister is only printed, so the child views are still removed. getNativeAd
        // keeps returning the old proxy until the next setNativeAd.
        removeAllViews();
    }
}
