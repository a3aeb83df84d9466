/*
 * Builds the ad objects and loader tasks for the cloudmobi platform. makeAd turns the platform ad
 * kind string into a CMobiAdKind, picks an AdObject subclass with its own key prefix and a
 * matching task, and passes the pair to saveAdData. Interstitial and banner entries that arrive
 * while there is no activity are deferred instead of built.
 */
package com.brinedor.adlib.platforms.cloudmobi;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdTask;
import unnamed.BannerAdObject;
import unnamed.CloudTechAdvanceNativeLoader;
import unnamed.CloudTechNativeLoader;
import unnamed.CloudtechBannerAd;
import unnamed.CloudtechInterstitialAd;
import unnamed.DefaultBannerAd;
import unnamed.InterstitialAdObject;
import unnamed.NativeAdObject;

/**
 * Cloudmobi (CloudTech SDK)
 */
public class CMobiPlatformManager extends APlatformManager {

    /**
     * Constant names must equal the platform ad kind strings in the config.
     */
    enum CMobiAdKind {
        interstitial,
        banner,
        native_ad,
        native_ad_advance,
        banner_native, ;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.cloudmobi;
    }

    @Override
    public void makeAd(JSONObject data, AdKind adKind, String platformAdKind) {
        try {
            AdTask adTask = null;
            AdObject adObject = null;

            // An unknown name throws, and the catch below only prints it.
            CMobiAdKind cmobiAdKind = CMobiAdKind.valueOf(platformAdKind);

            // The interstitial and banner loads hand the SDK getActivity(). With no activity yet
            // those configs are queued; onCreate calls makeAd again with them. The native kinds
            // load with the context and are made at once.
            if (getActivity() == null
                    && (cmobiAdKind == CMobiAdKind.interstitial || cmobiAdKind == CMobiAdKind.banner)) {
                delayMakeAdToActivityCreate(data);
                return;
            }

            // The switch covers every CMobiAdKind, so both variables are set before saveAdData
            // unless a constructor throws.
            switch (cmobiAdKind) {

                case interstitial: {
                        adObject = new InterstitialAdObject(CMobiPlatformManager.this, data, "cloudmobi_interstitial_");
                        adTask = new CloudtechInterstitialAd(adObject);
                    }
                    break;

                case banner: {
                        adObject = new BannerAdObject(CMobiPlatformManager.this, data, "cloudmobi_banner_");
                        adTask = new CloudtechBannerAd(adObject);
                    }
                    break;

                case native_ad: {
                        adObject = new NativeAdObject(CMobiPlatformManager.this, data, "cloudmobi_native_");
                        adTask = new CloudTechNativeLoader(adObject);
                    }
                    break;

                case native_ad_advance: {
                        adObject = new NativeAdObject(CMobiPlatformManager.this, data, "cloudmobi_native_advance_");
                        adTask = new CloudTechAdvanceNativeLoader(adObject);
                    }
                    break;

                case banner_native: {
                        // This uses the same advance native loader as native_ad_advance, but a
                        // different object type and prefix, so its daily counts and event names
                        // stay separate.
                        adObject = new DefaultBannerAd(CMobiPlatformManager.this, data, "cloudmobi_banner_native_");
                        adTask = new CloudTechAdvanceNativeLoader(adObject);
                    }
                    break;
            }

            saveAdData(adTask, adObject);
        } catch (Exception e) {
            // Any failure in parsing or in building leaves this entry unsaved, and the loop over
            // other entries is not affected here.
            e.printStackTrace();
        }
    }
}
