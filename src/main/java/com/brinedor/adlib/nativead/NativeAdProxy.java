/*
 * Hides each platform SDK's native ad behind one interface, so views and callers read the title,
 * body, images and action without knowing the platform. A proxy carries its AdObject and
 * AdClickArea. registerViewForInteraction receives the views that AdClickArea.registerClickView
 * filters. BaseInterstitialActivity adds getDefaultView to its layout and calls unregisterView on
 * destroy.
 */
package com.brinedor.adlib.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import java.util.List;

/**
 * One loaded native ad of any platform: its creative, its views and its events.
 */
public interface NativeAdProxy {
    String getAdTitle();

    String getAdBody();

    String getAdAction();

    String getAdIconUrl();

    String getAdCoverUrl();

    Drawable getAdIconDrawable();

    Drawable getAdCoverDrawable();

    AdPlatform getAdPlatform();

    /**
     * @return the platform SDK's own ad object
     */
    Object getNativeAd();

    BaseNativeAdView getDefaultView(Context context, int viewStyle);

    void registerViewForInteraction(View containerView);

    void registerViewForInteraction(View containerView, List<View> interactionViews);

    void unregisterView();

    void destroyAd();

    void onClicked();

    boolean isClicked();

    AdObject getAdObject();

    void setAdObject(AdObject adObject);

    void setNativeAdListener(NativeAdListener nativeAdListener);

    AdClickArea getAdClickArea();
}
