package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the AdMob native ad base type: holds the loader's AdListener, which a click on a
 * bound call-to-action view reaches (onAdOpened, then onAdLeftApplication), and the Image asset
 * type, whose drawable is a plain colour (nothing is fetched).
 */
public abstract class NativeAd {
    private final AdListener adListener;

    NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    void reportClick() {
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }

    /** An image asset drawn as a plain colour. */
    public static class Image {
        /**
         * Only getDrawable() is offered; the SDK's image also gives its Uri and scale.
         */
        private final int color;

        Image(int color) {
            this.color = color;
        }

        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }
    }
}
