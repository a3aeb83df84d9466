/*
 * Supplies only a layout id. displayAdView draws nothing extra, so the screen is the layout plus
 * whatever BaseInterstitialActivity added, such as its close handling.
 */
package com.brinedor.adlib.platforms.baidu;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.BaseInterstitialActivity;

/**
 * Screen used by the Du interstitial_native ad kind. The base class puts the ad's
 * default view into the layout's ad_container.
 */
public class DuInterstitialAdActivity extends BaseInterstitialActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_du_interstitial_ad;
    }

    @Override
    protected void displayAdView(NativeAdProxy adProxy, int orientation) {
    }
}
