// Stand-in for the Du ad SDK's DuAdListener: the callbacks of a DuNativeAd (loaded, clicked,
// failed).
package com.duapps.ad;

public interface DuAdListener {
    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);

    void onError(DuNativeAd ad, AdError error);
}
