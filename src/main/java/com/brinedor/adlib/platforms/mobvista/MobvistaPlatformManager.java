/*
 * Registers the mobvista platform only to start its push SDK during init. makeAd is empty, so
 * config entries for this platform produce no ads. The key lookup order is the same as Fotoad's:
 * stored bundle first, init options second.
 */
package com.brinedor.adlib.platforms.mobvista;

import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.salmon.sdk.SDK;

import org.json.JSONObject;

import unnamed.AdConfigStore;

/**
 * Mobvista: only its push SDK is started here; no ads are made for it.
 */
public class MobvistaPlatformManager extends APlatformManager {

    /**
     * These are the bundle keys for the app id and app key.
     */
    public static final String KEY_APP_ID = "mobvista_appId";
    public static final String KEY_APP_KEY = "mobvista_appKey";

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.mobvista;
    }

    /**
     * The stored platform bundle wins. The init options' config is used only when that bundle is
     * absent or lacks the app id. The push SDK starts only when both the id and the key are found.
     */
    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        try {
            Bundle bundle = AdConfigStore.getInstance(initOptions.getContext()).getPlatformBundle(getAdPlatform());
            if (bundle == null || !bundle.containsKey(KEY_APP_ID)) {
                bundle = initOptions.getPlatformConfig(getAdPlatform());
            }

            // Both keys must be present; with only one of them the SDK is never started.
            if (bundle != null && bundle.containsKey(KEY_APP_ID) && bundle.containsKey(KEY_APP_KEY)) {
                // Bundle.getInt yields 0 when the value under the key is not an int, so the id
                // must be stored as an int.
                int appId = bundle.getInt(KEY_APP_ID);
                String appKey = bundle.getString(KEY_APP_KEY);
                SDK.startSDK(getContext(), appId, appKey);
            }
        } catch (Exception e) {
            // A failure while reading keys or starting the SDK is only printed; init still
            // completes.
            e.printStackTrace();
        }
    }

    /**
     * Mobvista serves push only here: no ad is made.
     */
    @Override
    public void makeAd(JSONObject data, AdKind adKind, String platformAdKind) {
    }
}
