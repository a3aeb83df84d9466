/*
 * Events a NativeAdProxy reports to the listener set through setNativeAdListener.
 */
package com.brinedor.adlib.nativead;

public interface NativeAdListener {
    void onAdClicked(NativeAdProxy proxy);

    void onAdDestroyed(NativeAdProxy proxy);

    void onAdDismissed(NativeAdProxy proxy);

    void onAdDisplay(NativeAdProxy proxy);
}
