package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network MediaView: a plain FrameLayout (inflatable from XML)
 * that keeps the native ad set on it and shows a placeholder colour for its cover image.
 */
public class MediaView extends FrameLayout {
    private NativeAd nativeAd;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        NativeAd.Image cover = nativeAd == null ? null : nativeAd.getAdCoverImage();
        // A gray background replaces the cover image or video Audience Network renders.
        setBackground(cover == null ? null : new ColorDrawable(Color.GRAY));
    }
}
