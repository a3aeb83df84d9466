package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the AdMob NativeAppInstallAdView: a plain FrameLayout (inflatable from XML) that
 * keeps the asset views set on it. setNativeAd() shows the ad's main image in the media view and
 * makes the call-to-action view report clicks to the loader's AdListener.
 */
public class NativeAppInstallAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private View storeView;
    private MediaView mediaView;
    private NativeAppInstallAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(final NativeAppInstallAd ad) {
        this.nativeAd = ad;
        if (mediaView != null && ad != null) {
            List<NativeAd.Image> images = ad.getImages();
            mediaView.showImage(images.isEmpty() ? null : images.get(0).getDrawable());
        }
        // Only the call-to-action view reports clicks here; the SDK also makes the other
        // registered asset views clickable.
        if (callToActionView != null) {
            callToActionView.setOnClickListener(ad == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.reportClick();
                }
            });
        }
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }
}
