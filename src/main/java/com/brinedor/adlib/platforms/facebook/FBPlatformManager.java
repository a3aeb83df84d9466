/*
 * Builds the ad objects and loader tasks for the fb platform from config entries. Each FBAdKind
 * pairs an AdObject subclass and key prefix with a loader: native loaders serve the native,
 * interstitial_native and banner_native kinds, while the interstitial and banner loaders serve
 * their own kinds. Unlike the CloudTech manager, nothing here waits for an activity, so every kind
 * is built at once.
 */
package com.brinedor.adlib.platforms.facebook;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdTask;
import unnamed.BannerAdObject;
import unnamed.FacebookBannerLoader;
import unnamed.FacebookInterstitialBlend;
import unnamed.FacebookInterstitialLoader;
import unnamed.FacebookNativeLoader;
import unnamed.InterstitialActivityAdObject;
import unnamed.InterstitialAdObject;
import unnamed.NativeAdObject;
import unnamed.NativeBannerAdObject;

/**
 * Facebook Audience Network
 */
public class FBPlatformManager extends APlatformManager {

    /**
     * Constant names must equal the platform ad kind strings in the config.
     */
    enum FBAdKind {
        interstitial,
        interstitial_native,
        interstitial_blend,
        native_ad,
        banner_native,
        banner, ;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fb;
    }

    @Override
    public void makeAd(JSONObject data, AdKind adKind, String platformAdKind) {
        try {
            AdTask adTask = null;
            AdObject adObject = null;

            // An unknown name throws, and the catch below only prints it.
            FBAdKind fbAdKind = FBAdKind.valueOf(platformAdKind);

            // Every FBAdKind has a case, so adTask and adObject are both set unless a constructor
            // throws.
            switch (fbAdKind) {

                case interstitial: {
                        adObject = new InterstitialAdObject(FBPlatformManager.this, data, "fb_interstitial_");
                        adTask = new FacebookInterstitialLoader(adObject);
                    }
                    break;

                case interstitial_native: {
                        // The object carries FbInterstitialAdActivity.class, the screen that shows
                        // this native ad as an interstitial.
                        adObject = new InterstitialActivityAdObject(FBPlatformManager.this, data, "fb_interstitial_native_", FbInterstitialAdActivity.class);
                        adTask = new FacebookNativeLoader(adObject);
                    }
                    break;

                case interstitial_blend: {
                        // The blend picks native or interstitial once per key. The pool holds the
                        // object it picked, loaded by the matching task; the blend itself is not
                        // pooled.
                        FacebookInterstitialBlend blend = new FacebookInterstitialBlend(FBPlatformManager.this, data);
                        adObject = blend.getBlendedAdObject();
                        // The task must match the object the blend chose. A native object given
                        // the interstitial loader, or the reverse, would be loaded by the wrong
                        // SDK path.
                        if (blend.isUseNative()) {
                            adTask = new FacebookNativeLoader(adObject);
                        } else {
                            adTask = new FacebookInterstitialLoader(adObject);
                        }
                    }
                    break;

                case native_ad: {
                        adObject = new NativeAdObject(FBPlatformManager.this, data, "fb_native_");
                        adTask = new FacebookNativeLoader(adObject);
                    }
                    break;

                case banner_native: {
                        // banner_native has its own object type and prefix but loads through the
                        // same native loader as native_ad.
                        adObject = new NativeBannerAdObject(FBPlatformManager.this, data, "fb_banner_native_");
                        adTask = new FacebookNativeLoader(adObject);
                    }
                    break;

                case banner: {
                        adObject = new BannerAdObject(FBPlatformManager.this, data, "fb_banner_");
                        adTask = new FacebookBannerLoader(adObject);
                    }
                    break;
            }

            saveAdData(adTask, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
