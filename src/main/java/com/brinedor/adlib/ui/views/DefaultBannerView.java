/*
 * Fills the library's banner layout from a proxy. The texts are set, the icon comes from the
 * proxy's drawable or is loaded from its URL, and the parts are registered with AdClickArea for
 * clicks.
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
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The library's native banner (def_banner_ad_layout): icon, title, body and action.
 */
public class DefaultBannerView extends BaseNativeBannerView {
    public DefaultBannerView(Context context) {
        super(context);
    }

    @Override
    public void displayNativeAd(NativeAdProxy proxy) {
        // Inflated for each ad: destroy() removed the views of the previous one on a refresh.
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.def_banner_ad_layout, this, false);
        ImageView adIconView = (ImageView) adView.findViewById(R.id.banner_ad_icon);
        TextView adTitleView = (TextView) adView.findViewById(R.id.banner_ad_title);
        TextView adContentView = (TextView) adView.findViewById(R.id.banner_ad_content);
        TextView adActionView = (TextView) adView.findViewById(R.id.banner_ad_action);
        // Inflated with this view as parent but not attached, so its layout params suit this
        // FrameLayout; it is attached here.
        addView(adView);

        adTitleView.setText(proxy.getAdTitle());
        adContentView.setText(proxy.getAdBody());
        adActionView.setText(proxy.getAdAction());

        // The proxy's drawable wins. With neither a drawable nor a URL, the freshly inflated icon
        // keeps the layout's own image.
        if (proxy.getAdIconDrawable() != null) {
            adIconView.setImageDrawable(proxy.getAdIconDrawable());
        } else if (!TextUtils.isEmpty(proxy.getAdIconUrl())) {
            // Uses the same options as DefaultNativeAdView, which show default_ad_image while
            // loading and on failure.
            ImageLoader.getInstance().displayImage(proxy.getAdIconUrl(), adIconView, DefaultNativeAdView.imageOptions());
        }

        // A banner has no cover.
        AdClickArea.registerClickView(proxy, adView, adIconView, adTitleView, adContentView, null, adActionView);
    }
}
