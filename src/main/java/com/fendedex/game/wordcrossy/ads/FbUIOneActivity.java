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
    protected int getCloseImageRes() {
        return super.getCloseImageRes();
    }

    @Override
    protected View getCloseView(int position) {
        return super.getCloseView(position);
    }

    @Override
    protected TextView getCountDownView() {
        return super.getCountDownView();
    }
}
