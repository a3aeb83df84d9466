/*
 * Manager for Altamob native ads. init applies an app key from config and starts the SDK, and
 * makeAd builds native or native-interstitial ads, but only once an activity exists.
 */
package com.brinedor.adlib.platforms.altamob;

import android.os.Bundle;

import com.altamob.sdk.AltamobAdSDK;
import com.altamob.sdk.internal.e.i;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AltamobNativeAd;
import unnamed.InterstitialActivityAdObject;
import unnamed.NativeAdObject;

/**
 * Altamob
 */
public class AltamobPlatformManager extends APlatformManager {

    enum AltamobAdKind {
        native_ad,
        interstitial_native, ;
    }

    public static final String KEY_APP_KEY = "appKey";

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.altamob;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        try {
            // The lookup order is the same as in the AdMob manager: the stored bundle first, then
            // the init options when the stored one lacks the key.
            Bundle bundle = AdConfigStore.getInstance(initOptions.getContext()).getPlatformBundle(getAdPlatform());
            if (bundle == null || !bundle.containsKey(KEY_APP_KEY)) {
                bundle = initOptions.getPlatformConfig(getAdPlatform());
            }

            if (bundle != null && bundle.containsKey(KEY_APP_KEY)) {
                i.g = bundle.getString(KEY_APP_KEY);
            }
        } catch (Exception e) {
        }

        // This call sits outside the try, so the SDK is initialised even when no app key is found
        // or the lookup throws.
        AltamobAdSDK.getInstance().init(initOptions.getContext());
    }

    @Override
    public void makeAd(JSONObject data, AdKind adKind, final String platformAdKind) {
        try {
            if (getActivity() == null) {
                // Only the data is queued. The replay in onCreate reads platform_ad_kind from the
                // JSON, so the argument passed here is not kept.
                delayMakeAdToActivityCreate(data);
            } else {
                AltamobNativeAd adTask = null;
                AdObject adObject = null;

                AltamobAdKind altamobAdKind = AltamobAdKind.valueOf(platformAdKind);

                switch (altamobAdKind) {

                    case native_ad: {
                            adObject = new NativeAdObject(AltamobPlatformManager.this, data, "altamob_native_");
                            adTask = new AltamobNativeAd(adObject);
                        }
                        break;

                    case interstitial_native: {
                            adObject = new InterstitialActivityAdObject(AltamobPlatformManager.this, data,
                                    "altamob_inter_native_", AltamobInterstitialAdActivity.class);
                            // Both kinds use the same task class and differ only in the ad object;
                            // the interstitial object also names the activity that shows it.
                            adTask = new AltamobNativeAd(adObject);
                        }
                        break;
                }

                saveAdData(adTask, adObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
