/*
 * The caller's side of showNativeAd. It picks a view style per platform, so ads from different
 * platforms can look different, and gets back either a built view or an error code and message.
 */
package com.brinedor.adlib.common;

import android.content.Context;

import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

/**
 * Supplies the context and view style for a native ad and receives the prepared view.
 */
public interface NativeAdDisplayHelper {
    void onFailed(int error, String errorMsg);

    Context getContext();

    int getViewStyle(AdPlatform adPlatform);

    void onViewPrepared(BaseNativeAdView adView);
}
