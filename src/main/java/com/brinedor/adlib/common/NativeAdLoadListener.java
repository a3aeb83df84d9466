/*
 * Callback for loadNativeAd that receives either an error code and message or the loaded proxy.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.nativead.NativeAdProxy;

public interface NativeAdLoadListener {
    void onFailed(int error, String errorMsg);

    /**
     * @return true when the ad was taken for display
     */
    boolean onLoaded(NativeAdProxy nativeAdProxy);
}
