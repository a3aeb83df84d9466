/*
 * A native ad view whose layout is inflated once in the constructor and kept in fields. Each
 * displayNativeAd call overwrites the texts and images in those same views and registers them
 * again with AdClickArea.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The library's native ad view (def_native_ad_layout) filled from the proxy's texts and images.
 */
public class DefaultNativeAdView extends BaseNativeAdView {
    private View adView;
    private CircleImageView adIconView;
    private TextView adTitleView;
    private TextView adContentView;
    private TextView adActionView;
    private ImageView adImageView;

    public DefaultNativeAdView(Context context) {
        super(context);
        adView = LayoutInflater.from(context).inflate(R.layout.def_native_ad_layout, this, false);
        // The layout's icon must be a CircleImageView, or this cast fails.
        adIconView = (CircleImageView) adView.findViewById(R.id.home_fm_ad_icon);
        adTitleView = (TextView) adView.findViewById(R.id.home_fm_ad_title);
        adContentView = (TextView) adView.findViewById(R.id.home_fm_ad_content);
        adActionView = (TextView) adView.findViewById(R.id.home_fm_ad_action);
        adImageView = (ImageView) adView.findViewById(R.id.home_fm_ad_image);
        // Attached once here. displayNativeAd never inflates again, so every ad reuses these
        // views.
        addView(adView);
    }

    @Override
    public void displayNativeAd(NativeAdProxy proxy) {
        adTitleView.setText(proxy.getAdTitle());
        adContentView.setText(proxy.getAdBody());
        adActionView.setText(proxy.getAdAction());

        // A drawable the proxy already holds comes first; otherwise the URL is loaded.
        if (proxy.getAdIconDrawable() != null) {
            adIconView.setImageDrawable(proxy.getAdIconDrawable());
        } else if (!TextUtils.isEmpty(proxy.getAdIconUrl())) {
            ImageLoader.getInstance().displayImage(proxy.getAdIconUrl(), adIconView, imageOptions());
        }

        // The cover follows the same order as the icon. With neither a drawable nor a URL, the
        // icon or cover keeps whatever the previous ad left in it.
        if (proxy.getAdCoverDrawable() != null) {
            adImageView.setImageDrawable(proxy.getAdCoverDrawable());
        } else if (!TextUtils.isEmpty(proxy.getAdCoverUrl())) {
            ImageLoader.getInstance().displayImage(proxy.getAdCoverUrl(), adImageView, imageOptions());
        }

        // All six views, the cover included, become click areas for the proxy.
        AdClickArea.registerClickView(proxy, adView, adIconView, adTitleView, adContentView, adImageView, adActionView);
    }

    /**
     * Built fresh on each call and shared with DefaultBannerView. Images are cached in memory, and
     * resetViewBeforeLoading clears the old image so that default_ad_image shows while loading and
     * on failure.
     */
    static DisplayImageOptions imageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_ad_image)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.default_ad_image)
                .build();
    }
}
