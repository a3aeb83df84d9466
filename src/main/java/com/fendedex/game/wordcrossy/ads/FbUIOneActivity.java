package com.fendedex.game.wordcrossy.ads;

import android.view.View;
import android.widget.TextView;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.fendedex.game.wordcrossy.R;

public class FbUIOneActivity extends BaseFbInterstitialActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wfb_interstitial_native;
    }

    @Override
    protected void fillAdView(NativeAdProxy ad, int orientation) {
        super.fillAdView(ad, orientation);
    }

    @Override
    protected int getRes() {
        return super.getRes();
    }

    @Override
    protected View getView(int position) {
        return super.getView(position);
    }

    @Override
    protected TextView getTextView() {
        return super.getTextView();
    }
}
