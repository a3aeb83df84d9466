/*
 * Supplies only a layout id. displayAdView draws nothing, so the screen is this layout with the
 * base class's additions and close handling.
 */
package com.brinedor.adlib.platforms.facebook;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.BaseInterstitialActivity;

/**
 * Screen used by the Facebook interstitial_native ad kind and the blend. The base class puts the ad's
 * default view into the layout's ad_container.
 */
public class FbInterstitialAdActivity extends BaseInterstitialActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fb_interstitial_ad;
    }

    @Override
    protected void displayAdView(NativeAdProxy adProxy, int orientation) {
    }
}
