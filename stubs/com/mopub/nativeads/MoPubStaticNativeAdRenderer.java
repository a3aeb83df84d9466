// Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer: writes a StaticNativeAd's texts into
// the TextViews named by its ViewBinder (title, text, call to action). Images are left alone since
// the stand-in ads have no image URLs.
package com.mopub.nativeads;

import android.view.View;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * Package-private in this stub, while the MoPub SDK's renderer declares renderAdView public;
     * here it is reached through NativeAd.renderAdView.
     */
    void renderAdView(View view, StaticNativeAd ad) {
        if (view == null || ad == null || viewBinder == null) {
            return;
        }
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
    }

    private static void setText(View root, int id, String text) {
        if (id == 0) {
            return;
        }
        View target = root.findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
    }
}
