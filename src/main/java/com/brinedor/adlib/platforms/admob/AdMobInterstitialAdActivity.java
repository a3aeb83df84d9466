/*
 * Interstitial activity for AdMob ads that gives its layout id to the base class and leaves
 * displayAdView empty, adding no view binding of its own.
 */
package com.brinedor.adlib.platforms.admob;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.BaseInterstitialActivity;

public class AdMobInterstitialAdActivity extends BaseInterstitialActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dadmob_interstitial_ad;
    }

    @Override
    protected void displayAdView(NativeAdProxy adProxy, int orientation) {
    }
}
