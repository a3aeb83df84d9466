// Stand-in for the Cloudtech SDK's CTAdEventListener: the callbacks of a CTService request, each
// given the CTNative ad view concerned.
package com.cloudtech.ads.core;

public interface CTAdEventListener {
    void onAdviewGotAdSucceed(CTNative ctNative);

    void onAdviewGotAdFail(CTNative ctNative);

    void onInterstitialLoadSucceed(CTNative ctNative);

    void onAdviewIntoLandpage(CTNative ctNative);

    void onStartLandingPageFail(CTNative ctNative);

    void onAdviewDismissedLandpage(CTNative ctNative);

    void onAdviewClicked(CTNative ctNative);

    void onAdviewClosed(CTNative ctNative);

    void onAdviewDestroyed(CTNative ctNative);
}
