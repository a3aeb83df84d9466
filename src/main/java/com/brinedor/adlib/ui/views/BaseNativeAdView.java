/*
 * Base for native ad views: setNativeAd records the proxy and then hands it to the subclass's
 * displayNativeAd.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * A view showing one native ad; subclasses fill themselves in displayNativeAd.
 */
public abstract class BaseNativeAdView extends FrameLayout {
    private NativeAdProxy nativeAd = null;

    public BaseNativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAdProxy proxy) {
        // Stored before displayNativeAd runs, so the subclass and BaseNativeBannerView.destroy see
        // the new proxy through getNativeAd.
        this.nativeAd = proxy;
        displayNativeAd(proxy);
    }

    public NativeAdProxy getNativeAd() {
        return nativeAd;
    }

    public abstract void displayNativeAd(NativeAdProxy proxy);
}
