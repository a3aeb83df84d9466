/*
 * Wires the Baidu DU ad SDK into the platform manager contract and keeps its JSON init config in
 * step with the ads it creates. init picks a config string, preferring the cached copy over the
 * platform bundle, and initializes the SDK with it. makeAd builds an ad object and loader for the
 * requested kind, then makes sure the config's 'native' array lists that ad's id. configJson is
 * state shared by both methods: makeAd reloads it from the cache, and when an id is new it appends
 * an entry, re-initializes the SDK and writes the result back to the cache.
 */
package com.brinedor.adlib.platforms.baidu;

import android.os.Bundle;

import com.duapps.ad.base.DuAdNetwork;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdTask;
import unnamed.BaiduNativeAdLoader;
import unnamed.DuInterstitialAd;
import unnamed.InterstitialActivityAdObject;
import unnamed.InterstitialAdObject;
import unnamed.NativeAdObject;
import unnamed.NativeBannerAdObject;

public class DuPlatformManager extends APlatformManager {

    enum DuAdKind {interstitial, interstitial_native, native_ad, banner_native, banner}

    public final static String KEY_JSON = "baiduConfigJson";
    /**
     * Starts empty so makeAd can still read and extend it when init returned early or failed to
     * parse.
     */
    private JSONObject configJson = new JSONObject();

    public AdPlatform getAdPlatform() {
        return AdPlatform.baidu;
    }

    /**
     * 初始化配置
     *
     * @param options
     */
    @Override
    public void init(InitOptions options) {
        super.init(options);
        Bundle data = AdConfigStore.getInstance(options.getContext()).getPlatformBundle(getAdPlatform());
        // Only the presence of KEY_JSON decides which bundle is used; its string may still be
        // overridden by the cached config below.
        if (data == null || !data.containsKey(KEY_JSON)) {
            data = options.getPlatformConfig(getAdPlatform());
        }
        if (data == null || !data.containsKey(KEY_JSON)) return;
        try {
            String cachedConfigJson = AdConfigStore.getInstance(options.getContext()).getBaiduConfig();
            // A config saved by makeAd takes precedence, so ids appended by earlier makeAd calls
            // are kept.
            String initJson = (cachedConfigJson != null) ? cachedConfigJson : data.getString(KEY_JSON);
            configJson = new JSONObject(initJson);
            DuAdNetwork.init(getContext(), initJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
            // Unlike the Amazon and Chartboost managers, there is no activity check here. An
            // unknown kind string throws and is caught below, so nothing is saved.
            DuAdKind duAdKind = DuAdKind.valueOf(kindEnumStr);
            AdTask adTask = null;
            AdObject adObject = null;
            switch (duAdKind) {
                case interstitial:
                    adObject = new InterstitialAdObject(this, json, "baidu_interstitial_");
                    adTask = new DuInterstitialAd(adObject);
                    break;
                case interstitial_native:
                    adObject = new InterstitialActivityAdObject(this, json, "baidu_interstitial_native_",DuInterstitialAdActivity.class);
                    adTask = new BaiduNativeAdLoader(adObject);
                    break;
                case native_ad:
                    adObject = new NativeAdObject(this, json, "baidu_native_");
                    adTask = new BaiduNativeAdLoader(adObject);
                    break;
                case banner_native:
                    adObject = new NativeBannerAdObject(this, json, "baidu_banner_native_");
                    adTask = new BaiduNativeAdLoader(adObject);
                    break;
                case banner:
                    // Leaves both null, which also skips the pid registration because adObject is
                    // null.
                    break;
            }
            if (adObject != null) {
                try {
                    // Re-read on each call so the check below works on the latest stored config;
                    // on a parse error the in-memory configJson is kept.
                    String cachedConfigJson = AdConfigStore.getInstance(getContext()).getBaiduConfig();
                    if (cachedConfigJson != null) {
                        configJson = new JSONObject(cachedConfigJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray nativeJsonArray = JSONUtils.getJSONArray(configJson, "native", new JSONArray());
                boolean pidRegistered = false;
                // Compares 'pid' case-insensitively. Entries that are not objects throw
                // JSONException and are skipped. With native [{"pid":"A1"}] and id "a1", the loop
                // stops at index 0 and the SDK is not re-initialized.
                for (int i = 0; i < nativeJsonArray.length(); i++) {
                    try {
                        JSONObject nativeEntry = nativeJsonArray.getJSONObject(i);
                        String pid = JSONUtils.getString(nativeEntry, "pid", "");
                        if (pid.equalsIgnoreCase(adObject.getId())) {
                            pidRegistered = true;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!pidRegistered) {
                    try {
                        // The id is placed into the JSON text as it is. For id "777" and an empty
                        // config, this yields a native array holding one entry with pid "777". The
                        // SDK is re-initialized with it and the config is cached, so the next
                        // makeAd for "777" finds the entry and skips this block.
                        JSONObject pidEntry = new JSONObject("{\"pid\":\"" + adObject.getId() + "\",\"fbids\":[\"x_x\"]}");
                        nativeJsonArray.put(pidEntry);
                        configJson.put("native", nativeJsonArray);
                        String configString = configJson.toString();
                        DuAdNetwork.init(getContext(), configString);
                        AdConfigStore.getInstance(getContext()).setBaiduConfig(configString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            saveAdData(adTask, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
