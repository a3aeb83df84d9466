/*
 * Connects the Amazon ad SDK to the platform manager contract. init registers an app key taken
 * from the stored platform bundle or, failing that, from the init options. makeAd turns a kind
 * string into an ad object plus the task that loads it and passes both to saveAdData. makeAd needs
 * an activity; without one it hands the JSON to delayMakeAdToActivityCreate and returns. getAdSize
 * is a standalone helper that builds an AdSize from an optional size block.
 */
package com.brinedor.adlib.platforms.amazon;

import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdTask;
import unnamed.AmazonBannerAd;
import unnamed.AmazonInterstitialAd;
import unnamed.BannerAdObject;
import unnamed.InterstitialAdObject;

public class AmazonPlatformManager extends APlatformManager {

    /**
     * Constant names must match kindEnumStr exactly, because makeAd resolves it with valueOf. Any
     * other string throws IllegalArgumentException, which makeAd catches, so no ad is saved.
     */
    enum AmazonAdKind {interstitial, interstitial_modeless, banner, floating}

    public final static String APP_KEY = "app_key";

    /**
     * Returns defaultSize when config is null or its 'amazon_ad_size' object is missing or
     * unreadable, because getJSONObject throws and the catch keeps the initial value. A missing
     * width or height falls back on its own, so {"width":320} with a 300x250 default gives
     * 320x250.
     */
    public static AdSize getAdSize(JSONObject config, AdSize defaultSize) {
        AdSize adSize = defaultSize;
        if (config != null) {
            try {
                JSONObject json = config.getJSONObject("amazon_ad_size");
                int width = JSONUtils.getInt(json, "width", defaultSize.getWidth());
                int height = JSONUtils.getInt(json, "height", defaultSize.getHeight());
                adSize = new AdSize(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adSize;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.amazon;
    }

    /**
     * 初始化配置
     *
     * @param options
     */
    @Override
    public void init(InitOptions options) {
        super.init(options);
        // Runs on every init, before the key lookup, so logging is on and test mode is off even
        // when no key is found.
        AdRegistration.enableLogging(true);
        AdRegistration.enableTesting(false);

        // The stored bundle wins. The options are read only when it is absent or lacks app_key,
        // and if neither has the key, setAppKey is never called.
        Bundle data = AdConfigStore.getInstance(options.getContext()).getPlatformBundle(getAdPlatform());
        if (data == null || !data.containsKey(APP_KEY)) {
            data = options.getPlatformConfig(getAdPlatform());
        }
        if (data == null || !data.containsKey(APP_KEY)) return;
        AdRegistration.setAppKey(data.getString(APP_KEY));

    }

    /**
     * 生成广告
     *
     * @param json
     * @param kind
     * @param kindEnumStr
     */
    @Override
    public void makeAd(JSONObject json, AdKind kind, String kindEnumStr) {
        try {
            AdTask adTask = null;
            AdObject adObject = null;
            if (getActivity() == null) {
                delayMakeAdToActivityCreate(json);
                return;
            }
            AmazonAdKind amazonAdKind = AmazonAdKind.valueOf(kindEnumStr);
            switch (amazonAdKind) {
                case interstitial:
                    adObject = new InterstitialAdObject(this, json, "amazon_interstitial_");
                    adTask = new AmazonInterstitialAd(adObject);
                    break;
                case interstitial_modeless:
                    // Leaves adTask and adObject null, and both are still passed to saveAdData.
                    break;
                case banner:
                    adObject = new BannerAdObject(this, json, "amazon_banner_");
                    adTask = new AmazonBannerAd(adObject);
                    break;
                // Built exactly like banner, with the same prefix.
                case floating:
                    adObject = new BannerAdObject(this, json, "amazon_banner_");
                    adTask = new AmazonBannerAd(adObject);
                    break;
            }
            saveAdData(adTask, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
