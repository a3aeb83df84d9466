/*
 * Manager for AdMob. init starts the MobileAds SDK with an app id, and makeAd maps each config's
 * platform kind to an ad object and task pair before handing both to saveAdData. Unlike the
 * Altamob manager, it never defers when the activity is missing.
 */
package com.brinedor.adlib.platforms.admob;

import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdMobBannerAd;
import unnamed.AdMobInterstitialAd;
import unnamed.AdMobNativeAd;
import unnamed.AdTask;
import unnamed.BannerAdObject;
import unnamed.InterstitialAdObject;
import unnamed.InterstitialActivityAdObject;
import unnamed.NativeAdObject;

/**
 * AdMob
 */
public class AdMobPlatformManager extends APlatformManager {

    /**
     * Values must match the platform_ad_kind strings exactly, since makeAd resolves them with
     * valueOf.
     */
    enum AdMobAdKind {
        interstitial,
        interstitial_native,
        native_ad,
        native_ad_content,
        native_ad_app,
        native_ad_app_no_video,
        banner, ;
    }

    public static final String KEY_APP_ID = "AdmobAppId";

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        try {
            // The stored per-platform bundle wins; the bundle from the init options is used only
            // when the stored one is absent or lacks the app id.
            Bundle bundle = AdConfigStore.getInstance(initOptions.getContext()).getPlatformBundle(getAdPlatform());
            if (bundle == null || !bundle.containsKey(KEY_APP_ID)) {
                bundle = initOptions.getPlatformConfig(getAdPlatform());
            }

            // Without an app id the SDK is not initialised, and any exception in the lookup is
            // swallowed, leaving only the base context set.
            if (bundle != null && bundle.containsKey(KEY_APP_ID)) {
                MobileAds.initialize(getContext(), bundle.getString(KEY_APP_ID));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void makeAd(JSONObject data, AdKind adKind, String platformAdKind) {
        try {
            AdTask adTask = null;
            AdObject adObject = null;

            // A null or unknown kind makes valueOf throw, which the catch below prints and
            // otherwise ignores.
            AdMobAdKind admobKind = AdMobAdKind.valueOf(platformAdKind);

            // native_ad_content, native_ad_app and native_ad_app_no_video have no case, so both
            // locals stay null and saveAdData registers nothing.
            switch (admobKind) {

                case interstitial: {
                        adObject = new InterstitialAdObject(AdMobPlatformManager.this, data, "admob_interstitial_");
                        adTask = new AdMobInterstitialAd(adObject);
                    }
                    break;

                case interstitial_native:{
                        adObject = new InterstitialActivityAdObject(AdMobPlatformManager.this, data, "admob_interstitial_native_", AdMobInterstitialAdActivity.class);
                        adTask = new AdMobNativeAd(adObject);
                    }
                    break;

                case native_ad:{
                        adObject = new NativeAdObject(AdMobPlatformManager.this, data, "admob_native_");
                        adTask = new AdMobNativeAd(adObject);
                    }
                    break;

                case banner:{
                        adObject = new BannerAdObject(AdMobPlatformManager.this, data, "admob_banner_");
                        adTask = new AdMobBannerAd(adObject);
                    }
                    break;
            }

            saveAdData(adTask, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
